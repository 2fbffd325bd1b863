/*
 * Turns the label of a chosen action-sheet entry into one call on a FeedMenuManager or
 * MenuCallback listener. A subclass supplies the labels by overriding items. createItemFilter
 * returns a function that takes a tapped index, checks it against items, fetches the label and
 * passes it to handleItemAction. handleAdminAction covers the two labels that go to MenuCallback
 * instead. Labels match only by exact string equality.
 */
package app.feed.popup

import kt.beldario.activity.feed.menu.item.FeedMenuManager
import kt.beldario.activity.feed.menu.item.MenuCallback
import kt.beldario.activity.feed.sheet.ActionSheetManager

open class PostMenu() {

    companion object MenuActions {

        /**
         * Each known label triggers exactly one listener call and returns true. Calls use ?., so
         * with a null listener nothing runs, but a known label still returns true. A null or
         * unknown text returns false. The labels 删除 and 解除园所关联 both call performHide here.
         */
        fun handleItemAction(text:String?,listener:FeedMenuManager?):Boolean{
            when(text){
                "举报"->{
                    listener?.performForward()
                    return true
                }
                "保存长图"->{
                    listener?.performCopy()
                    return true
                }
                "删除文章"->{
                    listener?.performEdit()
                    return true
                }
                "转存口袋"->{
                    listener?.release()
                    return true
                }
                "删除"->{
                    listener?.performHide()
                    return true
                }
                "删除文章(管理员)"->{
                    listener?.performTop()
                    return true
                }
                "修改封面图(管理员)"->{
                    listener?.performDelete()
                    return true
                }
                "改标签(管理员)"->{
                    listener?.performMute()
                    return true
                }
                "复制url(管理员)"->{
                    listener?.performCollect()
                    return true
                }
                "打分(管理员)"->{
                    listener?.performBlock()
                    return true
                }
                "生成二维码"->{
                    listener?.performShare()
                    return true
                }
                "内容同步至园所"->{
                    listener?.performReport()
                    return true
                }
                "解除园所关联"->{
                    listener?.performHide()
                    return true
                }
                else->return false
            }
        }

        /**
         * The same two labels go to unbind and executeUnBindKg here, so the action that runs
         * depends on which handler the caller uses.
         */
        fun handleAdminAction(text: String?,listener:MenuCallback?):Boolean{
            when(text){
                "删除"->{
                    listener?.unbind()
                    return true
                }
                "解除园所关联"->{
                    listener?.executeUnBindKg()
                    return true
                }
                else->return false
            }
        }

        /**
         * Example with three items: -1 and 3 are false, 0 to 2 are true. Null items count as size
         * 0, so every index is false.
         */
        fun isValidIndex(position:Int,items:Array<String>?):Boolean{
            if(position >= (items?.size?:0)){
                return false
            }
            if(position < 0){
                return false
            }
            return true
        }
    }

    var pendingItem: ActionSheetManager.SheetData?=null

    /**
     * The filter reads this property at each call, so a listener assigned after createItemFilter
     * still receives the actions.
     */
    var listener: FeedMenuManager?=null
    var adminListener: MenuCallback?=null

    // Runs the action of the menu entry at the given index; false if the index or entry is unknown
    public open fun createItemFilter():(position:Int)->Boolean = fun(position:Int):Boolean{
        // items is read through its getter here and again below, so an override must return the
        // same array both times for the index check to protect the get.
        if(MenuActions.isValidIndex(position,items)){
            val text :String?= items?.get(position)
            return MenuActions.handleItemAction(text,listener)
        }else {
            return false
        }
    }

    /**
     * The base getter throws, so subclasses override it to provide the labels.
     */
    open val items:Array<String>? get() = throw NullPointerException()

    /**
     * Overridable text for the cancel entry, separate from items.
     */
    open val cancelLabel:String get() = "取消"

}
