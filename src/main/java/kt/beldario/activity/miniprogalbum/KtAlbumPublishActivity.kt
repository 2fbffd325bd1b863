/*
 * Lets a user pick images or one video for an album, uploads each pick straight away, and then
 * publishes a feed entry that refers to the uploaded results. Setup reads the album id from the
 * launching intent, checks storage and camera permissions and opens the media picker, whose result
 * arrives through onEvent. Image uploads append local paths to imageList and server results to
 * imageHashList in matching order, while a video upload stores the returned url and switches the
 * screen into video mode. publishFeed builds its request from whichever mode is active, and a
 * successful publish posts a sticky event and shows the share popup, whose buttons close the
 * screen.
 */
package kt.beldario.activity.miniprogalbum

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.example.exoplayer.PlayerActivity
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.events.MediaSelectedEvent
import com.velbemex.client.event.PublishSuccessEvent
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import app.longimage.Logger
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_kt_album_publish.*
import app.image.ImageLoader
import kt.api.helper.AlbumPublishHelper
import kt.base.KtSimpleNewBaseActivity
import kt.bean.AlbumFeedType
import kt.bean.KtAlbumFeedCreateVo
import kt.bean.KtVideoSnapshotVo
import kt.beldario.activity.KtMatisseTranslucentActivity
import kt.beldario.activity.wxnotify.KtWxNoticeEditAct
import kt.beldario.adapter.wxnotify.ImageGridAdapter
import kt.widget.decoration.GridItemDecoration
import kt.widget.pop.AlbumSharePopWindow
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscription
import java.io.File
import java.math.BigDecimal

class KtAlbumPublishActivity : KtSimpleNewBaseActivity() {

    companion object {
        /**
         * Starts this screen for one album; the id travels under the ALBUM_ID extra that
         * setupLayout reads back.
         */
        fun launch(context: Context, albumId: Long) {
            Intent(context, KtAlbumPublishActivity::class.java).run {
                putExtra("ALBUM_ID", albumId)
                context.startActivity(this)
            }
        }
    }

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    /**
     * Stays -1 when no id was passed, and publishFeed then does nothing.
     */
    private var albumId: Long = -1L

    /**
     * Passed to the picker; cleared once the user adds more images from the grid, so later picks
     * offer images only.
     */
    private var supportsVideo = true

    override fun setupLayout() {
        setContentView(R.layout.activity_kt_album_publish)
        albumId = intent.getLongExtra("ALBUM_ID", -1L)
        // Both lists must exist before checkPermissions, because openMatisse reads imageList.size
        // to compute the picker limit.
        imageList = ArrayList()
        imageHashList = ArrayList()
        checkPermissions()
    }

