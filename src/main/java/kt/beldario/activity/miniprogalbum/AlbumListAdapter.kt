package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.velbemex.client.Utils.AppUtils

/**
 * Base of the class album's lists (time axis, photo wall): the list it shows is the caller's, the
 * caller adds pages with addList and clears it for a reload. isLoading is true from a page's
 * request until the page arrives; load-more is offered only while enabled.
 */
abstract class AlbumListAdapter<T, VH : RecyclerView.ViewHolder>(protected val context: Context, private val items: MutableList<T>)
    : RecyclerView.Adapter<VH>() {

    var isLoading = false
    private var loadMoreEnabled = false

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun isLoadMoreEnabled(): Boolean = loadMoreEnabled

    fun getList(): MutableList<T> = items

    /** Adds a page (an empty page ends the loading too). */
    fun addList(list: List<T>) {
        isLoading = false
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    protected fun text(sizeSp: Float, color: String): TextView {
        val view = TextView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        view.setTextColor(Color.parseColor(color))
        return view
    }

    /** Square image cells, three to a row, each tapping onClick(index). */
    protected fun fillGrid(grid: LinearLayout, urls: List<String>, cellSize: Int, onClick: (Int) -> Unit) {
        grid.removeAllViews()
        val gap = ConvertUtils.dp2px(4f)
        var row: LinearLayout? = null
        for ((index, url) in urls.withIndex()) {
            if (index % 3 == 0) {
                row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.START
                grid.addView(row)
            }
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(cellSize - gap, cellSize - gap)
            params.setMargins(0, 0, gap, gap)
            row?.addView(image, params)
            Glide.with(context).load(AppUtils.getThumbnailUrl(url, cellSize, cellSize, true)).into(image)
            image.setOnClickListener { onClick(index) }
        }
    }
}
