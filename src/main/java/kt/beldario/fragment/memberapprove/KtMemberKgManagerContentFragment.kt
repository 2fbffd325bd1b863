/*
 * Shows the pins of one folder either as a single-column list or as a two-column staggered grid.
 * The title bar's right "编辑" button opens the folder edit activity. onPrepare reads the arguments
 * written by newInstance. displayType decides both the layout manager and the adapter's
 * singleColumn flag. createDataSource fetches the current page by folder id and feeds it to
 * showList. FolderEvents either finish the host or replace the title.
 */
package kt.beldario.fragment.memberapprove

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.draft2.ShareTags
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.velbemex.client.entity.FolderDisplayType
import com.velbemex.client.entity.PinInFolderViewVo
import com.velbemex.client.event.FolderEvent
import com.velbemex.client.request.FeedRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.io.Serializable
import rx.Subscription
import kt.base.baseui.SimpleTitleBarRecyclerBaseFragment
import kt.beldario.activity.memberapprove.KtMemeberKgManagerContentEditAct
import kt.widget.KtCustomTitleView

class KtMemberKgManagerContentFragment : SimpleTitleBarRecyclerBaseFragment<PinInFolderViewVo>() {
    private var title: String? = null
    private var folderId: Long = 0
    /**
     * This is null when the argument is absent, and in that case the grid layout is used, because
     * only H selects the list.
     */
    private var displayType: FolderDisplayType? = null

    override fun onPrepare() {
        super.onPrepare()
        // The !! throws if the fragment has no arguments, while the nullable cast accepts a
        // missing value.
        displayType = arguments!!.getSerializable("displayType") as FolderDisplayType?
        folderId = arguments?.getLong("folderId") ?: 0
        title = arguments?.getString("title")
    }

    override fun createDataSource(): Subscription? {
        // An id of 0 or less, which is what a missing argument gives, skips the request entirely,
        // so showList is never called.
        if (folderId > 0) {
            FeedRequests.findPinsByFolder(folderId,page,object :ErrorHandlingSubscriber<List<PinInFolderViewVo>>(){
                override fun onSuccess(data: List<PinInFolderViewVo>?) {
                    showList(data)
                }
            })
        }

        return null
    }


    override fun createAdapter(): BaseQuickAdapter<PinInFolderViewVo, BaseViewHolder> {
        // The !! throws if the base class has not created items yet.
        items!!.let {
            val adapter = KtMemberApproveInnerFragment.MyAdapter(R.layout.item_newhome_page_staggerlinear,it)
            // Only H gives a single column. Any other value, including null, uses the two-column
            // layout, matching createLayoutManager.
            adapter.singleColumn = FolderDisplayType.H == displayType
            adapter.setOnItemClickListener { adapter, view, position ->
                if (position < (items?.size ?: 0)) {
                    val feed = items!![position]
                    KtMemberApproveInnerFragment.openPinItem(mContext,feed)
                }

            }
            return adapter
        }

    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return if(FolderDisplayType.H == displayType) {
            LinearLayoutManager(mContext)
        }else{
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
    }

    override fun onAdapterReady() {
        adapter?.setOnLoadMoreListener({
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
                loadFirstPage()
            }, 10)
        }, view?.findViewById(R.id.recyclerView))
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Pause image loading while scrolling, resume when idle
                    try {
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                            ImageLoader.pauseRequests(this@KtMemberKgManagerContentFragment.mContext)
                        } else {
                            ImageLoader.resumeRequests(this@KtMemberKgManagerContentFragment.mContext)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    override fun afterInitViews() {
        // Each call looks the title bar up again. If the view is gone, every call silently does
        // nothing.
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setCurrentMode(2);
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr(title)
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setRightTextView("编辑");
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setRightTextViewColor(R.color.text_black);
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setInitClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The last argument is true when items is non-empty as judged by
                // ViewFormatUtils.isEmpty, so it reflects the list at click time.
                KtMemeberKgManagerContentEditAct.start(
                        mContext, this@KtMemberKgManagerContentFragment.title,
                        this@KtMemberKgManagerContentFragment.folderId,
                        !ViewFormatUtils.isEmpty(items)
                )

            }
        })
    }

    // Closes the page or updates the title, depending on the event's type code
    fun onEvent(event: FolderEvent?) {
        // The type code is compared with the ShareTags helpers. A code that matches neither is
        // ignored.
        val code = event?.type
        if (code == ShareTags.SizeConfig.EventType.deleteType()) {
            mContext?.finish()
        } else if (code == ShareTags.SizeConfig.EventType.updateType()) {
            // The new title is stored in the field as well, so a later click on the edit button
            // passes it on.
            title = event?.title
            view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr(title)
        }
    }

    /**
     * Returning true turns on the base class's event bus support. onEvent is the handler for
     * FolderEvent.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Every spacing value is given in dp and converted to pixels for the current screen
        // density: 12, 12, 6, 6 and 0 dp.
        return GridSpacingItemDecoration(ConvertUtils.dp2px(12f), ConvertUtils.dp2px(12f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(0f))
    }

    companion object {
        /**
         * type is stored as a plain Serializable, but onPrepare casts it to FolderDisplayType, so
         * any other type throws there.
         */
        fun newInstance(title: String?, folderId: Long, type: Serializable): KtMemberKgManagerContentFragment {
            val fragment = KtMemberKgManagerContentFragment()
            fragment.arguments = Bundle().run {
                putString("title", title)
                putLong("folderId", folderId)
                putSerializable("displayType", type)
                this
            }
            return fragment
        }
    }
}
