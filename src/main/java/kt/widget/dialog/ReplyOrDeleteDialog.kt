/*
 * Shows a bottom-aligned dialog with reply, delete and cancel actions, reporting the chosen action
 * through an ActionListener. The caller passes the listener with setDialogListener. It is kept in
 * a plain field, so a newly created instance has none until it is set again. Tapping the outer
 * frame or cancel only dismisses the dialog.
 */
package kt.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velbemex.client.R

class ReplyOrDeleteDialog :DialogFragment() {

    private var listener:ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a no-action-bar Holo dialog theme before the dialog is built, since setStyle
        // must be called before onCreateDialog.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.pop_reply_or_delete,container)
        // A transparent window background lets only the inflated layout show, and bottom gravity
        // pins it to the screen's lower edge.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding here is safe because getView already returns the inflated root by the time
        // onViewCreated runs.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        view!!.findViewById<FrameLayout>(R.id.parent).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.reply).setOnClickListener {
            // The dialog is dismissed before the callback runs. With no listener set, the tap only
            // closes the dialog.
            dismiss()
            listener?.onReply()
        }
        view!!.findViewById<TextView>(R.id.delete).setOnClickListener {
            dismiss()
            listener?.onDelete()
        }
    }

    fun setDialogListener(dialogListener: ActionListener) {
        listener = dialogListener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    interface ActionListener{
        fun onDelete()
        fun onReply()
    }
}
