package kt.widget.pop

import android.content.Context
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * The delete confirmation of a list row. It remembers the position of the row it was opened for,
 * so one pop can be reused for every row: update the position, show it, and the listener reads
 * getPosition() when the user confirms.
 */
class BasicFunctionPopWindow2(context: Context?, private var position: Int) : BasicFunctionPopWindow(context, "确定删除吗？") {

    fun getPosition(): Int = position

    fun setPosition(position: Int) {
        this.position = position
    }

    /** The listener is the action of the confirm (delete) button. */
    fun setListener(listener: CancelListener?) {
        setConfirmListener(if (listener == null) null else ConfirmListener { listener.onCancel() })
    }
}
