/*
 * Binds group feed items into a pocket card: a title, a lock icon, up to four cover images and a
 * click handler. onCreateViewHolder inflates item_common_pocket, and onBindItem fills it each time
 * a row is bound. Holders are reused, so each bind clears all four image slots and sets the lock
 * visibility explicitly, leaving nothing from the previously bound item. canRead decides both
 * whether the lock shows and where a tap leads: the folder detail screen by entityId, or the
 * member purchase screen.
 */
package kt.beldario.adapter.groupadapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.ui.activity.FolderDetailActivity

import app.image.ImageLoader

import kotlinx.android.synthetic.main.item_common_pocket.view.*

import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.memberarea.KtMemberBuyActivity

/**
 * “锦囊”类型分组布局
 */
class KtCommonPocketAdapter(context: Context) : BaseAdapter<KtCommonPocketAdapter.PocketViewHolder, KtGroupFeedViewVo>(context) {

    /**
     * Every cover slot goes through this helper, so all four images are loaded with the same
     * loadRounded arguments.
     */
    fun loadImage(s: String?, iv: ImageView?) {
        ImageLoader.loadRounded(mContext, s, iv, 0, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PocketViewHolder {
        val view = inflaterItemView(R.layout.item_common_pocket, parent)
        return PocketViewHolder(view)
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: PocketViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        ViewUtils.setText(result.title, holder.itemView.txt_pocket_type_title)
        if (result.canRead) {
            ViewUtils.hideView(holder.itemView.articleLockImg)
        } else {
            ViewUtils.showView(holder.itemView.articleLockImg)
        }

        // A recycled holder would otherwise keep covers from an earlier item when this item has
        // fewer than four covers or none.
        listOf(holder.itemView.pt_image, holder.itemView.img_child_1, holder.itemView.img_child_2, holder.itemView.img_child_3).forEach { ImageLoader.clearImage(mContext, it) }
        // The cover images below are bound only when StringUtils.isEmpty returns false for the cover string.
        if (!StringUtils.isEmpty(result.coverImg)) {
            // The cover string is split into entries by AppUtils.splitSemicolons. With two
            // entries, only pt_image and img_child_1 are loaded, and the other two slots stay
            // cleared.
            val imgs = AppUtils.splitSemicolons(result.coverImg)
            imgs.forEachIndexed { index, img ->
                when (index) {
                    0 -> loadImage(imgs[index], holder.itemView.pt_image)
                    1 -> loadImage(imgs[index], holder.itemView.img_child_1)
                    2 -> loadImage(imgs[index], holder.itemView.img_child_2)
                    3 -> loadImage(imgs[index], holder.itemView.img_child_3)
                }
            }
        }

        // The listener is replaced on every bind, so a tap acts on the item currently bound to
        // this holder, behind the login-required check.
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView, mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.canRead) {
                    FolderDetailActivity.openById(mContext, result.entityId)
                } else {//收费提示
                    // Locked items open the member purchase screen with a fixed source label
                    // instead of the content.
                    KtMemberBuyActivity.launcher.launchDefault(mContext, "资源库-加锁资源")
                }
            }
        })
    }

    class PocketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
