/*
 * Screen for writing an activity record: a text input, a media picker, a private toggle and a
 * publish button. publishData is the shared selection state. collectSelectedPhotos fills it from
 * the media view before an upload or an album launch. Album results come back through EventBus as
 * TitledPublishHolder events, which replace it and refill the view. Publishing runs in a fixed
 * order: the input must not be empty, KtPublishNSEditFragment.publishFeed checks the text, then
 * uploadAndPublish builds multipart bodies and sends them with schemeId (taken from handleIntent)
 * and the visibility flag. On success it posts a DelayTimer and finishes the host.
 */
package kt.beldario.fragment.publish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FileVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.DelayTimer
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import de.greenrobot.event.EventBus
import java.io.File
import kotlinx.android.synthetic.main.frag_publish_activityrecord.*
import kt.api.helper.CornerHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity
import app.longimage.Logger
import okhttp3.MediaType
import okhttp3.RequestBody

class KtPublishActivityRecordFragment : SimpleBaseFragment(),SelectMediaView.MediaCallBack {

    /**
     * Created lazily by collectSelectedPhotos and swapped out wholesale when an album result event
     * arrives, so it may be null until one of those runs.
     */
    private var publishData: PublishDataDto? = null

    //是否私密
    private var privatePublish = false

    /**
     * Stays 0 until handleIntent reads "key_schemeId"; any value of 0 or less makes handleIntent
     * finish the host.
     */
    private var schemeId: Int = 0

    /**
     * Builds two ordered multipart maps (media files and video covers) plus parallel width/height
     * lists, then makes one addCornerRecord call; the caller must already have shown the loading
     * dialog, because both callbacks hide it.
     */
    private fun uploadAndPublish() {
        val inputString = ViewUtils.getInputText(mInput)
        // Re-reads the paths from the media view so the upload order matches what the user
        // currently sees, not a stale list from the last album event.
        collectSelectedPhotos()
        var imgWidth = ArrayList<Int>()
        var imgHeight = ArrayList<Int>()
        val filesMap = LinkedHashMap<String, RequestBody>()
        val filesVideoCoverMap = LinkedHashMap<String, RequestBody>()
        // Taken as filesMap.size when the video is added, so it counts only entries actually
        // uploaded: with [a.jpg (compression fails), b.jpg, c.mp4] it becomes 1, not 2.
        var videoIndex: Int? = null  //视频在所有媒体中的顺序
        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {
            for (index in 0..(publishData?.selectedPhotos!!.size - 1)) {
                var photo = publishData?.selectedPhotos!![index]
                // A path counts as a video only if it contains ".mp4"; any other path goes down
                // the image branch.
                if (photo.contains(".mp4")) {
                    if (!TextUtils.isEmpty(photo)) {
                        videoIndex = filesMap.size
                        val videoFile = File(photo)
                        val requestBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile)
                        // The key closes the form-field name and appends a filename so the part
                        // header carries it; the "$index" prefix keeps keys distinct when two
                        // selections share a file name.
                        filesMap.put("files\"; filename=\" $index" + videoFile.name, requestBody)
                        if (KtPublishNSEditActivity.indexOfVideo(publishData?.selectedPhotos!!) != -1) {
                            // The cover is compressed to the same 480x960 bounds as images, and
                            // its size goes into imgWidth/imgHeight, so the video's slot in those
                            // lists holds the cover's dimensions.
                            val compressedImage = AppUtils.compressImage(context, publishData?.mVideoCoverPath, 480, 960)
                            if(compressedImage == null){
                                // Only a toast; the video itself stays in filesMap and the request
                                // still goes out with no cover.
                                ToastUtil.safeToast("视频封面不能为空")
                            } else {
                                imgWidth.add(compressedImage.width)
                                imgHeight.add(compressedImage.height)
                                val requestBody = RequestBody.create(MediaType.parse(compressedImage.contentType), (compressedImage.fileBytes))
                                filesVideoCoverMap.put("videoCovers\"; filename=\" ${publishData?.mVideoCoverPath}", requestBody)
                            }
                        }
                    }
                } else {
                    var imgUri = Uri.fromFile(File(photo))
                    // A null result skips this image completely (no file part and no width/height
                    // entry), which keeps the dimension lists aligned with filesMap.
                    var compressedImage = AppUtils.compressImage(context, photo, 480, 960) ?: continue
                    imgWidth.add(compressedImage.width)
                    imgHeight.add(compressedImage.height)
                    val requestBody = RequestBody.create(MediaType.parse(compressedImage.contentType), (compressedImage.fileBytes))
                    filesMap.put("files\"; filename=\" $index" + imgUri.lastPathSegment, requestBody)
                }
            }
        }

