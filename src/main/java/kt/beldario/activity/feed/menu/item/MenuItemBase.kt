/*
 * Base for every menu item, holding the shared presenter and an optional string callback.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

abstract class MenuItemBase(menuOpt: FeedSharePresenter) {
    val menuOperation: FeedSharePresenter = menuOpt
    var callback: ((String) -> Unit)? = null

}
