/*
 * Provides one shared bridge callback that accepts any result, including null, and discards it.
 */
package kt.beldario.fragment.mainfragments

import com.github.lzyzsd.jsbridge.CallBackFunction

internal object EmptyResultCallback : CallBackFunction {

    override fun onCallBack(data: String?) {
    }
}