    override fun initTitleBar() {
        titleBar.setOnBackClickListener(object : ClickUtils.ClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun loadData() {
        ClickUtils.setOnClick(tvCommit, object : ClickUtils.ClickListener {
            override fun onClick() {
                publishFeed()
            }
        })

        ClickUtils.setOnClick(ivPlayVideo, object : ClickUtils.ClickListener {
            override fun onClick() {
                // Playback is offered only once a video was picked and its upload set
                // uploadedCoverUrl; a failed upload clears that url again.
                if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(uploadedCoverUrl)) {
                    PlayerActivity.launch(mContext, true, videoPath)
                }
            }
        })
    }

    /**
     * The picker opens at once only when both permissions are already held; otherwise the answer
     * comes back in onRequestPermissionsResult under the request code shared with
     * KtWxNoticeEditAct.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openMatisse()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA), KtWxNoticeEditAct.permissionRequestCode)
        }
    }

    private fun openMatisse() {
        // The extras tell the picker which screen asked, how many items it may return and whether
        // video is allowed.
        startActivity(Intent(mContext, KtMatisseTranslucentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_from", "EXTRA_FROM_ALBUM_PUBLISH")
                .putExtra("EXTRA_FROM_ALBUM_PUBLISH_MAX_COUNT", maxSelectableCount())
                .putExtra("EXTRA_FROM_ALBUM_PUBLISH_SUPPORT_VIDEO", supportsVideo))
    }

    /**
     * Caps one pick at 10 items and the grid at 30: with 25 images chosen, 30 - 25 = 5 is
     * returned; with 3 chosen, 27 is cut down to 10.
     */
    private fun maxSelectableCount(): Int {
        val maxCount = 30 - imageList.size
        return if (maxCount > 10) 10 else maxCount
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == KtWxNoticeEditAct.permissionRequestCode) {
            // Results follow the order requested, so index 0 is storage and index 1 is camera;
            // refusing either shows a toast and leaves the screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openMatisse()
            } else {
                ToastUtil.showToast(getString(R.string.add_image_need_permission))
                onBackPressed()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * An image result with no images leaves the screen only when nothing was picked before, so
     * backing out of an add from the grid keeps the existing images. A video result needs both a
     * video path and a cover path, otherwise the screen closes.
     */
    fun onEvent(event: MediaSelectedEvent) {
        // This local shadows the field, which is why the field is reached through this.imageList
        // below.
        val imageList = event.getImageList()
        if (event.isImage()) {
            if (imageList != null && imageList.isNotEmpty()) {
                uploadImages2(imageList)
            } else {
                if (this.imageList.isEmpty()) {
                    onBackPressed()
                    return
                }
            }
            if (clVideo.visibility == View.VISIBLE) {
                clVideo.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(event.getVideoPath()) && !TextUtils.isEmpty(event.getCoverPath())) {
                if (clVideo.visibility == View.GONE) {
                    clVideo.visibility = View.VISIBLE
                }
                // From here buildPublishVo sends a video feed instead of the image hashes.
                imageMode = false
                titleBar.setTitle(getString(R.string.publish_video))
                videoPath = event.getVideoPath()
                // coverImageUrl holds the local cover path for display; uploadedCoverUrl is filled
                // later from the server reply.
                coverImageUrl = event.getCoverPath()
                uploadVideo(videoPath!!, event.getWidth(), event.getHeight(), BigDecimal(event.getDuration()))
            } else {
                onBackPressed()
            }
        }

    }

    /**
     * Not assigned in this class, so the share popup receives empty strings through the ?:
     * fallbacks.
     */
    private var shareTitle: String? = null
    private var shareDesc: String? = null

    private var videoPath: String? = null
    private var coverImageUrl: String? = null
    private var uploadedCoverUrl: String? = null

    private var imageMode = true

    private var imageAdapter: ImageGridAdapter? = null

    /**
     * The adapter is built once with a 3-column grid and a limit of 30; later calls only notify
     * it. The add callback turns off video before reopening the picker, and removal deletes the
     * same index from both lists so each path stays paired with its server result.
     */
    private fun refreshImageGrid() {
        if (imageAdapter == null) {
            rvImages.layoutManager = GridLayoutManager(this, 3)
            rvImages.addItemDecoration(GridItemDecoration())
            imageAdapter = ImageGridAdapter(this, imageList, { supportsVideo = false
                checkPermissions() }, { index ->
                imageList.removeAt(index)
                imageHashList.removeAt(index)
                refreshImageGrid()
            }, { index ->
                if (imageList.isNotEmpty()) {
                    PhotoViewPagerActivity.open(mContext, imageList, index, "local")
                }
            }, 30)
            rvImages.adapter = imageAdapter
        } else {
            imageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Compresses and uploads one batch; a compression failure toasts the exception message and
     * leaves the screen before any request is made.
     */
    private fun uploadImages2(imageList: ArrayList<String>) {
        showLoadingPop()
        val partMap = try {
            createPartMap(imageList)
        } catch (e: Exception) {
            hideLoading()
            ToastUtil.showToast(e.message)
            onBackPressed()
            return
        }
        val vo = AlbumPublishHelper.getApi().uploadImages(partMap).compose(ClickUtils.applySchedulers())

        addSubscription(vo.subscribe(object : ErrorHandlingSubscriber<List<String>>() {
            override fun onSuccess(t: List<String>?) {
                hideLoading()
                // The batch is added only when the server returns one result per file, which keeps
                // imageList and imageHashList the same length; any other reply drops the batch.
                if (t != null && t.isNotEmpty() && imageList.size == t.size) {
                    // Qualified because the parameter of the same name shadows the field.
                    this@KtAlbumPublishActivity.imageList.addAll(imageList)
                    imageHashList.addAll(t)
                    refreshImageGrid()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                hideLoading()
            }
        }))
    }

    /**
     * flatMap chains the cover request onto the video upload, so the cover is shown only after
     * both succeed; the url from the first call is saved as uploadedCoverUrl before the second
     * starts.
     */
    private fun uploadVideo(filePath: String, width: Int, height: Int, duration: BigDecimal) {
        showLoadingPop()
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
        // The key splices the filename into the part name: for clip.mp4 it reads video\";
        // filename=\"clip.mp4.
        val part = mapOf("video\"; filename=\"" + file.name to requestBody)
        val vo = AlbumPublishHelper.getApi().uploadVideo(part, width, height, duration)
                .flatMap({
                    uploadedCoverUrl = it
                    AlbumPublishHelper.getApi().uploadVideoCover(KtVideoSnapshotVo(it))
                }).compose(ClickUtils.applySchedulers())
        vo.subscribe(object : ErrorHandlingSubscriber<String>() {
            override fun onSuccess(t: String?) {
                hideLoading()
                ImageLoader.loadRoundImage(mContext, coverImageUrl, ivVideoCover, ScreenUtil.dpToPx(6f))
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Clearing the url disables both the play button and the video branch of
                // publishFeed.
                uploadedCoverUrl = null
                hideLoading()
            }
        })
    }

    /**
     * Each image goes through AppUtils.compressImage with the arguments 480 and 960 and is sent as
     * raw bytes; a null result aborts the whole batch with an IllegalArgumentException whose
     * message uploadImages2 shows.
     */
    @Throws(IllegalArgumentException::class)
    private fun createPartMap(imageList: ArrayList<String>): LinkedHashMap<String, RequestBody> {
        var index = 1
        val partMap: LinkedHashMap<String, RequestBody> = linkedMapOf()

        for (path in imageList) {
            Logger.debug("image path: $path")
            val file = AppUtils.compressImage(path, 480, 960)
                    ?: throw IllegalArgumentException("上传图片异常，请重新选择")
            val bytes = file.imgBytes
            val requestBody = RequestBody.create(MediaType.parse("image/*"), bytes)
            // The running index keeps keys distinct even when one path is picked twice: a/b.jpg as
            // the first entry gives files\"; filename=\"a/b.jpg1, and the linked map keeps pick
            // order.
            val f = "files\"; filename=\"" + path + (index++)
            partMap[f] = requestBody
        }
        Logger.debug("createPartMap successful partMap size is ${partMap.size}")
        return partMap
    }

    /**
     * Kept parallel: entry i of imageHashList is the server result for local path i of imageList.
     */
    private lateinit var imageList: ArrayList<String>
    private lateinit var imageHashList: ArrayList<String>

    /**
     * Image mode sends the hash list; video mode sends null for images plus the uploaded url and
     * the VIDEO type. Both take the current text of etContent.
     */
    private fun buildPublishVo(): KtAlbumFeedCreateVo {
        val feedCreateVo = if (imageMode) {
            KtAlbumFeedCreateVo(UserSession.getCurrentUserId(), albumId, etContent.text.toString(), imageHashList)
        } else {
            KtAlbumFeedCreateVo(UserSession.getCurrentUserId(), albumId, etContent.text.toString(), null, uploadedCoverUrl, AlbumFeedType.VIDEO)
        }
        return feedCreateVo
    }

    private var sharePopWindow: AlbumSharePopWindow? = null
    /**
     * Blocks a second submission; reset only on error, since success leads to the popup whose
     * buttons leave the screen.
     */
    private var publishing = false
    private var publishSubscription: Subscription? = null

    /**
     * Needs an album id, no request in flight, and at least one uploaded image or a video url. A
     * null or negative id in the reply counts as failure and closes the screen; a valid id is
     * posted sticky so a subscriber registering later still receives it.
     */
    private fun publishFeed() {
        if (!publishing && albumId != -1L) {
            if (imageHashList.isNotEmpty() || !TextUtils.isEmpty(uploadedCoverUrl)) {
                publishing = true
                showLoadingPop()
                val vo = AlbumPublishHelper.getApi().publish(buildPublishVo()).compose(ClickUtils.applySchedulers())
                // Kept so onDestroy can unsubscribe and stop callbacks from reaching a destroyed
                // activity.
                publishSubscription = vo.subscribe(object : ErrorHandlingSubscriber<Long>() {
                    override fun onSuccess(t: Long?) {
                        hideLoading()
                        if (t != null && t > -1) {
                            EventBus.getDefault().postSticky(PublishSuccessEvent(t))
                            showPopWindow()
                        } else {
                            ToastUtil.showToast(getString(R.string.send_notification_failed))
                            onBackPressed()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        hideLoading()
                        publishing = false
                    }
                })
            }
        }
    }

    /**
     * Created once; later calls only refresh its album id and share text before showing it centred
     * over headerView.
     */
    private fun showPopWindow() {
        if (sharePopWindow == null) {
            sharePopWindow = AlbumSharePopWindow(this, albumId, shareTitle ?: "", shareDesc ?: "")
            sharePopWindow?.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
                override fun onCancel() {
                    onBackPressed()
                }
            })
            sharePopWindow?.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    onBackPressed()
                }
            })
        } else {
            sharePopWindow?.updateShareInfo(albumId, shareTitle ?: "", shareDesc ?: "")
        }
        sharePopWindow?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }


    override fun onBackPressed() {
        // A visible share popup is dismissed first so it is not left attached to the finishing
        // activity.
        if (sharePopWindow != null) {
            if (sharePopWindow!!.isShowing) {
                sharePopWindow?.dismiss()
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        publishSubscription?.unsubscribe()
        super.onDestroy()
    }
}
