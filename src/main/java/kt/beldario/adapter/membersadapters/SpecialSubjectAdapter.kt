/*
 * Binds special-subject items to a rounded cover image and a title, and hands a tapped item to the
 * caller's clickAction. The click listener is attached once, when the holder is created. It looks
 * the item up by the holder's current adapter position at tap time, so it follows the data after
 * recycling rather than capturing a bind-time item.
 */
package kt.beldario.adapter.membersadapters

import app.image.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter

import kt.bean.KtSpecialSubjectVo

class SpecialSubjectAdapter(
    context: Context, datas: ArrayList<KtSpecialSubjectVo>,
    private val coverWidth: Int,
    private val coverHeight: Int,
    val clickAction: (KtSpecialSubjectVo) -> Unit
): BaseAdapter<SpecialSubjectAdapter.SpecialSubjectViewHolder,KtSpecialSubjectVo>(context, datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialSubjectViewHolder {
        // When load-more is enabled, the sentinel view type -111111 gets a holder around the base
        // class's root view, with no click wiring.
        return if (loadMoreEnabled && viewType == -111111) {
            val view = getRootView(parent)
            SpecialSubjectViewHolder(view)
        } else {
            val view = inflaterItemView(R.layout.item_member_special_subject, parent)
            val holder = SpecialSubjectViewHolder(view)
            holder.itemView.findViewById<ImageView>(R.id.ivSubjectItemImage).setOnClickListener {
                // The position is read when the tap happens, not when the holder is created.
                clickAction(datas[holder.adapterPosition])
            }
            holder
        }
    }

    override fun onBindItem(result: KtSpecialSubjectVo, holder: SpecialSubjectViewHolder, position: Int) {
        // The cover is loaded at the size given to the constructor, with a corner radius of 12.
        ImageLoader.loadRoundedWithRadiusPlaceholder(
            mContext,
            result.coverImg,
            holder.itemView.findViewById(R.id.ivSubjectItemImage),
            coverWidth,
            coverHeight,
            12
        )
        holder.itemView.findViewById<TextView>(R.id.tvSubjectItemTitle).text = result.title
    }

    inner class SpecialSubjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
