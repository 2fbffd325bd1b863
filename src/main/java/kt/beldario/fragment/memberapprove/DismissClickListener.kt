/*
 * Shared dialog button listener that only closes the dialog it was clicked in.
 */
package kt.beldario.fragment.memberapprove

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
