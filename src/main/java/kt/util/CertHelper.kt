package kt.util

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import app.certificate.CertificateHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.ui.activity.BaseActivity
import kt.widget.pop.KtCertificatePop
import kt.api.helper.CertHelper as CertApi

/**
 * The certificate of a finished (compulsory) course for the course pages: showing it, and asking
 * for it once the course is done. A new certificate's URL is handed to the CertCallback, which
 * keeps it on the course.
 */
class CertHelper {
    companion object {

        interface CertCallback {
            fun generateCert(cert: String?)
        }

        /** The monthly compulsory courses' certificates. */
        fun certSourceType(): Int = CertApi.TYPE_COMPULSORY.toInt()

        private fun urlCallback(callback: CertCallback?) = object : CertificateHelper.CertificateDialog.CertificateCallback {
            override fun onUrlReady(url: String?) {
                callback?.generateCert(url)
            }
        }

        /**
         * Shows the certificate of the course: before the course is finished (percent under 100)
         * only a hint; a certificate made before is shown at once; otherwise it is made first,
         * asking for the user's real name where the server has none.
         */
        fun showCert(context: Context?, root: View?, percent: Int, cert: String?, id: Long?, folderId: Long?, type: Int, callback: CertCallback?) {
            if (context == null || root == null || id == null) return
            if (percent < 100) {
                ToastUtil.safeToast("完成全部课程后即可获得证书")
                return
            }
            if (!cert.isNullOrEmpty()) {
                Glide.with(context).asBitmap().load(cert).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        KtCertificatePop(context, bitmap).showAtLocation(root, Gravity.CENTER, 0, 0)
                    }
                })
                return
            }
            (context as? BaseActivity)?.showLoading("证书生成中...")
            val urlCallback = urlCallback(callback)
            val listener = CertificateHelper.CertificateDialog.RealNameCertificateListener(context, root, id, folderId, type, urlCallback)
            CertApi.checkRealNameVerified(CertificateHelper.CertificateDialog.MemberCheckCallback(context, id, folderId, type, listener, urlCallback))
        }

        /**
         * Asks for the certificate of a finished course in the background; with no real name
         * given, only a user whose real name the server knows gets one.
         */
        fun requestCert(context: Context?, id: Long?, folderId: Long?, type: Int, realName: String?, callback: CertCallback?) {
            if (context == null || id == null) return
            val urlCallback = urlCallback(callback)
            if (realName.isNullOrEmpty()) {
                CertApi.checkRealNameVerified(CertificateHelper.CertificateDialog.MemberCheckCallback(context, id, folderId, type, null, urlCallback))
            } else {
                CertificateHelper.CertificateDialog.generateCertificate(context, realName, id, folderId, type, null, urlCallback)
            }
        }
    }
}
