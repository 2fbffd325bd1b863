/*
 * Lists four score choices and an info line showing the pending item's id and score. It maps taps
 * 0 to 3 to performTime calls.
 */
package feed.menu

import app.feed.popup.PostMenu

class ScoreMenu : PostMenu() {
    /**
     * The getter rebuilds the array on each access, so the info line reflects pendingItem at that
     * moment.
     */
    override val items: Array<String>
        get() = arrayOf("5(推荐)", "-1(禁止)", "0(普通)", "-5(屏蔽)", "Id = ${pendingItem?.pinId}，score = ${pendingItem?.score}")

    override fun createItemFilter(): (Int) -> Boolean {
        return {
            // Index 2 sends pinId with score 0, and pinId falls back to 0 when there is no
            // pendingItem. Index 4 and any other index do nothing, yet true is still returned.
            when (it) {
                0 -> listener?.performTime(pendingItem?.pinId ?: 0, 5)
                1 -> listener?.performTime(pendingItem?.pinId ?: 0, -1)
                2 -> listener?.performTime(pendingItem?.pinId ?: 0, 0)
                3 -> listener?.performTime(pendingItem?.pinId ?: 0, -5)
            }
            true
        }
    }
}
