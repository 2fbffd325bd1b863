/*
 * Click callback for the sheet's create-class entry: it opens the create-class page, then cancels
 * the bottom sheet it was given.
 */
package kt.beldario.fragment.publish

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velbemex.client.Utils.ViewClickUtil
import kt.beldario.fragment.evaluate.TeacherCommentFragment

internal class DialogCancelClickListener(private val dialog: BottomSheetDialog) : ViewClickUtil.OnClickCallback {
    override fun perform() {
        TeacherCommentFragment.openCreateClassPage()
        dialog.cancel()
    }
}
