/*
 * Screen that changes the account's phone number using SMS verification, with a graphic captcha
 * when the server asks for one. On first focus it asks the server whether a captcha is needed,
 * then binds the back, commit and send-code clicks. Sending a code checks the inputs, moves
 * sendState to 2 and requests the SMS. Success starts a 60-second countdown on the shared handler,
 * while failure moves to state 3 and reloads the captcha. Commit checks the phone and SMS code,
 * calls updatePhoneWithSms, and on true posts ProfileUpdatedEvent and finishes.
 */
package kt.beldario.activity.updateprofile

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.StatusMessages
import com.velbemex.client.account.request.SignUpRequests
import com.velbemex.client.event.ProfileUpdatedEvent
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.activity.BaseActivity

import de.greenrobot.event.EventBus

import rx.Observable

import kotlinx.android.synthetic.main.activity_profile_update_phone.*

import okhttp3.ResponseBody

import retrofit2.Response

class KtProfileUpdatePhoneActivity : BaseActivity() {
    /**
     * Set from the server's captcha check; while false the captcha input is not checked before
     * sending a code.
     */
    var captchaRequired = false

    /**
     * Holds only the most recently shown dialog, because each showProgressDialog call replaces it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Spins the captcha refresh icon 3600 degrees, which is ten turns, over 10 * 1000 = 10,000 ms
     * while a captcha image loads.
     */
    private val rotateAnimation = AnimationHelper.createRotateAnimationWithFill(0f, 3600f, 10 * 1000, false)

    /**
     * Seconds left before a resend is allowed; it drops by one each tick and goes back to 60 once
     * it reaches 0.
     */
    var countdownSeconds = 60

    // 1: ready to send, 2: sending or counting down, 3: last send failed, may resend
    var sendState = 1

