/*
 * Runs one shared camera flow. A host calls init with its activity, request code and publish data,
 * then requestCameraPermission asks for the camera permission and, once it is granted, starts
 * capture through a PhotoCapture. Afterwards returnResult reads the image URI and path back from
 * that same picker and hands them to navigateToEdit, which opens the filter screen or the publish
 * editor only when the code it receives equals noCode. All callers share one instance, so each
 * init replaces the activity, picker, publish data and companion-wide requestCode left by the
 * previous caller.
 */
package app.draft2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.PhotoCapture
import com.velbemex.client.Utils.SnackbarUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.entity.CaptureStrategy
import com.evtaza.jdkit_library.helper.DeviceCompat
import com.tbruyelle.rxpermissions.RxPermissions
import filter.FilterContainerActivity
import java.lang.ref.WeakReference
import rx.Subscriber
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.publish.KtPublishNSEditActivity

class CameraLauncher {

    /**
     * Held weakly because the shared instance outlives any one activity. It is lateinit, so init
     * must run before getActivity, requestCameraPermission or returnResult, or they throw.
     */
    private lateinit var mWeakReference: WeakReference<Activity>
    private var picker: PhotoCapture? = null
    private var publishData: PublishDataDto? = null

    /** The camera's request code, the launcher and the code its result is returned with, as hosts read them. */
    object RequestCodes {
        fun getRequestCode(): Int = requestCode
        fun getLauncher(): CameraLauncher = getInstance()
        fun getResultCode(): Int = noCode
    }

    companion object {

        private val NO_CODE = 0
        /**
         * Shared by every caller and set only by init; startCapture uses it, so a later init
         * changes the code the next capture sends.
         */
        var requestCode: Int = 24
            private set

        val noCode: Int
            get() = NO_CODE

        fun getInstance(): CameraLauncher {
            return InstanceHolder.instance
        }

        fun navigateToEdit(reqCode: Int, ctx: Activity?, selectUris: ArrayList<Uri>, selectedPath: ArrayList<String>, publishDto: PublishDataDto?) {
            if (ctx == null || ctx.isFinishing || ctx.isDestroyed) {
                return  // 安全校验
            }

            // Only noCode (0) continues; for example, a reqCode of 24 returns here without opening
            // any screen.
            if (reqCode == noCode) {
                // Without publish data a fresh PublishDataDto is built; a given one is changed in
                // place.
                val data = publishDto ?: PublishDataDto()
                data.selectedPhotos = selectedPath

                if (AppConstants.featureSwitchR) {
                    // Copied, so lastAddPhotos and selectedPhotos do not share one list.
                    data.lastAddPhotos = ArrayList(selectedPath)
                    FilterContainerActivity.start(ctx, data)
                } else {
                    KtPublishNSEditActivity.start(ctx, data)
                }
            }
        }
    }

    class InstanceHolder {
        companion object {
            /**
             * Created on first access and then returned by both getInstance and
             * RequestCodes.getLauncher.
             */
            val instance = CameraLauncher()
        }
    }

    fun init(mActivity: Activity,
             code: Int,
             publishDto: PublishDataDto?,
             strategy: CaptureStrategy? = CaptureStrategy(true, "com.velbemex.client.fileprovider")
    ): CameraLauncher {
        this.mWeakReference = WeakReference(mActivity)
        requestCode = code
        picker = PhotoCapture(mActivity)
        picker?.setCaptureStrategy(strategy)
        this.publishData = publishDto
        return this
    }

    fun getActivity(): Activity? {
        return mWeakReference.get()
    }

    fun requestCameraPermission() {
        if (picker == null || getActivity() == null) return
        try {
            val handler = Handler()
            val runnable = Runnable {
                SnackbarUtils.showSnackbar(getActivity(), null, "权限提示：",
                    "为了实现扫一扫、设置头像、发布带图或视频内容的功能，需要打开相机权限，您如果拒绝开启，将无法使用上述功能。", -2
                )
            }
            // The tip is queued only when the device wants permission tips and the camera is not
            // yet granted. It appears after 500 ms unless onCompleted cancels it first.
            if (DeviceCompat.shouldShowPermissionTip() && ContextCompat.checkSelfPermission(getActivity() as Context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                handler.postDelayed(runnable, 500) // 权限请求未在 500ms 内完成时显示提示
            }
            RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA).subscribe(object :
                Subscriber<Boolean?>() {
                override fun onNext(b: Boolean?) {
                    // On a grant, capture starts with the shared requestCode; on a denial, only a
                    // toast pointing to system settings is shown.
                    if (b!!) {
                        picker?.startCapture(getActivity(), requestCode)
                    } else {
                        ToastUtil.safeToast("为了实现扫一扫、设置头像、发布带图或视频内容的功能，需要在系统设置中打开相机权限")
                    }
                }

                // Runs when the request finishes, cancelling a pending tip and closing a snackbar
                // already shown.
                override fun onCompleted() {
                    handler.removeCallbacks(runnable)
                    SnackbarUtils.dismissSnackbar()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        } catch (e: Exception) {
            ToastUtil.safeToast("获取相机权限异常，请重试或者进入应用设置主动授予权限")
        }
    }

    fun returnResult(reqCode: Int) {
        if (picker == null || getActivity() == null) {
            return
        }
        val uri = picker!!.imageUri
        // Under scoped storage the path is resolved from the URI. Otherwise the picker's own path
        // is used, or an empty string when it has none.
        val imgPath: String = if (picker?.usesScopedStorage == true) {
            AppUtils.getRealPathFromUri(getActivity(), uri)
        } else picker?.imagePath ?: ""
        // Both lists hold exactly one element, the captured image.
        val uris = ArrayList<Uri>()
        uris.add(uri)
        val paths = ArrayList<String>()
        paths.add(imgPath)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {  // 取消持有图片的权限
            if (getActivity() != null) {
                getActivity()!!.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        navigateToEdit(reqCode, getActivity(), uris, paths, publishData)
    }
}
