/*
 * Shows a kindergarten invite QR code and saves it as an image. saveQrCode builds the bitmap from
 * the URL on the IO scheduler, shows it on the main thread, writes it to storage on IO, then
 * toasts and reports through SaveCallback on the main thread. The first bitmap is cached in
 * qrBitmap, so later calls only redisplay it. onInitViews must run first, or qrImage stays null
 * and nothing happens.
 */
package kt.widget.pop.kgmembermanager

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.QrCodeUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.longimage.LongImageUtils
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 园所邀请二维码弹窗
 */
class KtKgMemberAddPop(context: Context) : BasicFunctionPopWindow(context) {
    var qrImage: ImageView? = null
    /**
     * Once set, saveQrCode shows this bitmap and returns, skipping generation, saving and every
     * callback.
     */
    var qrBitmap: Bitmap? = null
    override fun onInitViews() {
        super.onInitViews()
        qrImage = mRootView?.findViewById(R.id.img_qrcode)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_kg_memberadd
    }


    fun saveQrCode(inviteUrl: String?, size: Int, callback: SaveCallback?) {
        // Returns before onStart, so the callback hears nothing for an empty URL or unbound view.
        if (StringUtils.isEmpty(inviteUrl) || qrImage == null) {
            return
        }
        if (qrBitmap != null) {
            qrImage?.setImageBitmap(qrBitmap)
            return
        }
        // Placeholder image while the bitmap is generated.
        qrImage?.setImageResource(R.drawable.icon)
        callback?.onStart()
        run {
            // The size argument is used for both width and height of the QR bitmap.
            Observable.just(inviteUrl)
                    .observeOn(Schedulers.io())
                    .flatMap { qrUrl: String? -> Observable.just(QrCodeUtils.createQrCodeBitmap(qrUrl, size, size, true)) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { bmp ->
                        if (bmp != null) {
                            // Only a non-null bitmap is cached, displayed and sent to
                            // onBitmapReady, but the value still flows on to the save step.
                            qrBitmap = bmp
                            qrImage?.setImageBitmap(qrBitmap)
                            callback?.onBitmapReady(bmp)
                        }
                        Observable.just(bmp)
                    } /*保存图片*/.observeOn(Schedulers.io())
                    .flatMap { bmp ->
                        Observable.just(LongImageUtils.saveBitmapNamed(mContext, bmp, "QRCODE_INVITE", "园所专属二维码"))
                    } /*回调结果*/.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<String>() {
                        public override fun onNext(path: String?) {
                            if (StringUtils.isEmpty(path).not()) {
                                val savePictureSuccess = ViewFormatUtils.getString(R.string.save_picture_success)
                                // Takes the text before the first slash as the root; for
                                // "DCIM/invite.png" the root is "DCIM", which is formatted into
                                // the success message.
                                val index = path!!.indexOf("/")
                                val root = path.substring(0, index)
                                val success = String.format(savePictureSuccess, root)
                                ToastUtil.safeToast(success)
                            } else {
                                ToastUtil.safeToast("保存失败,请稍后重试")
                            }
                            // Called after the toast, with the path whether or not it is empty.
                            callback?.onSaved(path)
                        }

                        override fun onCompleted() {
                            callback?.onComplete()
                        }

                        // An error at any stage ends the chain here, so onSaved and onComplete are
                        // not called.
                        override fun onError(e: Throwable) {
                            callback?.onError()
                        }
                    })
        }
    }
}
