/*
 * Creates one BottomSheetDialog lazily, reuses it on later calls, and opens its sheet fully
 * expanded. Each call looks up the sheet's behavior, sets it to expanded and installs a new
 * callback, so hiding or collapsing the sheet cancels the dialog instead of leaving it half open.
 */
package kt.widget.dialog

import android.content.Context
import android.view.View
import app.longimage.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velbemex.client.R

class BottomSheetDialogHolder {
    var dialog: BottomSheetDialog? = null

    fun createDialog(mContext: Context, layoutId: Int): BottomSheetDialog? {
        // mContext and layoutId only take effect on the first call. Later calls return the stored
        // dialog with its first layout.
        if (null == dialog) {
            dialog = BottomSheetDialog(mContext, R.style.CustomBottomSheetDialogTheme)
            dialog!!.setContentView(layoutId)
            dialog!!.setCanceledOnTouchOutside(true)
        }
        // This is the Material sheet container inside the dialog, and the !! throws if
        // findViewById returns null.
        val behavior = BottomSheetBehavior.from(dialog!!.findViewById<View>(R.id.design_bottom_sheet)!!)
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.log("onStateChanged $newState")
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog?.cancel()
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.peekHeight = 0
                        dialog?.cancel()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        return dialog
    }
}
