/*
 * Shows a pin's media files in a two-column grid so one can be picked as the pin's new cover, then
 * sends that choice to the server. The arguments carry the file list, the current cover hash and
 * the pin id. loadFiles copies the files into fileList and pre-checks the one that matches the
 * current cover. When its check views are tapped, the nested adapter leaves at most one item
 * checked. saveCover, called from outside, takes the checked file, rejects it if it has no hash or
 * is already the cover, and uploads its hash through PinRequests; a successful reply closes the
 * host activity.
 */
package kt.beldario.fragment.feedextra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.decoration.SpanItemDecoration
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.request.PinRequests
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import com.velbemex.client.widget.CheckView
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kotlinx.android.synthetic.main.fragment_home_latest.*

class ChangeCoverFragment : BaseV4Fragment() {
    // Backing list shared with the adapter; loadFiles refills it and saveCover scans it for the
    // checked file.
    private val fileList = ArrayList<FileViewVo>()
    private var adapter : MyAdapter? = null
    private var fileViewVos : ArrayList<FileViewVo>? = null
    // Hash of the current cover, compared with an image's hashName or a video's coverHashName both
    // to pre-check a file and to reject picking the same cover again.
    private var coverImg : String = ""
    private var pinId : Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_home_latest, container, false)
    }
    // initViews must run first so the adapter exists when loadFiles hands it data, and
    // readArguments must run before loadFiles, which needs fileViewVos and coverImg.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        readArguments()
        loadFiles()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun readArguments(){
        // If arguments is null, the cast throws before coverImg and pinId are read, so all three
        // keep their defaults; the catch hides any such failure.
        try {
            fileViewVos = arguments?.getSerializable("fileViewVos") as ArrayList<FileViewVo>
            coverImg = arguments?.getString("coverImg")?:""
            pinId = arguments?.getLong("pinId" , 0)?:0
        }catch (e : Exception ){}
    }
    private fun initViews() {
        fragment_latest_swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadFiles()
                // Reloading only rereads the in-memory argument list, so the spinner is turned off
                // right away.
                fragment_latest_swipe_layout.isRefreshing = false
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(fragment_latest_btn_toTop, object : ViewClickUtil.ClickAction{
            override fun perform() {
                if(fragment_latest_recyclerview == null)
                    return
                fragment_latest_recyclerview.scrollToPosition(0)
            }
        })
        // The column count matches the division by 2 in MyAdapter's thumbnail width.
        val span = 2
        val layoutManager = GridLayoutManager(activity, span)
        adapter = MyAdapter(R.layout.item_change_cover_check , fileList)
        fragment_latest_recyclerview.layoutManager = layoutManager
        fragment_latest_recyclerview.adapter = adapter

        fragment_latest_recyclerview.addItemDecoration(
                SpanItemDecoration(
                        ConvertUtils.dp2px(8f),
                        ConvertUtils.dp2px(4f),
                        ConvertUtils.dp2px(4f)
                )
        )
    }
    private fun loadFiles(){
        if(ViewFormatUtils.isNotEmpty(fileViewVos)){
            fileList.clear()
            // A file is checked only if its displayed hash equals the current cover; files of
            // other types keep their previous mCheck.
            for(file : FileViewVo in fileViewVos!!){
                when(file.fileType){
                    FileType.IMAGE ->{
                        file.mCheck = coverImg== file.hashName
                    }
                    FileType.VIDEO ->{
                        file.mCheck = coverImg == file.coverHashName
                    }
                    else -> {}
                }
            }
            fileList.addAll(fileViewVos!!)
            adapter?.setNewData(fileList)
        }
    }
    companion object {
        /**
         * A passed bundle is reused and gets a "tag" entry; the fileViewVos, coverImg and pinId
         * entries that readArguments reads must already be in it.
         */
        fun newInstance(tag : String, bundle: Bundle?) : ChangeCoverFragment{
            val b = bundle?:Bundle()
            b.putString("tag" , tag)
            val fragment = ChangeCoverFragment()
            fragment.arguments = b
            return fragment
        }
    }
    class MyAdapter(layoutResId : Int, mDataList :List<FileViewVo>)
        :BaseQuickAdapter<FileViewVo , BaseViewHolder>(layoutResId,mDataList){

        /**
         * Refilled on each thumbnail tap with the displayed hash of every image or video, in list
         * order, and handed to the photo viewer.
         */
        val selectedHashes = ArrayList<String>()
        private val thumbnailWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(24f)) / 2
        /**
         * The division runs first in integers: if screen width minus 24dp is 696 px, the width is
         * 348 and the height is 348 / 17 = 20, times 22 = 440.
         */
        private val thumbnailHeight =  thumbnailWidth / 17 * 22

        override fun convert(helper: BaseViewHolder, item: FileViewVo?) {
            val mediaThumbnail = helper.getView<android.widget.ImageView>(R.id.media_thumbnail)
            val checkView = helper.getView<CheckView>(R.id.check_view)
            // A null item makes this line throw, so every item must be non-null.
            checkView.setChecked(item?.mCheck!!)
            checkView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    toggleSelection(item)
                    // Every row is redrawn because toggleSelection may have unchecked items in
                    // other rows.
                    notifyDataSetChanged()
                }
            })
            mediaThumbnail.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    selectedHashes.clear()
                    for(item in mData){
                        when(item.fileType){
                            FileType.IMAGE -> {
                                selectedHashes.add(item.hashName)
                            }
                            FileType.VIDEO -> selectedHashes.add(item.coverHashName)
                            else -> {}
                        }
                    }
                    if(ViewFormatUtils.isNotEmpty(selectedHashes)){
                        // Opens the viewer at the tapped row's layout position within the
                        // collected hashes.
                        AppUtils.openPhotoViewer(mContext , selectedHashes , helper.layoutPosition)
                    }
                }
            })
            when(item?.fileType){
                FileType.IMAGE -> {
                    ImageLoader.loadThumbnail(mContext, item!!.hashName, mediaThumbnail, thumbnailWidth, thumbnailHeight)
                    ViewUtils.hideView(helper.getView(R.id.video_icon))
                }
                FileType.VIDEO -> {
                    ImageLoader.loadThumbnail(mContext, item!!.coverHashName, mediaThumbnail, thumbnailWidth, thumbnailHeight)
                    ViewUtils.showView(helper.getView(R.id.video_icon))
                }
                else -> {}
            }

            val params = mediaThumbnail.layoutParams
            params.width = this.thumbnailWidth
            params.height = this.thumbnailHeight
            mediaThumbnail.layoutParams = params
        }
        // Single selection: toggles the tapped item and clears all others
        private fun toggleSelection(item : FileViewVo?){
            mData.forEach {
                if (it == item)
                    it.mCheck = !it.mCheck
                else
                    it.mCheck = false
            }
        }
    }

    // Does nothing on an empty list. The last checked file that passes isValidCover wins; if the
    // checked file is already the cover or has no hash, a toast is shown instead of uploading.
    fun saveCover(){
        if(ViewFormatUtils.isNotEmpty(fileList)){
            var file : FileViewVo? = null
            for(b : FileViewVo in fileList){
                if(b.mCheck){
                    if(isValidCover(b)){
                        file = b
                    }
                }
            }
            if(file != null){
                uploadCover(file)
            }else{
                ToastUtil.safeToast("请选择要修改的封面图哦")
            }
        }
    }
    private fun uploadCover(vo : FileViewVo){
        // Sends the pin id and the chosen hash. Only a reply of exactly true shows a toast and
        // finishes the activity; false or null leaves the screen open.
        PinRequests.replaceCoverImage(pinId , getCoverHashName(vo), object : ErrorHandlingSubscriber<Boolean?>(){
            override fun onSuccess(success: Boolean?) {
                if(success == true){
                    ToastUtil.safeToast("成功修改pinId为 "+ pinId + " 的封面图")
                    activity?.finish()
                }
            }

        })
    }
    fun getPinId() : Long{
        return pinId
    }
    // Files of any type other than image or video are never valid covers.
    fun isValidCover(file : FileViewVo): Boolean {
       return when(file.fileType){
            FileType.IMAGE -> {
                // A hash for which StringUtils.isEmpty is true, or the current cover itself, cannot be picked as the
                // new cover.
                if(StringUtils.isEmpty(file.hashName) || file.hashName == coverImg)
                    false
                else
                    true
            }
            FileType.VIDEO ->{
                if(StringUtils.isEmpty(file.coverHashName) || file.coverHashName == coverImg)
                    false
                else
                    true
            }
            else ->{
                false
            }
       }
    }
    fun getCoverHashName(file : FileViewVo) : String{
        // Returns the same hash that isValidCover checked, so a file it accepted never yields the
        // empty string here.
        return when(file.fileType){
            FileType.IMAGE ->{
                file.hashName
            }
            FileType.VIDEO ->{
                file.coverHashName
            }
            else ->{
                ""
            }
        }
    }

}
