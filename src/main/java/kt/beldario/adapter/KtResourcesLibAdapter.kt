/*
 * Binds tag tree entries to rows that each show the entry's image. onCreateViewHolder inflates
 * every row from one layout, and onBindItem runs the base binding before loading the entry's image
 * into the row.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo
import kotlinx.android.synthetic.main.adapter_item_resources_lib.view.*

class KtResourcesLibAdapter constructor(context: Context) : BaseAdapter<KtResourcesLibAdapter.KtResourcesLibViewHolder, TagTreeVo>(context) {

    override fun onBindItem(result: TagTreeVo, holder: KtResourcesLibViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        ImageLoader.loadImage(mContext, result.img, holder.itemView.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): KtResourcesLibViewHolder {
        val view = inflateView(R.layout.adapter_item_resources_lib, parent)

        return KtResourcesLibViewHolder(view)
    }

    // The holder adds no fields; row views are reached through the synthetic itemView accessors.
    inner class KtResourcesLibViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
