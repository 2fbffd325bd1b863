/*
 * Listener that FeedActionSheetHelper attaches to each created post menu as its adminListener.
 */
package kt.beldario.activity.feed.menu.item

interface MenuCallback {

    fun unbind()
    fun executeUnBindKg(toast:String="")

}
