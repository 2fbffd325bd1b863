/*
 * Adapts a Kotlin lambda to ViewClickUtil.ClickAction, running the lambda each time perform is
 * called.
 */
package kt.beldario.fragment.mainfragments

import com.velbemex.client.Utils.ViewClickUtil

internal class FirstFunctionListener(private val action: () -> Unit) : ViewClickUtil.ClickAction {
    override fun perform() = action()
}
