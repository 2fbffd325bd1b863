/*
 * Turns a chosen video into a processed copy and reports the result through EventBus.
 * startVideoProcessing shows a progress popup, grabs a cover frame on a background thread and
 * saves it as a JPEG. If the source path has a space, it first copies the file, then compressVideo
 * runs the command built by VideoTrimHelper through FfmpegRunner. inputVideoPath, coverBitmap and
 * coverPath are shared state filled in along this chain, so the steps must run in that order.
 * onFirstFocus must have run before compression, because it creates the lateinit runner and the
 * output directory.
 */
package kt.beldario.activity.handlevideo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.Gravity
import app.longimage.Logger
import com.blankj.utilcode.util.FileUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.MediaUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.event.VideoRecordedEvent
import de.greenrobot.event.EventBus
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.helper.VideoTrimHelper
import kt.widget.pop.KtHandleVideoProgressPop
import media.ffmpeg.FfmpegCallback
import media.ffmpeg.FfmpegRunner
import org.jetbrains.anko.doAsync
import rx.Observable
import rx.functions.Action1
import setup.AppSetup
import java.io.File
import java.io.FileOutputStream

abstract class KtBaseHandleVideoActivity : KtSimpleNewBaseActivity() {

    lateinit var inputVideoPath: String
    lateinit var outputVideoPath: String
    lateinit var compressor: FfmpegRunner

    var progressPop: KtHandleVideoProgressPop? = null
        private set
    var videoDuration:Long = 0L
        private set
    private var coverBitmap: Bitmap? = null
    var maxDurationMin = 3
        private set
    var coverPath: String = ""
        private set

    /**
     * Creates the output directory and the runner; compressVideo reads the lateinit compressor, so
     * it throws if this has not run.
     */
    override fun onFirstFocus() {
        initStorage()
        compressor = FfmpegRunner()
    }

    override fun handleIntent(intent: Intent?) {
        // Both !! throw if the intent or the path extra is missing; the duration defaults to 0 and
        // the minute limit to 3.
        inputVideoPath = intent!!.getStringExtra("choose_vido_path")!!
        videoDuration = intent.getLongExtra("choose_video_duration", 0)
        maxDurationMin = intent.getIntExtra("maxDurationMin", 3)
    }

