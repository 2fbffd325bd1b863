/*
 * Opens KtMyResourceActivity through its launcher on every bridge call, ignoring the payload;
 * exceptions are not caught here and no reply is sent.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.userinfos.KtMyResourceActivity

/**
 * 创作中心/我的作品
 */
internal class OpenMyResourceHandler(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        KtMyResourceActivity.launcher.startPage(activity)
    }
}
