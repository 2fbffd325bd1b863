/*
 * Collects a typed code in a popup with cancel and confirm buttons. bindView must run before
 * dismiss, because dismiss touches the lateinit views and would throw
 * UninitializedPropertyAccessException otherwise. dismiss takes its labels, masking and hint from
 * style. Cancel reports viewer.onError(position), and confirm reports viewer.onResult(position,
 * text).
 */
package feed.menu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.feed.popup.PopupStyle
import com.velbemex.client.R
import android.text.method.PasswordTransformationMethod
import kt.base.callback.ItemCallback

class RedeemCodePopup(callback: ItemCallback?, position: Int) : PopupStyle(callback, position) {

    lateinit var editView: EditText
    lateinit var confirmBtn: TextView
    lateinit var cancelBtn: TextView

    override fun bindView(mRootView: View) {
        cancelBtn = mRootView.findViewById<TextView>(R.id.txt_bottombtn_cancel)
        editView = mRootView.findViewById<EditText>(R.id.pop_memberg_input_redeemcode)
        confirmBtn = mRootView.findViewById<TextView>(R.id.txt_bottombtn_confirm)
    }

    override fun dismiss() {
        cancelBtn.apply {
            visibility = View.VISIBLE
            text = style?.leftBtnStr
            setOnClickListener {
                viewer?.onError(position)
            }
        }

        confirmBtn.apply {
            visibility = View.VISIBLE
            text = style?.rightBtnStr
            setOnClickListener {
                // The text is read when confirm is tapped, not when dismiss runs.
                viewer?.onResult(position, editView.text.toString())
            }
        }

        // Masking applies only when edtUpper is true. A null style leaves the input unmasked.
        if (style?.edtUpper == true) {
            editView.transformationMethod = PasswordTransformationMethod()
        }
        // StringUtils.isEmpty treats null as empty, so a null style or a null or empty edtHint
        // keeps the layout's hint.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(style?.edtHint)) {
            editView.hint = style?.edtHint
        }
        // Every call clears the field, so earlier input never reaches the next onResult.
        editView.setText("")
    }
}
