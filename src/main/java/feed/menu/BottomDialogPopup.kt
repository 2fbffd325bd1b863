/*
 * Builds a bottom dialog with titles and one confirm button on top of PopupStyle. bindView looks
 * up the views, and dismiss then fills them from style, hides cancel and the divider, and wires
 * confirm to report the position. bindView must run first, since the lateinit fields throw until
 * they are assigned; the getters let subclasses restyle the same views.
 */
package feed.menu

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.feed.popup.PopupStyle
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import kt.base.callback.ItemCallback

/*
底部对话框 => 有标题/副标题 + 确认Btn
 */

open class BottomDialogPopup(callback: ItemCallback?, position: Int) : PopupStyle(callback,position) {

    /**
     * The cancel button and divider stay in the layout, but dismiss hides them here;
     * FullButtonsPopup shows them again.
     */
    private lateinit var cancelBtn:TextView
    private lateinit var verLine: View

    private lateinit var confirmBtn:TextView
    private lateinit var txtMainTitle:TextView
    private lateinit var txtSubTitle:TextView


    override fun bindView(mRootView: View) {
        cancelBtn = mRootView.findViewById<TextView>(R.id.txt_bottombtn_cancel)
        verLine = mRootView.findViewById<View>(R.id.line_vertical)
        confirmBtn = mRootView.findViewById<TextView>(R.id.txt_bottombtn_confirm)
        txtMainTitle = mRootView.findViewById<TextView>(R.id.pop_kg_maintitle)
        txtSubTitle = mRootView.findViewById<TextView>(R.id.pop_kg_subtitle)
    }

    override fun dismiss() {
        cancelBtn.visibility = View.GONE
        verLine.visibility = View.GONE
        confirmBtn.visibility = View.VISIBLE

        if(AppUtils.isSarsInProgress()){
            confirmBtn.setTextColor(Color.parseColor("#CF9C38"))
        }

        // If style is null, these texts are set to null, which a TextView shows as empty.
        confirmBtn.text = style?.rightBtnStr
        confirmBtn.setOnClickListener {
            viewer?.onResult(position,null)
        }

        txtMainTitle.text = style?.title
        txtSubTitle.text = style?.desc
    }


    fun getCancelBtn(): TextView {
        return cancelBtn
    }

    fun getConfirmBtn(): TextView {
        return confirmBtn
    }

    fun getMainTitle(): TextView {
        return txtMainTitle
    }

    fun getSubTitle(): TextView {
        return txtSubTitle
    }
    fun getVerLine(): View {
        return verLine
    }
}
