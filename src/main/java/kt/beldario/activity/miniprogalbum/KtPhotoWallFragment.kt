/*
 * Shows album photos as rows grouped by creation date, and hands both refresh and paging to the
 * host KtClassAlbumActivity. Refresh and load-more both call loadAlbum on that activity, which
 * passes results back through setAlbumData. There, load type 0 replaces the rows and any other
 * value appends them. Tapping a photo opens a pager over its group's hash names, and onEvent
 * removes a deleted photo from its group. The adapter exists only after initData, so earlier calls
 * act on a null adapter.
 */
package kt.beldario.activity.miniprogalbum

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.event.AlbumDeleteEvent
import com.velbemex.client.entity.FileVo
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtAlbumViewVo
import kt.bean.KtPhotoWallViewCollectVo

class KtPhotoWallFragment : KtBaseRefreshRecyclerViewFragment() {

    private var photoAdapter: PhotoWallAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_axis_photo_wall
    }

    private lateinit var photoWallList: ArrayList<KtPhotoWallViewCollectVo>

    override fun initData() {
        // Assigned before setupRecyclerView() so the lateinit list is set before anything reads it;
        // an earlier read would throw.
        photoWallList = ArrayList()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        // Integer thirds of the screen width: a 1080 px screen gives 360 and 720.
        photoAdapter = PhotoWallAdapter(mContext, photoWallList, ScreenUtil.getScreenWidth() / 3, ScreenUtil.getScreenWidth() * 2 / 3) { fileVos, position ->
            openPhotoViewer(fileVos, position)
        }
        photoAdapter?.setLoadMoreEnabled(true)
        recyclerView?.adapter = photoAdapter
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Resets the page counter and clears isLoading, so a load that was in flight does not
        // block canLoadMore after a refresh.
        page = 0
        photoAdapter?.isLoading = false
        notifyActivityLoading(true)
    }

    override fun canLoadMore(recyclerView: RecyclerView): Boolean {
        Logger.log("photoWallList.size=" + photoWallList.size)
        // Paging starts only once at least two date groups are listed. photoAdapter!! throws if
        // this runs before setupRecyclerView.
        return super.canLoadMore(recyclerView) && photoWallList.size >= 2 && !photoAdapter!!.isLoading
    }

    override fun onLoadMore() {
        notifyActivityLoading(false)
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by another activity; fresh is
     * true on refresh and false on load-more.
     */
    private fun notifyActivityLoading(fresh: Boolean) {
        (mContext as KtClassAlbumActivity).loadAlbum(fresh)
    }

    private fun openPhotoViewer(list: java.util.ArrayList<FileVo>, position: Int) {
        val images = java.util.ArrayList<String>()

        // Keeps the input order, so position still points at the tapped photo.
        list.forEach {
            images.add(it.hashName)
        }

        PhotoViewPagerActivity.open(mContext, images, position, "ONLINE_NO_WATER_MARK")
    }

    // Photos without videos, grouped by their formatted creation date
    fun setAlbumData(vo: KtAlbumViewVo?, loadMoreType: Int) {
        // Entries with a null fileVo give "null" rather than "VIDEO" and are kept. groupBy keeps
        // groups in order of first appearance. For example, two non-video photos from one day
        // become one group of two. A null vo yields null, which appends nothing.
        val photoWallViewCollectVos = vo?.photoWall?.filter { "VIDEO" != it.fileVo?.fileType.toString() }?.groupBy { AppUtils.formatDate(it.createDate) }?.entries?.map { KtPhotoWallViewCollectVo(it.key, it.value.toMutableList()) }

        if (loadMoreType == 0) {
            photoAdapter?.getList()?.clear()
        }
        photoAdapter?.addList(photoWallViewCollectVos ?: ArrayList())

        // A fresh load with two or fewer groups makes one extra addList call with an empty list; a
        // null result skips it.
        if (loadMoreType == 0 && photoWallViewCollectVos != null) {
            if (photoWallViewCollectVos.size <= 2) {
                photoAdapter?.addList(ArrayList())
            }
        }
    }

    // Removes the deleted photo from its date group, and the group itself once it is empty
    fun onEvent(event: AlbumDeleteEvent) {
        // Gives -1 when no group holds the id and null when the adapter or its list is null. The
        // !! on fileVo throws for a photo without one.
        var position :Int?= photoAdapter?.getList()?.indexOfFirst { it.photoWallViews.any { it.fileVo!!.entityId==event.getId() } }
        Logger.log("Receive KtAlbumDeleteEvent:${event.getId()},position=${position}")
        if(position!=null&&position!=-1){
            val ktPhotoWallViewCollectVo = photoAdapter!!.getList()!![position]
            // Only the first matching group is pruned.
            ktPhotoWallViewCollectVo.photoWallViews.removeAll { it.fileVo?.entityId==event.getId() }
            if(ktPhotoWallViewCollectVo.photoWallViews.isEmpty()){
                photoAdapter?.getList()?.removeAt(position)
                photoAdapter?.notifyItemRemoved(position)
            }else{
                photoAdapter?.getList()!![position] = ktPhotoWallViewCollectVo
                photoAdapter?.notifyItemChanged(position)
            }

        }
    }

    companion object {

        fun newInstance(): KtPhotoWallFragment {
            return KtPhotoWallFragment()
        }
    }
}
