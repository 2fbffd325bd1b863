/*
 * Adapter that always reports exactly four rows, each inflated from item_sort_pop, with nothing
 * bound per position.
 */
package kt.beldario.fragment.memberids

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R

class SortPopAdapter(context: Context) : RecyclerView.Adapter<SortPopAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_sort_pop, parent, false)
        return ItemViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 4
    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
