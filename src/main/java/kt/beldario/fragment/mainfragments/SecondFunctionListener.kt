/*
 * Adapts a Kotlin lambda to ViewClickUtil.DelayedAction, running the lambda each time execute is
 * called.
 */
package kt.beldario.fragment.mainfragments

import com.velbemex.client.Utils.ViewClickUtil

internal class SecondFunctionListener(private val action: () -> Unit) :
    ViewClickUtil.DelayedAction {
    override fun execute() = action()
}
