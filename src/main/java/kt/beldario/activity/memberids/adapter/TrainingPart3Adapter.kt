/*
 * Binds one row per course in a class listening list: a square cover thumbnail, the title and the
 * learner count. A tap on the row wrapper opens that course's statistics progress page.
 */
package kt.beldario.activity.memberids.adapter

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.ClassUserListenViewVo
import kt.beldario.activity.web.react.ReactUrls

class TrainingPart3Adapter(layoutResId: Int, data: List<ClassUserListenViewVo>, adapter: KtMemberIdsPageNeoAdapter<*>, parent: MultiItemEntity) : BaseQuickAdapter<ClassUserListenViewVo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder?, item: ClassUserListenViewVo?) {
        if(helper == null) return
        // Both sides come from the same ConvertUtils.dp2px(50f) call, so the thumbnail box is square.
        ImageLoader.thumbnailRatio(mContext, item?.coverImg, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), helper.getView(R.id.member_center_admin_training_part3_cell_img))
        ViewUtils.setText(item?.title, helper.getView(R.id.member_center_admin_training_part3_cell_title))
        // userCount comes first, followed by a fixed text suffix.
        ViewUtils.setText(item?.userCount.toString() + "位老师学习了", helper.getView(R.id.member_center_admin_training_part3_cell_count))
        // statisticsProgress is a format template, and its placeholder is filled with the item's
        // courseId.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_training_part3_cell_wrap), { KtMemberIdsPageNeoAdapter.openUrl(mContext, ReactUrls.statisticsProgress.format(item?.courseId)) })
    }
}
