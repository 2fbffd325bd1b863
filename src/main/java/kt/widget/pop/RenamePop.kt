package kt.widget.pop

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * Asks for a new name (of a class): an input under the prompt; confirming with a non-blank name
 * hands the trimmed name to onRename and closes, a blank one keeps the pop open with a hint.
 */
class RenamePop(context: Context?, private val onRename: (String) -> Unit) : BasicFunctionPopWindow(context, "请输入新的班级名称") {

    private var input: EditText? = null

    override fun onInitViews() {
        super.onInitViews()
        val content = mContent ?: return
        val parent = content.parent as? ViewGroup ?: return
        val edit = EditText(content.context)
        edit.setSingleLine(true)
        edit.hint = "班级名称"
        parent.addView(edit, parent.indexOfChild(content) + 1,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        input = edit
    }

    override fun bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm) {
            val name = input?.text?.toString()?.trim() ?: ""
            if (name.isEmpty()) {
                ToastUtil.safeToast("请输入班级名称")
            } else {
                dismissWithAnimation()
                input?.setText("")
                onRename(name)
            }
        }
    }
}
