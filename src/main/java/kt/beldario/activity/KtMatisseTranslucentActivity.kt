/*
 * Runs a translucent page that opens the Matisse picker for a publish flow, adds what the user
 * picks to the PublishDataDto carried in the intent, and hands the result on through events or by
 * starting the next page. start packs the source, dto, limit and type into extras; handleIntent
 * reads them back and checks the source's limit; initView launches the picker at once or after the
 * storage permission is granted. createProperties turns the source into a MIME set, a request code
 * and count limits. onActivityResult sends picked images into the dto and sends a picked video to
 * the trimming page, whose video comes back through onEvent. Picks and cancels end in
 * finishWithResult, which routes by source and finishes the page.
 */
package kt.beldario.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.ImageSelectEvent
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.events.MediaSelectedEvent
import com.evtaza.jdkit_library.util.CollectionUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import de.greenrobot.event.EventBus
import filter.FilterContainerActivity
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.handlevideo.KtBeforeTrimmerVideoActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity

class KtMatisseTranslucentActivity : KtSimpleNewBaseActivity() {

    /**
     * The publish data being edited: handleIntent reads it from the intent, appendChosenPaths and
     * onEvent change it in place, and finishWithResult passes it on.
     */
    private var publishData: PublishDataDto? = null
    /**
     * Source key from the "extra_from" extra; it chooses the limits and MIME types in
     * createProperties and the result route in finishWithResult.
     */
    private var fromSource: String? = null
    /**
     * Read only by the growth-record web branch of createProperties, where it becomes maxSelect.
     */
    private var maxCount: Int? = null
    /**
     * IMAGE, VIDEO or ALL; the mapping helpers treat null or any other value like ALL.
     */
    private var requestType: String? = null

