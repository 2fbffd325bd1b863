/*
 * Adapts a Kotlin lambda to ViewClickUtil.ClickAction, running the lambda each time perform is
 * called.
 */
package kt.widget

import com.velbemex.client.Utils.ViewClickUtil

internal class ClickCallback(private val click: () -> Unit) : ViewClickUtil.ClickAction {
    override fun perform() {
        click()
    }

}
