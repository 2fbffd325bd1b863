/*
 * Pop with a text field for the reason a user is added to the blacklist. It makes the window
 * focusable with pan mode for the soft keyboard and clears the field on dismiss. The confirm tap
 * is debounced and forwarded to confirmListener. The caller reads the text through getReasonText
 * while handling confirm, before dismissal clears it.
 */
package kt.widget.pop.share

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * 添加到黑名单时的原因输入pop
 */

class KtAddToBlacklistInputReasonPop(context: Context?) : BasicFunctionPopWindow(context) {
    private var reasonInput: EditText? = null
    /**
     * Prefers the anim view the base class already holds and looks up R.id.anim_view only when
     * that is null.
     */
    override fun getAnimatedView(): View {
        return mAnimView ?: findViewSafe(R.id.anim_view)
    }

    override fun onInitViews() {
        super.onInitViews()
        // Pan mode shifts the window so the keyboard does not cover the field. A PopupWindow must
        // be focusable for its EditText to get keyboard input.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        isFocusable=true
        reasonInput = findViewSafe(R.id.et_reason) as EditText
        // PopupWindow keeps a single dismiss listener, so a caller that sets its own later
        // replaces this clearing step.
        setOnDismissListener(object:PopupWindow.OnDismissListener{
            override fun onDismiss() {
                this@KtAddToBlacklistInputReasonPop.getReasonInput()?.setText(null)
            }
        })
    }
    /**
     * Debounced so a quick double tap does not fire onConfirm twice; with no confirm listener a
     * tap does nothing.
     */
    override fun bindConfirmClick(){
        ViewClickUtil.setOnDebouncedClickListener(mConfirm,object: ViewClickUtil.ClickAction {
            override fun perform() {
                if (this@KtAddToBlacklistInputReasonPop.confirmListener != null) {
                    this@KtAddToBlacklistInputReasonPop.confirmListener.onConfirm()
                }
            }
        })
    }
    fun getReasonInput(): EditText? {
        return reasonInput
    }
    /**
     * If onInitViews has not run, reasonInput is null and Kotlin's toString on null gives the
     * four-letter text null.
     */
    fun getReasonText():String{
        return reasonInput?.text.toString()
    }




    override fun getLayoutId(): Int {
        return R.layout.pop_add_to_blacklist_input_reason
    }
}
