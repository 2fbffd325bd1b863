/*
 * Menu action that calls rateFeed with the time and count last set; each stays zero until its
 * setter runs.
 */
package kt.beldario.activity.feed.menu.item

import kt.beldario.activity.feed.share.FeedSharePresenter

class TimeMenuItem(menuOperation: FeedSharePresenter) : MenuItemBase(menuOperation) {
    private var time: Long = 0L
    private var count = 0

    fun setTime(time: Long) {
        this.time = time
    }

    fun setCount(count: Int) {
        this.count = count
    }

    operator fun invoke(){
        menuOperation.rateFeed(time, count)
    }

}
