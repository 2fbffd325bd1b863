package app.draft2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.mob.tools.utils.UIHandler
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.callback.WechatLoginCallback
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.account.request.SignUpRequests
import com.velbemex.client.entity.WXAccessTokenInfo
import com.velbemex.client.entity.WechatLoginResultVo
import com.velbemex.client.entity.WxCourseMpTemplateMessageType
import kt.base.loadmore.LoadingCallback
import kt.beldario.activity.helper.MiniProgramShare
import kt.bean.wx.WxBean
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

/**
 * WeChat for the app: signing in with WeChat and relating the account to it, sharing pages, images,
 * files and mini programs, opening mini programs and the customer-service chat.
 *
 * Sign-in goes through the WeChat platform of ShareSDK; its progress reaches the caller's handler as
 * the status codes of StatusMessages (2 relating, 3 cancelled, 4 failed, 5 authorized).
 */
object WxUtils {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val CUSTOMER_SERVICE_CORP_ID = "YOUR_WECHAT_CORP_ID"
    private const val CUSTOMER_SERVICE_URL = "YOUR_CUSTOMER_SERVICE_URL"
    private const val SUBSCRIBE_TEMPLATE_ID = "YOUR_SUBSCRIBE_TEMPLATE_ID"
    private const val FILE_PROVIDER = "com.velbemex.client.fileprovider"
    private const val THUMB_MAX_BYTES = 32 * 1024

    /** Told how relating a WeChat account ended. */
    interface MessageToastHandler {
        fun onSuccess()
        fun onFailed(errCode: String)
    }

    private fun api(): IWXAPI = WXAPIFactory.createWXAPI(BPlusApplication.instance, APP_ID)

    // ---------------------------------------------------------------- sign-in and relating

