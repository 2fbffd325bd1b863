/*
 * Binds to-do entries to rows showing a title, a subtitle and a state button whose text comes from
 * the entry's buttonText. Tapping the button hands the entry back to the parent
 * KtMemberIdsPageNeoAdapter.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.TodoEventVo

class NeoHeaderWaitAdapter(layoutId: Int, data: List<TodoEventVo>, private val adapter: KtMemberIdsPageNeoAdapter<*>, entity: MultiItemEntity, holder: BaseViewHolder) : BaseQuickAdapter<TodoEventVo, BaseViewHolder>(layoutId, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, vo: TodoEventVo?) {
        baseViewHolder?.run {

            val btnState = this.getView<TextView>(R.id.mTxtWaitState)

            ViewUtils.setText(vo?.title, this.getView<TextView>(R.id.mTxtWaitTitle))
            ViewUtils.setText(vo?.subTitle, this.getView<TextView>(R.id.mTxtWaitSubTitle))
            ViewUtils.setText(vo?.buttonText, btnState)

            // On each tap the entry, possibly null, goes first to finishTodoEvent and then to
            // handleTodoEvent, with no check in between.
            ViewClickUtil.setOnDebouncedClickListener(btnState) {
                adapter.finishTodoEvent(vo)
                adapter.handleTodoEvent(vo)
            }
        }
    }
}