    /**
     * Created with the activity, so the countdown ticks it schedules run on that thread's looper.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_update_phone)
    }

    override fun onFirstFocus() {
        // The captcha check starts asynchronously before the listeners are bound, so
        // captchaRequired may still be false for an early send-code tap.
        checkCaptchaRequired()
        bindClickListeners()
        bindSendCodeClick()
    }

    private fun bindClickListeners() {
        titleBar.setBackClickListener {
            finish()
        }
        ViewClickUtil.setOnDebouncedClickListener(commit) { commitUpdate() }
    }

    fun commitUpdate() {
        if (isUpdateInputValid) {
            showProgressDialog("更新中，请稍候...")
            UserRequests.updatePhoneWithSms(ViewUtils.getTextTrimmed(phoneInput), ViewUtils.getTextTrimmed(smsCodeInput), object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(b: Boolean?) {
                    dismissProgressDialog()
                    // A null result counts as failure.
                    when (b ?: false) {
                        true -> {
                            ToastUtil.success("更新成功")
                            EventBus.getDefault().post(ProfileUpdatedEvent())
                            finish()
                        }
                        false -> {
                            ToastUtil.warn("更新失败，请稍后再试")
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Any update error also loads a fresh captcha image and stops the progress
                    // dialog.
                    loadCaptchaImage()
                    dismissProgressDialog()
                }
            })
        }
    }

    private val isUpdateInputValid: Boolean
        get() {
            // The phone must be exactly 11 characters long, so a 10-digit entry is rejected with
            // the same warning as an empty one.
            return if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(phoneInput)) || ViewUtils.getTextTrimmed(phoneInput).length != 11) {
                ToastUtil.warn("请输入正确的手机号码")
                false
            } else if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(smsCodeInput))) {
                ToastUtil.warn("手机验证码不能为空")
                false
            } else {
                true
            }
        }

    private val isSendCodeInputValid: Boolean
        get() {
            // The captcha is checked before the phone, so when both are wrong only the captcha
            // warning appears.
            if (captchaRequired && TextUtils.isEmpty(ViewUtils.getTextTrimmed(captchInput))) {
                ToastUtil.warn("图形验证码不能为空")
                return false
            }
            return if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(phoneInput)) || ViewUtils.getTextTrimmed(phoneInput).length != 11) {
                ToastUtil.warn("请输入正确的手机号码")
                false
            } else true
        }

    private fun checkCaptchaRequired() {
        addSubscription(SignUpRequests.checkCaptchaEnabled(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(b: Boolean?) {

                // A null answer means no captcha, which leaves captchLayout hidden.
                captchaRequired = b ?: false

                if (captchaRequired) {
                    ViewUtils.show(captchLayout)
                    loadCaptchaImage()
                }
            }
        }))
    }

    private fun loadCaptchaImage() {
        // Starts the spinner first; both the success and error paths below stop it.
        refreshCaptcha()
        addSubscription(SignUpRequests.loadCaptchaPhoto(object : ErrorHandlingSubscriber<Response<ResponseBody>>() {
            override fun onSuccess(data: Response<ResponseBody>) {
                // On an unsuccessful HTTP response the old image stays and only the spinner stops.
                if (data.isSuccessful) {
                    Observable.just(data)
                        .map { decodeCaptchaBitmap(it) }
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(object : ErrorHandlingSubscriber<Bitmap>() {
                            override fun onSuccess(bitmap: Bitmap) {
                                ViewUtils.setImageBitmap(captcha, bitmap)
                            }
                        })
                }
                // The spinner stops as soon as decoding is scheduled, not once the bitmap is
                // shown.
                hideCaptchaRefresh()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                hideCaptchaRefresh()
            }
        }))
    }

    private fun decodeCaptchaBitmap(response: Response<ResponseBody>): Bitmap {
        return BitmapFactory.decodeStream(response.body()?.byteStream())
    }

    private fun requestSmsCode() {
        if (isSendCodeInputValid) {
            // The state moves to 2 before the request, so onSendCodeClick ignores further taps
            // while it is in flight.
            markSmsSending()

            showProgressDialog("正在获取短信验证码，请稍后...")
            addSubscription(SignUpRequests.sendSmsCodeWithCaptcha(ViewUtils.getTextTrimmed(phoneInput), ViewUtils.getTextTrimmed(captchInput), null, object : ErrorHandlingSubscriber<String>() {
                // On error the dialog is closed through resetSendCodeButton, and state 3 lets the
                // user try again.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadCaptchaImage()
                    ToastUtil.warn("手机验证码发送失败，请稍后再试")
                    resetSendCodeButton()
                }

                override fun onSuccess(statusCode: String) {
                    dismissProgressDialog()
                    when {
                        // On an accepted status the state stays at 2 for the whole countdown; any
                        // other status moves it to 3 and fetches a new captcha, with no toast.
                        StatusMessages.checkStatusCode(statusCode) -> {
                            sendState = 2
                            startCountdown()
                        }
                        else -> {
                            sendState = 3
                            loadCaptchaImage()
                        }
                    }
                }
            }))
        }
    }

    protected fun markSmsSending() {
        sendState = 2
    }

    protected fun startCountdown() {
        // The first tick comes one second after the send succeeds.
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * Each tick shows the remaining seconds and then decrements them. Starting from 60, the button
     * reads "60s" at 1 s and "1s" at 60 s; at 61 s it resets to 60, returns to state 1 and shows
     * the resend label.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (countdownSeconds > 0) {
                ViewUtils.setText(countdownSeconds.toString() + "s", sendVerificationCode)
                countdownSeconds--
                handler.postDelayed(this, 1000)
            } else {
                countdownSeconds = 60
                sendState = 1
                ViewUtils.setText("重发验证码", sendVerificationCode)
            }
        }
    }

    private fun resetSendCodeButton() {
        // Sets state 3 and relabels the button for a resend; any exception raised here is
        // swallowed.
        try {
            dismissProgressDialog()
            sendState = 3
            ViewUtils.setText("重发验证码", sendVerificationCode)
        } catch (_: Exception) {
        }

    }

    /**
     * Returns true only when a dialog was showing and has now been dismissed.
     */
    private fun dismissProgressDialog(): Boolean {
        if (progressDialog != null && progressDialog!!.isShowing()) {
            progressDialog!!.dismiss()
            return true
        }
        return false
    }

    private fun bindSendCodeClick() {
        ViewClickUtil.setOnDebouncedClickListener(sendVerificationCode) { onSendCodeClick() }
    }

    fun refreshCaptcha() {
        ViewUtils.clearAnimation(captchaRefresh)
        ViewUtils.startAnimation(captchaRefresh, rotateAnimation)
    }

    fun hideCaptchaRefresh() {
        ViewUtils.clearAnimation(captchaRefresh)
    }

    fun onSendCodeClick() {
        when (sendState) {
            // State 2 covers both sending and countdown, so taps during either are ignored.
            1, 3 -> requestSmsCode()
        }
    }

    private fun showProgressDialog(msg: String) {
        progressDialog = ProgressDialog.show(this, null, msg)
        // Back can close the dialog, but this does not stop the running request.
        progressDialog!!.setCancelable(true)
    }

    private fun hideCaptchaLayout() {
        ViewUtils.hide(captchLayout)
    }
}
