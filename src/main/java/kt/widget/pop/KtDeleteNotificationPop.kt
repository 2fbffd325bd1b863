/*
 * Shows a small delete confirmation popup with no animation that can take focus. Tapping the
 * delete text dismisses the popup and then calls confirmListener, if one is set.
 */
package kt.widget.pop

import android.content.Context
import android.widget.PopupWindow
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow

class KtDeleteNotificationPop(context: Context?) : BasicFunctionOnlyConfirmPopWindow(context) {

    private var deleteText: TextView? = null

    override fun getBackgroundColor(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_delete_notification
    }

    override fun onInitViews() {
        animationEnabled = false
        setFocusable(true)
        deleteText = findViewSafe(R.id.tvDeleteNotification) as TextView


        // PopupWindow keeps a single dismiss listener, so this replaces whatever listener was set
        // before this point with one that does nothing.
        setOnDismissListener(EmptyDismissListener)
    }

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(deleteText, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The popup is dismissed before the listener runs, so confirmListener is called
                // after dismissal has already been requested.
                dismissWithAnimation()
                confirmListener?.onConfirm();
            }
        })
    }

    // Dismiss listener that does nothing
    private object EmptyDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {}
    }


}
