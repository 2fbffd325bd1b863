package kt.beldario.adapter.wxnotify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter

/**
 * The grid of picked images of a notice or an album post, with an "add" cell after them while
 * fewer than maxCount are picked. The adapter shows the caller's list itself, so the caller
 * changes the list and notifies. Tapping the add cell calls onAdd, a delete mark onDelete(index),
 * an image onClick(index).
 */
class ImageGridAdapter(context: Context,
                       images: ArrayList<String>,
                       private val onAdd: () -> Unit,
                       private val onDelete: (Int) -> Unit,
                       private val onClick: (Int) -> Unit,
                       private val maxCount: Int = 9)
    : BaseAdapter<ImageGridAdapter.ImageHolder, String>(context) {

    init {
        // The caller's list, not a copy.
        datas = images
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img_display_item)
        val delete: View? = itemView.findViewById(R.id.img_delete)
        val videoMark: View? = itemView.findViewById(R.id.img_video_mark)
    }

    private fun showsAddCell(): Boolean = datas.size < maxCount

    override fun getItemCount(): Int = datas.size + if (showsAddCell()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(inflaterItemView(R.layout.component_select_media_item, parent))
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.videoMark?.visibility = View.GONE
        if (position >= datas.size) {
            holder.delete?.visibility = View.GONE
            holder.image.setImageResource(R.drawable.icon_publish_addmedia)
            holder.itemView.setOnClickListener { onAdd() }
            return
        }
        holder.delete?.visibility = View.VISIBLE
        Glide.with(context).load(datas[position]).into(holder.image)
        holder.delete?.setOnClickListener {
            val index = holder.adapterPosition
            if (index in 0 until datas.size) onDelete(index)
        }
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            if (index in 0 until datas.size) onClick(index)
        }
    }
}
