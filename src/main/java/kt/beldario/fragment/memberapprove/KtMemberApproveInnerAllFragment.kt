/*
 * Lists one user's pins as a tab page inside a header view pager. newInstance stores the title,
 * position and user id in the arguments and sets the page-selected and recycled-pool callbacks
 * directly on the fragment. createDataSource later reads the user id back and asks FeedRequests
 * for the current page, and results go into showList.
 */
package kt.beldario.fragment.memberapprove

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.PinInFolderViewVo
import com.velbemex.client.request.FeedRequests
import rx.Subscription
import kt.base.baseui.SimpleHeadViewPagerInnerBaseFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment

class KtMemberApproveInnerAllFragment : KtMemberApproveInnerFragment() {

    companion object {

        /**
         * newInstance writes the id under this key and createDataSource reads it back, so both
         * sides must use the same key.
         */
        private var  mUserIdKey = "userId"

        fun getUserIdKey(): String {
            return mUserIdKey
        }

        fun newInstance(position: Int, title: String?, pageSelectedCallback: ((Int, com.lzy.widget.HeaderScrollHelper.ScrollableContainer) -> Unit)?, recycledPoolCallback: ((RecyclerView.RecycledViewPool?) -> RecyclerView.RecycledViewPool?)?, userId: Long): SimpleHeadViewPagerInnerBaseFragment<*> {
            val fragment = KtMemberApproveInnerAllFragment()
            Bundle().run {
                putString(KtChildBaseFragment.ChildArgKeys.titleKey, title)
                putInt(KtChildBaseFragment.ChildArgKeys.positionKey, position)
                putLong(KtMemberApproveInnerAllFragment.getUserIdKey(), userId)
                // The callbacks are kept on the fragment instance rather than in the arguments
                // bundle.
                fragment.setPageSelectedCallback(pageSelectedCallback)
                fragment.setRecycledPoolCallback(recycledPoolCallback)
                fragment.setArguments(this)
                this
            }
            return fragment
        }
    }

    override fun createDataSource(): Subscription? {
        // A missing id reads as 0, and that value is still passed to findPinsByUser.
        val userId = arguments!!.getLong(mUserIdKey, 0)
        // Results arrive asynchronously and are pushed straight into showList. Returning null
        // means no Subscription drives loading here.
        FeedRequests.findPinsByUser(userId,page,object :ErrorHandlingSubscriber<List<PinInFolderViewVo>>(){
            override fun onSuccess(data: List<PinInFolderViewVo>?) {
                showList(data)
            }
        })
        return null
    }
}
