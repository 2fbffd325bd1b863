/*
 * Runs a picture-selector screen over a translucent layout and merges the chosen images or video
 * into the PublishDataDto that came with the launching intent. handleIntent reads the extras and
 * rejects the launch when the dto is already at its per-source limit. onFirstFocus checks storage
 * permission and opens the selector, whose limits come from buildSelectorProperties, keyed by the
 * source string. Picked images pass through appendPhotos and then handleFinish. A picked video
 * goes to the trimmer screen instead, and a VideoRecordedEvent delivered to onEvent puts a video
 * path into the dto before the same finish path runs.
 */
package kt.beldario.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.MediaUtils
import com.velbemex.client.Utils.SnackbarUtils
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.VideoRecordedEvent
import com.evtaza.jdkit_library.helper.DeviceCompat
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil

import filter.FilterContainerActivity

import kotlin.math.abs

import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.handlevideo.KtBeforeTrimmerVideoActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity

class KtAlbumSelectorActivity : KtSimpleNewBaseActivity() {

    /**
     * Limits for one selector session. Every branch of buildSelectorProperties sets all five
     * fields, so these defaults are always overwritten.
     */
    data class selectorProperties(
        var maxSelect: Int = 0,
        var maxSelectVideoCount: Int = 0,
        var currentSelectVideoCount: Int = 0,
        var requestCode: Int = 23,
        var isSupportVideo: Boolean = true
    )

    /**
     * The source string picks the branch in checkMaxCount, buildSelectorProperties, handleFinish
     * and onEvent.
     */
    private var fromSource: String? = null
    /**
     * Read only by the "extra_from_growrecord_web" branch, which unwraps it with !!.
     */
    private var maxCount: Int? = null
    /**
     * Forwarded to the trimmer screen with the same extra key.
     */
    private var maxDurationMin: Int? = 3
    private var type: String? = null
    /**
     * Passed to setPreviewDisplaySelectGallery when the selector style is built.
     */
    private var showGallery: Boolean = true
    /**
     * Changed in place by appendPhotos and onEvent, then handed on by handleFinish.
     */
    private var publishDto: PublishDataDto? = null


