/*
 * A form popup that collects a name, a phone number and a detailed address for a region the caller
 * supplies, then saves the entry through CrowdfundingRepository. The caller sets an
 * AddressResultListener and a region object with setAddress. Each exit path swaps in its own
 * dismiss listener before dismissing, so the listener hears one of three result codes only after
 * the popup has closed. Text-change subscriptions on the three inputs keep the confirm button's
 * background in step with whether the form is complete.
 */
package kt.crowdfunding.pop

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.jakewharton.rxbinding.widget.RxTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import rx.functions.Action1
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtUserAddressVo
import kt.crowdfunding.CrowdfundingRepository

class KtCrowdfundingAddAddressPop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {
    override fun getLayoutId(): Int =R.layout.pop_crowdfunding_add_address
    private var nameEdit: EditText? = null
    private var phoneEdit: EditText? = null
    private var addressDetailEdit: EditText? = null
    private var chooseAddressView: TextView? = null
    /**
     * Region object from setAddress. Confirm writes the typed fields into this same instance
     * before sending it, and confirm does nothing unless it is non-null.
     */
    private var address: KtUserAddressVo? = null
    fun getChooseAddressView(): TextView? {
        return chooseAddressView
    }

    fun getAddress(): KtUserAddressVo?{
        return address
    }
    fun getNameEdit()=nameEdit
    fun getListener() = listener
    fun getPhoneEdit() = phoneEdit

