/*
 * Menu action whose invoke passes the inherited callback to the presenter's saveLongImage.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class CopyMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.saveLongImage(callback)
    }

}
