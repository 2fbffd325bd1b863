package kt.widget.pop

import android.content.Context
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.helper.TemplateRecorder

/**
 * Shown after a post was published to a class album: confirming shares the album to WeChat as a
 * mini-program card (so the parents can see it), then runs the confirm listener; cancelling only
 * runs the cancel listener. The shared album is the one last given.
 */
class AlbumSharePopWindow(context: Context?, private var albumId: Long, private var shareTitle: String, private var shareDesc: String)
    : BasicFunctionPopWindow(context, "发布成功，分享给家长看看吧", "分享到微信", "暂不分享") {

    fun updateShareInfo(albumId: Long, shareTitle: String, shareDesc: String) {
        this.albumId = albumId
        this.shareTitle = shareTitle
        this.shareDesc = shareDesc
    }

    fun getShareTitle(): String = shareTitle

    fun getShareDesc(): String = shareDesc

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm) {
            dismissWithAnimation()
            if (albumId > 0) {
                TemplateRecorder.shareAlbum(albumId)
            }
            confirmListener?.onConfirm()
        }
    }
}