    /**
     * Default dismissal reports the cancel code with no address. This covers closes that do not go
     * through a button handler that replaces this listener.
     */
    fun bindDismissListener() {
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                listener?.onAddressResult(getCancelCode(),null)
            }
        })
    }

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        // The cast requires the popup to be built with a BaseActivity context, otherwise it
        // throws.
        KeyboardUtils.hideSoftInput(context as BaseActivity)
    }

    override fun onInitViews() {
        super.onInitViews()
        // Resize mode lets the window shrink above the soft keyboard so the lower inputs stay
        // visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun initViews() {
        super.initViews()
        setFocusable(true)
        // Confirm starts with no background set. The two drawables are swapped by
        // refreshConfirmBackground on the first text change.
        confirmDisabledBackground = BPlusApplication.instance.getResources().getDrawable(R.drawable.shape_member_exchange_commit_default)
        confirmEnabledBackground = BPlusApplication.instance.getResources().getDrawable(R.drawable.selector_member_exchange_commit)
        nameEdit = findViewSafe(R.id.nameET) as EditText
        phoneEdit = findViewSafe(R.id.phoneET) as EditText
        addressDetailEdit = findViewSafe(R.id.addressDetailET) as EditText
        chooseAddressView = findViewSafe(R.id.chooseAddress) as TextView
        bindTextWatchers(nameEdit!!, phoneEdit!!, addressDetailEdit!!)
        bindDismissListener();
        ViewClickUtil.setOnDebouncedClickListener(chooseAddressView, object : ViewClickUtil.ClickAction{
            override fun perform() {
                // With no listener set, tapping the region picker neither closes the popup nor
                // reports anything.
                if (listener != null){
                    setOnDismissListener(object : PopupWindow.OnDismissListener{
                        override fun onDismiss() {
                            listener?.onAddressResult(getChooseCode(),null)
                        }

                    })
                    dismissWithAnimation()
                }
            }

        })
    }

    override fun bindCancelClick() {
        ViewClickUtil.setOnDebouncedClickListener(mCancel, object : ViewClickUtil.ClickAction{
            override fun perform() {
                setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        listener?.onAddressResult(getCancelCode(),null)
                    }
                })
                dismissWithAnimation()
            }

        })
    }
    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm,object:ViewClickUtil.ClickAction{
            override fun perform() {
                var address =getAddress()
                // Saving needs complete input, an 11-character phone number and a region object.
                // On success the inputs are cleared and the picker text is restored to the value
                // that isFormIncomplete treats as unset, so a reused popup starts empty. The save
                // code and the returned data are delivered only after dismissal.
                if (isInputValid() && address != null){
                    address.realName = ViewUtils.getTextTrimmed(getNameEdit())
                    address.phone = ViewUtils.getTextTrimmed(getPhoneEdit())
                    address.addressDetail = ViewUtils.getTextTrimmed(getAddressDetailEdit())
                    CrowdfundingRepository.calls.addAddress(address,object: ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserAddressVo>>() {
                        override fun onSuccess(b: KtCommonAPIResultVo<KtUserAddressVo>?) {
                            setOnDismissListener(object : PopupWindow.OnDismissListener{
                                override fun onDismiss() {
                                    listener?.onAddressResult(getSaveCode(),b?.data)
                                }

                            })
                            ViewUtils.setText("",nameEdit)
                            ViewUtils.setText("",phoneEdit)
                            ViewUtils.setText("",addressDetailEdit)
                            ViewUtils.setText("选择地区", chooseAddressView)
                            dismissWithAnimation()

                        }
                    })
                }else{
                    // Only a wrong phone length triggers a toast. For example, a 10-character
                    // number shows it, while other missing fields fail without a message.
                    if (ViewUtils.getTextTrimmed(getPhoneEdit()).length != 11){
                        ToastUtil.safeToast("请填写正确的手机号")
                    }
                }
            }

        })
    }





    /**
     * 通用的EditText 校验逻辑
     */
    private fun isFormIncomplete(): Boolean {
        // The form counts as incomplete while any input is empty or the region picker still shows
        // its placeholder text 选择地区, which setAddress overwrites.
        return ViewUtils.isTextEmpty(nameEdit)
                || ViewUtils.isTextEmpty(phoneEdit)
                || ViewUtils.isTextEmpty(addressDetailEdit)
                || TextUtils.equals(ViewUtils.getTextTrimmed(chooseAddressView).trim(), "选择地区")
    }

    private fun isInputValid(): Boolean {
        // Valid means complete and the trimmed phone is exactly 11 characters long. For example,
        // 10 or 12 characters fail.
        return !isFormIncomplete()&& ViewUtils.getTextTrimmed(phoneEdit).length == 11
    }

    fun getCancelView(): View? {
        return mCancel
    }

    fun setAddressResultListener(listener: AddressResultListener) {
        this.listener = listener
    }
    private var listener: AddressResultListener? = null
    private var confirmEnabledBackground: Drawable? = null
    private var confirmDisabledBackground: Drawable? = null
    /**
     * Runs on every text change, so the button looks enabled exactly when isFormIncomplete is
     * false. The phone length is not checked here.
     */
    private fun refreshConfirmBackground(){
        if (isFormIncomplete()){
            mConfirm?.setBackground(confirmDisabledBackground)
        }else{
            mConfirm?.setBackground(confirmEnabledBackground)
        }
    }

    fun setAddress(address: KtUserAddressVo?){
        this.address = address
        address?.let {
            // The picker shows the fields joined by a comma and a space. For example, province A,
            // city B and district C display as "A, B, C". Passing null keeps the previous text.
            ViewUtils.setText("${it.province}, ${it.city}, ${it.district}", chooseAddressView)
        }
    }
    fun getAddressDetailEdit() = this.addressDetailEdit


    /**
     * 绑定输入框变化监听
     */
    private fun bindTextWatchers(vararg texts: EditText){
        // One subscription per input. Errors from the stream also just refresh the background.
        for (text in texts){
            RxTextView.textChangeEvents(text)
                    .subscribe(object : Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
                        override fun call(event: com.jakewharton.rxbinding.widget.TextViewTextChangeEvent) {
                            refreshConfirmBackground()
                        }
                    },
                            object :Action1<Throwable>{
                                override fun call(e: Throwable) {
                                    refreshConfirmBackground()
                                }
                            }
                    )
        }
    }

    /**
     * Three distinct codes tell the listener which path closed the popup: the region picker,
     * cancel, or a successful save. Only the save code comes with a non-null address.
     */
    companion object RESULT_CODES{
        private var chooseCode = 291
        fun getChooseCode() = chooseCode
        private var cancelCode = 292
        fun getCancelCode() = cancelCode
        private var saveCode = 293
        fun getSaveCode() = saveCode
    }

    interface AddressResultListener{
        fun onAddressResult(resultCode:Int,address:KtUserAddressVo?)
    }
}
