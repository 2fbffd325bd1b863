/*
 * Renders one row per exam choice, picking a checkbox icon and an HTML-coloured label from three
 * facts: whether answers are shown, whether the option is correct and whether it is selected. The
 * caller sets examType, showAnswer, hideResult and availableWidth before binding. They are
 * nullable but force-unwrapped: showAnswer on every bind, hideResult for multiple choice, and
 * availableWidth when a sized image is present. While answers are hidden, a tap rewrites
 * isSelected in the shared data list and refreshes rows, so the list itself holds the user's
 * picks. An option with an image gets a sized thumbnail that opens a full-screen viewer when
 * tapped.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.CourseExamChoiceVo
import com.velbemex.client.entity.ExamType
import com.velbemex.client.ui.activity.PhotoViewPagerActivity

import app.image.ImageLoader

import kt.beldario.adapter.CommentViewHolder

class ExamOptionAdapter(context: Context, datas: List<CourseExamChoiceVo>) :
    BaseAdapter<CommentViewHolder, CourseExamChoiceVo>(context, datas) {
    /**
     * Chooses both the label rules and the tap behaviour; any other value leaves the label text as
     * it was and makes taps do nothing.
     */
    var examType : ExamType? = null
    /**
     * When true, rows show correctness marks and no selection listener is attached; it must be
     * non-null whenever a row binds.
     */
    var showAnswer : Boolean? =  false
    /**
     * Treated as a dp width: 16 * 2 is taken off, and the result is passed through dp2px when the
     * image is sized.
     */
    var availableWidth:Int? =  0

    /**
     * Read only for multiple choice; true shows the bare "label.text" with no result suffix.
     */
    var hideResult:Boolean? = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflaterItemView(R.layout.adapter_item_course_question_option, parent)
        return CommentViewHolder(view)
    }

    override fun onBindItem(result: CourseExamChoiceVo, holder: CommentViewHolder, position: Int) {
        // 显示选项标签内容
        val checkbox = holder!!.itemView.findViewById<ImageView>(R.id.course_question_option_checkbox)
        // The first matching case wins: with answers shown, a correct option is green whether or
        // not it was picked, and a picked wrong one gets the red error icon; with answers hidden,
        // a picked option gets the red circle. Every other case, such as an unpicked wrong option
        // while answers are shown, is empty.
        val checkBoxImageRes = if (showAnswer!! && result!!.isCorrect())
            R.drawable.icon_checkbox_circle_green else if (showAnswer!! && result.isSelected() && !result.isCorrect())
            R.drawable.icon_checkbox_error_red else if (!showAnswer!! && result!!.isSelected)
            R.drawable.icon_checkbox_circle_red else R.drawable.icon_checkbox_circle_empty
        ViewUtils.setImageResource(checkbox, checkBoxImageRes)

        when (examType) {
            ExamType.SINGLE_CHOISE -> {
                // A correct option that was also picked gets no suffix here; only a missed correct
                // option and a wrongly picked option are marked.
                val needBlueMessageTone = showAnswer!! && result!!.isCorrect() && !result.isSelected()
                val needRedMessageToneForError = showAnswer!! && result!!.isSelected() && !result.isCorrect()
                ViewUtils.setHtmlText(
                    if (needBlueMessageTone) "<font color='#333333'>" + getOptionLabel(
                            position
                        ) + "." + result!!.text + "</font><font color='#67D5B5'>（正确选项）</font>" else if (needRedMessageToneForError) "<font color='#333333'>" + getOptionLabel(
                            position
                        ) + "." + result!!.text + "</font><font color='#E84653'>（您的选项）</font>" else "<font color='#333333'>" + getOptionLabel(
                            position
                        ) + "." + result!!.text + "</font>",
                    holder!!.itemView.findViewById<TextView>(R.id.course_question_option_text)
                )
            }
            ExamType.MULTIPLE_CHOICE ->
                if (hideResult!!){
                    ViewUtils.setHtmlText(
                        "<font color='#333333'>" + getOptionLabel(
                            position
                        ) + "." + result!!.text + "</font>",
                        holder!!.itemView.findViewById<TextView>(R.id.course_question_option_text)
                    )
                }else{
                    // Whatever the names say, the first flag is correct-and-picked and gets the
                    // green "correct option" suffix, the second is correct-but-missed (green), and
                    // the third is wrong-but-picked and gets the red suffix.
                    val needRedMessageToneForError = showAnswer!! && result!!.isCorrect() && result!!.isSelected!!;
                    val needBlueMessageTone = showAnswer!! && result!!.isCorrect() && !result.isSelected;
                    val needBlueMessageToneForRight = showAnswer!! && !result!!.isCorrect() && result.isSelected;
                    ViewUtils.setHtmlText(
                        if (needRedMessageToneForError) "<font color='#333333'>" + getOptionLabel(
                                position
                            ) + "." + result!!.text + "</font><font color='#67D5B5'>（正确选项）</font>" else if (needBlueMessageTone) "<font color='#333333'>" + getOptionLabel(
                                position
                            ) + "." + result!!.text + "</font><font color='#67D5B5'>（您未选的正确选项）</font>" else if (needBlueMessageToneForRight) "<font color='#333333'>" + getOptionLabel(
                                position
                            ) + "." + result!!.text + "</font><font color='#E84653'>（您的错误选项）</font>" else "<font color='#333333'>" + getOptionLabel(
                                position
                            ) + "." + result!!.text + "</font>",
                        holder!!.itemView.findViewById<TextView>(R.id.course_question_option_text)
                    )
                }
            else->{

            }
        }

        // 显示图片
        val imageView = holder.itemView.findViewById<ImageView>(R.id.course_question_option_image)
        // Hidden first because a recycled holder may still show a previous option's image; it is
        // shown again only when img is non-null.
        ViewUtils.hideView(imageView)
        if (result!!.img != null) {
            // Sizing runs only when both dimensions are positive; otherwise the view keeps
            // whatever layout params it already has.
            if (result.imgHeight > 0 && result.imgWidth > 0){
                // Both bounds start from the same value, for example availableWidth 375 gives 343.
                val layoutWidth = availableWidth!!.toFloat() - 16 * 2
                val layoutHeight = availableWidth!!.toFloat() - 16 * 2
                // 优先按照宽度适配，宽度优先大于长度的优先
                if (result.imgWidth * 1.0f / result.imgHeight >= 1.91f) {
                    // Wide images (ratio at least 1.91) fill the width, and the height follows the
                    // ratio; for example, 800x400 with a bound of 343 gives 343 by 171.5 dp.
                    val qOpLayoutParams = imageView.getLayoutParams()
                    qOpLayoutParams.width = ConvertUtils.dp2px(layoutWidth)
                    imageView.getLayoutParams().height =
                        ConvertUtils.dp2px(result.imgHeight * layoutWidth / result.imgWidth)
                } else {
                    // Narrower images get a fixed height of bound / 1.91 and a width scaled by the
                    // ratio; for example, 400x400 with a bound of 343 gives about 179.6 by 179.6
                    // dp.
                    val qOpLayoutParams = imageView.getLayoutParams()
                    qOpLayoutParams.height = ConvertUtils.dp2px(layoutHeight / 1.91f)
                    imageView.getLayoutParams().width =
                        ConvertUtils.dp2px(layoutHeight / 1.91f * result.imgWidth / result.imgHeight)
                }
            }
            ViewUtils.showView(imageView)
            // The URL is the image host, a slash, the img path and a fixed size suffix.
            ImageLoader.loadRoundedWithPlaceholder(mContext, AppUtils.getImageHost() + "/" + result.img + "@343w_180h_1e_1l", imageView)
        }

        // 点击选项单选触发
        if (!showAnswer!!) {
            // Holders are recycled, so a listener from an earlier bind can outlive a later switch
            // of showAnswer to true; the check inside perform covers that.
            ViewClickUtil.setOnDebouncedClickListener(
                holder.itemView.findViewById<LinearLayout>(R.id.course_question_option),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (showAnswer!!) return
                        if (examType === ExamType.SINGLE_CHOISE) {
                            // Single choice marks exactly the tapped index and clears every other
                            // option, then refreshes the whole list because any row may change.
                            for ((index, option) in datas!!.withIndex()) {
                                datas.get(index)!!.isSelected = position == index
                            }
                            notifyDataSetChanged()
                        } else if (examType === ExamType.MULTIPLE_CHOICE) {
                            // Multiple choice toggles only the tapped option, using the position
                            // captured at bind time, and refreshes just that row.
                            datas!![position]!!.isSelected = !datas[position]!!.isSelected
                            notifyItemChanged(position)
                        }
                    }
                })
        }
        // Set on every bind, even when the image is hidden; it opens the viewer on the raw img
        // path at index 0.
        ViewClickUtil.setOnDebouncedClickListener(
            holder!!.itemView.findViewById<ImageView>(R.id.course_question_option_image),
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    PhotoViewPagerActivity.open(mContext, arrayListOf(
                        result!!.img
                    ), 0, "online")
                }
            })
    }

    /**
     * Maps the position to a capital letter: 0 gives 'A' and 1 gives 'B'; index 26 and above give
     * non-letters, such as '[' for 26.
     */
    private fun getOptionLabel(index: Int): Char {
        return (index + 65).toChar()
    }
}
