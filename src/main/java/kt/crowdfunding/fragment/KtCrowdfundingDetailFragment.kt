/*
 * Shows one product: initViews reads the product from the hosting activity's intent extra, sets a
 * stock flag, records a page view, loads the product's web page and wires the back and bottom
 * buttons. The product and flag are set once in initViews and read later by the bottom-button
 * handler through showRegionPicker and showBargainSuccessPop.
 */
package kt.crowdfunding.fragment

import android.graphics.Color
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import rx.Subscription
import kotlinx.android.synthetic.main.fragment_crowdfunding_detail.*
import kt.bean.KtGroupBargainProductViewVo
import kt.crowdfunding.CrowdfundingRepository
import kt.crowdfunding.activity.KtCrowdfundingDetailAct
import org.jetbrains.anko.textColor

class KtCrowdfundingDetailFragment : KtCrowdfundingsFragment() {

    /**
     * Set only from the intent extra in initViews; stays null when the extra is absent.
     */
    private var product: KtGroupBargainProductViewVo? = null

    private var outOfStock = false

    override fun getLayoutId(): Int = R.layout.fragment_crowdfunding_detail

    override fun initData() {}

    override fun createAdapter(): Subscription? = null

    override fun initViews() {
        super.initViews()
        mContext.intent!!.getSerializableExtra(KtCrowdfundingDetailAct.extraKey)?.let {
            product = it as KtGroupBargainProductViewVo
        }
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.onBackPressed()
            }
        })
        // A missing product or inStock counts as 0, so inStock 3 gives false, while inStock 0 or
        // no product gives true.
        outOfStock = (product?.inStock ?: 0) <= 0
        if (outOfStock) {
            bottomButton.textColor = Color.parseColor("#999999")
            ViewUtils.setText("已抢光", bottomButton)
        }
        showLimitPop()
        loadProductPage()
        // Repeated quick taps are collapsed by the debounced listener.
        ViewClickUtil.setOnDebouncedClickListener(bottomButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Sold-out products cannot be opened
                if (!showBargainSuccessPop()) {
                    // With stock available the product is expected to be non-null here, otherwise
                    // the non-null assertion throws.
                    onProductClicked(showRegionPicker()!!)
                }
            }

        })
    }

    private fun showLimitPop() {
        product?.let {
            // One view is counted per initViews call with a product; nothing is sent when product
            // is null.
            CrowdfundingRepository.calls.incrementPageView(it.id)
        }
    }

    fun showRegionPicker(): KtGroupBargainProductViewVo? {
        return product
    }

    fun showBargainSuccessPop(): Boolean {
        return outOfStock
    }


    private fun loadProductPage() {
        // The id is appended by string template, so a null product yields the text "null" at the
        // end.
        webView.loadUrl("$groupBargainUrl${product?.id}")
    }

    override fun onDestroyView() = super.onDestroyView()

    companion object {
        // The host is chosen once, when the companion is initialised, from
        // AppConstants.testEnvironment.
        private val groupBargainUrl = "${if (AppConstants.testEnvironment) AppConstants.testHost else "https://www.app.example"}/1bPlus-web/activity/groupBargainProduct/"
    }
}
