/*
 * Adapts a no-argument Kotlin lambda to ViewClickUtil.ClickAction, so each perform() call runs the
 * lambda.
 */
package kt.beldario.activity.pocket

import com.velbemex.client.Utils.ViewClickUtil

/**
 * ClickAction包装类
 */
private class ActionCallbackWrapper(private val callback: () -> Unit) : ViewClickUtil.ClickAction {
    override fun perform() {
        callback.invoke()
    }
}
