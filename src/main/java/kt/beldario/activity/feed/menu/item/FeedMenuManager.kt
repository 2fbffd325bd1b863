/*
 * Gives the feed screen one perform method per post action, and each method runs the matching menu
 * item. All thirteen items are built in init around one presenter made from the detail presenter
 * and the activity, so they share its state. The time, sheet and copy calls first store their
 * arguments on the item, then invoke it.
 */
package kt.beldario.activity.feed.menu.item

import android.app.Activity
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.share.FeedSharePresenter
import kt.beldario.activity.feed.sheet.ActionSheetManager.SheetData

class FeedMenuManager(
    feedPresenter: FeedDetailPresenter,
    mContext:Activity
){
    /**
     * Created before init runs, because property initializers run in declaration order, and handed
     * to every item.
     */
    private val menuOperation = FeedSharePresenter(feedPresenter,mContext)

    /**
     * These null initializers run before the init block below, which then fills each field. If
     * init were moved above them, every item would be reset to null and each perform call would do
     * nothing.
     */
    private var copyItem:CopyMenuItem? = null
    private var shareItem:ShareMenuItem? = null
    /**
     * editItem holds a TopMenuItem and topItem holds an EditMenuItem, so performEdit calls
     * onCommentAction and performTop calls onRefreshAction.
     */
    private var editItem:TopMenuItem? = null
    private var blockItem:BlockMenuItem? = null
    private var muteItem:MuteMenuItem?=null
    private var topItem:EditMenuItem?=null
    private var collectItem:CollectMenuItem?=null
    private var forwardItem:ForwardMenuItem?=null
    private var timeItem:TimeMenuItem?=null
    private var sheetItem:SheetMenuItem?=null
    private var deleteItem:DeleteMenuItem?=null
    private var reportItem:ReportMenuItem?=null
    private var hideItem:HideMenuItem?=null

    fun performDelete(){
        deleteItem?.invoke()
    }

    fun performCollect(){
        collectItem?.invoke()
    }

    fun performEdit(){
        editItem?.invoke()
    }

    fun performTop(){
        topItem?.invoke()
    }

    fun performShare(){
        shareItem?.invoke()
    }

    fun performForward(){
        forwardItem?.invoke()
    }

    fun performHide(){
        hideItem?.invoke()
    }

    fun performBlock(){
        blockItem?.invoke()
    }

    fun performMute(){
        muteItem?.invoke()
    }

    fun performReport(){
        reportItem?.invoke()
    }

    /**
     * The callback stays on the copy item after this call, and passing null clears it.
     */
    fun performCopy(copyCallback: ((String) -> Unit)?=null){
        copyItem?.callback = copyCallback
        copyItem?.invoke()
    }

    /**
     * Both values are stored on the item before invoke, which reads them when it calls rateFeed.
     */
    fun performTime(time:Long,count:Int){
        timeItem?.setTime(time)
        timeItem?.setCount(count)
        timeItem?.invoke()
    }

    fun performSheet(sheetData: SheetData?){
        sheetItem?.setSheetData(sheetData)
        sheetItem?.invoke()
    }


    init {

        copyItem = CopyMenuItem(
            menuOperation
        )
        shareItem= ShareMenuItem(
            menuOperation
        )
        editItem= TopMenuItem(
            menuOperation
        )
        blockItem= BlockMenuItem(
            menuOperation
        )
        muteItem= MuteMenuItem(
            menuOperation
        )
        topItem=
            EditMenuItem(
                menuOperation
            )
        collectItem=
            CollectMenuItem(
                menuOperation
            )
        forwardItem= ForwardMenuItem(
            menuOperation
        )
        timeItem= TimeMenuItem(
            menuOperation
        )
        sheetItem= SheetMenuItem(
            menuOperation
        )
        deleteItem= DeleteMenuItem(
            menuOperation
        )
        reportItem= ReportMenuItem(
            menuOperation
        )
        hideItem= HideMenuItem(
            menuOperation
        )
    }

    fun release(){

    }

}
