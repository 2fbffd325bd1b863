/*
 * Click callback that only cancels the bottom sheet it was built with, which closes the class
 * picker.
 */
package kt.beldario.fragment.publish

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velbemex.client.Utils.ViewClickUtil

/**
 * 关闭弹窗
 */
internal class DialogCloseClickListener(val dialog: BottomSheetDialog) : ViewClickUtil.OnClickCallback {
    override fun perform() {
        dialog.cancel()
    }
}
