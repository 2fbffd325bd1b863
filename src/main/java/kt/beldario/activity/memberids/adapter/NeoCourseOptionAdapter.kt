/*
 * Binds option course entries to list rows that show an 80x109dp cover, the title, the description
 * and a hint line. The whole cell is made clickable and opens the course detail screen.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.CourseDetailActivity
import kt.bean.kgids.MemberCenterOptionCourseVo

class NeoCourseOptionAdapter(layoutId: Int, data: List<MemberCenterOptionCourseVo>?, adapter: KtMemberIdsPageNeoAdapter<*>, private val items: ArrayList<Any>)
    : BaseQuickAdapter<MemberCenterOptionCourseVo, BaseViewHolder>(layoutId, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, vo: MemberCenterOptionCourseVo?) {
        baseViewHolder?.run {
            val imageView = this.getView<ImageView>(R.id.member_center_option_image)

            ImageLoader.loadImageWithSize(mContext, vo?.coverImg, imageView,
                    ConvertUtils.dp2px(80f), ConvertUtils.dp2px(109f))

            ViewUtils.setText(vo?.title, getView<TextView>(R.id.member_center_option_cell_title))
            ViewUtils.setText(vo?.descs, getView<TextView>(R.id.member_center_option_cell_descs))
            // vo is asserted non-null from here on. isMyOption selects which of two fixed hint
            // texts is shown.
            val hint = if (vo!!.isMyOption) "我上次学到的课" else "人气课程推荐"
            ViewUtils.setText(hint, getView<TextView>(R.id.member_center_option_cell_hint))

            ViewClickUtil.setOnDebouncedClickListener(this.getView<View>(R.id.member_center_option_cell_wrap)) {
                // A null courseId makes the tap do nothing. Otherwise the id is converted with
                // toLong and passed along with a fixed source label.
                vo.courseId?.run {
                    CourseDetailActivity.start(mContext, this.toLong(), "慧园通首页进入")
                }
            }
        }
    }
}
