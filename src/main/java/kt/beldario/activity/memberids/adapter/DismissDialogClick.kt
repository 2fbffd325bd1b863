/*
 * Shared dialog button listener that just dismisses the dialog, whichever button was pressed.
 */
package kt.beldario.activity.memberids.adapter

import android.content.DialogInterface

internal object DismissDialogClick : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