    companion object {
        /**
         * Cap for sources without a limit of their own, used by checkSelectionLimit and
         * getRemainingSlots.
         */
        private const val MAX_SELECT_LIMIT = 30 // 最多选择文件总数
        private const val MAX_VIDEO_LIMIT = 3  // 最多选择视频数量
        private const val MAX_IMAGE_LIMIT = 9  // 最多选择图片数量
        
        // 文件选择来源标识符
        private const val SOURCE_VERTICAL = "extra_from_vertical"          // 竖版
        private const val SOURCE_HORIZONTAL = "extra_from_horizental"      // 横版
        private const val SOURCE_LOGO = "extra_from_logo"                  // Logo
        private const val SOURCE_SCHEDULE = "extra_from_schedule"          // 日程
        private const val SOURCE_GROWRECORD = "extra_from_growrecord"      // 成长记录
        private const val SOURCE_GROWRECORD_WEB = "extra_from_growrecord_web" // 成长记录网页版本
        private const val SOURCE_MEDIAFIRST = "extra_from_mediafirst"      // 媒体优先
        private const val SOURCE_COPYRIGHT = "extra_from_report_copyright" // 版权举报
        private const val SOURCE_MATERIAL = "extra_from_material"          // 素材
        private const val SOURCE_ALBUM_PUBLISH = "EXTRA_FROM_ALBUM_PUBLISH"    // 班级相册发布
        private const val SOURCE_NOTIFICATION_EDIT = "extra_from_notification_edit" // 班级通知编辑
        
        // 请求类型常量
        private const val REQUEST_TYPE_IMAGE = "IMAGE"
        private const val REQUEST_TYPE_VIDEO = "VIDEO"
        private const val REQUEST_TYPE_ALL = "ALL"

        /**
         * 启动 Matisse 选择器的入口方法
         * 
         * @param mContext 上下文
         * @param dto 发布数据
         * @param fromSource 来源标识
         * @param maxCount 最大选择数量
         * @param requestType 请求类型 (IMAGE/VIDEO/ALL)
         */
        fun start(mContext: Context, dto: PublishDataDto?, fromSource: String? = "", maxCount: Int? = MAX_IMAGE_LIMIT, requestType: String? = "") {
            // The extra keys here must match the ones read in handleIntent, which reads the dto
            // through KtPublishNSEditActivity.getPublishDto.
            mContext.startActivity(
                Intent(mContext, KtMatisseTranslucentActivity::class.java)
                    .putExtra("extra_from", fromSource)
                    .putExtra("publish_dto", dto)
                    .putExtra("maxCount", maxCount)
                    .putExtra("type", requestType)
            )
        }

        /**
         * The media-first flow opens the next page itself and posts no event. Every other source
         * posts TitledPublishHolder, and feed selections with new photos also open the filter page.
         * This page always finishes.
         */
        fun finishWithResult(mContext: Activity, fromSource: String?, dto: PublishDataDto?, hasResult: Boolean) {
            when (fromSource) {
                SOURCE_MEDIAFIRST -> {
                    // With featureSwitchR on, the media-first flow goes to the filter page,
                    // otherwise straight to the edit page; both get the same dto.
                    if (AppConstants.featureSwitchR)
                        FilterContainerActivity.start(mContext, dto)
                    else
                        KtPublishNSEditActivity.start(mContext, dto)
                }
                // The album post and the notice editor take the photos of this pick by their own events.
                SOURCE_ALBUM_PUBLISH -> EventBus.getDefault().post(MediaSelectedEvent(true, if (hasResult) dto?.lastAddPhotos else null, null, null, 0, 0, 0))
                SOURCE_NOTIFICATION_EDIT -> EventBus.getDefault().post(ImageSelectEvent(if (hasResult) dto?.lastAddPhotos else null))
                else -> {
                    // The filter page opens only when the switch is on, the source is feed, the
                    // pick succeeded and lastAddPhotos is not empty; the sticky event below is
                    // posted either way.
                    if (AppConstants.featureSwitchR && "extra_from_feed" == fromSource && CollectionUtils.isNotEmpty(dto?.lastAddPhotos) && hasResult)
                        FilterContainerActivity.start(mContext, dto, fromSource)
                    // Posting sticky means a subscriber that registers after this page has
                    // finished still gets the source and dto.
                    EventBus.getDefault().postSticky(TitledPublishHolder(fromSource, dto))
                }
            }

            // finish comes last in every branch, after the event is posted or the next page is
            // started.
            mContext.finish()
        }

        /**
         * 检查是否可以添加更多文件
         * 
         * @param fromSource 来源标识
         * @param dto 发布数据
         * @return 是否可以添加更多
         */
        fun checkSelectionLimit(fromSource: String?, dto: PublishDataDto?): Boolean {
            // Example: SOURCE_SCHEDULE with 9 paths already in selectedPhotos gives 9 >= 9, so the
            // toast reads 1~9 and false is returned; with 8 paths it returns true.
            val maxAllowed = when (fromSource) {
                SOURCE_VERTICAL -> 1  // 竖版：最多1个
                SOURCE_HORIZONTAL -> 1  // 横版：最多1个
                SOURCE_LOGO -> 1  // Logo：最多1个
                SOURCE_SCHEDULE -> 9  // 日程：最多9个
                SOURCE_MATERIAL -> 9      // 素材：最多9个
                else -> getMaxSelectLimit()    // 其他：30个
            }
            
            // A null dto or null list counts as zero, and every limit here is at least 1, so that
            // case always passes.
            val currentCount = dto?.selectedPhotos?.size ?: 0
            if (currentCount >= maxAllowed) {
                ToastUtil.warn("文件数量超过限制（1~${maxAllowed}个）")
                return false
            }
            return true
        }

        /**
         * 创建 Matisse 配置属性
         * 
         * @param fromSource 来源标识
         * @param publishDataDto 发布数据
         * @param maxCount 最大选择数量 (用于成长记录网页版)
         * @param requestType 请求类型 (用于成长记录网页版)
         * @return MatisseProperties
         */
        fun createProperties(
            fromSource: String?, 
            publishDataDto: PublishDataDto?, 
            maxCount: Int?, 
            requestType: String?
        ): MatisseProperties {
            // Every branch below sets all six fields, so the data class defaults never reach the
            // picker.
            val properties = MatisseProperties()
            
            when (fromSource) {
                SOURCE_GROWRECORD -> {
                    // 成长记录：支持视频和图片
                    properties.mimeTypes = getMimeTypesFor(REQUEST_TYPE_ALL)
                    properties.requestCode = getRequestCodeFor(REQUEST_TYPE_ALL)
                    properties.maxSelectVideoCount = MAX_VIDEO_LIMIT
                    // Example: five selected paths, two of them containing .mp4, give
                    // currentSelectVideoCount 2 and maxSelect 30 - 5 = 25, with up to 3 videos
                    // allowed.
                    properties.currentSelectVideoCount = countVideos(publishDataDto)
                    properties.maxSelect = getRemainingSlots(publishDataDto)
                    properties.isSupportVideo = true
                }
                
                SOURCE_GROWRECORD_WEB -> {
                    // 成长记录网页版本：使用传入的参数控制
                    properties.mimeTypes = getMimeTypesFor(requestType)
                    properties.requestCode = getRequestCodeFor(requestType)
                    properties.maxSelectVideoCount = 1
                    properties.currentSelectVideoCount = 0
                    // The web source takes its total straight from maxCount, which handleIntent
                    // fills from getIntExtra.
                    properties.maxSelect = maxCount!!
                    properties.isSupportVideo = isVideoAllowed(requestType)
                }
                
                SOURCE_SCHEDULE -> {
                    // 日程：支持视频和图片
                    properties.mimeTypes = getMimeTypesFor(REQUEST_TYPE_ALL)
                    properties.requestCode = getRequestCodeFor(REQUEST_TYPE_ALL)
                    properties.maxSelectVideoCount = 1
                    // At most one existing video is counted: 1 when indexOfVideo finds one in
                    // selectedPhotos, otherwise 0.
                    properties.currentSelectVideoCount = if (KtPublishNSEditActivity.indexOfVideo(publishDataDto?.selectedPhotos) >= 0) 1 else 0
                    // Schedule counts toward nine files in total: with 4 already selected, 5 more
                    // may be picked.
                    properties.maxSelect = getRemainingImageSlots(publishDataDto)
                    properties.isSupportVideo = true
                }

                SOURCE_VERTICAL, SOURCE_LOGO, SOURCE_HORIZONTAL -> {
                    // 竖版/横版/Logo：只支持图片
                    properties.mimeTypes = getMimeTypesFor(REQUEST_TYPE_IMAGE)
                    properties.requestCode = getRequestCodeFor(REQUEST_TYPE_IMAGE)
                    properties.maxSelectVideoCount = 1
                    properties.currentSelectVideoCount = 0
                    properties.isSupportVideo = false
                    // Cover sources allow one file in total, so with nothing selected maxSelect is
                    // 1.
                    properties.maxSelect = getRemainingCoverSlots(publishDataDto)
                }

                SOURCE_MATERIAL, SOURCE_COPYRIGHT -> {
                    // 版权举报、素材：只支持图片
                    properties.mimeTypes = getMimeTypesFor(REQUEST_TYPE_IMAGE)
                    properties.requestCode = getRequestCodeFor(REQUEST_TYPE_IMAGE)
                    properties.maxSelectVideoCount = 1
                    properties.currentSelectVideoCount = 0
                    properties.isSupportVideo = false
                    properties.maxSelect = if (SOURCE_MATERIAL == fromSource) getRemainingImageSlots(publishDataDto) else 3
                }

                else -> {
                    // 其他来源：支持视频和图片 (默认配置)
                    properties.mimeTypes = getMimeTypesFor(REQUEST_TYPE_ALL)
                    properties.requestCode = getRequestCodeFor(REQUEST_TYPE_ALL)
                    properties.maxSelectVideoCount = 1
                    properties.currentSelectVideoCount = if (KtPublishNSEditActivity.indexOfVideo(publishDataDto?.selectedPhotos) >= 0) 1 else 0
                    properties.maxSelect = getRemainingSlots(publishDataDto)
                    properties.isSupportVideo = true
                }
            }

            return properties
        }

        /**
         * 根据请求类型获取支持的文件格式
         * 
         * @param requestType 请求类型 (IMAGE/VIDEO/ALL)
         * @return 支持的 MIME 类型集合
         */
        fun getMimeTypesFor(requestType: String?): Set<MimeType> {
            // Null or unknown types fall through to ofAll, the same as ALL.
            return when (requestType) {
                REQUEST_TYPE_IMAGE -> MimeType.ofImage()
                REQUEST_TYPE_VIDEO -> MimeType.ofVideo()
                REQUEST_TYPE_ALL -> MimeType.ofAll()
                else -> MimeType.ofAll()
            }
        }

        /**
         * 根据请求类型获取请求码
         * 
         * @param requestType 请求类型 (IMAGE/VIDEO/ALL)
         * @return 请求码
         */
        fun getRequestCodeFor(requestType: String?): Int {
            // Only IMAGE gets 25, which onActivityResult sends straight to image handling; every
            // other type gets 23, whose result is first checked for a chosen video.
            return when (requestType) {
                REQUEST_TYPE_IMAGE -> 25     // 图片请求码
                REQUEST_TYPE_VIDEO -> 23     // 视频请求码  
                REQUEST_TYPE_ALL -> 23       // 全部类型请求码
                else -> 23                   // 默认请求码
            }
        }

        /**
         * 判断请求类型是否支持视频
         * 
         * @param requestType 请求类型
         * @return 是否支持视频
         */
        fun isVideoAllowed(requestType: String?): Boolean {
            // Only IMAGE turns video off; null and unknown types allow it.
            return when (requestType) {
                REQUEST_TYPE_IMAGE -> false
                REQUEST_TYPE_VIDEO, REQUEST_TYPE_ALL -> true
                else -> true // 默认允许视频
            }
        }

        /**
         * 计算当前选中的视频数量
         * 
         * @param dto 发布数据
         * @return 视频数量
         */
        fun countVideos(dto: PublishDataDto?): Int {
            // A path counts as a video when ".mp4" appears anywhere in it.
            var count = 0
            dto?.selectedPhotos?.forEach {
                if (it.contains(".mp4"))
                    count++
            }
            return count
        }

        /**
         * 获取剩余可选择的文件数量
         * 
         * @param dto 发布数据
         * @return 剩余可选择数量
         */
        fun getRemainingSlots(dto: PublishDataDto?): Int {
            val currentCount = dto?.selectedPhotos?.size ?: 0
            // Example: 12 selected paths leave 30 - 12 = 18.
            return getMaxSelectLimit() - currentCount
        }

        /**
         * 获取剩余可选择的图片数量
         * 
         * @param dto 发布数据
         * @return 剩余可选择图片数量
         */
        fun getRemainingImageSlots(dto: PublishDataDto?): Int {
            val currentCount = dto?.selectedPhotos?.size ?: 0
            return MAX_IMAGE_LIMIT - currentCount
        }

        /**
         * 获取剩余可选择的单张图片数量
         * 
         * @param dto 发布数据
         * @return 剩余可选择数量
         */
        fun getRemainingCoverSlots(dto: PublishDataDto?): Int {
            val currentCount = dto?.selectedPhotos?.size ?: 0
            return 1 - currentCount
        }

        /**
         * 获取最大选择限制数量
         * 
         * @return 最大文件选择限制
         */
        fun getMaxSelectLimit(): Int {
            return MAX_SELECT_LIMIT
        }
    }

