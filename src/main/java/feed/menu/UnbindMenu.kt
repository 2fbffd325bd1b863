/*
 * Offers two entries and routes the tapped label through PostMenu.handleAdminAction.
 */
package feed.menu

import app.feed.popup.PostMenu

class UnbindMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("解除园所关联", "删除")

    override fun createItemFilter(): (Int) -> Boolean {
        // Passes the tapped label and adminListener on, and returns that call's result.
        return { PostMenu.handleAdminAction(items[it], adminListener) }
    }
}
