/*
 * Offers one save-image entry, and index 0 calls performSheet with pendingItem.
 */
package feed.menu

import app.feed.popup.PostMenu

class ImageSaveMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("保存图片")

    override fun createItemFilter(): (Int) -> Boolean {
        return {
            if (it == 0) listener?.performSheet(pendingItem)
            // Returns true for every index, including when listener is null.
            true
        }
    }
}
