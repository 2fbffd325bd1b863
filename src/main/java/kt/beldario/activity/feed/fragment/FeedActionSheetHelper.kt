/*
 * Builds a post menu for a sheet entry and shows it as a bottom action sheet. show runs create,
 * which gets the menu from the item factory and attaches the callback and sheet data; showSheet
 * then builds the sheet and routes each tapped row index to the menu's item filter.
 */
package kt.beldario.activity.feed.fragment

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import app.feed.popup.PostMenu
import com.velbemex.client.ui.component.ActionSheet
import kt.beldario.activity.feed.menu.item.MenuCallback
import kt.beldario.activity.feed.popup.DefaultSheetItemFactory
import kt.beldario.activity.feed.popup.SheetItemFactory
import kt.beldario.activity.feed.sheet.ActionSheetManager.SheetData

class FeedActionSheetHelper {
    /**
     * Set once in init to the default factory, and used by every create call.
     */
    private val factory: SheetItemFactory

    init {
        factory = DefaultSheetItemFactory()
    }

    /**
     * Returns null when the factory yields no menu; otherwise returns the menu, cast to T,
     * carrying the callback and sheet data.
     */
    fun <T : PostMenu> create(mImpl: MenuCallback, sheetData: SheetData, postId: Int): T? {
        val menu = factory.createSheetItem<PostMenu>(sheetData, postId)
        if (menu != null) {
            menu!!.adminListener = mImpl
            menu!!.pendingItem = sheetData
        }
        return menu as T?
    }

    fun <T : PostMenu> show(mImpl: MenuCallback, sheetData: SheetData, postId: Int, activity: AppCompatActivity) {
        showSheet(create<T>(mImpl, sheetData, postId), activity)
    }

    private fun <T : PostMenu> showSheet(menu: T?, activity: AppCompatActivity) {
        if (menu == null) return

        val builder = ActionSheet.createBuilder(activity, activity.supportFragmentManager)
        builder.setGravity(Gravity.BOTTOM)
        builder.setCancelText(menu!!.cancelLabel)
        // A null item array becomes an empty one, so the builder still gets an array.
        builder.setItems(*(menu!!.items ?: emptyArray()))
        builder.setCancelableOnTouchOutside(true)
        builder.setListener(ActionSheetListener(menu))
        builder.show()
    }

    internal class ActionSheetListener(private val menu: PostMenu) : ActionSheet.ActionSheetListener {

        /**
         * With no filter the tap is ignored; otherwise the filter gets the tapped row index.
         */
        override fun onItemClick(actionSheet: ActionSheet, i: Int) {
            if (menu.createItemFilter() != null) {
                menu.createItemFilter()!!.invoke(i)
            }
        }

        override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
    }
}