    /**
     * The video that the trimming page posts: its path goes into the publish data and the page finishes.
     */
    fun onEvent(event: com.velbemex.client.event.VideoRecordedEvent) {
        // The album publish source gets the video details by event and leaves publishData
        // untouched.
        if (SOURCE_ALBUM_PUBLISH == fromSource) {
            EventBus.getDefault().post(MediaSelectedEvent(false, null, event.videoPath, event.coverPath, event.width, event.height, event.duration))
            mContext.finish()
            return
        }
        val videoInfoIdx = KtPublishNSEditActivity.indexOfVideo(publishData?.selectedPhotos)
        
        if (videoInfoIdx == -1) {
            // 场景1: 未找到视频信息位置，直接追加
            publishData?.selectedPhotos?.add(event.videoPath!!)
            publishData?.photoDescs?.add("")
        } else {
            // 场景2: 在视频信息位置插入或替换
            when (fromSource) {
                SOURCE_GROWRECORD -> {
                    // 成长记录：在该位置插入而不是替换
                    publishData?.selectedPhotos?.add(videoInfoIdx, event.videoPath!!)
                    // minOf keeps the insert index within photoDescs when that list is shorter, so
                    // the blank entry is appended instead of going out of range.
                    publishData?.photoDescs?.let { it.add(minOf(videoInfoIdx, it.size), "") }
                }
                else -> {
                    // 其他来源：替换该位置的内容
                    publishData?.selectedPhotos?.removeAt(videoInfoIdx)
                    publishData?.selectedPhotos?.add(videoInfoIdx, event.videoPath!!)
                }
            }
        }
        
        // 视频封面路径
        publishData?.mVideoCoverPath = event.coverPath
        
        notifyResult(true)
    }

