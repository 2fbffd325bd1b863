/*
 * A feed detail bottom bar that binds no views and does nothing when created. It is tagged with
 * BottomBarMarker and reports TypeNone as its layout type.
 */
package kt.beldario.activity.feed.attachment

import android.app.Activity
import android.view.View
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.share.FeedDetailBottomBase

class EmptyFeedBottomBar(feedViewer: FeedDetailPresenter, mContext: Activity)
    : FeedDetailBottomBase(feedViewer, mContext), BottomBarMarker {

    override fun bindView(mControllView: View) {
    }

    override fun onViewCreated() {
    }

    override val layoutType: Int
        get() = TypeNone
}
