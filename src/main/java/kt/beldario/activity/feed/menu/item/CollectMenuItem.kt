/*
 * Menu action whose invoke calls copyFeedShareUrl on the shared presenter.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class CollectMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.copyFeedShareUrl()
    }

}
