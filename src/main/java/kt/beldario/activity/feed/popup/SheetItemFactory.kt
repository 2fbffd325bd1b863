/*
 * Base for factories that choose a post menu from sheet data and a type id.
 */
package kt.beldario.activity.feed.popup

import app.feed.popup.PostMenu
import kt.beldario.activity.feed.sheet.ActionSheetManager.SheetData

/**
 * action sheet 菜单项抽象工厂
 */
abstract class SheetItemFactory {
    abstract fun <T: PostMenu> createSheetItem(sheetData: SheetData,type:Int) :T?
}
