/*
 * Contract the step fragments use to drive their host: switching steps, stepping back, and raising
 * the completion or submission popups with default kinds.
 */
package kt.beldario.activity.memberinfo

import app.feed.popup.PopupStyle

interface MemberInfoNavigator<T> : StateHolder<T> {
    fun isCanBack(integer: Int? = null): Boolean?
    fun tryReplaceFragmentByStep(step: Int, from: String? = null)
    fun showCompletePop(kind: Int = PopupStyle.PopupUtils.defaultCompleteKind(), finishOnDismiss: Boolean = true)
    fun showSubmitPop(kind: Int = PopupStyle.PopupUtils.defaultSubmitKind())
}