    /**
     * 先获取视频封面，再处理视频
     */
    open fun startVideoProcessing(start: String, duration: Long, trimmers: String, videoLength: Long) {

        showProgressPop()
        // doAsync runs the block off the main thread; any exception, such as an unreadable data
        // source, is printed and turned into the error toast on the UI thread.
        doAsync({ t ->
            t.printStackTrace()
            runOnUiThread { showVideoError() }
        }) {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(mContext, Uri.parse(inputVideoPath))
            val bitmap: Bitmap?

            if (MediaUtils.lacksVideoFrame(mContext, inputVideoPath)) {
                bitmap = MediaUtils.extractVideoCover(mContext, inputVideoPath)
            } else {
                // getFrameAtTime takes microseconds, so duration is treated as milliseconds and
                // scaled: 2000 gives 2,000,001 µs, and the nearest sync frame is taken.
                bitmap = retriever.getFrameAtTime((duration * 1000) + 1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
            saveCoverThenPrepare(bitmap, start, trimmers, videoLength)
        }
    }

    /**
     * 先copy视频，再压缩
     */
    private fun copyVideoThenPrepare(start: String, trimmers: String, videoLength: Long) {

        // Copies the source to a timestamped .mp4 in compressorDir; a failed copy throws, so the
        // error branch dismisses the popup and warns about the path.
        Observable.just(inputVideoPath)
                .map { str:String ->
                    val path = AppConstants.compressorDir + "/" + System.currentTimeMillis() + ".mp4"
                    val isCopy = FileUtils.copy(inputVideoPath, path)
                    Logger.log(path)
                    if (!isCopy) throw IllegalArgumentException()
                    path
                }
                .compose(ViewClickUtil.ioToMainTransformer<String>())
                .subscribe({ path ->
                    inputVideoPath = path
                    // inputVideoPath now points at the copy, so compression reads the path without
                    // spaces.
                    compressVideo(start, trimmers, videoLength)
                }, Action1<Throwable> {
                    dismissProgressPop()
                    ToastUtil.warn("视频路径异常，可能包含特殊字符")
                })
    }

    private fun showVideoError() {
        dismissProgressPop()
        ToastUtil.warn("视频处理异常，请稍后再试")
    }


    fun showProgressPop() {
        // The popup is created once and reused, and it is not shown again while already visible.
        if (progressPop == null) {
            progressPop = KtHandleVideoProgressPop(mContext)
        }
        if (!progressPop!!.isShowing) {
            progressPop!!.showAtLocation(window.decorView.rootView, Gravity.NO_GRAVITY, 0, Gravity.CENTER)
        }
    }

    fun dismissProgressPop() {
        if (isProgressPopShowing) {
            progressPop?.dismiss()
        }
    }

    protected val isProgressPopShowing: Boolean
        get() = progressPop != null && progressPop!!.isShowing


    open fun cancel() {
        dismissProgressPop()
        finish()
    }


    override fun onBackPressed() {
        // Back is ignored while the progress popup is showing; otherwise the caller gets RESULT_OK
        // with an empty intent.
        if (isProgressPopShowing) return
        mContext.setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }


    /**
     * Any VideoRecordedEvent delivered here finishes the activity.
     */
    fun onEvent(event: VideoRecordedEvent) {
        finish()
    }


    open fun onProgress(progress: Int) {
        showProgress(progress)
    }

    fun showProgress(progress: Int) {

        // The popup update is posted to the UI thread, so progress can be reported from any
        // thread.
        runOnUiThread {
            if (progressPop != null) progressPop?.animateProgress(progress)
        }
    }


    private fun initStorage() {
        AppSetup.init()
        //确保目录存在
        File(AppConstants.compressorDir).mkdirs()
    }

    /**
     * 如果路径带有空格，需要先copy出一个副本
     */
    private fun prepareVideo(start: String, trimmers: String, videoLength: Long) {
        Logger.log("sourse cover  " + FileUtils.getSize(inputVideoPath))
        if (inputVideoPath.contains(" ")) {
            copyVideoThenPrepare(start, trimmers, videoLength)
        } else {
            compressVideo(start, trimmers, videoLength)
        }
    }

    private fun saveCoverThenPrepare(bitmap: Bitmap?, start: String, trimmers: String, videoLength: Long) {
        // A null frame passes through: saveCoverImage returns null, prepareVideo still runs, and
        // compression takes 0 by 0 from a cover that was never set.
        Observable.just(bitmap)
                .compose(ViewClickUtil.ioToMainTransformer<Bitmap>())
                .map { b ->
                    saveCoverImage(b)
                }
                .subscribe(Action1<File?> {
                    prepareVideo(start, trimmers, videoLength)
                }, Action1<Throwable> { t ->
                    t?.printStackTrace()
                    showVideoError()
                })
    }


    /**
     * 保存视频封面到本地
     */
    private fun saveCoverImage(bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        coverBitmap = bitmap

        Logger.log("mCoverBitmap : w x h ---- " + coverBitmap?.width + " x " + coverBitmap?.height)
        // The timestamp gives each cover a distinct name; coverPath is later sent with the result
        // event.
        coverPath = AppConstants.compressorDir + "/" + System.currentTimeMillis() + "videocovertag.jpg"
        val newfile = File(coverPath)
        newfile.createNewFile() //创建文件

        // A write failure is only printed, so the file is still returned and processing continues.
        try {
            val out = FileOutputStream(newfile)
            coverBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)

            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newfile
    }

    /**
     * 压缩视频
     */
    private fun compressVideo(start: String, trimmers: String, videoLength: Long) {
        outputVideoPath = AppConstants.compressorDir + "/" + System.currentTimeMillis() + ".mp4"
        // Without a saved cover, both dimensions fall back to 0 for the trim command.
        val mWidth = coverBitmap?.width ?: 0
        val mHeight = coverBitmap?.height ?: 0
        val cmd = VideoTrimHelper.buildTrimCommandForSource(mContext, inputVideoPath, outputVideoPath, start, trimmers, mWidth, mHeight)

        compressor.execute(mContext, cmd, object : FfmpegCallback {
            override fun onFailure(reason: String) {
                Logger.log("onExecFail")
                // Failure closes the popup and finishes without any message.
                dismissProgressPop()
                finish()
            }

            override fun onSuccess(message: String) {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(mContext, Uri.parse(outputVideoPath))

                val compressBitmap = MediaUtils.extractVideoCover(mContext, outputVideoPath)
                dismissProgressPop()
                Logger.log(FileUtils.getSize(outputVideoPath))
                // If no frame can be read from the output, the user is warned and the activity
                // stays open with the popup already dismissed.
                if(compressBitmap == null){
                    ToastUtil.showLongToast("视频上传异常，请通过第三方软件（例如：微信）进行视频压缩后再上传");
                    return
                }
                // The event carries the output's dimensions from the re-extracted frame, not the
                // source cover's.
                EventBus.getDefault().post(VideoRecordedEvent(outputVideoPath, coverPath, compressBitmap.width, compressBitmap.height, videoLength))
                finish()
            }

            override fun onProgress(progress: Int) {
                // Runner progress is scaled by VideoTrimHelper.percentOf against videoLength and
                // routed through the overridable onProgress.
                this@KtBaseHandleVideoActivity.onProgress(VideoTrimHelper.percentOf(progress, videoLength.toDouble()))
            }

        })
    }
}
