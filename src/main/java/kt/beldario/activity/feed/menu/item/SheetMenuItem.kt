/*
 * Menu action that passes the sheet data last given to setSheetData to the presenter's saveImage,
 * or null if setSheetData was never called.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter
import kt.beldario.activity.feed.sheet.ActionSheetManager.SheetData

class SheetMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {
    private var sheetData: SheetData? = null
    fun setSheetData(sheetData: SheetData?) {
        this.sheetData = sheetData
    }

    operator fun invoke(){
        menuOperation.saveImage(sheetData)
    }

}