    /**
     * Picks and cancels from the picker pass through here, so routing by source stays in
     * finishWithResult alone.
     */
    private fun notifyResult(hasResult: Boolean) {
        finishWithResult(mContext, fromSource, publishData, hasResult)
    }

    override fun setupLayout() {
        setContentView(R.layout.act_matisse_translucent)
    }

    override fun handleIntent(intent: Intent?) {
        intent?.let {
            publishData = KtPublishNSEditActivity.getPublishDto(it)
            fromSource = it.getStringExtra("extra_from")
            // A missing extra gives 9, the same value that start uses by default.
            maxCount = intent.getIntExtra("maxCount", 9)
            requestType = intent.getStringExtra("type")
            
            // 已达数量上限则直接关闭
            if (!checkSelectionLimit(fromSource, publishData)) {
                finish()
            }
        }
    }

    override fun initView() {
        // hasStoragePermission checks only the write permission, while the request asks for both
        // and onRequestPermissionsResult needs both granted.
        if (hasStoragePermission()) {
            launchMatisse()
            return
        }
        // 申请读写权限
        ActivityCompat.requestPermissions(mContext,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            2)

    }
    
    private fun hasStoragePermission(): Boolean {
        val writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return writePermission == PackageManager.PERMISSION_GRANTED
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Request code 2 is the one used in initView; both results must be granted, in the order
        // they were requested.
        if (requestCode == 2
                && grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            launchMatisse()
            return
        }
        // Any other outcome, including a partial grant, shows the toast and closes the page
        // without calling finishWithResult, so no event is posted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ToastUtil.safeToast("需要获取读写权限")
        finish()
    }

