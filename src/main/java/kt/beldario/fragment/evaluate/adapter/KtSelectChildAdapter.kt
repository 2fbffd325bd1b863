/*
 * Binds a two-type list for picking students: rows of one type show a letter header, rows of the
 * other show a student with a check icon. The constructor registers a layout per type, and convert
 * dispatches on the holder's view type. Tapping a student row flips that student's isChecked flag,
 * redraws the row and reports the new state through checkChangeListener.
 */
package kt.beldario.fragment.evaluate.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft2.ShareTags
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.beldario.fragment.evaluate.SelectChildViewModel

class KtSelectChildAdapter<T : MultiItemEntity> (list: List<T>, mViewModel: SelectChildViewModel) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
    /**
     * Read on each bind of a student row, so a change only shows on rows bound afterwards.
     */
    var checkType: Int? = null

    init {
        addItemType(ShareTags.TypeConfig.getTypeOne(), R.layout.item_evalute_char)
        addItemType(ShareTags.TypeConfig.getTypeTwo(), R.layout.item_evalute_selectchild)
    }

    /**
     * Called after the student's flag has already been flipped, with the new checked value and the
     * student.
     */
    var checkChangeListener: ((Boolean, EvaluationStudentViewVo) -> Unit)? = null
    override fun convert(holder: BaseViewHolder?, item: T) {
        when (holder?.itemViewType) {
            ShareTags.TypeConfig.getTypeOne() -> bindCharItem(holder , item)
            ShareTags.TypeConfig.getTypeTwo() -> bindSelectChildItem(holder, item)
        }
    }

    private fun bindCharItem(holder: BaseViewHolder? , entity: T) {
        // Header rows are filled only when the item is an EvaluationStudentsWithLetterVo; any
        // other item leaves the row as inflated.
        if(holder == null || entity !is EvaluationStudentsWithLetterVo)
            return
        holder.setText(R.id.txt_char , entity.letter.toString())
    }

    private fun bindSelectChildItem(c: BaseViewHolder?, b: T) {
        if(c == null)
            return
        val check = c.getView<ImageView>(R.id.img_evalute_check)
        val name = c.getView<TextView>(R.id.txt_evalute_title)
        val status = c.getView<TextView>(R.id.txt_evalute_status)
        val number = c.getView<TextView>(R.id.txt_evalute_number)
        // Only EvaluationStudentViewVo items are bound; for other item types the views are fetched
        // but left unchanged.
        if(b is EvaluationStudentViewVo){
            // check type 1 uses the grow-record check style, anything else the class-member style
            if (checkType == 1)
                ViewUtils.setImageResource(check , R.drawable.bg_check_from_grow_record)
            else
                ViewUtils.setImageResource(check , R.drawable.bg_check_class_member)

            check.isSelected = b.isChecked
            val line = c.getView<View>(R.id.view_line)
            line.visibility = View.VISIBLE
            name.text = b.studentName
            ViewClickUtil.setOnDebouncedClickListener(c.itemView, object : ViewClickUtil.ClickAction {

                override fun perform() {
                    b.isChecked = !b.isChecked
                    // The flag is flipped first, so both the redraw (which reruns convert and sets
                    // isSelected) and the listener see the new value.
                    notifyItemChanged(c.adapterPosition)
                    checkChangeListener?.invoke(b.isChecked , b)
                }
            })
        }

    }
}
