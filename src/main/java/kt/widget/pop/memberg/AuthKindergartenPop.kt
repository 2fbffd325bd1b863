package kt.widget.pop.memberg

import android.content.Context
import android.widget.TextView
import app.widget.pop.model.PopContent
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.base.listener.PopClickListener

/**
 * Asks whether to apply to join an authorized kindergarten: the title and message over a cancel
 * and a confirm button, whose taps go to the listener with the pop's type. The listener closes
 * the pop (dismissPop).
 */
class AuthKindergartenPop(context: Context, private val style: Int, private val type: Int, private val listener: PopClickListener?)
    : BasicFunctionPopWindow(context) {

    private var data: Any? = null

    init {
        setConfirmListener { listener?.onConfirm(type, data) }
        setCancelListener { listener?.onCancel(type) }
    }

    fun setContent(content: PopContent) {
        setContent(listOfNotNull(content.title, content.desc).joinToString("\n"))
        (mCancel as? TextView)?.let { if (content.cancelText != null) it.text = content.cancelText }
        (mConfirm as? TextView)?.let { if (content.confirmText != null) it.text = content.confirmText }
    }

    fun setData(data: Any?) {
        this.data = data
    }

    fun getStyle(): Int = style

    fun dismissPop() {
        if (isShowing) dismissWithAnimation()
    }
}
