/*
 * Pop-up shown without the base background that reports to one optional listener how it ended. The
 * base cancel hook reports true. A tap on the animated view reports false and also dismisses the
 * pop with its animation.
 */
package kt.widget.pop.novice

import android.content.Context

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtNoviceRegisterPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun shouldSetBackground(): Boolean = false

    /**
     * Only the last listener set is kept. While it is null, both the cancel and tap paths still
     * run but report nothing.
     */
    private var listener: ViewClickUtil.ViewCallback<Boolean>? = null  // true:取消回调  false:点击动画视图回调

    override fun bindAll() {
        super.bindAll()

        setCancelListener(object : BasicFunctionPopWindow.CancelListener {
            override fun onCancel() {
                if (listener != null) {
                    listener!!.callback(true)
                }
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mAnimView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The pop is dismissed before the listener hears false.
                dismissWithAnimation()
                if (listener != null) {
                    listener!!.callback(false)
                }
            }
        })
    }

    fun setListener(mListener: ViewClickUtil.ViewCallback<Boolean>) {
        listener = mListener
    }

    override fun getLayoutId(): Int = R.layout.pop_novice_register
}
