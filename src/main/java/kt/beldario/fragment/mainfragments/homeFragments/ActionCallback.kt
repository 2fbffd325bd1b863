package kt.beldario.fragment.mainfragments.homeFragments

import com.velbemex.client.Utils.ViewClickUtil

/**
 * Adapts a Kotlin function to [ViewClickUtil.ClickAction].
 */
internal class ActionCallback(private val action: () -> Unit) : ViewClickUtil.ClickAction {
    /**
     * Runs the wrapped lambda each time the click action fires.
     */
    override fun perform() {
        action()
    }
}
