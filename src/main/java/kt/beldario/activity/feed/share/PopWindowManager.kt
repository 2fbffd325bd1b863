/*
 * Keeps one pop window per type code for the post screen. Each pop is created by FeedPopFactory
 * the first time its type is asked for, and the same instance is reused after that. Pops are shown
 * centered over the FeedView header. dismissShowingPopWindows closes every cached pop that is
 * showing.
 */
package kt.beldario.activity.feed.share

import android.app.Activity
import android.view.Gravity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.category.FeedView
import kt.beldario.activity.feed.popup.AbstractPopFactory
import kt.beldario.activity.feed.popup.FeedPopFactory

/**
 * 管理对应 View 的 PopWindows
 */
class PopWindowManager : PresenterHolder<FeedDetailPresenter> {

    /**
     * Maps a type code to its pop. Each entry is filled the first time getPopWindow asks for that
     * type.
     */
    private var popWindows = HashMap<Int, BasicFunctionPopWindow>()
    private val feedView: FeedView
    private val activity: Activity
    private val popFactory: AbstractPopFactory<FeedDetailPresenter>

    constructor(feedPresenter: FeedDetailPresenter, feedViewer: FeedView, mContext: Activity)
            : super(feedPresenter) {
        this.feedView = feedViewer
        this.activity = mContext
        popFactory = FeedPopFactory(feedPresenter, activity)
    }

    /**
     * Shows a pop that the caller already holds. A null pop, or one that is already showing, is
     * returned unchanged.
     */
    fun <T : BasicFunctionPopWindow>  showPopWindow(pop: T?): T? {
        if (pop != null && !pop.isShowing) {
            pop.showAtLocation(feedView.getHeaderView(), Gravity.CENTER, 0, 0)
        }
        return pop
    }

    /**
     * The cast is unchecked, so T must match the class the factory builds for this type. A null
     * from the factory is not cached, so the factory is asked again next time.
     */
    fun <T : BasicFunctionPopWindow> getPopWindow(type: Int): T? {
        var pop: T?
        if (popWindows.containsKey(type) && popWindows[type] != null) {
            pop = popWindows[type] as T
        } else {
            pop = popFactory.createPop(type) as T?
            if (pop != null) {
                popWindows!!.put(type, pop)
            }
        }
        return pop
    }

    /**
     * Fetches or creates the pop, then shows it unless it is already visible.
     */
    fun <T: BasicFunctionPopWindow >getAndShowPopWindow(type: Int): T? {
        val pop = getPopWindow<T>(type)
        if (pop != null && !pop.isShowing) {

            pop.showAtLocation(feedView.getHeaderView(), Gravity.CENTER, 0, 0)
        }
        return pop
    }

    /**
     * @return true 存在显示的 pop ，并已经消除了
     */
    fun dismissShowingPopWindows(): Boolean {
        // Counts the pops that were showing. For example, two visible pops give a count of 2 and a
        // result of true, and none gives false.
        var needDismissPopCount = 0
        // Every cached pop is checked, whatever its type key.
        for (index in popWindows.keys) {
            val pop = popWindows[index]
            if (pop != null && pop.isShowing) {
                ++needDismissPopCount
                if (pop != null) {
                    pop.dismissWithAnimation()
                }
            }
        }
        return if (needDismissPopCount == 0) false else true
    }

}
