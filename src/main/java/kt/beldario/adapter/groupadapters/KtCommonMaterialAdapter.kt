/*
 * Binds feed items into fixed-size material tiles: a rounded cover with a lock overlay of the same
 * size, padded so the lock icon stays small in the middle. The secondary constructor supplies tile
 * width, height and a list type. The primary constructor leaves the sizes at 0 and the type null.
 * A tap on a readable tile opens either a photo pager over all readable covers or the feed detail
 * screen, depending on listType. A tap on a locked tile calls openMemberPage, which subclasses may
 * override.
 */
package kt.beldario.adapter.groupadapters

import app.image.ImageLoader
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.ui.activity.PhotoViewPagerActivity

import app.content.type.ResourceType
import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls

open class KtCommonMaterialAdapter(context: Context) : BaseAdapter<KtCommonMaterialAdapter.MaterialViewHolder, KtGroupFeedViewVo>(context) {
    /**
     * Tile width in pixels; it drives the image size, the corner-rounded load and the lock
     * padding, and stays 0 unless the four-argument constructor is used.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * Compared against ResourceType.photoGalleryType on click to choose between the photo pager
     * and the detail screen.
     */
    private var listType: String? = null

    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    constructor(context: Context, itemWidth: Int, itemHeight: Int,listType: String) : this(context) {
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
        this.listType = listType
    }

    /**
     * Default handling for locked tiles; being open, a subclass can send locked taps elsewhere.
     */
    open fun openMemberPage() {
        KtMemberIdsPageNeoAdapter.navigate(
                context,
                ReactUrls.gardenEnvironmentUrl
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        return MaterialViewHolder(inflateView(R.layout.item_common_material, parent))
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: MaterialViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        // Sizing runs before the image load so the cover view already has the dimensions that the
        // loader is given.
        applyItemSize(holder.itemView.findViewById(R.id.coverImg), holder.itemView.findViewById(R.id.lockImg))

        // The loader gets the same width and height as the view plus a 5 dp corner radius
        // converted to pixels.
        ImageLoader.loadRoundedWithRadius(mContext, result.coverImg, holder.itemView.findViewById(R.id.coverImg), itemWidth, itemHeight, ConvertUtils.dp2px(5f))

        if (result.canRead) {
            ViewUtils.hideView(holder.itemView.findViewById(R.id.lockImg))
        } else {
            ViewUtils.showView(holder.itemView.findViewById(R.id.lockImg))
        }

        // Example: itemWidth 300 gives padding 100 on every side, leaving a 100 px wide area for
        // the lock icon; the height left is itemHeight minus 200.
        var paddingSpacing = itemWidth/3
        holder.itemView.findViewById<ImageView>(R.id.lockImg).setPadding(paddingSpacing,paddingSpacing,paddingSpacing,paddingSpacing)

    }

    override fun bindItemClick(result: KtGroupFeedViewVo, holder: MaterialViewHolder, i: Int) {
        super.bindItemClick(result, holder, i)
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView,context, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.canRead) {
                    if (TextUtils.equals(listType, ResourceType.photoGalleryType)) {
                        // Gallery of all readable covers, opened at the clicked one
                        val list = ArrayList<String>()
                        // Covers are collected in adapter order, skipping empty and locked ones,
                        // so the pager never shows a locked item.
                        data.forEach {
                            if (!TextUtils.isEmpty(it.coverImg) && it.canRead) {
                                list.add(it.coverImg)
                            }
                        }
                        // The index is the first matching cover, so duplicate covers open at the
                        // earliest copy; no match falls back to 0. Example: covers a (readable), b
                        // (locked), c (readable), tapping c gives list [a, c] and index 1.
                        val index = list.indices.firstOrNull { TextUtils.equals(list[it], result.coverImg) } ?: 0
                        PhotoViewPagerActivity.open(context, list, index,"online_not_support_save_for_memg_table_material")
                    } else {
                        KtFeedDetailActivity.launcher.start(context, result.entityId)
                    }
                } else {
                    openMemberPage()
                }
            }
        });
    }

    /**
     * The cover and lock overlay get identical sizes so the overlay fully covers the image; with
     * the default constructor both become 0 by 0.
     */
    open fun applyItemSize(coverImg: ImageView, lockImg: ImageView) {
        var layoutParams = coverImg.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        coverImg.layoutParams = layoutParams

        layoutParams = lockImg.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        lockImg.layoutParams = layoutParams
    }

}
