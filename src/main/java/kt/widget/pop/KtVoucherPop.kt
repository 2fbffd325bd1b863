/*
 * Coupon popup whose confirm button routes by the coupon's discount type and then closes.
 * initViews finds the text views, loads the background, button and close images, and tints the
 * close icon white. bindConfirmClick replaces the base confirm handling. voucher is read only on
 * the confirm tap, so it must be set before then.
 */
package kt.widget.pop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.CouponForUseVo
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.memberarea.KtAllCourseActivity

class KtVoucherPop(context: Context):BasicFunctionPopWindow(context){

    private var couponBg:ImageView?=null
    var voucher:CouponForUseVo?=null
    private var titleView:TextView?=null
    private var dateView:TextView?=null
    private var moneyView:TextView?=null
    private var conditionsView:TextView?=null
    private var couponButton:ImageView?=null
    private var limitView:View?=null

    override fun initViews() {
        super.initViews()
        (mCancel as? ImageView)?.setColorFilter(Color.parseColor("#ffffff"))
        titleView=mRootView.findViewById(R.id.title)
        moneyView=mRootView.findViewById(R.id.moneyValue)
        couponBg=mRootView.findViewById(R.id.couponPopBg)
        dateView=mRootView.findViewById(R.id.vouchersDate)
        couponButton=mRootView.findViewById(R.id.couponButton)
        conditionsView=mRootView.findViewById(R.id.moneyConditions)
        limitView=mRootView.findViewById(R.id.limit)

        // The two arrays pair by index: coupon_pop_bg goes into couponBg, coupon_button into
        // couponButton, and close_circle_white into the close icon. mCancel must be an ImageView
        // or this cast throws.
        loadImages(intArrayOf(R.drawable.coupon_pop_bg,R.drawable.coupon_button,R.drawable.close_circle_white), arrayOf(couponBg, couponButton,mCancel as ImageView))
        (mCancel as ImageView).setColorFilter(Color.parseColor("#ffffff"))



    }

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm) {
            // A non-exchange coupon opens the course list, while an EXCHANGE coupon or a missing
            // voucher shows the outdated-app dialog. TextUtils.equals accepts null, so a null
            // discountType counts as non-exchange and opens the course list.
            if(voucher!=null){
                if(!TextUtils.equals("EXCHANGE",voucher!!.discountType)){
                    mContext.startActivity(Intent(mContext,KtAllCourseActivity::class.java))
                }else{
                    AppUtils.showOutdatedAppDialog(mContext)
                }
            }else{
                AppUtils.showOutdatedAppDialog(mContext)
            }

            // Dismissal waits 300 ms, but confirmListener fires right away, so the listener runs
            // while the popup is still showing.
            mConfirm!!.postDelayed({dismissWithAnimation()},300)
            confirmListener?.onConfirm()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_voucher
    }
}
