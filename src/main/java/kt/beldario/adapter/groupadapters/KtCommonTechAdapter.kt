/*
 * Binds feed items into a tech card with a rounded cover, title, description, lock icon and a row
 * of attachment-type tags. Every view is set on each bind, so recycled holders carry nothing over
 * from earlier items. canRead decides the lock visibility and the tap target: the feed detail
 * screen by entityId, or the member purchase screen.
 */
package kt.beldario.adapter.groupadapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter

import app.image.ImageLoader

import kotlinx.android.synthetic.main.item_common_tech.view.*

import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberarea.KtMemberBuyActivity

/**
 * “技术”类型分组布局
 */
class KtCommonTechAdapter(context: Context) : BaseAdapter<KtCommonTechAdapter.TechViewHolder, KtGroupFeedViewVo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TechViewHolder {
        val view = inflaterItemView(R.layout.item_common_tech, parent)
        return TechViewHolder(view)
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: TechViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        // coverImg is loaded whole as a single image, unlike the pocket adapter, which splits it
        // into up to four covers.
        ImageLoader.loadRounded(mContext, result.coverImg, holder.itemView.pt_image, 0, 0)
        ViewUtils.setText(result.title, holder.itemView.txt_tech_type_title)
        ViewUtils.setText(result.descs, holder.itemView.txt_tech_type_desc)
        if (result.canRead) {//隐藏锁
            ViewUtils.hideView(holder.itemView.articleLockImg)
        } else {//显示锁
            ViewUtils.showView(holder.itemView.articleLockImg)
        }
        //设置附件类型
        val attachmentTypes = result.attachmentTypes
        // The tag view appears only for a non-null, non-empty list. An empty list hides it just as
        // null does, so no blank tag row is left.
        if (attachmentTypes != null && attachmentTypes.isNotEmpty()) {
            ViewUtils.showView(holder.itemView.sflTeachingPlanAttachmentType)
            holder.itemView.sflTeachingPlanAttachmentType.setTags(attachmentTypes, null)
        } else ViewUtils.hideView(holder.itemView.sflTeachingPlanAttachmentType)
        // The listener is reinstalled on every bind behind the login-required check, so the
        // captured item and its canRead value match the row being shown.
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView, mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.canRead) {
                    KtFeedDetailActivity.launcher.start(mContext, result.entityId)
                } else {//收费提示
                    // Locked items go to the purchase screen with the same fixed source label the
                    // other group adapters use.
                    KtMemberBuyActivity.launcher.launchDefault(mContext, "资源库-加锁资源")
                }
            }
        })
    }

    class TechViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
