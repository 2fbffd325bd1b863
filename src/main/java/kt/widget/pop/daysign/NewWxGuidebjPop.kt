/*
 * Variant of the WeChat guide pop-up with its own layout and image. Its save button branches on
 * relateCode when tapped. If the code matches either of two StatusCode values, the button starts
 * WeChat authorization with the toast callback and the open-official-account action. Otherwise it
 * opens the mini program page directly. relateCode is read only at click time, so it can be set
 * any time before the tap. Its setter returns this for chaining.
 */
package kt.widget.pop.daysign

import android.content.Context
import app.image.ImageLoader
import app.draft2.WxUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.StatusCode
import kt.beldario.activity.helper.MiniProgramShare

class NewWxGuidebjPop(hostActivity: Context) : WxGuidebjPop(hostActivity) {

    /**
     * Null, or any value other than the two checked codes, leads to the mini program branch.
     */
    private var relateCode: String? = null

    fun getRelateCode(): String? {
        return relateCode
    }

    fun setRelateCode(relateCode: String?): NewWxGuidebjPop {
        this.relateCode = relateCode
        return this
    }

    override fun setupSaveButton() {
        ViewClickUtil.setOnDebouncedClickListener(saveButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The pop-up is dismissed before either action starts.
                dismissWithAnimation()
                if (getRelateCode() == StatusCode.APP_USER_NOT_RELATE_WECHAT.toString() || getRelateCode() == StatusCode.APP_USER_ALREADY_RELATE_WECHAT.toString()) {
                    // ToastMessageCallback shows messages for the status codes, and
                    // OpenOfficialAccountAction opens the same mini program page as the else
                    // branch.
                    WxUtils.authorizeWechat(context, ToastMessageCallback, null, OpenOfficialAccountAction)
                } else {
                    MiniProgramShare.openMiniProgram(miniProgramPath, "MINI_PROGRAM_ID")
                }
            }
        })
    }

    override fun loadShareImage() {
        ImageLoader.loadResIdWithPlaceholder(context, R.drawable.ic_wxbj_share2, bgImage)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_wxbj_guide2
    }

    /**
     * Shared with OpenOfficialAccountAction. The private setter means only this class can change
     * it.
     */
    companion object {
        /**
         * 小程序页面地址
         */
        var miniProgramPath: String = "pages/web_view/web_view?src=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FmQGkerOlaBWcDyQHXCelLA"
            private set
    }
}
