/*
 * Menu action whose invoke calls editTag on the shared presenter.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class MuteMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {

    operator fun invoke(){
        menuOperation.editTag()
    }

}
