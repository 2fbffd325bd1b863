/*
 * Builds WeChat Open SDK requests that either send mini-program cards and files into a WeChat chat
 * or launch a mini program directly. Every entry point sits in the companion object, creates its
 * own IWXAPI, fills a WXMiniProgramObject, WXLaunchMiniProgram.Req or WXFileObject, and calls
 * sendReq, so nothing is kept between calls. Card thumbnails come either from drawable resources
 * or from a bitmap that compressBitmap shrinks toward a byte limit. shareAppFeed can finish
 * asynchronously: given an image URL, Glide loads the picture and BitmapShareTarget completes the
 * send and posts ShareDoneEvent. The launch helpers all lead into launchMiniProgramWithType, which
 * can rewrite the origin id, the type and the kid query parameter from the path.
 */
package kt.beldario.activity.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.event.ShareDoneEvent
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import de.greenrobot.event.EventBus
import app.draft2.ShareTags
import app.draft2.WxUtils
import kt.base.loadmore.LoadingCallback
import kt.bean.wx.WxBean
import org.parceler.guava.base.Strings
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 小程序分享
 */
class MiniProgramShare {

    /**
     * Holds every helper so callers use them without an instance; the sizes and byte limits below
     * feed the image loading and compression steps.
     */
    companion object {
        /**
         * Passed with imageHeight to AppUtils.getImageUrl when Glide fetches an app feed cover
         * image.
         */
        val imageWidth = 650
        val imageHeight = 520

        val thumbSize = 150

        /**
         * Byte cap that shareAppFeed and BitmapShareTarget pass to compressBitmap: 120 * 1024 =
         * 122880 bytes.
         */
        val imageMaxBytes = 120 * 1024  //120kb

        val thumbMaxBytes = 32 * 1024

        /**
         * Format string with one integer slot for String.format; shareAlbumFeed(42, albumFeedPath)
         * yields a path ending in albumFeedId=42.
         */
        val albumFeedPath = "/pages/album_feed_detail/album_feed_detail?albumFeedId=%1\$d"

        /**
         * Filled by shareAppFeed through String.format; a pin id of 7 gives a path ending in
         * pinId=7.
         */
        val appFeedPath = "/pages/app_feed_detail/app_feed_detail?pinId=%1\$d"
        //分享通知见到小程序
        fun shareNoticeMiniProgram(noticeId: Long, title: String, content: String) {

            // A fresh IWXAPI is created for each share, and the notice id is put straight into the
            // page path query below.
            val api = WXAPIFactory.createWXAPI(BPlusApplication.mContext, "YOUR_WECHAT_APP_ID")

            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = "http://www.miniapp.example" // 兼容低版本的网页链接

            miniProgramObj.miniprogramType = AppConstants.getEnvironmentCode()// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = AppConstants.wechatOriginId     // 小程序原始id
            miniProgramObj.path = "/pages/notice_detail/notice_detail?noticeId=$noticeId"  //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"，即可在 wx.getLaunchOptionsSync 接口中的 query 参数获取到 {foo:"bar"}。

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = title  // 小程序消息title
            msg.description = content // 小程序消息desc

            // The resource thumbnail is encoded as full-quality PNG by ImageUtils rather than
            // through compressBitmap, so its byte size is whatever that drawable produces.
            val thumb = BitmapFactory.decodeResource(BPlusApplication.mContext.resources, R.drawable.mini_icon)
            msg.thumbData = ImageUtils.bitmap2Bytes(thumb, Bitmap.CompressFormat.PNG, 100) //设置小程序缩略图

            val req = SendMessageToWX.Req()
            req.transaction = ""
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession

            api.sendReq(req)
        }

        /**
         * sharePath must be a format string with one integer slot, such as albumFeedPath; the card
         * title starts with the logged-in user's name from UserSession.
         */
        fun shareAlbumFeed(albumId: Long, sharePath: String) {
            val api = WXAPIFactory.createWXAPI(BPlusApplication.mContext, "YOUR_WECHAT_APP_ID")

            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = "http://www.miniapp.example" // 兼容低版本的网页链接

            miniProgramObj.miniprogramType = AppConstants.getEnvironmentCode()// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = AppConstants.wechatOriginId     // 小程序原始id
            miniProgramObj.path = String.format(sharePath, albumId)//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"，即可在 wx.getLaunchOptionsSync 接口中的 query 参数获取到 {foo:"bar"}。

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = UserSession.getUserName() + "向你分享了照片"  // 小程序消息title
            msg.description = ""  // 小程序消息desc

            val thumb = BitmapFactory.decodeResource(BPlusApplication.mContext.resources, R.drawable.mini_album_share_cover)
            msg.thumbData = ImageUtils.bitmap2Bytes(thumb, Bitmap.CompressFormat.PNG, 100) //设置小程序缩略图

            val req = SendMessageToWX.Req()
            req.transaction = ""
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession

            api.sendReq(req)
        }

        /**
         * Launches with a fixed origin id; the app id and type are filled in by launchMiniProgram.
         */
        fun shareDefaultMiniProgram(path: String) {
            launchMiniProgram(path, "YOUR_DEFAULT_MINI_PROGRAM_ORIGIN_ID")
        }

        /** Callers reach these as MiniProgramShare.companion too. */
        val companion get() = this

        /**
         * Alias of launchMiniProgram that takes the same parameters.
         */
        fun openMiniProgram(path: String?, originId: String?) = launchMiniProgram(path, originId)

        //指定小程序
        fun launchMiniProgram(path: String?, originId: String?) {
            // Uses the app's own WeChat app id and the current environment code as the type,
            // either of which launchMiniProgramWithType may still override from the path.
            launchMiniProgramWithType(path, "YOUR_WECHAT_APP_ID", originId, AppConstants.getEnvironmentCode())
        }

        fun launchMiniProgramFromBean(bean : WxBean?) {
            // A null bean is a silent no-op; otherwise the bean's own app id, origin id and type
            // are used.
            bean ?: return
            launchMiniProgramWithType(bean.path, bean.appId, bean.originId, bean.miniprogType)
        }

        //path 必须包含kid参数，否则不能哪个kg的都进
        fun launchMiniProgramWithType(path: String?, appId: String?, originId: String?, miniprogType: Int?) {
            // A null or empty path ends the call before any SDK work, so the user sees nothing.
            if (StringUtils.isEmpty(path)) return
            var originId = originId
            var miniprogType = miniprogType
            //覆盖已经设置的originId和miniprogType
            val miniprogName = ShareTags.helper.getUrlParam(path, "miniprogName")
            // The miniprogName query parameter overrides the passed originId: ZYK and JYLXL choose
            // a test or production origin id by AppConstants.testEnvironment, YSKDYX and YSKDCZY
            // also force type 0, and any other or missing name leaves both arguments unchanged.
            miniprogName ?. let {
                when(it) {
                    "ZYK" -> {
                        originId = if (AppConstants.testEnvironment) ShareTags.helper.getZykTestOriginId() else ShareTags.helper.getZykOriginId()
                    }
                    "YSKDYX" -> {
                        originId = ShareTags.helper.getYxOriginId()
                        miniprogType = 0
                    }
                    "YSKDCZY" -> {
                        originId = ShareTags.helper.getCzyOriginId()
                        miniprogType = 0
                    }
                    "JYLXL" -> {
                        originId = if (AppConstants.testEnvironment) ShareTags.helper.getJylxlTestOriginId() else ShareTags.helper.getJylxlOriginId()
                    }
                }
            }

            //kid
            var kidPath = path
            // The kindergarten id is appended only when the path has no kid value and a user is
            // logged in; with kindergartenId 5, "/pages/a?x=1" becomes "/pages/a?x=1&kid=5" and
            // "/pages/a" becomes "/pages/a?kid=5".
            if (Strings.isNullOrEmpty(ShareTags.helper.getUrlParam(path, "kid")) && UserSession.isLoggedIn()) {
                kidPath += (if (path != null && path.contains("?")) "&" else "?") + "kid=" + UserSession.getUserBasicInfo().kindergartenId
            }
            val req = WXLaunchMiniProgram.Req()
            req.path = kidPath
            req.userName = originId
            // 可选打开 开发版，体验版和正式版
            req.miniprogramType = if (miniprogType != null) miniprogType!! else AppConstants.getEnvironmentCode()
            // The API is created with the passed appId, so a bean launch goes through the bean's
            // own app id; a false result from sendReq is reported to the user with a toast.
            val api = WXAPIFactory.createWXAPI(BPlusApplication.mContext, appId)
            if (!api.sendReq(req)){
                ToastUtil.safeToast("此功能需要安装微信App")
            }
        }

        /**
         * Without an image URL the card is sent at once using the given bitmap or the app icon;
         * with a URL the send is deferred to BitmapShareTarget after Glide loads the picture. In
         * both paths ShareDoneEvent is posted after sendReq, whatever sendReq returned.
         */
        fun shareAppFeed(pindId: Long, title: String, imgUrl: String?, bitmap: Bitmap? = null) {
            LogUtils.d("pinId=$pindId,title=$title," + imgUrl + "=" + imgUrl)

            val api = WXAPIFactory.createWXAPI(BPlusApplication.mContext, "YOUR_WECHAT_APP_ID")

            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = "http://www.miniapp.example" // 兼容低版本的网页链接

            miniProgramObj.miniprogramType = AppConstants.getEnvironmentCode()// 正式版:0，测试版:1，体验版:2
            // Unlike the other card shares, this one targets a fixed origin id string instead of
            // AppConstants.wechatOriginId.
            miniProgramObj.userName = "YOUR_APP_FEED_MINI_PROGRAM_ORIGIN_ID"     // 小程序原始id

            miniProgramObj.path = String.format(appFeedPath, pindId)//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"，即可在 wx.getLaunchOptionsSync 接口中的 query 参数获取到 {foo:"bar"}。

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = title  // 小程序消息title
            msg.description = ""  // 小程序消息desc

            if (TextUtils.isEmpty(imgUrl)) {
                // The supplied bitmap is used when non-null; otherwise the R.drawable.icon
                // resource is decoded.
                val thumbBitmap = bitmap?.run {
                    this
                } ?: run {
                    BitmapFactory.decodeResource(BPlusApplication.mContext.resources, R.drawable.icon)
                }
                msg.thumbData = compressBitmap(thumbBitmap, imageMaxBytes)//设置小程序缩略图

                val req = SendMessageToWX.Req()
                req.transaction = ""
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession

                api.sendReq(req)
                EventBus.getDefault().post(ShareDoneEvent())
            } else {
                Glide.with(BPlusApplication.mContext).asBitmap()
                        .load(AppUtils.getImageUrl(imgUrl, imageWidth , imageHeight))
                        .into(BitmapShareTarget(msg, api))
            }
        }

        /**
         * Starts with a lossless PNG; while the bytes exceed maxSize it re-encodes as JPEG at
         * quality 100, 90 and so on down to 20, lowering quality after each try. The loop stops
         * once quality reaches 10, so the result can still be larger than maxSize: if even the
         * JPEG at 20 is too big, those bytes are returned.
         */
        fun compressBitmap(bitmap: Bitmap, maxSize: Int): ByteArray {
            val os = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)

            var quality = 100
            while (os.toByteArray().size > maxSize && quality != 10) {
                // reset discards the previous attempt so the size check measures only the newest
                // encoding.
                os.reset()

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)

                quality -= 10
            }

