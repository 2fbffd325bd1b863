/*
 * Binds feed items into article rows: each row shows the item's cover and title, plus a lock icon
 * when canRead is false and a divider on every row except the last. Tapping a readable row opens
 * KtWebAct with the item's url, title and cover. Tapping a locked row opens the membership
 * purchase screen with a fixed source label. All view state and the click action are set again on
 * every bind, so a recycled row never keeps the previous item's lock, divider or target.
 */
package kt.beldario.adapter.groupadapters

import app.image.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter

import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class KtCommonArticleAdapter(context: Context) : BaseAdapter<KtCommonArticleAdapter.ArticleViewHolder, KtGroupFeedViewVo>(context) {
    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(inflateView(R.layout.item_common_article, parent))
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: ArticleViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        ImageLoader.loadImage(mContext, result.coverImg,holder.itemView.findViewById(R.id.articleImg))
        ViewUtils.setText(result.title,holder.itemView.findViewById(R.id.articleTitle))

        // Both branches set visibility explicitly because holders are reused; setting only one
        // state would leave a stale lock icon on a reused row.
        if (result.canRead) {
            ViewUtils.hideView(holder.itemView.findViewById(R.id.articleLockImg))
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.articleLockImg))
        }

        // The divider only separates rows, so the last position, as judged by the inherited
        // isLastPosition, has none.
        if (isLastPosition(i)) {
            ViewUtils.hideView(holder.itemView.findViewById(R.id.divider))
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.divider))
        }

        // The listener is registered through ViewClickUtil, and the action captures this bind's
        // result, so a reused holder always opens the item it currently shows.
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView,context, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.canRead) {
                    KtWebAct.LAUNCHER.launch(context, KtWebEntity()
                            .apply {
                                url = result.url
                                displayName = result.title
                                // The summary field receives the cover image address, not text, so
                                // the web screen gets the cover through this field.
                                summary = result.coverImg
                            })
                } else {
                    KtMemberBuyActivity.launcher.launchDefault(context, "资源库-加锁资源")
                }
            }
        })
    }
}
