/*
 * Shows the competitive-products list, choosing each row's layout from the item's layoutType: 1111
 * is a selected block with a banner and a nested recommend view, 1112 is a square-cover list item,
 * and 1113 is a member item. getItemViewType returns that code, onCreateViewHolder inflates the
 * matching layout, and onBindItem fills the 1111 and 1112 rows. Image sizes come from the screen
 * width and are computed once in the companion object on its first use. When load-more is enabled,
 * the last position is left to BaseAdapter's own view type and root view. Taps open the item's
 * entity through EntityRouter, but only when the adapter's context is an Activity.
 */
package kt.beldario.adapter.productAdapters

import app.image.ImageLoader
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter

import kotlinx.android.synthetic.main.item_competitive_product_list.view.cash
import kotlinx.android.synthetic.main.item_competitive_product_list.view.coverImg
import kotlinx.android.synthetic.main.item_competitive_product_list.view.title
import kotlinx.android.synthetic.main.item_competitive_product_selected.view.banner
import kotlinx.android.synthetic.main.item_competitive_product_selected.view.divider
import kotlinx.android.synthetic.main.item_competitive_product_selected.view.ktRecommendViewForHomeMallSelected

import kt.bean.KtHomeMallViewVo

import app.image.EntityRouter

class KtCompetitiveProductsAdapter(context: Context) : BaseAdapter<KtCompetitiveProductsAdapter.ProductViewHolder, KtHomeMallViewVo>(context) {

    companion object {
        /**
         * The banner spans the screen width minus 24dp and keeps a 702:316 ratio using integer
         * division: for example, 1080px minus 72px gives 1008, and 1008*316/702 gives 453.
         */
        private val bannerWidth: Int = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(24f)
        private val bannerHeight: Int = bannerWidth * 316 / 702

        /**
         * Two covers fit in a row. Each is half of the screen width left after ConvertUtils.dp2px(36f), and
         * height equals width, so covers are square.
         */
        private val coverWidth = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(36f)) / 2
        private val coverHeight = coverWidth
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * An exception while reading data[position], such as an index past the end, is swallowed and
     * falls through to the base view type.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            // The load-more footer keeps the base class's type, so it is never treated as a data
            // row.
            if (loadMoreEnabled && isLastPosition(position)) {
                return super.getItemViewType(position)
            }else{
                // 1111: selected, 1112: normal list item, 1113: member item
                if (!data.isEmpty()
                        && (data[position].layoutType == 1111
                                || data[position].layoutType == 1112
                                || data[position].layoutType == 1113)) {
                    return data[position].layoutType
                }
            }
        } catch (e: Exception) {
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {

        // When load-more is on, view type -111111 gets the base adapter's root view instead of an
        // item layout.
        if (loadMoreEnabled && viewType == -111111) {
            val view = getRootView(parent)
            return ProductViewHolder(view)
        } else {
            // Any unknown type falls back to the normal list layout, so every row still gets a
            // holder.
            return when (viewType) {
                1111 -> ProductViewHolder(inflaterItemView(R.layout.item_competitive_product_selected, parent))
                1112 -> ProductViewHolder(inflaterItemView(R.layout.item_competitive_product_list, parent))
                1113 -> ProductViewHolder(inflaterItemView(R.layout.item_competitive_product_mem, parent))
                else -> ProductViewHolder(inflaterItemView(R.layout.item_competitive_product_list, parent)) // 默认为普通项
            }
        }
    }

    override fun onBindItem(result: KtHomeMallViewVo, holder: ProductViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        // Only types 1111 and 1112 are filled here, so any other type gets only what
        // super.onBindItem does.
        when (result.layoutType) {
            1111 -> bindSelectedItem(result, holder, position)
            1112 -> bindListItem(result, holder, position)
        }
    }

    private fun bindListItem(item: KtHomeMallViewVo, holder: ProductViewHolder, position: Int) {
        with(holder.itemView) {

            // The height is fixed before the image loads, so the cell is already square while the
            // placeholder shows.
            coverImg.layoutParams.height = coverHeight
            ImageLoader.loadSizedWithPlaceholder(mContext, item.coverImg, coverWidth, coverHeight, coverImg)

            ViewUtils.setText(item.title, title)
            ViewUtils.setText("¥" + item.cash, cash)

            // The whole row is the click target, and the listener is replaced on each bind so it
            // captures the current item.
            ViewClickUtil.setOnDebouncedClickListener(this, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // A null entityType or a non-Activity context turns the tap into a no-op
                    // instead of a crash on the !! below.
                    if (item.entityType != null && this@KtCompetitiveProductsAdapter.context is Activity) {
                        EntityRouter.openEntity(this@KtCompetitiveProductsAdapter.context as Activity, item.entityType!!, item.url, item.entityId)
                    }
                }
            })
        }
    }

    private fun bindSelectedItem(item: KtHomeMallViewVo, holder: ProductViewHolder, position: Int) {
        with(holder.itemView) {

            // The last selected block gets a 30dp bottom margin, and the others get 15dp, which
            // separates the selected group from what follows.
            if (item.isLastSelected) {
                (divider.layoutParams as LinearLayout.LayoutParams).bottomMargin = ConvertUtils.dp2px(30f)
            } else {
                (divider.layoutParams as LinearLayout.LayoutParams).bottomMargin = ConvertUtils.dp2px(15f)
            }

            banner.layoutParams.height = bannerHeight
            // If ktHomeMallSelectedListViewVos is null, a null URL is passed to the loader; the
            // banner is sized to bannerWidth by bannerHeight with 4dp corners.
            ImageLoader.loadRoundedWithRadius(mContext, item.ktHomeMallSelectedListViewVos?.coverImg, banner, bannerWidth, bannerHeight, ConvertUtils.dp2px(4f))

            // The nested view receives the selected group's own product list, which may be null.
            ktRecommendViewForHomeMallSelected.setData( item.ktHomeMallSelectedListViewVos?.homeMallViewVos)

            ViewClickUtil.setOnDebouncedClickListener(this, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Each nullable link in the chain is checked before the !! dereferences in the
                    // call below.
                    if (item.ktHomeMallSelectedListViewVos != null
                            && item.ktHomeMallSelectedListViewVos!!.entityType != null
                            && this@KtCompetitiveProductsAdapter.context is Activity) {
                        EntityRouter.openEntity(this@KtCompetitiveProductsAdapter.context as Activity, item.ktHomeMallSelectedListViewVos!!.entityType!!, item.ktHomeMallSelectedListViewVos?.url, item.ktHomeMallSelectedListViewVos!!.entityId)
                    }

                }
            })
        }
    }
}
