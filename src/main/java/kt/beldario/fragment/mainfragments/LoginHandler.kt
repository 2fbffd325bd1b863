/*
 * Logs a user in for the web page: loginId and password from the JSON payload go to LoginAPI. On a
 * successful response with a body, the session, cookies and user info are set up before the page
 * is answered. Each outcome reaches the page through the bridge callback, with an empty string
 * meaning success and a message string otherwise.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import app.draft2.DeviceId
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.LoginAPI
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.CourseRefreshEvent2
import com.velbemex.client.event.LoginStateEvent
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.activity.BaseActivity
import de.greenrobot.event.EventBus
import retrofit2.Response

/**
 *  登录
 */
internal class LoginHandler(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            // This inner catch answers the page with a parse error for anything thrown while
            // reading fields or building the request, such as a null field assigned to a non-null
            // String; failures inside the subscriber run later and are not caught here.
            try {
                val userName: String = j.getString("loginId")
                val password: String = j.getString("password")
                ApiClient.getRetrofit().create(LoginAPI::class.java).let {
                    it.loginNormalWithUserVo(userName, password, DeviceId.getDeviceId())
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(object :
                            ErrorHandlingSubscriber<Response<UserVo>>() {
                            override fun onSuccess(response: Response<UserVo>) {
                                if (response.isSuccessful) {
                                    if (response.body() != null) {
                                        // The same sid feeds both the stored login session and the
                                        // cookie sync for the API base URL.
                                        val sid = KtResourceWebFragment.extractSidCookie(response)
                                        UserSession.createLoginSession(userName, password, sid)

                                        AppUtils.syncCookies(activity, AppUtils.getApiBaseUrl(), sid)

                                        // User info is loaded only after the session and cookies
                                        // are saved; only onSuccess is overridden, so a failure in
                                        // this request sends no reply from this code.
                                        UserRequests.loadMyUserInfo(object :
                                            ErrorHandlingSubscriber<UserVo>() {
                                            override fun onSuccess(userVo: UserVo) {
                                                EventBus.getDefault().post(LoginStateEvent())
                                                KtResourceWebFragment.onLoginSuccess(userVo)

                                                if (activity is BaseActivity) {
                                                    activity.onUserLogin(userVo)
                                                }
                                                CrashReporter.setActivity(activity)
                                                EventBus.getDefault().post(CourseRefreshEvent2())
                                                // An empty string tells the page the login finished;
                                                // it is sent last, after both events are posted and
                                                // the activity is notified.
                                                function.onCallBack("")
                                            }
                                        })
                                    } else {
                                        function.onCallBack("用户名或密码错误")
                                    }

                                } else {
                                    function.onCallBack("登录出错，请重试")
                                }

                            }
                        })
                }
            } catch (e: Exception) {
                function.onCallBack("parse param error")
            }

        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
