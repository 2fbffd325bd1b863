/*
 * Starts KtMyCourseAcitivity whatever the payload holds; with no try block, an exception from
 * start reaches the bridge caller, and the page gets no reply.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.KtMyCourseAcitivity

/**
 * 打开我的课程
 */
internal class OpenMyCourseHandler(
    private val activity: Activity,
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        KtMyCourseAcitivity.Companion.start(activity)
    }
}
