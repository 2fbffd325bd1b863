/*
 * Menu action whose invoke calls onCommentAction on the shared presenter.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class TopMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.onCommentAction()
    }

}
