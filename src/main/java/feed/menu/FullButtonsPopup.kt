/*
 * Shows cancel, divider and confirm together, and replaces the parent's dismiss without calling
 * it, so the parent's color tweak never runs.
 */
package feed.menu

import android.view.View
import kt.base.callback.ItemCallback

/*
底部对话框 => 有标题/副标题 + 左Btn + 右Btn
 */

class FullButtonsPopup(callback: ItemCallback?, position: Int) : BottomDialogPopup(callback,position) {

    override fun dismiss() {
        getCancelBtn().visibility = View.VISIBLE
        getVerLine().visibility = View.VISIBLE
        getConfirmBtn().visibility = View.VISIBLE

        getCancelBtn().text = style?.leftBtnStr
        getCancelBtn().setOnClickListener {
            // Cancel reports onError and confirm reports onResult, both with the same position.
            viewer?.onError(position)
        }

        getConfirmBtn().text = style?.rightBtnStr
        getConfirmBtn().setOnClickListener {
            viewer?.onResult(position,null)
        }

        getMainTitle().text = style?.title
        getSubTitle().text = style?.desc
    }
}
