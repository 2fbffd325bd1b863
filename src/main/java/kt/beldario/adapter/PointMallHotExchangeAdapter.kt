/*
 * Shows hot-exchange points-mall products as fixed-size cards, optionally followed by one footer
 * cell. With showFooter, the item count gains one slot, and the last position gets footerViewType,
 * which inflates the footer layout and binds with null. Every other position goes through the base
 * adapter to bindItem. Each card shows its points price plus either a cash add-on or a market
 * price, chosen by payType. Tapping a card opens product detail, while tapping the footer opens
 * the filtered mall listing all items.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import com.velbemex.client.entity.PayType
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.ui.activity.ProductDetailActivity
import kt.beldario.activity.point.KtFilterPointMallActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class PointMallHotExchangeAdapter(context: Context, private val showFooter: Boolean) : BaseAdapter<PointMallHotExchangeAdapter.ViewHolder, ProductVo>(context) {

    /**
     * Adds one slot for the footer: for example, 4 products with showFooter gives 5, with position
     * 4 being the footer.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (showFooter) 1 else 0

    override fun getItemViewType(position: Int): Int =
            if (showFooter && isFooterPosition(position)) footerViewType
            else itemViewType

    /**
     * Any type other than itemViewType, in practice footerViewType, maps to the footer layout.
     */
    fun getLayoutId(int: Int): Int =
            if (int == itemViewType) R.layout.kt_item_pointmall_hotexchange
            else R.layout.kt_item_pointmall_hotexchange_footview

    /**
     * Compares against the total count including the footer, so without a footer this is true for
     * the last product; callers check showFooter first for that reason.
     */
    fun isFooterPosition(pos: Int): Boolean = pos == itemCount - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflaterItemView(getLayoutId(viewType), parent)
        return ViewHolder(view, viewType)
    }

    /**
     * The footer position is bound directly with null, so the base adapter is never asked for a
     * product at the extra position past the data list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (showFooter)
            if (isFooterPosition(position)) holder.bind(null)
            else super.onBindViewHolder(holder, position)
        else super.onBindViewHolder(holder, position)
    }

    override fun bindItem(result: ProductVo, holder: ViewHolder, i: Int) {
        holder.bind(result)
    }

    inner class ViewHolder(view: View, viewType: Int) : ButterKnifeViewHolder(view) {

        /**
         * Kept per holder so the click handler can tell a card from the footer.
         */
        private var viewType = PointMallHotExchangeAdapter.itemViewType

        init {
            this.viewType = viewType
            // Only product cards are forced to the shared card size; the footer keeps its layout's
            // own size.
            if (viewType == PointMallHotExchangeAdapter.itemViewType) {
                itemView.layoutParams.width = cardWidth
                itemView.layoutParams.height = cardHeight
            }

        }

        fun bind(vo: ProductVo?) {
            // The listener is registered even for a null vo, which is what makes the footer
            // clickable; bindInfo then returns early on null.
            registerListeners(vo)
            bindInfo(vo)
        }


        private fun bindInfo(vo: ProductVo?) {
            vo ?: return
            itemView.run {
                ImageLoader.loadImage(mContext, vo.listCover, findViewById<ImageView>(R.id.mItemBanner))
                ViewUtils.setText(vo.name, findViewById<TextView>(R.id.mItemTitle))

                // The points figure is set for every pay type; a null points value passes null
                // text.
                ViewUtils.setText(vo.points?.toString(), findViewById<TextView>(R.id.mPointScore))
                when (vo.payType) {
                    PayType.POINTS -> bindPointPrice(vo)
                    // Only CASH_N_POINTS shows a cash add-on; every other pay type, including
                    // null, falls back to the points-only display.
                    PayType.CASH_N_POINTS -> bindCashPrice(vo)
                    else -> bindPointPrice(vo)
                }
            }
        }

        private fun bindCashPrice(vo: ProductVo) {
            itemView.run {
                ViewUtils.hideView(findViewById<RelativeLayout>(R.id.originalP))
                // The cash variant always hides the market-price block, even when an original
                // price exists.
                findViewById<TextView>(R.id.valueDesc).text = " 积分  "
                if (vo.cash != null) {
                    ViewUtils.setText("+" + vo.cash + "元", findViewById<TextView>(R.id.needPayCash))
                    ViewUtils.showView(findViewById<TextView>(R.id.needPayCash))
                } else {
                    ViewUtils.hideView(findViewById<TextView>(R.id.needPayCash))
                }

            }
        }

        private fun bindPointPrice(vo: ProductVo) {
            itemView.run {
                ViewUtils.hideView(findViewById<TextView>(R.id.needPayCash))
                // Keeps only the integer part of originalCash's string form, so 129.9 becomes
                // "129"; a null price yields "".
                val price = vo.originalCash?.toString()?.split(".")?.let {
                    if (it.isEmpty()) ""
                    else it.get(0)
                } ?: ""

                // A zero or missing market price hides the market-price block and shortens the
                // label to just the points unit.
                if ("0" == price || TextUtils.isEmpty(price)) {
                    ViewUtils.hideView(findViewById<RelativeLayout>(R.id.originalP))
                    findViewById<TextView>(R.id.valueDesc).text = " 积分"
                } else {
                    findViewById<TextView>(R.id.valueDesc).text = " 积分    市场价 "
                    ViewUtils.showView(findViewById<RelativeLayout>(R.id.originalP))
                    ViewUtils.setText(price, findViewById<TextView>(R.id.mCommonPrice))
                }

            }
        }


        private fun registerListeners(vo: ProductVo?) {
            itemView.onClick {
                // vo is non-null on product cards because they bind through bindItem; the footer
                // holds null but always takes the else branch.
                if (viewType == PointMallHotExchangeAdapter.itemViewType) mContext.startActivity<ProductDetailActivity>("productId" to vo!!.id)
                else mContext.startActivity<KtFilterPointMallActivity>(KtFilterPointMallActivity.extraType to KtFilterPointMallActivity.typeAll)
            }

        }
    }

    companion object {
        /**
         * Fits two cards per screen width after 35dp of margins: for example, 1080px width with
         * 35dp as 105px gives (1080 - 105) / 2 = 487px.
         */
        val cardWidth = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(35f)) / 2
        /**
         * Integer division runs before the multiplication, so 487 / 7 = 69 and the height is 69 *
         * 9 = 621px, slightly under a true 9:7 ratio.
         */
        val cardHeight = cardWidth / 7 * 9

        var itemViewType = 2
        var footerViewType = 1
    }

}
