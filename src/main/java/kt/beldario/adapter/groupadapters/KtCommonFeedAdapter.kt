/*
 * Binds feed items into post rows that show a rounded cover, title, lock icon, author name, avatar
 * and a pin count. Views are found through Kotlin synthetic accessors on the item view, not
 * findViewById. Tapping a readable row opens KtFeedDetailActivity for the item's entityId. Tapping
 * a locked row opens the membership purchase screen with the same source label as the article
 * adapter. Every visibility and text is set on each bind, so reused holders show only the current
 * item.
 */
package kt.beldario.adapter.groupadapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.UserLevel
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import kotlinx.android.synthetic.main.item_common_feed.view.*
import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import app.image.ImageLoader

class KtCommonFeedAdapter(context: Context) : BaseAdapter<KtCommonFeedAdapter.FeedViewHolder, KtGroupFeedViewVo>(context) {
    class FeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return FeedViewHolder(
                inflateView(R.layout.item_common_feed, parent)
        )
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: FeedViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        // Both trailing size arguments are passed as 0.
        ImageLoader.loadRounded(context, result.coverImg, holder.itemView.pt_image,0,0)
        ViewUtils.setText(result.title, holder.itemView.pt_title)

        if (result.canRead) {
            ViewUtils.hideView(holder.itemView.articleLockImg)
        } else {
            ViewUtils.showView(holder.itemView.articleLockImg)
        }

        // When StringUtils.isEmpty is true for the author, a fixed placeholder name is shown instead.
        val authorName = if (StringUtils.isEmpty(result.author)) {
            "示例作者"
        } else {
            result.author
        }
        ViewUtils.setText(authorName,holder.itemView.pt_user_name)

        // Only a count of exactly zero hides the counter; any other value, negative included, is
        // shown as formatted by ViewFormatUtils.formatCount after widening to Long.
        if (result.pinCount == 0) {
            ViewUtils.hideView(holder.itemView.pt_user_num)
        } else {
            ViewUtils.showView(holder.itemView.pt_user_num)
            ViewUtils.setText(ViewFormatUtils.formatCount(result.pinCount.toLong()),holder.itemView.pt_user_num)
        }

        // The avatar always gets UserLevel.NONE, whatever the author's level is.
        holder.itemView.pt_user_avatar.setAvatar(spacing, result.authorImg, UserLevel.NONE)

        // The action reads result.canRead when tapped, but since result is the item captured at
        // bind time, the branch matches what the row displayed.
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView,context, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.canRead) {
                    KtFeedDetailActivity.launcher.start(context, result.entityId)
                } else {
                    KtMemberBuyActivity.launcher.launchDefault(context, "资源库-加锁资源"
                    )
                }
            }
        })
    }
}
