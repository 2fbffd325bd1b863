/*
 * A no-argument function that replies once to the H5 callback, so it can be passed wherever a ()
 * -> Unit success action is expected.
 */
package kt.beldario.fragment.mainfragments

import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * 成功后通知 H5 回调
 */
class SuccessCallbackLambda(private val callback: CallBackFunction?) : Function0<Unit> {
    override fun invoke() {
        notifySuccess()
    }

    private fun notifySuccess() {
        // A null callback makes this do nothing.
        callback?.onCallBack("sucesss")
    }
}
