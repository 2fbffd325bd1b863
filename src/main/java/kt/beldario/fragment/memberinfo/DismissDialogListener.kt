/*
 * Shared dialog button listener that just dismisses the clicked dialog.
 */
package kt.beldario.fragment.memberinfo

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
