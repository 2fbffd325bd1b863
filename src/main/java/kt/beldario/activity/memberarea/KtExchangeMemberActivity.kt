/*
 * Redeems a member exchange code typed by the user. The commit button's background follows whether
 * the trimmed input is empty. A debounced click sends the code together with the current user's id
 * and the fixed value "MEMBER_P1". An OK status posts three refresh and close events and then
 * closes the screen; the other statuses show a warning toast.
 */
package kt.beldario.activity.memberarea

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CouponExchangeVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.CloseBuyEvent
import com.velbemex.client.event.EmptyHolderU2
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.request.CouponRequests
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_exchange_member.*
import kt.base.KtSimpleNewBaseActivity

/**
 * 会员兑换码兑换
 */
class KtExchangeMemberActivity : KtSimpleNewBaseActivity() {

    /**
     * Both are null until onFirstFocus() loads them, so a text event handled before then sets a
     * null background.
     */
    var idleBackground: Drawable? = null
        private set
    var stateBackground: Drawable? = null
        private set

    override fun onFirstFocus() {
        idleBackground = resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
        stateBackground = resources.getDrawable(R.drawable.selector_member_exchange_commit)
        super.onFirstFocus()
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_exchange_member)
    }

    override fun initTitleBar() {
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction{
            override fun perform() {
                finish()
            }
        })
    }

    override fun initListener() {
        // RxBinding's textChangeEvents also emits the current text on subscribe, so the button
        // state is set once at start-up. Whitespace-only input counts as empty because the text is
        // trimmed first.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(editText).map(object : rx.functions.Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, Boolean> {
           override fun call(event: com.jakewharton.rxbinding.widget.TextViewTextChangeEvent?): Boolean {
               return TextUtils.isEmpty(ViewUtils.getTextTrimmed(editText))
            }
        }).subscribe(object : rx.functions.Action1<Boolean>{
            override fun call(empty: Boolean) {
                if (empty) {
                    exchange.setBackground(idleBackground)
                } else {
                    exchange.setBackground(stateBackground)
                }
            }
        }, rx.functions.Action1<Throwable> { e -> e.printStackTrace() })

        // The debounced listener stops rapid repeat taps from sending the same request more than
        // once.
        ViewClickUtil.setOnDebouncedClickListener(exchange, object : ViewClickUtil.ClickAction{
            override fun perform() {
                val ticket = ViewUtils.getTextTrimmed(editText)
                // With empty input the click sends no request and shows no message.
                if (!TextUtils.isEmpty(ticket)) {
                    CouponRequests.exchangeCoupon(CouponExchangeVo(ticket, UserSession.getUserBasicInfo().id, "MEMBER_P1"), object : ErrorHandlingSubscriber<StatusCode>() {
                        override fun onSuccess(statusCode: StatusCode?) {
                            // A null status matches none of the branches and falls to the generic
                            // failure toast.
                            when (statusCode) {
                                StatusCode.OK -> {
                                    ToastUtil.success("兑换成功！")
                                    postRefreshEvents()
                                }

                                StatusCode.COUPON_NOT_EXIST -> {
                                    showToastWarn("不存在该兑换码")
                                }

                                // Both of these statuses share a single message.
                                StatusCode.COUPON_ILLEGAL_USE, StatusCode.COUPON_ILLEGAL_STATUS-> {
                                    showToastWarn("该兑换码暂不可用")
                                }

                                else -> {
                                    showToastWarn("兑换失败，请稍后再试")
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * The events are posted before finish(), so their subscribers receive them while this screen
     * is still closing.
     */
    fun postRefreshEvents() {
        EventBus.getDefault().post(MemberRefreshEvent())
        EventBus.getDefault().post(EmptyHolderU2())
        EventBus.getDefault().post(CloseBuyEvent())
        finish()
    }

    fun showToastWarn(txt: String) {
        ToastUtil.warn(txt)
    }
}
