/*
 * Fetches a course certificate image and shows it, asking for a real name when the second cert
 * code comes back. MemberCheckCallback decides whether generateCertificate runs at once or reports
 * that code. generateCertificate hands its outcome to a BitmapListener as a code from
 * CertHelper.loader plus an optional bitmap. RealNameCertificateListener turns those codes into a
 * certificate popup, a real-name prompt followed by a second request, or a toast. The
 * showCertificate, show and requestCertificate entry points instead delegate to kt.util.CertHelper
 * and adapt its CertCallback to a CertificateCallback or CertListener.
 */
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

    /** The certificate callback under the name the course pages use. */
    interface CertificateCallback : CertificateDialog.CertificateCallback



    companion object CertificateDialog {
        /**
         * A null folderId is sent as 0, and a realName for which StringUtils.isEmpty is true selects the overload
         * without a name.
         */
        fun generateCertificate(context: Context, realName: String?, id: Long, folderId: Long?, type: Int, bitmapListener: BitmapListener?, callback: CertificateCallback?) {
            // The subscriber is passed first and the request second; the request is the expression
            // chosen at the end of this call.
            CertHelper.loader.call(object : ErrorHandlingSubscriber<String?>() {

                override fun onSuccess(token: String?) {
                    // A non-empty token is treated as the image URL: the callback hears about it
                    // first, then Glide loads it and the listener receives getApi() with the
                    // bitmap; with no listener the bitmap is never fetched.
                    if (!StringUtils.isEmpty(token)) {
                        callback?.onUrlReady(token)
                        if (bitmapListener != null) {
                            com.bumptech.glide.Glide.with(context).asBitmap().load(token).into(object : SimpleTarget<Bitmap>(){
                                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                    bitmapListener?.onBitmapLoaded(CertHelper.loader.getApi(), bitmap)
                                }
                            })
                        }
                    } else {
                        // An empty token and a failed request both report getThirdCertCode() with
                        // no bitmap, so the listener cannot tell the two apart.
                        bitmapListener?.onBitmapLoaded(CertHelper.loader.getThirdCertCode(), null)
                    }
                }

                // super.onError runs first so the base subscriber's own error handling happens
                // before the listener is told.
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
             * Every branch dismisses the loading popup when the context is a BaseActivity, before
             * it shows a prompt, the certificate or a toast.
             */
            override fun onBitmapLoaded(originCode: Int, bitmap: Bitmap?) {
                // The second cert code opens the real-name prompt. Confirming runs
                // generateCertificate again with the entered name and an inner listener that shows
                // the certificate on getApi() and a toast otherwise, so a repeated second code is
                // not prompted for again.
                if (originCode == CertHelper.loader.getSecondCertCode()) {
                    if (context is BaseActivity) {
                        context.dismissLoadingPop()
                    }
                    val commitRealNamePop = KtCommitRealNamePop(context)
                    commitRealNamePop.showAtLocation(view, Gravity.CENTER, 0, 0)
                    commitRealNamePop.setOnRealNameConfirmClickListener(object : KtCommitRealNamePop.OnRealNameConfirmListener {
                        override fun onConfirm(realName: String) {
                            if (context is BaseActivity) {
                                KeyboardUtils.hideSoftInput(context as Activity?)
                            }
                            // Passing a name makes generateCertificate pick the certificate
                            // overload that carries realName.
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
                        context.dismissLoadingPop()
                    }
                    val certificatePop = KtCertificatePop(context, bitmap)
                    certificatePop.showAtLocation(view, Gravity.CENTER, 0, 0)
                } else {
                    if (context is BaseActivity) {
                        context.dismissLoadingPop()
                    }
                    ToastUtil.showToast("证书还在生成中...")
                }
            }
        }

        /**
         * Subscriber for a check that yields a Boolean. True requests the certificate without a
         * name. False reports getSecondCertCode(), which RealNameCertificateListener answers with
         * the real-name prompt. An error reports getThirdCertCode().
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

        /**
         * Every method has a default body, so an implementation overrides only what it needs;
         * CertificateHelper.CertificateCallback extends this interface without adding anything.
         */
        interface CertificateCallback {
            /**
             * Called only when an accepted token arrives, before the bitmap is loaded. By default
             * it hands the URL to onCertChanged and onCertSaved, which the course pages override.
             */
            fun onUrlReady(url: String?) {
                // A null URL becomes an empty string for onCertChanged, whose parameter is
                // non-null, while onCertSaved still receives null.
                onCertChanged(url ?: "")
                onCertSaved(url)
            }

            fun onCertChanged(newUrl: String) {}

            fun onCertSaved(s: String?) {}
        }

        /** A Java caller's listener of a new certificate's URL. */
        fun interface CertListener {
            fun onCert(cert: String?)
        }

        /** The kind of certificate the course pages ask for. */
        fun defaultCertType(): Int = CertHelper.TYPE_COURSE.toInt()

        fun getDefaultType(): Int = defaultCertType()

        /** The certificate kind of the training camps' courses, as their pages pass it. */
        val userId: Int
            get() = defaultCertType()

        /**
         * Adapts a CertificateCallback to kt.util.CertHelper's CertCallback by routing each
         * generated cert through onUrlReady, so the default onCertChanged and onCertSaved both
         * fire; with a null callback the adapter drops the cert.
         */
        private fun certCallback(callback: CertificateCallback?) = object : kt.util.CertHelper.Companion.CertCallback {
            override fun generateCert(cert: String?) {
                callback?.onUrlReady(cert)
            }
        }

        /** Shows the course's certificate (see kt.util.CertHelper.showCert); course is not read. */
        fun showCertificate(context: Context?, root: View?, percent: Int, cert: String?, id: Long?, folderId: Long?, type: Int,
                            callback: CertificateCallback?, course: Any? = null) {
            kt.util.CertHelper.showCert(context, root, percent, cert, id, folderId, type, certCallback(callback))
        }

        /** The same for a Java caller's listener of the new certificate's URL. */
        fun showCertificate(context: Context?, root: View?, percent: Int, cert: String?, id: Long?, folderId: Long?, type: Int,
                            listener: CertListener?, course: Any? = null) {
            // Same adapter as certCallback, but the cert goes straight to the CertListener,
            // without the onUrlReady defaults.
            kt.util.CertHelper.showCert(context, root, percent, cert, id, folderId, type, object : kt.util.CertHelper.Companion.CertCallback {
                override fun generateCert(cert: String?) {
                    listener?.onCert(cert)
                }
            })
        }

        fun show(context: Context?, root: View?, percent: Int, cert: String?, id: Long?, folderId: Long?, type: Int,
                 callback: CertificateCallback?, course: Any? = null) {
            // Alias of the CertificateCallback overload of showCertificate, with the same
            // arguments.
            showCertificate(context, root, percent, cert, id, folderId, type, callback, course)
        }

        /** Asks for the certificate of a finished course in the background (see kt.util.CertHelper.requestCert). */
        fun show(context: Context?, id: Long?, folderId: Long?, type: Int, realName: String?, callback: CertificateCallback?) {
            kt.util.CertHelper.requestCert(context, id, folderId, type, realName, certCallback(callback))
        }

        /**
         * The CertListener counterpart of the background show; the cert is forwarded unchanged,
         * null included.
         */
        fun requestCertificate(context: Context?, id: Long?, folderId: Long?, type: Int, realName: String?, listener: CertListener?) {
            kt.util.CertHelper.requestCert(context, id, folderId, type, realName, object : kt.util.CertHelper.Companion.CertCallback {
                override fun generateCert(cert: String?) {
                    listener?.onCert(cert)
                }
            })
        }

    }

}
