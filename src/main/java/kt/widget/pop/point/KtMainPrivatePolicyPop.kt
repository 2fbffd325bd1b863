/*
 * Privacy-policy pop-up that starts the app's SDKs only after the user accepts. Spans in two text
 * views link the two policy titles to web pages, and a checkbox image holds the consent state. The
 * left button ends the process. The right button acts only while consent is selected: it closes
 * the pop, runs the caller's callback, saves acceptance, starts push, analytics, Firebase, WeChat,
 * Youzan and JPush, and finally posts a ReloadMainEvent on the default EventBus. Every view and
 * listener is wired inside onInitViews.
 */
package kt.widget.pop.point

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.certificate.TrialChecker

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.SpanUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velbemex.client.BPlusApplication
import com.velbemex.client.PushInitializer
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.event.ReloadMainEvent
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter

import de.greenrobot.event.EventBus

import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class KtMainPrivatePolicyPop(context: Context) : BasicFunctionPopWindow(context) {
    /**
     * Both buttons are assigned in onInitViews. Because they are lateinit, reading them before
     * that throws.
     */
    lateinit var leftBtn: View
    lateinit var rightBtn: View
    /**
     * This optional hook runs right after the pop dismisses on acceptance, before the consent flag
     * is saved and the SDKs start. It is never invoked on the exit path.
     */
    var callback: (() -> Unit)? = null

    override fun onInitViews() {
        super.onInitViews()
        leftBtn = mRootView.findViewById(R.id.btn_left)
        rightBtn = mRootView.findViewById(R.id.btn_right)
        // With these nullable casts, a missing content or agreement text view only skips its own
        // text setup below.
        val contentTxtV = mRootView.findViewById(R.id.txt_content) as TextView?
        val agreementBtn = mRootView.findViewById<ImageView>(R.id.agreement_btn)
        val agreementTxtV = mRootView.findViewById(R.id.agreement_txt) as TextView?
        // 隐私政策内容
        val builder = SpanUtils().append(ViewFormatUtils.getString(R.string.private_policy_detail1))
        // setClickSpan applies to the segment appended just before it. As a result, only the two
        // bracketed titles are clickable, and the joining word and surrounding strings stay plain.
        builder.append("《用户协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Each tap builds a fresh KtWebEntity holding only a URL and launches the
                        // web activity with it. Nothing happens if context is null.
                        if (context != null) {
                            var webEntity = KtWebEntity().apply {
                                url = "http://policy.appsite.example/user_constract.html?bpShare=false"
                            }
                            KtWebAct.LAUNCHER.launch(context, webEntity)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // After super applies the standard link paint, the colour is replaced with
                        // the theme blue and the underline is removed.
                        ds.color = ViewFormatUtils.getColor(R.color.theme_blue_light)
                        ds.isUnderlineText = false
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (context != null) {
                            var webEntity = KtWebEntity().apply {
                                url = "http://policy.appsite.example/user_privacy.html?bpShare=false"
                            }
                            KtWebAct.LAUNCHER.launch(context, webEntity)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ViewFormatUtils.getColor(R.color.theme_blue_light)
                        ds.isUnderlineText = false
                    }
                })
                .append(ViewFormatUtils.getString(R.string.private_policy_detail3))
        // create() merges every appended segment and its spans into one spannable for the
        // TextView.
        val detailSpan = builder.create()
        if (contentTxtV != null) {
            contentTxtV.text = detailSpan
            // LinkMovementMethod routes taps to the ClickableSpans. Without it the titles would be
            // coloured but do nothing.
            contentTxtV.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the tinted background a tapped span would otherwise
            // show.
            contentTxtV.highlightColor = Color.TRANSPARENT
        }

        // 用户协议
        val agreementBuilder = SpanUtils().append("我已阅读并同意")
        // The consent line reuses the same two links after a fixed prefix and has no trailing
        // text.
        agreementBuilder.append("《用户协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (context != null) {
                            var webEntity = KtWebEntity().apply {
                                url = "http://policy.appsite.example/user_constract.html?bpShare=false"
                            }
                            KtWebAct.LAUNCHER.launch(context, webEntity)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ViewFormatUtils.getColor(R.color.theme_blue_light)
                        ds.isUnderlineText = false
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (context != null) {
                            var webEntity = KtWebEntity().apply {
                                url = "http://policy.appsite.example/user_privacy.html?bpShare=false"
                            }
                            KtWebAct.LAUNCHER.launch(context, webEntity)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ViewFormatUtils.getColor(R.color.theme_blue_light)
                        ds.isUnderlineText = false
                    }
                })
        val underLine = agreementBuilder.create()
        if (agreementTxtV != null) {
            agreementTxtV.movementMethod = LinkMovementMethod.getInstance()
            agreementTxtV.text = underLine
            agreementTxtV.highlightColor = Color.TRANSPARENT
        }

        // The toggle listener receives the checkbox view itself, whose selected state is the only
        // consent record the right button reads.
        ViewClickUtil.setOnDebouncedClickListener(agreementBtn, AgreementToggleListener(agreementBtn))
        // The left button ends the process without saving anything.
        ViewClickUtil.setOnDebouncedClickListener(leftBtn, ExitListener)

        ViewClickUtil.setOnDebouncedClickListener(rightBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Taps are ignored while the checkbox is unselected, so none of the setup below
                // runs until the user toggles consent on.
                if (!agreementBtn.isSelected) return
                // Dismissal and the callback come first. Then acceptance is saved, each SDK is set
                // up on the application instance, and the reload event is posted last.
                dismissWithAnimation()
                if (callback != null) {
                    callback!!.invoke()
                }
                // Acceptance is saved before any SDK call, so an exception from a later unguarded
                // call still leaves it stored.
                AppPreferences.saveYskdPolicy(true, null)
                PushInitializer.initUmeng(BPlusApplication.instance)

                // The default FirebaseApp is initialized before FirebaseCrashlytics.getInstance,
                // which depends on it.
                FirebaseApp.initializeApp(BPlusApplication.instance)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

                // The app key is set on StatConfig before StatService records its first custom
                // event.
                StatConfig.setAppKey(BPlusApplication.instance, "YOUR_MTA_APP_KEY")
                StatService.trackCustomEvent(context, "onCreate", "")

                // The WeChat API object is stored on the application instance and then registered
                // with the same id string.
                BPlusApplication.instance.wxApi = WXAPIFactory.createWXAPI(BPlusApplication.instance, "YOUR_WECHAT_APP_ID")
                BPlusApplication.instance.wxApi.registerApp("YOUR_WECHAT_APP_ID")
                // Any exception from Youzan init is swallowed, so the remaining setup and the
                // reload event still run.
                try {
                    YouzanSDK.init(BPlusApplication.instance, "YOUR_YOUZAN_CLIENT_ID", YouzanBasicSDKAdapter())
                } catch (e: Exception) {
                }
                try {
                    // JPush is started with debug mode off only when TrialChecker.isTrialEnabled
                    // is true. Exceptions here are swallowed as well.
                    if (TrialChecker.isTrialEnabled) {
                        JPushInterface.setDebugMode(false)
                        JPushInterface.init(BPlusApplication.instance)
                    }
                } catch (e: Exception) {
                }
                EventBus.getDefault().post(ReloadMainEvent())
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.pop_private_policy

    override fun shouldSetBackground(): Boolean = false

    // 用户是否同意
    private class AgreementToggleListener internal constructor(private val agreementBtn: ImageView) : ViewClickUtil.ClickAction {
        /**
         * Each tap flips the selection, so two taps return the checkbox to its previous state.
         */
        override fun perform() {
            agreementBtn.isSelected = !agreementBtn.isSelected
        }
    }

    // 退出应用程序
    private object ExitListener : ViewClickUtil.ClickAction {
        /**
         * Ends the whole process with status 0 rather than only closing the pop.
         */
        override fun perform() {
            System.exit(0)
        }
    }
}
