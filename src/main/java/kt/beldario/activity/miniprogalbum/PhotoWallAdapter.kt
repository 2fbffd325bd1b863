/*
 * Each row is made in code: a date label over a vertical grid. Binding gathers the day's files
 * from its photo-wall views and passes their hashes to the base class's fillGrid, which draws
 * cells three to a row. A cell's index points into that same file list, which is handed on when
 * the cell is tapped.
 */
package kt.beldario.activity.miniprogalbum

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.entity.FileVo
import kt.bean.KtPhotoWallViewCollectVo

/**
 * The photo wall of a class album: one row per day, the day over its photos three to a row
 * (cellSize wide). Tapping a photo hands the day's files and the photo's index to onPhotoClick.
 */
class PhotoWallAdapter(context: Context,
                       list: MutableList<KtPhotoWallViewCollectVo>,
                       private val cellSize: Int,
                       private val largeSize: Int,
                       private val onPhotoClick: (ArrayList<FileVo>, Int) -> Unit)
    : AlbumListAdapter<KtPhotoWallViewCollectVo, PhotoWallAdapter.DayHolder>(context, list) {

    class DayHolder(itemView: LinearLayout, val date: TextView, val grid: LinearLayout) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val padding = ConvertUtils.dp2px(12f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, 0)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val date = text(15f, "#333333")
        root.addView(date)
        val grid = LinearLayout(context)
        grid.orientation = LinearLayout.VERTICAL
        /**
         * The grid sits 6dp below the date, half of the row's 12dp padding.
         */
        grid.setPadding(0, padding / 2, 0, 0)
        root.addView(grid)
        return DayHolder(root, date, grid)
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = getList()[position]
        holder.date.text = day.dateString ?: ""
        val files = ArrayList<FileVo>()
        // Views without a fileVo are skipped, so indices count only the kept files. For example,
        // if the second of three views has no file, two cells are drawn, and tapping the second
        // cell gives index 1, which is the third view's file.
        day.photoWallViews.forEach { view -> view.fileVo?.let { files.add(it) } }
        // A missing hash still takes a slot, so the cells stay one-to-one with files and a tapped
        // index picks the right file.
        fillGrid(holder.grid, files.map { it.hashName ?: "" }, cellSize) { index -> onPhotoClick(files, index) }
    }
}
