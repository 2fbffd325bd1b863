/*
 * Base pop-up that shows a WeChat guide image with a save button. onInitViews assigns the lateinit
 * views first, then calls the two open hooks, setupSaveButton and loadShareImage, which subclasses
 * may override. By default, save dismisses the pop-up, decodes the share drawable into a bitmap
 * and shares it through WxUtils.
 */
package kt.widget.pop.daysign

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import app.draft2.WxUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

open class WxGuidebjPop(hostActivity: Context) : BasicFunctionPopWindow(hostActivity) {

    /**
     * Assigned in findViews during onInitViews. Reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bgImage: ImageView
    protected lateinit var saveButton: View

    override fun onInitViews() {
        super.onInitViews()
        findViews()
        setupSaveButton()
        loadShareImage()
    }

    /**
     * 保存按钮点击：分享引导图，子类可重写
     */
    open fun setupSaveButton() {
        ViewClickUtil.setOnDebouncedClickListener(saveButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismissWithAnimation()
                // Decoded on each click, not cached.
                val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_wxbj_share)
                WxUtils.shareImage(icon)
            }
        })
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_wxbj_guide
    }

    /**
     * Loads the same drawable that the save button shares, so the shown image matches the shared
     * one.
     */
    open fun loadShareImage() {
        ImageLoader.loadResIdWithPlaceholder(context, R.drawable.ic_wxbj_share, bgImage)
    }

    private fun findViews() {
        bgImage = findView(R.id.img_bg_daysign) as ImageView
        saveButton = findView(R.id.btn_daysign_save)
    }
}
