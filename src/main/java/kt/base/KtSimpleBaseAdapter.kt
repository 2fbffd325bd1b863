/*
 * Adapter base that inflates each item from the layout id the subclass gives for its view type and
 * wraps it in a ButterKnifeViewHolder; binding stays with the subclass.
 */
package kt.base

import android.content.Context
import android.view.ViewGroup
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder

abstract class KtSimpleBaseAdapter<T>(context: Context) : BaseAdapter<ButterKnifeViewHolder, T>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButterKnifeViewHolder {
        val view = inflateView(getItemLayout(viewType), parent)
        return ButterKnifeViewHolder(view)
    }

    abstract fun getItemLayout(viewType: Int): Int

}
