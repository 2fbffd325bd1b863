/*
 * Gates actions behind a WeChat link on the account. checkWechatBinding asks the server, runs the
 * stored action when the account is bound, and otherwise shows a warning popup whose cancel button
 * starts WeChat authorization through ShareSDK. The platform listener then sends the WeChat user
 * id and token to the server, and on success runs the same stored action. A loading popup spans
 * the authorization and is hidden in every listener callback, for a user-info result once the bind
 * request completes. A NoticeRefreshEvent makes the notify fragment rebind its helper.
 */
package kt.beldario.activity.wxnotify

import android.os.Handler
import android.view.Gravity

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.entity.WechatLoginResultVo
import com.velbemex.client.event.NoticeRefreshEvent
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.mob.tools.utils.UIHandler

import kt.api.service.ApiService
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.wxnotify.KtClassNotifyFragment
import kt.widget.pop.KtWxNoticeFirstWarnPop

import org.greenrobot.eventbus.Subscribe

class KtClassNotifyAct : KtSimpleNewBaseActivity() {

    companion object

    /**
     * Created on first need and then reused, so the cancel listener is attached only once.
     */
    var warnPop: KtWxNoticeFirstWarnPop? = null

    /**
     * The cast assumes the layout holds a KtClassNotifyFragment under this id.
     */
    @Subscribe
    fun onEvent(event: NoticeRefreshEvent) {
        (fragmentManager.findFragmentById(R.id.ktClassNotifyFragment) as KtClassNotifyFragment).bindActivityHelper()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_class_notify)
    }

    /**
     * Holds only the latest action. Each checkWechatBinding call overwrites it, so a pending
     * action is dropped if a new check starts before binding finishes.
     */
    private var successAction: (() -> Unit)? = null

    // Runs the action if WeChat is already bound, otherwise shows the prompt that starts binding
    fun checkWechatBinding(successAction: () -> Unit) {
        this.successAction = successAction
        ApiService.get_wechat_binding(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onResult(b: Boolean?) {
                // A null result is handled like false, as not bound.
                when (b) {
                    true -> this@KtClassNotifyAct.successAction?.invoke()
                    else -> {
                        if (warnPop == null) {
                            warnPop = KtWxNoticeFirstWarnPop(mContext)
                            warnPop!!.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
                                override fun onCancel() {
                                    authorizeWechat()
                                }
                            })
                        }
                        // Shown centred over headerView each time the server reports no binding.
                        warnPop?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
                    }
                }
            }
        })
    }


    /**
     * The listener has to be set before clearWechatAuth calls showUser, because the result comes
     * back through it.
     */
    private fun authorizeWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.platformActionListener = platformListener
        clearWechatAuth(wechat)
    }

    private fun clearWechatAuth(platform: Platform) {
        (mContext as KtClassNotifyAct).showLoadingPop()
        // Removing a still-valid authorization means the user info and token come from a new
        // authorization.
        if (platform.isAuthValid) platform.removeAccount(true)
        platform.SSOSetting(false)
        // Passing null asks for the current user's info, which ends in the ACTION_USER_INFOR
        // callbacks below.
        platform.showUser(null)
    }

    /**
     * For ACTION_USER_INFOR the outcomes map to status codes: success sends 5, error sends 4 and
     * cancel sends 3. Other actions only hide the loading popup.
     */
    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
            when (action) {
                Platform.ACTION_USER_INFOR -> {
                    // Codes 3, 4 and 5 become toast text through StatusMessages.getLoginStatusRes in
                    // messageCallback.
                    UIHandler.sendEmptyMessage(5, messageCallback)
                    // The stored successAction runs only after the server accepts this id and
                    // token pair.
                    ApiService.bind_wechat(platform.db.userId, platform.db.token, object : ErrorHandlingSubscriber<WechatLoginResultVo>() {
                        override fun onResult(res: WechatLoginResultVo?) {
                            ToastUtil.showToast("微信关联成功")
                            successAction?.invoke()
                        }

                        // On the user-info success path, the loading popup is hidden only here,
                        // after the bind request ends.
                        override fun onCompleted() {
                            super.onCompleted()
                            (mContext as KtClassNotifyAct).hideLoading()
                        }
                    })
                }

                else -> {
                    (mContext as KtClassNotifyAct).hideLoading()
                }
            }
        }

        override fun onError(platform: Platform, action: Int, t: Throwable) {
            (mContext as KtClassNotifyAct).hideLoading()
            when (action) {
                Platform.ACTION_USER_INFOR -> UIHandler.sendEmptyMessage(4, messageCallback)
            }
            t.printStackTrace()
        }

        override fun onCancel(platform: Platform, action: Int) {
            (mContext as KtClassNotifyAct).hideLoading()
            when (action) {
                Platform.ACTION_USER_INFOR -> UIHandler.sendEmptyMessage(3, messageCallback)
            }
        }
    }

    // Shows the toast text for the result code sent by the platform listener
    val messageCallback: Handler.Callback = Handler.Callback { message ->
        ToastUtil.showToast(StatusMessages.getLoginStatusRes(message!!.what))
        // Returning true marks the message as handled.
        true
    }
}
