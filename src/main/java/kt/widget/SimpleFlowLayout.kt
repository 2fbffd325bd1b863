/*
 * setTags replaces every child with a styled TextView. onMeasure and onLayout then walk the
 * children with the same row-wrapping steps, the first to total the height and the second to place
 * each tag. The two loops must stay in step, or tags land outside the measured height.
 */
package kt.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Short grey tags laid out left to right, wrapping to new rows; a tapped tag is reported with its
 * text when a listener is given.
 */
class SimpleFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The same pixel gap is used between tags in a row and between rows.
     */
    private val spacing = dp(6f)

    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    fun setTags(tags: List<String>?, listener: ((String) -> Unit)?) {
        // A null or empty list leaves the layout with no children.
        removeAllViews()
        tags?.forEach { tag ->
            val view = TextView(context)
            view.text = tag
            view.setTextColor(Color.parseColor("#999999"))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            view.setPadding(dp(6f), dp(2f), dp(6f), dp(2f))
            val background = GradientDrawable()
            background.setColor(Color.parseColor("#F5F5F5"))
            background.cornerRadius = dp(2f).toFloat()
            view.background = background
            if (listener != null) view.setOnClickListener { listener(tag) }
            addView(view)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the row width inside the padding. If the spec size is 0, every tag after the
        // first wraps, so each tag gets its own row.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each tag is measured at its natural size with no width limit, so a tag wider than
            // the row is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // The x > 0 test keeps at least one tag per row, so an overlong tag stands alone and
            // overflows. For example, with maxWidth 300, spacing 18 and three tags 120 wide, x is
            // 276 after two tags, and 276 + 120 > 300 sends the third tag to a new row.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            // x includes the gap after each tag, so the wrap test counts the gap before the next
            // tag but not the one after it.
            x += child.measuredWidth + spacing
            rowHeight = Math.max(rowHeight, child.measuredHeight)
        }
        // The height is the rows plus the gaps between them plus padding, and resolveSize keeps it
        // within an EXACTLY or AT_MOST spec. The width always takes the spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // This repeats the onMeasure walk, but takes the width from the actual bounds.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = Math.max(rowHeight, child.measuredHeight)
        }
    }
}
