/*
 * Menu action whose invoke calls confirmRemoveFromKindergarten on the shared presenter, and
 * nothing else.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class HideMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.confirmRemoveFromKindergarten()
    }

}
