/*
 * Presents a popup with three payment choices (aliPay, wxPay, exchangeCode) that enters and leaves
 * with combined fade and translate animations. Callers can set labels with setPayLabels, or show
 * through showWithPoints, showWithExchange or showAtLocation; the plain showAtLocation path resets
 * the first two labels to their defaults. A tap on any choice closes the popup, calls the optional
 * payTypeListener and posts a PayTypeEvent on the default EventBus. exchangeVisible is the only
 * state carried between calls, and it controls the exchangeCode row.
 */
package kt.widget.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.PayTypeEvent
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import de.greenrobot.event.EventBus

class KtMemberBuyBottomPop(context: Context) : BasicFunctionPopWindow(context) {

    companion object {
        fun getShowTranslateAnimation(): TranslateAnimation = BasePopWindow.slideOut

        fun getDismissTranslateAnimation(): TranslateAnimation = BasePopWindow.slideIn
    }

    /**
     * Stays false until showWithExchange changes it; updateExchangeVisibility reads it, so the
     * call in init hides the exchangeCode row while it is false.
     */
    private var exchangeVisible: Boolean = false
    var payTypeListener: ((payType: Int) -> Unit)? = null

    private fun updateExchangeVisibility() {
        if (exchangeVisible) {
            ViewUtils.showView(mRootView.findViewById(R.id.exchangeCode))
        } else {
            ViewUtils.hideView(mRootView.findViewById(R.id.exchangeCode))
        }
    }

    /**
     * AnimationSet(true) makes both children share the set's interpolator, so the fade and the
     * slideOut translate run in step; createExitAnimation pairs fadeOut with slideIn the same way.
     */
    override fun createEnterAnimation(): AnimationSet {
        val animSet = AnimationSet(true)
        animSet.addAnimation(fadeIn);
        animSet.addAnimation(getShowTranslateAnimation())
        return animSet
    }

    override fun createExitAnimation(): AnimationSet {
        val animSet = AnimationSet(true)
        animSet.addAnimation(fadeOut)
        animSet.addAnimation(getDismissTranslateAnimation())
        return animSet
    }

    override fun setFullScreen() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Every show through this override writes the two default labels back, so labels from
     * setPayLabels or showWithPoints for those rows are lost; the exchangeTV text is left alone.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val textViews = arrayOf(mRootView.findViewById<TextView>(R.id.aliPayTV), mRootView.findViewById<TextView>(R.id.wxPayTV))
        val labels = arrayOf("支付宝支付", "微信支付")
        ViewUtils.setTexts(textViews, labels)
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Each option dismisses first, then passes its own code to payTypeListener (9, 8, 7) if one is
     * set. The PayTypeEvent (111, 113, 112) is posted whether or not a listener is set.
     */
    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(mRootView.findViewById<View>(R.id.aliPay), object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismiss()
                payTypeListener?.invoke(9)
                EventBus.getDefault().post(PayTypeEvent(111, mContext))
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mRootView.findViewById<View>(R.id.wxPay), object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismiss()
                payTypeListener?.invoke(8)
                EventBus.getDefault().post(PayTypeEvent(113, mContext))
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mRootView.findViewById<View>(R.id.exchangeCode), object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismiss()
                payTypeListener?.invoke(7)
                EventBus.getDefault().post(PayTypeEvent(112, mContext))
            }
        })
    }

    /**
     * Drawables and view ids are listed in matching order, e.g. mem_exchange with imgMemExchange
     * and arrow_right_small for each of rightArrow0 to rightArrow2; updateExchangeVisibility then
     * applies the current exchangeVisible.
     */
    override fun init(context: Context?, layoutId: Int) {
        super.init(context, layoutId)
        loadImages(intArrayOf(R.drawable.icon_alipay, R.drawable.wechat, R.drawable.mem_exchange, R.drawable.arrow_right_small, R.drawable.arrow_right_small, R.drawable.arrow_right_small)
                , getImageViews(arrayOf(R.id.imgAlipay, R.id.imgWxPay, R.id.imgMemExchange, R.id.rightArrow0, R.id.rightArrow1, R.id.rightArrow2)))
        updateExchangeVisibility()
    }

    /**
     * Builds the result in the order of resIds by copying into a one-larger array for each id; an
     * id that is missing or not an ImageView makes the cast throw.
     */
    fun getImageViews(resIds: Array<Int>): Array<ImageView> {
        var images = emptyArray<ImageView>()
        resIds.forEach { resId ->
            images = images.plus(mRootView.findViewById<View>(resId) as ImageView)
        }
        return images
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_member_buy_bottom
    }

    override fun shouldSetBackground(): Boolean {
        return true
    }

    /**
     * A custom label is used only when its row is shown and StringUtils.isEmpty returns false for it. Otherwise
     * the default text is restored, so a hidden row always holds its default.
     */
    fun setPayLabels(aliPayLabel: String?, wxPayLabel: String?, exchangeLabel: String?, showAlipay: Boolean, showWxpay: Boolean, showExchange: Boolean) {
        val aliText = mRootView.findViewById<TextView>(R.id.aliPayTV)
        val wxText = mRootView.findViewById<TextView>(R.id.wxPayTV)
        val exchangeText = mRootView.findViewById<TextView>(R.id.exchangeTV)
        // Only the label TextViews change visibility, not the clickable rows. Example: ("X", null,
        // "Y", true, true, false) shows X, keeps the default wxPay text visible, and hides
        // exchangeTV with its default text.
        aliText.visibility = if (showAlipay) View.VISIBLE else View.GONE
        if (!StringUtils.isEmpty(aliPayLabel) && showAlipay) {
            aliText.text = aliPayLabel
        } else {
            aliText.text = "支付宝支付"
        }
        wxText.visibility = if (showWxpay) View.VISIBLE else View.GONE
        if (!StringUtils.isEmpty(wxPayLabel) && showWxpay) {
            wxText.text = wxPayLabel
        } else {
            wxText.text = "微信支付"
        }
        exchangeText.visibility = if (showExchange) View.VISIBLE else View.GONE
        if (!StringUtils.isEmpty(exchangeLabel) && showExchange) {
            exchangeText.text = exchangeLabel
        } else {
            exchangeText.text = "会员兑换码"
        }
    }

    /**
     * Updates the exchange row before showing, centered with no offset; it goes through the
     * overridden showAtLocation, so the two default pay labels are written back.
     */
    fun showWithExchange(parent: View, showExchange: Boolean) {
        exchangeVisible = showExchange
        updateExchangeVisibility()
        showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    /**
     * Calls super.showAtLocation directly, skipping this class's override, which would otherwise
     * replace these points labels with the defaults; exchange visibility stays as last set.
     */
    fun showWithPoints(parent: View?, gravity: Int, x: Int, y: Int){
        val textViews = arrayOf(mRootView.findViewById<TextView>(R.id.aliPayTV), mRootView.findViewById<TextView>(R.id.wxPayTV))
        val labels = arrayOf("积分+支付宝支付", "积分+微信支付")
        ViewUtils.setTexts(textViews, labels)
        super.showAtLocation(parent, gravity, x, y)
    }
}
