/*
 * Hosts a JCameraView screen that either records a video or takes a photo, and hands the result to
 * the rest of the app through EventBus before closing itself. The layout is set in setupLayout,
 * and the camera is configured in onFirstFocus with a save path, features, quality and listeners.
 * onPause and onResume forward the activity lifecycle to the view. A recorded video is posted as a
 * VideoRecordedEvent. A captured photo is saved to the album, announced to the media scanner and
 * posted, as a path inside a PublishDataDto, wrapped in a TitledPublishHolder.
 */
package com.velbemex.client.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.velbemex.client.R
import com.velbemex.client.Utils.MediaUtils
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.VideoRecordedEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_cameraview.*
import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import java.util.Date

class KtCameraViewActivity : KtSimpleNewBaseActivity() {

    override fun onFirstFocus() {
        // Videos go under the app-specific external pictures directory; if that directory is
        // unavailable, null is passed as the path.
        jcamera_view.setSaveVideoPath(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
        jcamera_view.setFeatures(259) //设置录制类型，单拍和录像。默认两者都有
        jcamera_view.setMediaQuality(2000000)
        jcamera_view.setErrorLisenter(CameraErrorListener())
        jcamera_view.setJCameraLisenter(object : JCameraListener{
            override fun recordSuccess(url: String, firstFrame: Bitmap) {
                // The second argument is always an empty string; width and height come from the
                // first-frame bitmap and the duration from the view's recordTime.
                EventBus.getDefault().post(VideoRecordedEvent(url,"",firstFrame.width,firstFrame.height,jcamera_view.recordTime))
                finish()
            }

            override fun captureSuccess(bitmap: Bitmap) {
                // Any exception while saving shows a toast and closes the activity.
                try {
                    // The current time in milliseconds becomes the file name, with ".jpg" appended
                    // below.
                    val fileName = Date().time.toString();
                    //保存图片
                    val uri: Uri? = MediaUtils.saveBitmapToAlbum(bitmap, activity, "$fileName.jpg", "yskd", 100);
                    //通知相册更新
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    val dto = PublishDataDto()
                    // The file path resolved from the album Uri is added to the new dto's
                    // selectedPhotos.
                    dto?.selectedPhotos?.add(MediaUtils.getPathFromUri(activity,uri))
                    // The string key travels with the dto to whichever EventBus subscriber handles
                    // TitledPublishHolder.
                    EventBus.getDefault().post(TitledPublishHolder("extra_from_growrecord_web",dto))
                    finish()
                } catch (e: Exception) {
                    Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show()
                    finish()
                }

            }
        })
        // The left button closes the screen without posting any event.
        jcamera_view.setLeftClickListener(object :ClickListener{
            override fun onClick() {
                activity?.finish()
            }
        })
    }

    override fun setupLayout() {
        setContentView(R.layout.act_cameraview)
    }

    override fun onPause() {
        super.onPause()
        jcamera_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        jcamera_view.onResume()
    }

    /**
     * Both callbacks are empty, so camera errors and audio permission errors are ignored on this
     * screen.
     */
    class CameraErrorListener: ErrorListener{
        override fun onError() {
        }

        override fun AudioPermissionError() {
        }

    }

    companion object {

        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, KtCameraViewActivity::class.java))
        }
    }
}
