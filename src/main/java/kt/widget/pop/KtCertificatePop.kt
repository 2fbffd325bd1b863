/*
 * Displays a certificate image, given either as a bitmap or as a URL, with three actions: share to
 * WeChat, share to WeChat Moments, or save to the album. Each action first requests storage read
 * and write permission. Sharing renders the certificate view into shareBitmap and then saves and
 * shares that file. Saving adds a footer to the certificate bitmap, or to one loaded from the URL,
 * and writes it asynchronously. The loading view is shown before rendering or saving, and every
 * save callback ends in dismissWithAnimation, which hides it again before the pop closes.
 */
package kt.widget.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.longimage.LongImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.socialize.bean.SHARE_MEDIA
import app.image.ImageLoader
import rx.Subscriber

class KtCertificatePop : BasicFunctionOnlyConfirmPopWindow {

    constructor(context: Context):super(context)

    /**
     * Property initializers run within the delegated constructor, before this body, so the bitmap
     * assigned here is not reset to null afterwards.
     */
    constructor(context: Context, certificateBitmap: Bitmap?):this(context){
        this.certificateBitmap = certificateBitmap
        showCertificate()
    }
    constructor(context: Context, url: String): this(context){
        this.certificateUrl = url
        showCertificate()
    }

    private var certificateBitmap: Bitmap? = null
    private var certificateUrl: String? = null
    private var shareBitmap: Bitmap? = null

    private fun findCertificateView() = contentView.findViewById<ImageView>(R.id.certificate)

    /**
     * A bitmap takes precedence over a URL; if neither is present, the image view is left as the
     * layout sets it.
     */
    private fun showCertificate() {
        if (certificateBitmap != null){
            findCertificateView().setImageBitmap(certificateBitmap)
        }else{
            if (!TextUtils.isEmpty(certificateUrl)){
                loadImageUrl(certificateUrl, 0, findCertificateView())
            }
        }
    }

    /**
     * Renders the on-screen certificate view at the real screen width into shareBitmap, so the
     * view must already show the image; shareToPlatform reads the result, so this must run first.
     */
    private fun createShareImage(){
        showLoading()
        shareBitmap = LongImageUtils.createCertificateImage(mContext, findCertificateView(), ScreenUtil.getRealScreenWidth())
    }