    companion object {

        /**
         * The extra keys here must match the ones handleIntent reads. The dto is read back through
         * KtPublishNSEditActivity.getPublishDto, so it has to survive being put into an Intent.
         */
        fun launch(mContext: Context, publishDataDto: PublishDataDto?, from: String? = "", maxCount: Int? = 9, type: String? = "", showGallery: Boolean = true, maxDurationMin: Int? = 3) {
            mContext.startActivity(Intent(mContext, KtAlbumSelectorActivity::class.java).apply {
                putExtra("extra_from", from)
                putExtra("publish_dto", publishDataDto)
                putExtra("maxCount", maxCount)
                putExtra("type", type)
                putExtra("showGallery", showGallery)
                putExtra("maxDurationMin", maxDurationMin)
            })
        }

        /**
         * Cap for the default and "extra_from_growrecord" sources, and the fallback limit in
         * checkMaxCount.
         */
        private const val MAX_LIMIT = 30

        fun getMaxLimit(): Int = MAX_LIMIT

        /**
         * Subtracts the current entry count from the cap. For example, 4 selected entries gives 30
         * - 4 = 26, and a null dto gives 30.
         */
        fun getRemainingCount(dto: PublishDataDto?): Int =
            getMaxLimit() - (dto?.selectedPhotos?.size ?: 0)

        /**
         * Uses a fixed cap of 9. For example, 3 selected entries leaves 6.
         */
        fun getRemainingImageCount(dto: PublishDataDto?): Int =
            9 - (dto?.selectedPhotos?.size ?: 0)

        /**
         * Counts every selected entry, images included. An empty list gives 1 and one entry gives
         * 0.
         */
        fun getRemainingVideoCount(dto: PublishDataDto?): Int =
            1 - (dto?.selectedPhotos?.size ?: 0)

        /**
         * Matches ".mp4" anywhere in the path string, not only at the end.
         */
        fun countVideos(dto: PublishDataDto?): Int =
            dto?.selectedPhotos?.count { it.contains(".mp4") } ?: 0

        /**
         * Only "IMAGE" maps to 25. "VIDEO", null and any other string map to 23.
         */
        fun getMediaTypeCode(type: String?): Int = when (type) {
            "IMAGE" -> 25
            "VIDEO" -> 23
            else -> 23
        }

        /**
         * True for null and for every string except "IMAGE".
         */
        fun isVideoType(type: String?): Boolean =
            type != "IMAGE"

        /**
         * Returns false and shows a warning toast once the dto holds at least the source's limit.
         * For example, "extra_from_logo" with 1 entry fails (1 >= 1). A null dto counts as 0
         * entries. Sources not listed, including "extra_from_growrecord", use the 30 cap.
         */
        fun checkMaxCount(fromSource: String?, dto: PublishDataDto?): Boolean {
            val maxLimit = when (fromSource) {
                "extra_from_material" -> 9
                "extra_from_horizental", "extra_from_vertical", "extra_from_logo" -> 1
                "extra_from_schedule" -> 9
                else -> getMaxLimit()
            }
            val currentCount = dto?.selectedPhotos?.size ?: 0
            return if (currentCount >= maxLimit) {
                ToastUtil.warn("文件数量超过限制（1~${maxLimit}个）")
                false
            } else true
        }

        /**
         * Maps each source to its selector limits. The dto's current contents shrink maxSelect, so
         * a second visit offers only the remaining slots.
         */
        fun buildSelectorProperties(
            fromSource: String?,
            dto: PublishDataDto?,
            maxCount: Int?,
            type: String?
        ): selectorProperties {
            val props = selectorProperties()
            when (fromSource) {
                "extra_from_growrecord" -> {
                    props.requestCode = 23
                    props.maxSelectVideoCount = 3
                    // This branch allows up to 3 videos, so it counts the videos already present
                    // instead of using a 0/1 flag.
                    props.currentSelectVideoCount = countVideos(dto)
                    props.maxSelect = getRemainingCount(dto)
                    props.isSupportVideo = true
                }
                "extra_from_growrecord_web" -> {
                    props.requestCode = getMediaTypeCode(type)
                    props.maxSelectVideoCount = 1
                    props.currentSelectVideoCount = 0
                    // Throws if maxCount is null. handleIntent reads it with a default of 9, so it
                    // is set whenever the intent went through handleIntent.
                    props.maxSelect = maxCount!!
                    props.isSupportVideo = isVideoType(type)
                }
                "extra_from_schedule" -> {
                    props.requestCode = 23
                    props.maxSelectVideoCount = 1
                    // Set to 1 when KtPublishNSEditActivity.indexOfVideo finds a video in the
                    // current list.
                    props.currentSelectVideoCount =
                        if (KtPublishNSEditActivity.indexOfVideo(dto?.selectedPhotos) >= 0) 1 else 0
                    props.maxSelect = getRemainingImageCount(dto)
                    props.isSupportVideo = true
                }
                "extra_from_report_copyright" -> {
                    props.requestCode = 25
                    props.maxSelectVideoCount = 1
                    props.currentSelectVideoCount = 0
                    props.maxSelect = 3
                    props.isSupportVideo = false
                }
                "extra_from_material" -> {
                    props.requestCode = 25
                    props.maxSelectVideoCount = 1
                    props.currentSelectVideoCount = 0
                    props.isSupportVideo = false
                    props.maxSelect = getRemainingImageCount(dto)
                }
                "extra_from_vertical", "extra_from_logo", "extra_from_horizental" -> {
                    props.requestCode = 25
                    props.maxSelectVideoCount = 1
                    props.currentSelectVideoCount = 0
                    props.isSupportVideo = false
                    // Single-slot sources. checkMaxCount has already rejected a dto with any
                    // entry, so this normally yields 1.
                    props.maxSelect = getRemainingVideoCount(dto)
                }
                else -> {
                    props.requestCode = 23
                    props.maxSelectVideoCount = 1
                    props.currentSelectVideoCount =
                        if (KtPublishNSEditActivity.indexOfVideo(dto?.selectedPhotos) >= 0) 1 else 0
                    props.maxSelect = getRemainingCount(dto)
                    props.isSupportVideo = true
                }
            }
            return props
        }

        /**
         * Routes the finished dto by source, then always closes the given activity. isProcess is
         * true only when new media was merged, which gates the filter screen for the feed source.
         */
        fun handleFinish(
            activity: Activity,
            fromSource: String?,
            dto: PublishDataDto?,
            isProcess: Boolean
        ) {

            when (fromSource) {
                "extra_from_mediafirst" ->
                    if (AppConstants.featureSwitchR) {
                        // For "extra_from_mediafirst" the switch picks between the filter screen
                        // and the edit screen. No event is posted on this path.
                        FilterContainerActivity.start(activity, dto)
                    } else KtPublishNSEditActivity.start(activity, dto)
                else -> {
                    // The filter screen opens only for feed, with the switch on, a processed
                    // result and photos in the last addition.
                    if (AppConstants.featureSwitchR && "extra_from_feed" == fromSource
                        && ViewFormatUtils.isNotEmpty(dto?.lastAddPhotos) && isProcess
                    ) {
                        FilterContainerActivity.start(
                            activity,
                            dto,
                            fromSource
                        )
                    }
                    // Posted for every source except "extra_from_mediafirst", including when the
                    // filter screen was just started above.
                    de.greenrobot.event.EventBus.getDefault().post(TitledPublishHolder(fromSource, dto))
                }
            }
            activity.finish()
        }
    }

