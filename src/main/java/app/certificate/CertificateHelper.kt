package app.certificate

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import app.image.ImageLoader
import app.imageloader.BitmapListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.BaseActivity
import kt.api.helper.CertHelper
import kt.widget.pop.KtCertificatePop
import kt.widget.pop.KtCommitRealNamePop

class CertificateHelper {



    companion object CertificateDialog {
        /**
         * A null folderId is sent as 0, and a realName rejected by p.a selects the overload
         * without a name.
         */
        fun generateCertificate(context: Context, realName: String?, id: Long, folderId: Long?, type: Int, bitmapListener: BitmapListener?, callback: CertificateCallback?) {
            CertHelper.loader.call(object : ErrorHandlingSubscriber<String?>() {

                override fun onSuccess(token: String?) {
                    // Only an accepted token reaches onUrlReady and the image load. Otherwise
                    // listeners get getThirdCertCode with no bitmap.
                    if (!StringUtils.isEmpty(token)) {
                        callback?.onUrlReady(token)
                        if (bitmapListener != null) {
                            ImageLoader.load(context, token, object : SimpleTarget<Bitmap>(){
                                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                    // getApi() is the code the listeners treat as a ready
                                    // certificate, and it is shown with this bitmap.
                                    bitmapListener?.onBitmapLoaded(CertHelper.loader.getApi(), bitmap)
                                }
                            })
                        }
                    } else {
                        bitmapListener?.onBitmapLoaded(CertHelper.loader.getThirdCertCode(), null)
                    }
                }

                // Failures report getThirdCertCode, which the listeners show as the "still
                // generating" toast.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (bitmapListener != null) {
                        bitmapListener!!.onBitmapLoaded(CertHelper.loader.getThirdCertCode(), null)
                    }
                }



            },
                    if (StringUtils.isEmpty(realName)) CertHelper.loader.certificate(id, folderId ?: 0, type.toLong()) else CertHelper.loader.certificate(id, folderId ?: 0, type.toLong(), realName))
        }

        /**
         * For cases where the user has to input a real name, this callback acts as a proxy
         * to get the real name then call `generateCertificate` with the input real name
         */
        class RealNameCertificateListener(private val context: Context, private val view: View, private val id: Long, private val folderId: Long?, private val type: Int, private val callback: CertificateCallback) : BitmapListener {

            /**
             * There are three outcomes. getSecondCertCode asks for a real name, getApi shows the
             * certificate, and any other code shows the still-generating toast. Loading is hidden
             * in each branch before the next UI appears.
             */
            override fun onBitmapLoaded(originCode: Int, bitmap: Bitmap?) {
                if (originCode == CertHelper.loader.getSecondCertCode()) {
                    if (context is BaseActivity) {
                        (context as BaseActivity).hideLoading()
                    }
                    val commitRealNamePop = KtCommitRealNamePop(context)
                    commitRealNamePop.showAtLocation(view, Gravity.CENTER, 0, 0)
                    commitRealNamePop.setCancelListener(object : KtCommitRealNamePop.OnRealNameConfirmListener {
                        override fun onConfirm(realName: String) {
                            if (context is BaseActivity) {
                                KeyboardUtils.hideSoftInput(context as Activity?)
                            }
                            // A fresh listener handles the retry, so a second failure ends in a
                            // toast instead of asking for the name again.
                            CertificateDialog.generateCertificate(context, realName, id, folderId, type, object : BitmapListener {
                                override fun onBitmapLoaded(code: Int, bitmap: Bitmap?) {
                                    if (code == CertHelper.loader.getApi()) {
                                        val certificatePop = KtCertificatePop(context, bitmap)
                                        certificatePop.showAtLocation(view, Gravity.CENTER, 0, 0)
                                    } else {
                                        ToastUtil.showToast("证书还在生成中...")
                                    }
                                }
                            }, callback)
                        }
                    })
                } else if (originCode == CertHelper.loader.getApi()) {
                    if (context is BaseActivity) {
                        (context as BaseActivity).hideLoading()
                    }
                    val certificatePop = KtCertificatePop(context, bitmap)
                    certificatePop.showAtLocation(view, Gravity.CENTER, 0, 0)
                } else {
                    if (context is BaseActivity) {
                        (context as BaseActivity).hideLoading()
                    }
                    ToastUtil.showToast("证书还在生成中...")
                }
            }
        }

        /**
         * A false member check is reported as getSecondCertCode, which RealNameCertificateListener
         * turns into the real-name prompt.
         */
        class MemberCheckCallback(private val context: Context, private val id: Long, private val folderId: Long?, private val type: Int, private val bitmapListener: BitmapListener?, private val callback: CertificateCallback?) : ErrorHandlingSubscriber<Boolean>() {

            override fun onSuccess(result: Boolean) {
                if (result) {
                    CertificateDialog.generateCertificate(context, null, id, folderId, type, bitmapListener, callback)
                } else {
                    bitmapListener?.onBitmapLoaded(CertHelper.loader.getSecondCertCode(), null)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (bitmapListener != null) {
                    bitmapListener!!.onBitmapLoaded(CertHelper.loader.getThirdCertCode(), null)
                }
            }
        }

        interface CertificateCallback {
            /**
             * Called only when an accepted token arrives, before the bitmap is loaded.
             */
            fun onUrlReady(url: String?)
        }

    }

}
