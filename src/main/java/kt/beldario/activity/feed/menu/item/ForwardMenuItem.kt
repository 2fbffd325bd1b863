/*
 * Menu action whose invoke calls reportFeed on the shared presenter.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class ForwardMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.reportFeed()
    }

}