            val result = os.toByteArray()
            LogUtils.d("bitmap2Bytes result.size=" + result.size)
            return result
        }

        /**
         * Returns null for an empty path, a missing file, an undecodable image or an
         * OutOfMemoryError; otherwise the image is scaled to a size-by-size square, ignoring the
         * aspect ratio, and then encoded.
         */
        fun decodeScaledBytes(path: String?, maxSize: Int, size: Int = 200): ByteArray? {
            if (StringUtils.isEmpty(path)) return null
            val file = File(path!!)
            if (!file.exists()) return null

            try {
                val bmp = BitmapFactory.decodeFile(path)

                if (bmp == null) return null

                val scaledBitmap = Bitmap.createScaledBitmap(bmp, size, size, true)

                // createScaledBitmap can return the same object when no scaling is needed, so the
                // source is recycled only when a new bitmap was produced.
                if (scaledBitmap !== bmp) bmp.recycle()

                val os = ByteArrayOutputStream()
                var quality = 100
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)

                // Here quality drops before each JPEG encode, so the attempts run 90, 80 and so on
                // down to 10, one step lower than in compressBitmap.
                while (os.toByteArray().size > maxSize && quality != 10) {
                    os.reset()
                    quality -= 10
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
                }
                return os.toByteArray()
            } catch (e: OutOfMemoryError) {
                return null
            }
        }

        /**
         * Glide target that holds the prepared message and API until the bitmap arrives, then
         * finishes the send in Glide's callback.
         */
        class BitmapShareTarget(private val msg: WXMediaMessage,
                                private val api: IWXAPI
        ) : SimpleTarget<Bitmap>() {

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed load falls back to the app icon and reuses the success path, so the
                // share and ShareDoneEvent still happen.
                onResourceReady(BitmapFactory.decodeResource(BPlusApplication.mContext.resources, R.drawable.icon), null)
            }

            override fun onResourceReady(resoutce: Bitmap, transition: Transition<in Bitmap>?) {
                LogUtils.d("resoutce.size=" + resoutce.byteCount)
                msg.thumbData = compressBitmap(resoutce, imageMaxBytes)//设置小程序缩略图

                val req = SendMessageToWX.Req()
                req.transaction = ""
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession

                api.sendReq(req)
                EventBus.getDefault().post(ShareDoneEvent())
            }
        }

        /**
         * WxUtils.downloadFile runs the lambda with the downloaded file path; on Nougat or later,
         * and only when WxUtils.isApiSupported accepts the API, the path is replaced by the result
         * of WxUtils.getFileUri.
         */
        fun downloadAndShareFile(context: Context, downloadUrl: String, fileName: String = "", callback: LoadingCallback? = null) {
            WxUtils.downloadFile(context,downloadUrl,fileName,callback) {
                val api = WXAPIFactory.createWXAPI(BPlusApplication.mContext, "YOUR_WECHAT_APP_ID")
                val fileObj = WXFileObject()

                var filePath: String? = it
                if (WxUtils.isApiSupported(api)) {
                    if (WxUtils.isNougatOrLater()) {
                        val file = File(it)
                        filePath = WxUtils.getFileUri(context,file)
                    }
                }
                // A null path at this point stops the share with a toast, and no request is sent.
                if (filePath == null) {
                    ToastUtil.safeToast("文件路径不存在")
                    return@downloadFile
                }

                fileObj.filePath = filePath
                val msg = WXMediaMessage(fileObj)
                // With the default fileName the message title is an empty string.
                msg.title = fileName
                val req = SendMessageToWX.Req()
                // The transaction comes from WxUtils.appendTimestamp, unlike the card shares,
                // which send an empty one.
                req.transaction = WxUtils.appendTimestamp()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                if (!api.sendReq(req)) {
                    ToastUtil.safeToast("分享微信失败")
                }
            }
        }
    }
}
