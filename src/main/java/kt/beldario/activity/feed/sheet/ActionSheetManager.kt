/*
 * Builds PostMenu items from a SheetData through a SheetItemFactory, then attaches the shared
 * FeedMenuManager as listener and the SheetData as pending item. The menus are shown as a
 * cancellable bottom ActionSheet. Option titles are the menu's items plus one kindergarten-related
 * entry chosen from the pending data. The same title array goes both to the sheet and to the click
 * listener, so a clicked index maps back to its title, which is dispatched through PostMenu to the
 * menu's listener.
 */
package kt.beldario.activity.feed.sheet

import android.app.Activity
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.ui.component.ActionSheet

import app.feed.popup.PostMenu
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.menu.item.FeedMenuManager
import kt.beldario.activity.feed.popup.DefaultSheetItemFactory
import kt.beldario.activity.feed.popup.SheetItemFactory

class ActionSheetManager(feedPresenter: FeedDetailPresenter, mContext: Activity) {
    /**
     * One FeedMenuManager serves every menu built here; createSheet sets it as each menu's
     * listener.
     */
    val view: FeedMenuManager = FeedMenuManager(feedPresenter, mContext)
    private val factory: SheetItemFactory = DefaultSheetItemFactory()

    /**
     * Every field defaults to zero, false or null; only fileViewVo can change after construction.
     */
    data class SheetData(val userId: Long = 0, val pinId: Long = 0, val score: Long = 0,
                         var fileViewVo: FileViewVo? = null, val isFromMyFolder: Boolean = false,
                         val isFromKg: Boolean = false, val canCancelRelateToKindergarten: Boolean = false,
                         val inOrgName: Boolean = false, val canRelateToKindergarten: Boolean = false)

    fun <T : PostMenu> createSheet(sheetData: SheetData, type: Int): T? {
        // Returns null when the factory yields nothing for the type; showSheetDialog then shows no
        // sheet.
        return factory.createSheetItem<T>(sheetData, type)?.apply {
            //建立时设置监听器
            listener = view
            pendingItem = sheetData
        }
    }

    fun <T : PostMenu> showSheet(sheetData: SheetData, type: Int, activity: AppCompatActivity) =
            showSheetDialog(this.createSheet<T>(sheetData, type), activity)

    private fun <T : PostMenu> showSheetDialog(menu: T?, activity: AppCompatActivity) {
        menu?.let {
            val items = buildOptions(it)
            ActionSheet.createBuilder(activity, activity.supportFragmentManager).apply {
                setPosition(Gravity.BOTTOM)
                setCancelText(it.cancelLabel)
                setOtherButtonTitles(*items)
                setCancelable(true)
                setListener(SheetItemListener(it, items))
            }.show()
        }
    }

    private fun <T : PostMenu> buildOptions(menu: T): Array<String> {
        // Works on a copy of menu.items, so the appended entry never reaches the menu's own list;
        // null items give an empty list.
        var items = menu.items?.toMutableList() ?: emptyList<String>().toMutableList()
        // Only canCancelRelateToKindergarten adds an entry, and inOrgName picks which one. E.g.
        // two items with the flag set and inOrgName false give three titles, the new one at index
        // 2.
        if (menu.pendingItem?.canCancelRelateToKindergarten == true) {
            if (menu.pendingItem?.inOrgName == true) {
                items.add("删除")

            } else {
                items.add("解除园所关联")
            }
        }
        return items.toTypedArray()
    }

    private class SheetItemListener (private val menu: PostMenu, private val items: Array<String>) : ActionSheet.ActionSheetListener {

        override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

        }

        override fun onItemClick(actionSheet: ActionSheet, index: Int) {
            // Handling continues only when the filter exists and returns false for the index; a
            // null filter or a true result ends the click here.
            if (menu.createItemFilter()?.invoke(index) != false) {
                return
            }
            // The index is checked against the same array given to setOtherButtonTitles before it
            // picks the title.
            if (PostMenu.isValidIndex(index, items)) {
                PostMenu.handleItemAction(items[index], menu.listener)
            }
        }
    }

}
