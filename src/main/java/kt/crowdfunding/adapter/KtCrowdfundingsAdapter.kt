/*
 * Binds the crowdfunding product list, where position 0 always uses a header layout and every
 * other position uses a product card. Cards show the cover, name, value and remaining stock. The
 * card's button switches between an active look and a sold-out look depending on stock. Tapping a
 * card opens the detail screen with that product, and tapping the button forwards to the
 * item-position listener only while stock remains.
 */
package kt.crowdfunding.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color

import app.image.ImageLoader

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder

import android.view.ViewGroup

import kt.bean.KtGroupBargainProductViewVo
import kt.crowdfunding.activity.KtCrowdfundingDetailAct

class KtCrowdfundingsAdapter(context: Context) : BaseAdapter<ButterKnifeViewHolder, KtGroupBargainProductViewVo>(context) {

    /**
     * Compared only in getItemViewType and getLayoutId, to route position 0 to the header layout.
     */
    private val headerViewType = 153

    private fun getLayoutId(viewType: Int): Int {
        return if (viewType == headerViewType) {
            R.layout.adapter_crowdfunding_header
        } else {
            R.layout.adapter_crowdfunding_common
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return headerViewType
        }
        // Any type other than the header value maps to the card layout in getLayoutId.
        return super.getItemViewType(position)
    }

    /**
     * 115dp converted to pixels once per adapter and used as both the width and the height of the
     * rounded cover.
     */
    private val coverSize = ConvertUtils.dp2px(115f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButterKnifeViewHolder {
        val view = inflateView(getLayoutId(viewType), parent)
        return ButterKnifeViewHolder(view)
    }

    override fun onBindItem(item: KtGroupBargainProductViewVo, holder: ButterKnifeViewHolder, position: Int) {
        // The header has no product fields to fill and binds no clicks of its own.
        if (position == 0) {
            return
        }

        super.onBindItem(item, holder, position)
        ImageLoader.loadRounded(context, item.outerImg, holder.itemView.findViewById(R.id.crowdfundings_coverimg),
                coverSize, coverSize)
        ViewUtils.setText(item.name, holder.itemView.findViewById(R.id.crowdfundings_title))
        ViewUtils.setText("价值" + item.cash + "元", holder.itemView.findViewById(R.id.crowdfundings_price))
        ViewUtils.setText("还剩" + item.inStock + "件", holder.itemView.findViewById(R.id.crowdfundings_left_count))

        // Example: inStock 3 gives white text and the selector background. A value of 0, or any
        // negative value, gives gray text, the fixed shape background and the sold-out label.
        if (item.inStock > 0) {
            ViewUtils.setText("免费拿", holder.itemView.findViewById(R.id.crowdfundings_freeButton))
            ViewUtils.setTextColor(holder.itemView.findViewById(R.id.crowdfundings_freeButton), Color.parseColor("#ffffff"))
            ViewUtils.setBackgroundDrawable(holder.itemView.findViewById(R.id.crowdfundings_freeButton), BPlusApplication.mContext.getResources().getDrawable(R.drawable.selector_crowdfundings_free_button_bg))
        } else {
            ViewUtils.setText("已抢光", holder.itemView.findViewById(R.id.crowdfundings_freeButton))
            ViewUtils.setTextColor(holder.itemView.findViewById(R.id.crowdfundings_freeButton), Color.parseColor("#999999"))
            ViewUtils.setBackgroundDrawable(holder.itemView.findViewById(R.id.crowdfundings_freeButton), BPlusApplication.mContext.getResources().getDrawable(R.drawable.shape_crowdfundings_free_button_bg))
        }

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The adapter's context must be an Activity here, or the cast throws when the card
                // is tapped.
                KtCrowdfundingDetailAct.launch(context as Activity, item)
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById(R.id.crowdfundings_freeButton),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        // Stock is checked again at tap time from the bound item, so a sold-out
                        // button stays inert even though it still has a click listener.
                        if (itemPositionListener != null && item.inStock > 0) {
                            itemPositionListener.onItemPositionClick(item, position)
                        }
                    }
                })
    }

}