        // Visibility is sent as the literal "PRIVATE" or "PUBLIC", depending on the toggle state
        // when the request is built.
        addSubscription(CornerHelper.addCornerRecord(filesMap, filesVideoCoverMap, inputString, imgWidth, imgHeight, videoIndex, schemeId, if (privatePublish) "PRIVATE" else "PUBLIC", object : ErrorHandlingSubscriber<Long>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
            }

            override fun onSuccess(t: Long?) {
                hideLoading()
                // A null id only hides the loading dialog: there is no DelayTimer event and the
                // screen stays open.
                t?.let {
                    EventBus.getDefault().post(DelayTimer(it))
                    onPublishSuccess()
                }
            }

        }))
    }


    private fun initClickListeners() {

        ViewClickUtil.setOnDebouncedClickListener(mPrivatePublish, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The shadowing local holds the negated value; the qualified assignment below is
                // what changes the field, and the icon then follows the new state.
                val privatePublish = !privatePublish
                this@KtPublishActivityRecordFragment.privatePublish = privatePublish
                if (this@KtPublishActivityRecordFragment.privatePublish) {
                    mPrivatePublish?.setRightIcon(R.drawable.cloud_print_choose)
                } else {
                    mPrivatePublish?.setRightIcon(R.drawable.cloud_print_unchoose)

                }
            }
        })

        btn_bottom.text = "立即发布"
        ViewClickUtil.setOnDebouncedClickListener(btn_bottom, object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext?.let { KeyboardUtils.hideSoftInput(it) }
                // Passing true shows the "not empty" toast; nothing is sent for blank input.
                if (!checkInputNotEmpty(true)) {
                    return
                }
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.publishButtonEvent())
                // A null errorCode means the text passed. The four known codes map to the
                // offending field and block publishing, e.g. FEED_ILLEGAL_CONTENT_IN_TAG gives the
                // toast "标签含有违规词". Any other code maps to null and publishing goes ahead.
                KtPublishNSEditFragment.publishFeed(ViewUtils.getInputText(mInput)) {errorCode ->
                    if(errorCode == null) {
                        showLoading("后台发布中...")
                        uploadAndPublish()
                    }else{
                        val message = when(errorCode){
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE ->"标题"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC ->"简介"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG ->"标签"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS ->"图片描述"
                        else ->null
                        }
                        if(TextUtils.isEmpty(message)) {
                            showLoading("后台发布中...")
                            uploadAndPublish()
                        }else{
                            ToastUtil.safeToast("${message}含有违规词")
                        }
                    }
                }
            }

        })
    }

    private fun initMediaView() {
        mSelectView.mediaCallBack = this
    }


    private fun initTitleBar() {

        mTitleBar.setRightTextView("语音输入")
        // The voice-input label and icon are still set up, but the view stays hidden.
        mTitleBar.rightTextView.visibility=View.GONE
        mTitleBar.rightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio_input, 0, 0, 0)
        mTitleBar.rightTextView.compoundDrawablePadding = ConvertUtils.dp2px(5f)
        mTitleBar.setInitClickListener(View.OnClickListener {
            AnalyticsUtils.trackEvent(TrackEvents.AppConfig.titleBarClickEvent())
        })
    }

    private fun onPublishSuccess() {
        ToastUtil.safeToast("发布成功")
        mContext.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_publish_activityrecord
    }

    override fun initViews() {
        initTitleBar()
        initMediaView()
        initClickListeners()
    }

    /**
     * Overwrites selectedPhotos with the media view's non-empty paths; other fields of an existing
     * publishData are kept.
     */
    fun collectSelectedPhotos() {
        if (null == publishData) {
            publishData = PublishDataDto()
        }
        val paths = toPathList(mSelectView.mediaDatas)
        publishData?.selectedPhotos = paths
    }

    // 接收相册选择结果
    fun onEvent(event: TitledPublishHolder) {
        // The tag must match the one passed to KtAlbumSelectorActivity in onAppendClick; events
        // from other screens with other tags are ignored.
        if ("extra_from_activityrecord" == event.title) {
            Logger.debug("KtPublishActivityRecordFragment - KtAlbumImageChooseEvent")
            // A null payload leaves both the current selection and the view unchanged.
            if (null != event.publishData) {
                publishData = event.publishData
                val paths = publishData?.selectedPhotos
                mSelectView.setAllMediaDatas(toMediaItems(paths))
            }
        }
    }

    /**
     * Returns true for any non-empty text; prompt only decides whether a toast is shown on
     * failure.
     */
    private fun checkInputNotEmpty(prompt: Boolean): Boolean {
        val value = ViewUtils.getInputText(mInput)
        if (!StringUtils.isEmpty(value)) {
            return true
        }
        if (prompt) {
            ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.edit_not_empty))
        }
        return false
    }

    /**
     * Returning true is what lets onEvent receive the album results.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }


    override fun loadImage(path: String?, imgView: ImageView?) {
        ImageLoader.load(mContext, path, imgView)
    }

    override fun onAppendClick(desc: String?) {
        collectSelectedPhotos()
        // publishData is refreshed first so the selector opens with the current picks and can send
        // them back under the same tag.
        KtAlbumSelectorActivity.launch(mContext, publishData, "extra_from_activityrecord")
    }

    override fun onMediaItemClick(view: SelectMediaView?, item: FileSelectVo, position: Int) {
        val paths = toPathList(mSelectView.mediaDatas)
        if (ViewFormatUtils.isCollectionNotEmpty(paths)) {
            // Opens the local viewer over all current paths, starting at the tapped position;
            // nothing opens when there are no paths.
            PhotoViewPagerActivity.open(mContext, paths, position, "local")
        }
    }

    fun handleIntent(intent: Intent?) {

        intent?.apply {
            // A missing extra reads as 0, which falls into the finish branch below; a null intent
            // skips the check entirely.
            schemeId = getIntExtra("key_schemeId", 0)
            if(schemeId<=0){
                ToastUtil.safeToast("数据有误,请检查")
                mContext.finish()
            }
        }

    }

    companion object {
        /** Callers reach these as KtPublishActivityRecordFragment.factory.x. */
        val factory = this

        fun newInstance(): KtPublishActivityRecordFragment {
            val fragment = KtPublishActivityRecordFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * 转化为path list
         *
         * @param fileList
         * @return
         */
        fun toPathList(fileList: ArrayList<FileSelectVo>?): ArrayList<String> {
            // Entries with an empty urlPath are dropped; null or empty input gives an empty list,
            // never null.
            val paths = ArrayList<String>()
            if (ViewFormatUtils.isCollectionNotEmpty(fileList)) {
                for (file in fileList!!) {
                    if (!StringUtils.isEmpty(file.urlPath)) {
                        paths.add(file.urlPath!!)
                    }
                }
            }
            return paths
        }

        /**
         * 转化为mediaItem list
         *
         * @param paths
         * @return
         */
        fun toMediaItems(paths: ArrayList<String>?): ArrayList<FileSelectVo>? {
            // Returns null, not an empty list, for null or empty input. Type detection here looks
            // for "mp4" without the dot, and an empty path still adds an item, just with no
            // fileType.
            if (ViewFormatUtils.isCollectionNotEmpty(paths)) {
                val mediaItems = ArrayList<FileSelectVo>()
                for (data in paths!!) {
                    var mediaItem = FileSelectVo()
                    mediaItem.urlPath = data
                    if (!StringUtils.isEmpty(data)) {
                        if (data!!.contains("mp4")) {
                            mediaItem.fileType = "VIDEO"
                        } else {
                            mediaItem.fileType = "IMAGE"
                        }
                    }
                    mediaItems?.add(mediaItem)
                }
                return mediaItems
            }
            return null
        }

        /**
         * Builds each urlPath from hashName through AppUtils.buildImageUrl and marks the item
         * VIDEO when either the URL or the file name contains "mp4"; returns null for null or
         * empty input.
         */
        fun fromFileVos(fileVos: List<FileVo>?): ArrayList<FileSelectVo>? {
            if (ViewFormatUtils.isCollectionNotEmpty(fileVos)) {
                val mediaItems = ArrayList<FileSelectVo>()
                fileVos!!.forEach { fileVo ->
                    val mediaItem = FileSelectVo()
                    mediaItem.urlPath = AppUtils.buildImageUrl(fileVo.hashName)
                    mediaItem.fileName = fileVo.fileName
                    if (!StringUtils.isEmpty(mediaItem.urlPath)) {
                        if (mediaItem.urlPath!!.contains("mp4") || mediaItem.fileName!!.contains("mp4")) {
                            mediaItem.fileType = "VIDEO"
                        } else {
                            mediaItem.fileType = "IMAGE"
                        }
                    }
                    mediaItems?.add(mediaItem)
                }
                return mediaItems
            }
            return null
        }

    }
}
