package kt.beldario.activity.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.service.ApiService
import kt.bean.KtMiniprogNoticeVo
import kt.beldario.fragment.wxnotify.KtClassNotifyFragment

/**
 * The class notices and albums of the WeChat mini program: sending a notice, an album or a class
 * invitation to WeChat, and filling the notice screen with the notices sent.
 */
object TemplateRecorder {

    /** The mini program's home page, which opens the album or class named in the query. */
    private const val albumPath = "/pages/home/home?albumId=%1\$d"
    private const val classPath = "/pages/home/home?classId=%1\$d"

    /** A notice just sent goes to a WeChat chat as a mini program card. */
    fun record(noticeId: Long, title: String, content: String) {
        MiniProgramShare.shareNoticeMiniProgram(noticeId, title, content)
    }

    fun shareAlbum(albumId: Long) {
        MiniProgramShare.shareAlbumFeed(albumId, albumPath)
    }

    /** Invites parents to the class: a card titled title that opens the class. */
    fun shareInvitation(classId: Long, title: String) {
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = "http://www.miniapp.example"
        miniProgram.miniprogramType = AppConstants.getEnvironmentCode()
        miniProgram.userName = AppConstants.wechatOriginId
        miniProgram.path = String.format(classPath, classId)
        val message = WXMediaMessage(miniProgram)
        message.title = title
        message.description = ""
        val thumb = BitmapFactory.decodeResource(BPlusApplication.mContext.resources, R.drawable.mini_icon)
        message.thumbData = ImageUtils.bitmap2Bytes(thumb, Bitmap.CompressFormat.PNG, 100)
        val request = SendMessageToWX.Req()
        request.transaction = ""
        request.message = message
        request.scene = SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(BPlusApplication.mContext, "YOUR_WECHAT_APP_ID").sendReq(request)
    }

    /** Loads the notices this user sent: the list when there are some, else the empty view. */
    fun bind(fragment: KtClassNotifyFragment) {
        ApiService.findNotices(object : ErrorHandlingSubscriber<List<KtMiniprogNoticeVo>>() {
            override fun onSuccess(notices: List<KtMiniprogNoticeVo>?) {
                fragment.hideProgress()
                if (notices.isNullOrEmpty()) fragment.showEmptyView() else fragment.showNotices(ArrayList(notices))
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                fragment.hideProgress()
                fragment.showEmptyView()
            }
        })
    }
}
