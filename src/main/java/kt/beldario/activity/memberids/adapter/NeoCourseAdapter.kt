/*
 * Binds compulsory-course cards: cover image, prefixed title, description and completion percent.
 * The action view opens KtMemberIdsMoreAct with the reserved code and the course id, and the title
 * opens the training center.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.CourseCompulsoryViewVo
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct

class NeoCourseAdapter(adapter: Int, data: List<CourseCompulsoryViewVo>, any: KtMemberIdsPageNeoAdapter<*>, parent: MultiItemEntity, holder: BaseViewHolder) : BaseQuickAdapter<CourseCompulsoryViewVo, BaseViewHolder>(adapter, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseCompulsoryViewVo?) {
        if (helper == null) return
        val cover = helper.getView<ImageView>(R.id.teacher_cover)
        // A fixed prefix is joined in front of the course title.
        ViewUtils.setText("基础培训_" + item?.title, helper.getView(R.id.mTxtCourseTitle) as TextView?)
        ViewUtils.setText(item?.descs, helper.getView(R.id.mTxtLessonTitle) as TextView?)
        // percent is shown with a trailing percent sign, so 45 becomes 45%.
        ViewUtils.setText(item?.percent.toString() + "%", helper.getView(R.id.member_center_compulsory_cell_percent) as TextView?)
        // The cover is requested at 80dp by 108dp, converted to pixels for the screen density.
        ImageLoader.loadCover(mContext, item?.longCoverImg, cover, ConvertUtils.dp2px(80f), ConvertUtils.dp2px(108f))
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.mTxtCourseLiveState) as? View) {
            // With a null item the tap does nothing, because there is no id to pass.
            if (item != null) {
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.getReservedCode(), entityId = item.id)
            }
        }
        // The title always opens the training center with argument 0.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.mTxtCourseTitle) as? View) { KtMemberTrainingCenterAct.start(mContext, 0) }
    }
}
