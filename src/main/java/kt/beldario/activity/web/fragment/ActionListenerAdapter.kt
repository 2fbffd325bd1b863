/*
 * Adapts a plain Kotlin lambda to the ViewClickUtil click-action callback interface.
 */
package kt.beldario.activity.web.fragment

import com.velbemex.client.Utils.ViewClickUtil

class ActionListenerAdapter(private val action: () -> Unit): ViewClickUtil.ClickAction {
    override fun perform() {
        this.action()
    }

}
