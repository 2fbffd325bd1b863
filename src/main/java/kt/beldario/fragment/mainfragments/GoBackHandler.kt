/*
 * Bridge handler that performs a back press on the hosting activity; a null activity makes it do
 * nothing.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.web.KtWebAct

internal class GoBackHandler(val activity: Activity?) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        activity?.run {
            when (this) {
                is KtWebAct -> {
                    // For a KtWebAct the lifecycle is checked first, so no back press is sent once
                    // the activity has reached DESTROYED.
                    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        onBackPressed()
                    }
                }
                else -> {
                    onBackPressed()
                }
            }
        }

    }
}
