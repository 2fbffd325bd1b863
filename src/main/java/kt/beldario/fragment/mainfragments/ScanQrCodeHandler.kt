/*
 * Starts QR scanning from the web page once camera permission is in place. On Android 6 and later
 * without the permission, it first shows an indefinite snackbar explaining the need, then requests
 * CAMERA through RxPermissions. A grant opens QrCodeScanActivity, a refusal shows a toast pointing
 * to system settings, and completion dismisses the snackbar.
 */
package kt.beldario.fragment.mainfragments

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.android.material.snackbar.Snackbar
import com.velbemex.client.Utils.SnackbarUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.QrCodeScanActivity
import com.evtaza.jdkit_library.helper.DeviceCompat
import com.tbruyelle.rxpermissions.RxPermissions
import app.draft2.CrashReporter
import rx.Subscriber

//扫一扫
class ScanQrCodeHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {

            // Below API 23 permissions are granted at install time, so the snackbar appears only
            // where a runtime prompt can follow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                SnackbarUtils.showSnackbar(activity, null, "", "为了扫描二维码，需要打开相机权限", Snackbar.LENGTH_INDEFINITE)
            }

            RxPermissions.getInstance(activity).request(Manifest.permission.CAMERA).subscribe(object : Subscriber<Boolean>() {

                override fun onNext(aBoolean: Boolean?) {
                    if (aBoolean!!) {
                        QrCodeScanActivity.start(activity)
                    } else {
                        ToastUtil.safeToast("为了扫描二维码，需要在系统设置中打开相机权限")
                    }
                }

                // The snackbar stays visible while the system permission dialog is open and is
                // removed once the permission stream completes.
                override fun onCompleted() {
                    SnackbarUtils.dismissSnackbar()
                }

                override fun onError(e: Throwable) {
                    CrashReporter.logException(e)

                }
            })
        } catch (e: java.lang.Exception) {
            ToastUtil.safeToast("")

        }
    }
}
