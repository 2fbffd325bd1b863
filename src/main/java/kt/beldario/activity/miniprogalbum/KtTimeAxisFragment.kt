/*
 * Shows album feed entries, and hands AlbumFeedAdapter lambdas for the popup menu, the image
 * pager, the detail page and video playback. Paging works as on the photo wall: refresh and
 * load-more call loadAlbum on the host activity, which returns data through setAlbumData. To
 * delete, showPopupMenu reuses one popup whose cancel listener calls deleteFeed with the popup's
 * current position. deleteFeed calls the API and, on a true result, removes the row. For image
 * feeds it also posts AlbumDeleteEvent, whose id the photo wall's onEvent matches against photo
 * entity ids.
 */
package kt.beldario.activity.miniprogalbum

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import com.example.exoplayer.PlayerActivity
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.event.AlbumDeleteEvent
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import de.greenrobot.event.EventBus
import kt.api.helper.AlbumPublishHelper
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtAlbumFeedVo
import kt.bean.KtAlbumViewVo
import kt.widget.pop.BasicFunctionPopWindow2

class KtTimeAxisFragment : KtBaseRefreshRecyclerViewFragment() {

    private var feedAdapter: AlbumFeedAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_axis_photo_wall
    }

    private lateinit var albumFeedList: ArrayList<KtAlbumFeedVo>

    override fun initData() {
        // Assigned before setupRecyclerView() so the lateinit list is set before anything reads it.
        albumFeedList = ArrayList()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        // The click lambdas index albumFeedList by adapter position, so they rely on the adapter
        // rows matching that list.
        feedAdapter = AlbumFeedAdapter(mContext, albumFeedList, false, ScreenUtil.getScreenWidth() / 3, ScreenUtil.getScreenWidth() * 2 / 3,
                { showPopupMenu(it)},
                { fileVos, position ->  PhotoViewPagerActivity.open(mContext, fileVos, position,
                        "ONLINE_NO_WATER_MARK")},
                { position ->
                    val albumFeedVo = albumFeedList[position]
                    KtClassAlbumDetailActivity.start(mContext, albumFeedVo)
                },
                { position ->
                    Logger.log("playVideoAction" + position)
                    val feedVo = albumFeedList[position]
                    val videoFileVo = feedVo.videoFileVo
                    // A null videoFileVo passes a null hashName to getFileUrl.
                    PlayerActivity.start(mContext, false, AppUtils.getFileUrl(videoFileVo?.hashName))
                })
        feedAdapter?.setLoadMoreEnabled(true)
        recyclerView?.adapter = feedAdapter
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun onRefresh() {
        super.onRefresh()
        page = 0
        feedAdapter?.isLoading = false
        notifyActivityLoading(true)

    }

    override fun canLoadMore(recyclerView: RecyclerView): Boolean {
        // Same rule as the photo wall: at least two entries, and no load in progress.
        return super.canLoadMore(recyclerView) && albumFeedList.size >= 2 && !feedAdapter!!.isLoading
    }

    override fun onLoadMore() {
        notifyActivityLoading(false)
    }

    private fun notifyActivityLoading(fresh: Boolean) {
        (mContext as KtClassAlbumActivity).loadAlbum(fresh)
    }

    /**
     * Set once from the first setAlbumData call; a null vo or null self gives false. Later pages
     * cannot change it.
     */
    private var selfFlag: Boolean? = null

    fun setAlbumData(vo: KtAlbumViewVo?, loadMoreType: Int) {
        if(selfFlag==null){
            selfFlag = vo?.self?:false
            feedAdapter?.setSelf(selfFlag!!)
        }

        if(loadMoreType == 0){
            feedAdapter?.getList()?.clear()
        }
        val feedVos = vo?.feedVos

        feedAdapter?.addList(feedVos?: ArrayList())

        // A fresh load of two or fewer feeds makes one more addList call with an empty list.
        if (loadMoreType == 0&&feedVos!=null) {
            if(feedVos.size <= 2){
                feedAdapter?.addList(ArrayList())
            }
        }
    }


    private var popWindow: BasicFunctionPopWindow2? = null
    /**
     * The popup is built lazily and reused. Its listener reads getPosition when cancel fires, so
     * it deletes the row from the most recent showPopupMenu call.
     */
    private fun showPopupMenu(position: Int) {
        if (popWindow == null) {
            popWindow = BasicFunctionPopWindow2(mContext,position)
            popWindow!!.setListener(object : BasicFunctionPopWindow.CancelListener {
                override fun onCancel() {
                    deleteFeed(popWindow!!.getPosition())
                }
            })
        }else{
            popWindow!!.setPosition(position)
        }
        popWindow?.showAtLocation(mRootView, Gravity.CENTER, 0, 0)
    }

    private fun deleteFeed(position: Int) {
        val feed = feedAdapter!!.getList()!![position]
        // The feed and its id are read before the request; a null id throws here.
        val feedId = feed.id!!
        AlbumPublishHelper.getApi().deleteAlbumFeed(feedId).compose(ClickUtils.applySchedulers()).subscribe(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(`object`: Boolean?) {
                // Only a true result removes the row; false or null leaves the list unchanged.
                if (`object` == true) {
                    // Deleted images also disappear from the photo wall
                    if("IMAGE" == feed.type.toString()) {
                        EventBus.getDefault().post(AlbumDeleteEvent(feedId))
                    }

                    feedAdapter!!.getList()!!.removeAt(position)
                    feedAdapter!!.notifyItemRemoved(position)
                }
            }
        })
    }

    companion object {
        fun newInstance(): KtTimeAxisFragment {
            return KtTimeAxisFragment()
        }
    }
}
