package kt.beldario.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of the class album list.
 */
class MiniAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