    /** Authorizes with WeChat and hands the open id and token to onAuthorized on the main thread. */
    private fun authorize(handler: Handler.Callback?, onAuthorized: (String, String) -> Unit, onFailed: (String) -> Unit) {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(p: Platform, action: Int, res: HashMap<String, Any>?) {
                if (action != Platform.ACTION_USER_INFOR) return
                handler?.let { UIHandler.sendEmptyMessage(5, it) }
                val openId = p.db.userId
                val token = p.db.token
                AppUtils.post {
                    if (openId.isNullOrEmpty() || token.isNullOrEmpty()) onFailed("微信服务器数据错误，请重试")
                    else onAuthorized(openId, token)
                }
            }

            override fun onError(p: Platform, action: Int, throwable: Throwable?) {
                if (action != Platform.ACTION_USER_INFOR) return
                handler?.let { UIHandler.sendEmptyMessage(4, it) }
                AppUtils.post { onFailed(throwable?.message ?: "") }
            }

            override fun onCancel(p: Platform, action: Int) {
                if (action != Platform.ACTION_USER_INFOR) return
                handler?.let { UIHandler.sendEmptyMessage(3, it) }
                AppUtils.post { onFailed("") }
            }
        })
        platform.SSOSetting(true)
        platform.showUser(null)
    }

    /** Authorizes with WeChat and relates the account to the signed-in user on the server. */
    private fun relateAccount(handler: Handler.Callback?, onRelated: () -> Unit, onFailed: (String) -> Unit) {
        authorize(handler, { openId, token ->
            handler?.let { UIHandler.sendEmptyMessage(2, it) }
            SignUpRequests.bindWeChat(openId, token, object : ErrorHandlingSubscriber<WechatLoginResultVo>() {
                override fun onSuccess(result: WechatLoginResultVo?) {
                    if (result != null && result.isSuccess) {
                        result.userVo?.let { UserSession.saveUserId(it.id) }
                        onRelated()
                    } else {
                        handler?.let { UIHandler.sendEmptyMessage(4, it) }
                        onFailed(result?.errcode ?: "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onFailed(e.message ?: "")
                }
            })
        }, onFailed)
    }

    /**
     * Relates the user's WeChat account (skipped with noNeedBind), then opens miniProgramBean when
     * given, answers the H5 callback and reports the outcome to resultCallback.
     */
    fun handleWechatLogin(view: View?, context: Context, handler: Handler.Callback?, callback: CallBackFunction?,
                          noNeedBind: Boolean = false, miniProgramBean: WxBean? = null,
                          resultCallback: ((Boolean) -> Any?)? = null) {
        val onRelated: () -> Unit = {
            miniProgramBean?.let { MiniProgramShare.launchMiniProgramFromBean(it) }
            callback?.onCallBack("success")
            resultCallback?.invoke(true)
        }
        if (noNeedBind) {
            onRelated()
            return
        }
        relateAccount(handler, onRelated) { resultCallback?.invoke(false) }
    }

    /** Relates the WeChat account that the mini programs use; the same flow as handleWechatLogin. */
    fun bindMiniProgram(view: View?, context: Context, handler: Handler.Callback?, callback: CallBackFunction?,
                        noNeedBind: Boolean, miniProgramBean: WxBean?, resultCallback: ((Boolean) -> Any?)?) {
        handleWechatLogin(view, context, handler, callback, noNeedBind, miniProgramBean, resultCallback)
    }

    /** Like handleWechatLogin, telling handler how relating ended, then opens the mini program. */
    fun launchMiniProgram(view: View?, context: Context, handler: MessageToastHandler?, callback: CallBackFunction?,
                          noNeedBind: Boolean, miniProgramBean: WxBean?) {
        if (noNeedBind) {
            MiniProgramShare.launchMiniProgramFromBean(miniProgramBean)
            handler?.onSuccess()
            callback?.onCallBack("success")
            return
        }
        relateAccount(null, {
            handler?.onSuccess()
            callback?.onCallBack("success")
            MiniProgramShare.launchMiniProgramFromBean(miniProgramBean)
        }, { handler?.onFailed(it) })
    }

    /** Relates the WeChat account, then runs onSuccess (e.g. to answer the H5 page). */
    fun authorizeWechat(context: Context, handler: Handler.Callback?, callback: CallBackFunction?, onSuccess: (() -> Unit)?) {
        relateAccount(handler, {
            callback?.onCallBack("success")
            onSuccess?.invoke()
        }, {})
    }

    /** Authorizes with WeChat and hands the open id and access token to the callback. */
    fun loginWechat(callback: WechatLoginCallback) {
        authorize(null, { openId, token ->
            val info = WXAccessTokenInfo()
            info.openid = openId
            info.access_token = token
            callback.onSuccess(info)
        }) { message ->
            if (message.isEmpty()) callback.onCancel() else callback.onError(message, RuntimeException(message))
        }
    }

    /** Forgets the WeChat authorization, so that the next sign-in asks WeChat again. */
    fun resetSession() {
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true)
    }

    /** Asks the user to allow one WeChat notice about the course (its kind in reserved). */
    fun sendSubscribeMessage(courseId: Long, type: WxCourseMpTemplateMessageType) {
        val req = SubscribeMessage.Req()
        req.scene = (courseId % Int.MAX_VALUE).toInt()
        req.templateID = SUBSCRIBE_TEMPLATE_ID
        req.reserved = type.name
        send(req)
    }

    // ---------------------------------------------------------------- opening WeChat

    private fun send(req: com.tencent.mm.opensdk.modelbase.BaseReq): Boolean {
        val sent = api().sendReq(req)
        if (!sent) ToastUtil.safeToast("此功能需要安装微信App")
        return sent
    }

    fun launchWx(): Boolean = api().openWXApp()

    fun launch() {
        if (!launchWx()) ToastUtil.safeToast("此功能需要安装微信App")
    }

    /** Opens the customer-service chat in WeChat. */
    fun openCustomerService() {
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = CUSTOMER_SERVICE_CORP_ID
        req.url = CUSTOMER_SERVICE_URL
        send(req)
    }

    // ---------------------------------------------------------------- sharing

    private fun sendToSession(message: WXMediaMessage, scene: Int = SendMessageToWX.Req.WXSceneSession) {
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp()
        req.message = message
        req.scene = scene
        send(req)
    }

    /** Loads the picture at url (or the app icon when there is none) as the thumbnail, then sends. */
    private fun sendWithThumb(message: WXMediaMessage, imageUrl: String?) {
        val context = BPlusApplication.instance
        if (imageUrl.isNullOrEmpty()) {
            message.thumbData = compressBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.icon), false)
            sendToSession(message)
            return
        }
        Glide.with(context).asBitmap().load(AppUtils.getImageUrl(imageUrl, 200, 200, true))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    message.thumbData = compressBitmap(resource, false)
                    sendToSession(message)
                }

                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                    sendWithThumb(message, null)
                }
            })
    }

    fun shareWebpageUrl(url: String?, title: String?, description: String?, imageUrl: String?) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = description
        sendWithThumb(message, imageUrl)
    }

    /** Shares a page of the default mini program, with a picture or a drawable as its cover. */
    fun shareMiniProgram(title: String?, description: String?, path: String?, imageUrl: String?, @DrawableRes coverRes: Int) {
        val program = WXMiniProgramObject()
        program.webpageUrl = AppUtils.getApiBaseUrl()
        program.path = path
        program.userName = "YOUR_DEFAULT_MINI_PROGRAM_ORIGIN_ID"
        val message = WXMediaMessage(program)
        message.title = title
        message.description = description
        if (imageUrl.isNullOrEmpty()) {
            message.thumbData = compressBitmap(BitmapFactory.decodeResource(BPlusApplication.instance.resources, coverRes), false)
            sendToSession(message)
        } else {
            sendWithThumb(message, imageUrl)
        }
    }

    fun shareImage(bitmap: Bitmap?) {
        bitmap ?: return
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.thumbData = compressBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.height / bitmap.width.coerceAtLeast(1), true), true)
        sendToSession(message)
    }

    fun shareImageUrl(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) return
        Glide.with(BPlusApplication.instance).asBitmap().load(AppUtils.getImageUrl(imageUrl, 0, 0, false))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    shareImage(resource)
                }
            })
    }

    /** Shares the picture file to a chat (scene 0) or the moments (scene 1). */
    fun shareImageFile(context: Context, path: String?, scene: Int) {
        path ?: return
        val image = WXImageObject()
        image.imagePath = sharablePath(context, File(path)) ?: return
        val message = WXMediaMessage(image)
        decodeBitmap(path, 150, 150, false)?.let { message.thumbData = compressBitmap(it, true) }
        sendToSession(message, scene)
    }

    /** Files up to this size, in MB (the unit of FileVo.fileSize), are sent to WeChat as files. */
    fun maxShareFileSize(): Float = 10f

    /** A file too large to send: its link is shared to a WeChat chat instead. */
    fun shareLargeFile(url: String?) {
        url ?: return
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = url.substringAfterLast('/')
        sendWithThumb(message, null)
    }

    /** Downloads url into the app's download folder as fileName and hands the path to onDownloaded. */
    fun downloadFile(context: Context, url: String, fileName: String, callback: LoadingCallback?, onDownloaded: (String) -> Unit) {
        val folder = File(context.getExternalFilesDir(null), "download")
        val name = if (fileName.isEmpty()) url.substringAfterLast('/') else fileName
        Observable.fromCallable {
            folder.mkdirs()
            val target = File(folder, name)
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body() ?: throw IllegalStateException("empty download")
                FileOutputStream(target).use { out -> body.byteStream().copyTo(out) }
            }
            target.absolutePath
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDownloaded(it) }, { ToastUtil.safeToast("文件下载失败") })
    }

    /** WeChat takes files through a FileProvider from 7.0.13 (API 0x27000D00) on. */
    fun isApiSupported(api: IWXAPI): Boolean = api.wxAppSupportAPI >= 0x27000D00

    fun isNougatOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** A content Uri of the file that WeChat is allowed to read. */
    fun getFileUri(context: Context, file: File): String? {
        if (!file.exists()) return null
        val uri: Uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file)
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }

    private fun sharablePath(context: Context, file: File): String? =
        if (isNougatOrLater() && isApiSupported(api())) getFileUri(context, file) else file.takeIf { it.exists() }?.absolutePath

    /** A transaction id that is new for every request. */
    fun appendTimestamp(): String = "share" + System.currentTimeMillis()

    /** The picture at path scaled to width x height (keeping its shape when keepRatio). */
    fun decodeBitmap(path: String?, width: Int, height: Int, keepRatio: Boolean): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        if (!keepRatio) return Bitmap.createScaledBitmap(bitmap, width, height, true)
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    /** The bitmap as JPEG within the 32 KB that WeChat allows for a thumbnail. */
    fun compressBitmap(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        var quality = 90
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        if (recycle) bitmap.recycle()
        return out.toByteArray()
    }
}