    /**
     * Prefers the in-memory bitmap; otherwise it fetches the URL through the image loader and
     * saves from the loader's callback. Both paths add the same footer and end in the same onSaved
     * handling.
     */
    private fun saveImage(){
        showLoading()
        val bitmap = certificateBitmap
        if (bitmap != null){
            val longBitmap = LongImageUtils.addFooter(mContext, bitmap)
            LongImageUtils.saveBitmapAsync(mContext, longBitmap,object:LongImageUtils.OnSavedListener{
                override fun onSaved(path: String?) {
                    dismissWithAnimation()
                    // An empty or null path from the save means it failed.
                    if (!TextUtils.isEmpty(path)){
                        ToastUtil.success("保存成功")
                    }else{
                        ToastUtil.success("保存失败，请打开重新尝试")
                    }
                }
            })
        }else{
            ImageLoader.loadIntoTarget(mContext, certificateUrl, object: SimpleTarget<Bitmap>(){
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val longBitmap = LongImageUtils.addFooter(mContext, bitmap)
                    LongImageUtils.saveBitmapAsync(mContext, longBitmap,object:LongImageUtils.OnSavedListener{
                        override fun onSaved(path: String?) {
                            dismissWithAnimation()
                            if (!TextUtils.isEmpty(path)){
                                ToastUtil.success("保存成功")
                            }else{
                                ToastUtil.success("保存失败，请打开重新尝试")
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * Each share entry is a container with its own shareName and shareIcon children, so the lookup
     * is scoped to the container id to tell the three apart.
     */
    private fun findShareNameView(viewId: Int) = contentView.findViewById<View>(viewId).findViewById<TextView>(R.id.shareName)

    private fun findShareIconView(viewId: Int) = contentView.findViewById<View>(viewId).findViewById<ImageView>(R.id.shareIcon)

    /**
     * Loads the new URL into the certificate view but leaves certificateBitmap unchanged, so
     * saveImage still uses a bitmap passed to the constructor.
     */
    fun setCertificateUrl(url: String){
        this.certificateUrl = url
        loadImageUrlSized(url, 0, 0, findCertificateView())
    }

    override fun initViews() {
        super.initViews()
        // The confirm view here is an ImageView showing a close icon tinted white.
        loadImageRes(R.drawable.close_circle_white, mConfirm as ImageView)
        (mConfirm as ImageView).setColorFilter(Color.parseColor("#ffffff"))
        // Labels and icons are passed as parallel arrays in the same order: WeChat, Moments,
        // album.
        ViewUtils.setTexts(arrayOf(findShareNameView(R.id.wxShare), findShareNameView(R.id.wxCircleShare), findShareNameView(R.id.albumShare)), arrayOf("微信", "朋友圈", "相册"))
        loadImages(intArrayOf(R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.certificate_album), arrayOf(findShareIconView(R.id.wxShare), findShareIconView(R.id.wxCircleShare), findShareIconView(R.id.albumShare)))
    }

    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.wxShare), object: ViewClickUtil.ClickAction{
            override fun perform() {
                try {
                    // onNext true means the permissions were granted, and false shows a toast.
                    // onError, and any exception thrown while requesting, show a longer hint to
                    // grant the permissions in settings.
                    RxPermissions.getInstance(mContext).request(*arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")).subscribe(object: Subscriber<Boolean>(){
                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean){
                                // Rendering runs synchronously between showLoading and
                                // hideLoading; the rendered bitmap is then saved and shared to
                                // WeChat.
                                createShareImage()
                                hideLoading()
                                shareToPlatform(SHARE_MEDIA.WEIXIN, "course_cerificate_WX")
                            }else{
                                ToastUtil.safeToast("需要获取文件读写权限")
                            }
                        }

                        override fun onError(e: Throwable?) {
                            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                        }

                        override fun onCompleted() {}
                    })
                } catch (e: Exception) {
                    ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                }
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.wxCircleShare), object: ViewClickUtil.ClickAction{
            override fun perform() {
                try {
                    RxPermissions.getInstance(mContext).request(*arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")).subscribe(object: Subscriber<Boolean>(){
                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean){
                                createShareImage()
                                hideLoading()
                                // Same as the WeChat action except for the target media; both pass
                                // the same event tag.
                                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "course_cerificate_WX")
                            }else{
                                ToastUtil.safeToast("需要获取文件读写权限")
                            }
                        }

                        override fun onError(e: Throwable?) {
                            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                        }

                        override fun onCompleted() {}
                    })
                } catch (e: Exception) {
                    ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                }
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.albumShare), object: ViewClickUtil.ClickAction{
            override fun perform() {
                try {
                    RxPermissions.getInstance(mContext).request(*arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")).subscribe(object: Subscriber<Boolean>(){
                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean){
                                // The loading view stays visible until the asynchronous save
                                // finishes and dismissWithAnimation hides it.
                                saveImage()
                            }else{
                                ToastUtil.safeToast("需要获取文件读写权限")
                            }
                        }

                        override fun onError(e: Throwable?) {
                            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                        }

                        override fun onCompleted() {}
                    })
                } catch (e: Exception) {
                    ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                }
            }
        })
    }

    fun hideLoading(){
        ViewUtils.hideView(contentView.findViewById(R.id.loading))
    }

    fun showLoading(){
        ViewUtils.showView(contentView.findViewById(R.id.loading))
    }

    /**
     * Writes shareBitmap with the synchronous save, then dismisses the pop and hands the saved
     * file path to WechatShare; an empty path shows a failure toast instead.
     */
    fun shareToPlatform(shareMedia: SHARE_MEDIA, eventTag: String){
        LongImageUtils.saveBitmap(mContext, shareBitmap, object: LongImageUtils.OnSavedListener{
            override fun onSaved(path: String?) {
                dismissWithAnimation()
                if (!TextUtils.isEmpty(path)){
                    WechatShare.getInstance().shareLocalImage(shareMedia, path, eventTag)
                }else{
                    ToastUtil.success("分享失败，请打开重新尝试")
                }
            }
        })
    }

    /**
     * Hides the loading view first so it is cleared on every close, including the save and share
     * callbacks.
     */
    override fun dismissWithAnimation() {
        hideLoading()
        super.dismissWithAnimation()
    }

    override fun shouldSetBackground() = true

    override fun getLayoutId() = R.layout.pop_certificate
}