    override fun isStatusBarFlagSet(): Boolean = true

    override fun setupLayout() {
        setContentView(R.layout.act_matisse_translucent)
    }

    /**
     * The extra defaults (9, 3, true) match the launch defaults, so a partly filled intent behaves
     * like a default launch.
     */
    override fun handleIntent(intent: Intent?) {
        intent?.let {
            publishDto = KtPublishNSEditActivity.getPublishDto(it)
            fromSource = it.getStringExtra("extra_from")
            maxCount = it.getIntExtra("maxCount", 9)
            maxDurationMin = it.getIntExtra("maxDurationMin", 3)
            type = it.getStringExtra("type")
            showGallery = it.getBooleanExtra("showGallery", true)

            // When the dto is already full, a toast is shown and the activity finishes.
            if (!checkMaxCount(fromSource, publishDto)) finish()
        }
    }

    /**
     * Opens the selector right away when permission is held. Otherwise it asks for permission and
     * waits for onRequestPermissionsResult.
     */
    override fun onFirstFocus() {
        if (hasStoragePermission()) startPictureSelector()
        else {
            // The explanatory snackbar appears only when DeviceCompat.shouldShowPermissionTip
            // allows it. onRequestPermissionsResult dismisses it.
            if (DeviceCompat.shouldShowPermissionTip()) {
                SnackbarUtils.showSnackbar(
                    this, null, "权限提示：",
                    "为了发布带图或视频的内容，需要打开相册、存储权限，您如果拒绝开启，将无法使用上述功能。",
                    -2
                )
            }
            // Request code 2 and the two-permission order must match the checks in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                2
            )
        }
    }

    private fun returnResult(isProcess: Boolean) {
        handleFinish(activity, fromSource, publishDto, isProcess)
    }

    /**
     * Passes true so that handleFinish treats this as a processed result.
     */
    private fun applyPhotos(selectedPhotos: Array<String>) {
        appendPhotos(selectedPhotos)
        returnResult(true)
    }

    /**
     * Merges new picks into the dto while keeping photoDescs the same length as selectedPhotos and
     * keeping coverIdx on the same item.
     */
    private fun appendPhotos(selectedPhotos: Array<String>) {
        selectedPhotos.forEach { _ ->
            publishDto?.photoDescs?.let { descs ->
                val pos = publishDto?.remainPosition ?: -1
                // Adds one empty description per pick at remainPosition, clamped to the list size,
                // or at the end when remainPosition is negative.
                descs.add(if (pos >= 0) minOf(pos, descs.size) else descs.size, "")
            }
        }
        // Selector results arrive as URI strings and are stored as file paths.
        val addPhotos = ArrayList(selectedPhotos.map { MediaUtils.getPathFromUri(activity, Uri.parse(it)) })
        // A separate copy, so later edits to selectedPhotos do not change what handleFinish sees
        // as the last addition.
        publishDto?.lastAddPhotos = ArrayList(addPhotos)
        val remainIdx = publishDto?.remainPosition ?: -1
        if (remainIdx >= 0 && publishDto?.selectedPhotos != null) {
            // remainPosition must not exceed selectedPhotos.size here, because addAll at a larger
            // index throws.
            publishDto!!.selectedPhotos!!.addAll(publishDto!!.remainPosition, addPhotos)
            val originCoverIdx = publishDto?.coverIdx ?: 0
            val addSize = addPhotos.size
            publishDto?.apply {
                // Moves the cover when the insert lands at or before it. For example, cover 2,
                // insert at 1 with 3 photos gives cover 5. Inserting at 4 leaves the cover at 2.
                coverIdx = if (remainPosition <= originCoverIdx) originCoverIdx + addSize else originCoverIdx
            }

        } else publishDto?.selectedPhotos?.addAll(addPhotos)

        // Keep one description per selected photo
        val photosSize = publishDto?.selectedPhotos?.size ?: 0
        val descSize = publishDto?.photoDescs?.size ?: 0
        // Final reconciliation. For example, 5 photos and 3 descriptions adds 2 empty entries, and
        // 3 photos with 5 descriptions removes the last 2.
        if (photosSize != descSize) {
            val diff = abs(photosSize - descSize)
            if (photosSize > descSize) {
                (0 until diff).forEach { _ -> publishDto?.photoDescs?.add("") }
            } else {
                (0 until diff).forEach { _ ->
                    publishDto?.photoDescs?.removeAt((publishDto?.photoDescs?.size ?: 0) - 1)
                }
            }

        }
    }


    /**
     * Reopens the selector instead of finishing when the path is empty or the duration is not
     * positive, so the user can pick again.
     */
    private fun openVideoTrimmer(path: String, duration: Long) {
        if (TextUtils.isEmpty(path)) {
            com.velbemex.client.Utils.ToastUtil.warn("视频路径异常，请重新选择")
            startPictureSelector()
            return
        }

        if (duration > 0) {
            // Request code 24 is the code onActivityResult checks before reopening the selector.
            startActivityForResult(
                Intent(this, KtBeforeTrimmerVideoActivity::class.java).apply {
                    putExtra("choose_video_duration", duration)
                    putExtra("choose_vido_path", MediaUtils.getPathFromUri(activity, Uri.parse(path)))
                    putExtra("maxDurationMin", maxDurationMin)
                }, 24
            )
        } else {
            ToastUtil.warn("无法上传时长低于0秒的视频，请重新选择")
            startPictureSelector()
        }
    }

    private class CustomLayoutProvider : com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener {
        /**
         * Only layout key 1 is replaced, by the custom fragment layout. Every other key returns 0.
         */
        override fun getLayoutResourceId(context: Context?, layout: Int): Int = when (layout) {
            1 -> R.layout.custom_fragment_selector
            else -> 0
        }
    }


    /**
     * Rebuilds the limits on each call, so a reopen after trimming or an invalid video reflects
     * the current dto.
     */
    private fun startPictureSelector() {
        val props = buildSelectorProperties(fromSource, publishDto, maxCount, type)
        com.luck.picture.lib.basic.PictureSelector.create(this)
            .openGallery(com.luck.picture.lib.config.SelectMimeType.ofAll())
            .apply {
                setSelectorUIStyle(buildPictureStyle())
                setInjectLayoutResourceListener(CustomLayoutProvider())
                setImageEngine(plugins.pictureselector.SelectorImageEngine.create())
                isWithSelectVideoImage(true)
                isDisplayCamera(false)
                isPreviewImage(true)
                setMaxSelectNum(props.maxSelect)
                setMaxVideoSelectNum(props.maxSelectVideoCount)
                setMinSelectNum(1)
                forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(selectedList: ArrayList<LocalMedia>?) {
                        // A null or empty result returns without finishing, which leaves this
                        // activity open.
                        selectedList ?: return
                        if (selectedList.isEmpty()) return

                        // If any video was picked, the first one goes to the trimmer and any
                        // images in the same result are dropped.
                        val firstVideo = selectedList.firstOrNull {
                            com.luck.picture.lib.config.PictureMimeType.isHasVideo(it.mimeType)
                        }
                        if (firstVideo != null) openVideoTrimmer(firstVideo.path, firstVideo.duration)
                        else {
                            // Keeps only image mime types. If nothing is left, no result is
                            // applied and the activity stays open.
                            val photoPaths = selectedList
                                .filter { com.luck.picture.lib.config.PictureMimeType.isHasImage(it.mimeType) }
                                .map { it.path }
                            if (photoPaths.isNotEmpty()) applyPhotos(photoPaths.toTypedArray())
                        }
                    }

                    // Closes without calling handleFinish, so no event is posted and no next
                    // screen opens.
                    override fun onCancel() {
                        this@KtAlbumSelectorActivity.activity.finish()
                    }
                })
            }
    }

    /**
     * Builds a white title bar, bottom bar and list, with a black back icon and a hidden cancel
     * button.
     */
    private fun buildPictureStyle(): PictureSelectorStyle {
        val selectorStyle = PictureSelectorStyle()
        val titleBar = TitleBarStyle().apply {
            setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white))
            setTitleLeftBackResource(R.drawable.ps_ic_black_back)
            setTitleTextColor(ContextCompat.getColor(activity, R.color.ps_color_black))
            setTitleCancelTextColor(ContextCompat.getColor(activity, R.color.ps_color_black))
            setTitleDrawableRightResource(R.drawable.down_arrow)
            setHideCancelButton(true)
        }
        val bottomBar = BottomNavBarStyle().apply {
            setBottomNarBarBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white))
            setCompleteCountTips(false)
        }
        val selectMenu = SelectMainStyle().apply {
            setMainListBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white))
            setPreviewBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white))
            setSelectBackground(R.drawable.picture_selector)
            setPreviewSelectBackground(R.drawable.picture_selector)
            setSelectTextColor(Color.parseColor("#E84653"))
            setSelectText(R.string.picture_selector_finished)
            setSelectBackgroundResources(R.drawable.selector_preview_finished)
            setSelectNormalBackgroundResources(R.drawable.selector_preview_normal)
            setSelectNormalTextColor(Color.parseColor("#666666"))
            setStatusBarColor(ContextCompat.getColor(activity, R.color.ps_color_white))
            setCompleteSelectRelativeTop(false)
            setPreviewSelectRelativeBottom(false)
            // Whether the preview shows the selected-items gallery depends on the launch extra.
            setPreviewDisplaySelectGallery(showGallery)
            setPreviewSelectText(R.string.ps_select)
            setSelectTextSize(14)
            setSelectTextColor(Color.parseColor("#666666"))
            setPreviewSelectMarginRight(DensityUtil.dip2px(activity, 6F))
        }
        selectorStyle.apply {
            setTitleBarStyle(titleBar)
            setBottomBarStyle(bottomBar)
            setSelectMainStyle(selectMenu)
        }
        return selectorStyle
    }

    /**
     * Only write-storage permission is checked to skip the prompt.
     */
    private fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /**
     * An OK result with data from request 24 reopens the selector. Any other result, including a
     * canceled trimmer, finishes with isProcess false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 24) startPictureSelector()
            else returnResult(false)
        } else returnResult(false)
    }

    /**
     * Named onEvent, the handler name greenrobot EventBus 2 delivers posted events to. Puts the
     * video path into the dto, stores its cover, and finishes as processed.
     */
    fun onEvent(videoReceivedEvent: VideoRecordedEvent) {
        val videoIndex = KtPublishNSEditActivity.indexOfVideo(publishDto?.selectedPhotos)
        when {
            // No video yet, so the video is appended together with one empty description to keep
            // the lists aligned.
            videoIndex == -1 -> {
                publishDto?.selectedPhotos?.add(videoReceivedEvent.videoPath)
                publishDto?.photoDescs?.add("")
            }
            else -> when (fromSource) {
                "extra_from_growrecord" -> {
                    // This source allows several videos, so the new one is inserted before the
                    // existing video and a description is inserted at the clamped index.
                    publishDto?.selectedPhotos?.add(videoIndex, videoReceivedEvent.videoPath)
                    publishDto?.photoDescs?.let { it.add(minOf(videoIndex, it.size), "") }
                }
                else -> {
                    // Other sources hold one video, which is replaced in place. The list length is
                    // unchanged, so photoDescs needs no change.
                    publishDto?.selectedPhotos?.removeAt(videoIndex)
                    publishDto?.selectedPhotos?.add(videoIndex, videoReceivedEvent.videoPath)
                }
            }
        }
        publishDto?.mVideoCoverPath = videoReceivedEvent.coverPath
        returnResult(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        SnackbarUtils.dismissSnackbar()
        // Both requested permissions must be granted. Any other outcome shows a toast that points
        // to system settings and closes the activity.
        if (requestCode == 2 && grantResults.size == 2
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) startPictureSelector()
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            ToastUtil.safeToast("为了发布带图或视频的内容，需要在系统设置中打开相册、存储权限")
            finish()
        }
    }

    /**
     * All four transitions return 0 so the translucent screen opens and closes without animation.
     */
    override fun getEnterAnim(): Int = 0
    override fun getExitAnim(): Int = 0
    override fun getFinishEnterAnim(): Int = 0
    override fun getFinishExitAnim(): Int = 0
}