    private fun launchMatisse() {

        // The picker can be relaunched after an invalid video or after the trimming page returns,
        // so the properties are rebuilt from the current publishData each time.
        val properties = createProperties(fromSource, publishData, maxCount, requestType)
        Matisse.from(this)
                .choose(properties.mimeTypes, true)
                .countable(false)
                .capture(true)
                .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.velbemex.client.fileprovider"))
                .maxSelectable(properties.maxSelect)//图片选择数量
                .maxVideoSelectable(properties.maxSelectVideoCount)//视频选择数量
                .selectedVideoCount(properties.currentSelectVideoCount)//当前已选视频数量
                .supportVideo(properties.isSupportVideo)//是否支持视频
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))//设置尺寸
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(properties.requestCode)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancel under any code, including 24 from the trimming page, ends the flow with
        // hasResult false.
        if (Activity.RESULT_OK != resultCode) {
            notifyResult(false)
            return
        }
        
        if (intent == null) {
            notifyResult(false)
            return
        }

        // Codes not listed here do nothing and leave the page open.
        when (requestCode) {
            23 -> handleMediaSelection(intent)
            // A successful return from the trimming page reopens the picker, with limits rebuilt
            // from the updated publishData.
            24 -> launchMatisse()
            25 -> handleImageSelection(intent)
        }
    }

    /**
     * 处理媒体选择结果 - 可能是图片或视频
     */
    private fun handleMediaSelection(intent: Intent) {
        val isVideoSelected = intent.getBooleanExtra("is_choose_video", false)
        
        if (isVideoSelected) {
            handleVideoSelection(intent)
        } else {
            handleImageSelection(intent)
        }
    }

    /**
     * 处理视频选择 - 转到独立的视频处理页面
     */
    private fun handleVideoSelection(intent: Intent) {
        val videoPath = intent.getStringExtra("choose_vido_path")
        // A missing or empty path reopens the picker instead of finishing the page.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.warn("视频路径异常，请重新选择")
            launchMatisse()
            return
        }

        val videoDuration = intent.getLongExtra("choose_video_duration", 0L)
        // Only a positive duration goes on; zero, which is also the default when the extra is
        // missing, reopens the picker.
        if (videoDuration > 0L) {
            // 启动独立的视频处理页面 - 只传递视频相关字段
            val processIntent = Intent(this, KtBeforeTrimmerVideoActivity::class.java)
                .putExtra("choose_video_duration", videoDuration)
                .putExtra("choose_vido_path", videoPath)
            
            // Code 24 brings control back to onActivityResult when the trimming page closes.
            startActivityForResult(processIntent, 24)
        } else {
            ToastUtil.warn("无法上传时长低于0秒的视频，请重新选择")
            launchMatisse()
        }
    }

    /**
     * 处理图片选择
     */
    private fun handleImageSelection(intent: Intent) {
        appendChosenPaths(intent)
        notifyResult(true)
    }


    /**
     * 追加选择的路径到publishDataDto，并使描述列表与图片列表长度一致
     */
    private fun appendChosenPaths(data: Intent) {
        val chosenPaths = Matisse.obtainPathResult(data)
        chosenPaths.forEach { _ ->
            val pos = publishData?.remainPosition ?: -1
            if (pos >= 0 && pos <= (publishData?.photoDescs?.size ?: 0))
                publishData?.photoDescs?.add(pos, "")
            else
                publishData?.photoDescs?.add("")
        }
        
        // A copy of this pick alone, which finishWithResult passes to the album, notice and filter
        // flows.
        publishData?.lastAddPhotos = ArrayList(chosenPaths)
        
        // 有remainPosition就插入，没有就添加到末尾
        if ((publishData?.remainPosition ?: -1) >= 0) {
            // Example: remainPosition 2, photos [a,b,c,d], coverIdx 3 and picks [x,y] give
            // [a,b,x,y,c,d] and coverIdx 3 + 2 = 5, so the cover still points at d; with coverIdx
            // 1 it stays 1.
            publishData?.selectedPhotos?.let { photos ->
                photos.addAll(publishData!!.remainPosition, chosenPaths)
                // 更新coverIdx：如果插入位置在coverIdx之前或等于，需要向后移动coverIdx
                val currentCoverIdx = publishData?.coverIdx ?: 0
                publishData?.coverIdx = if (publishData!!.remainPosition <= currentCoverIdx) currentCoverIdx + chosenPaths.size else currentCoverIdx
            }
        } else {
            publishData?.selectedPhotos?.addAll(chosenPaths)
        }
        
        val sizeSelected = publishData?.selectedPhotos?.size ?: 0
        val sizeDescs = publishData?.photoDescs?.size ?: 0

        // A last pass makes photoDescs the same length as selectedPhotos: missing entries are
        // padded with blanks at the end and extra ones are removed from the end. Example: 6 photos
        // and 4 descriptions add 2 blanks.
        if (sizeSelected != sizeDescs) {
            val diff = Math.abs(sizeSelected - sizeDescs)
            if (sizeSelected > sizeDescs) {
                (0 until diff).forEach { _ ->
                    publishData?.photoDescs?.add("")
                }
            } else {
                (0 until diff).forEach { _ ->
                    publishData?.photoDescs?.removeAt((publishData?.photoDescs?.size ?: 0) - 1)
                }
            }
        }
    }

    /**
     * Matisse 配置属性数据类
     */
    data class MatisseProperties(
        var maxSelect: Int = 0,
        var maxSelectVideoCount: Int = 0,
        var currentSelectVideoCount: Int = 0,
        var requestCode: Int = 23,
        var mimeTypes: Set<MimeType> = MimeType.ofAll(), // 默认支持不含 GIF 的全部类型
        var isSupportVideo: Boolean = true // 是否支持视频选择
    )

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }
}
