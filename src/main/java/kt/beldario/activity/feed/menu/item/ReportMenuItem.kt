/*
 * Menu action whose invoke calls publishToKindergarten on the shared presenter.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class ReportMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {
    operator fun invoke(){
        menuOperation.publishToKindergarten()
    }
}
