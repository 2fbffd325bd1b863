/*
 * Lists students in rows that show a name, a circular avatar and a select marker whose state
 * mirrors each item's selected flag. The adapter sets no click listener of its own, so the marker
 * changes only when the item's selected value changes and the row is bound again.
 */
package kt.beldario.adapter.wxnotify

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_class_manage_delete_member.view.*

import kt.bean.KtMiniprogStudentVo

import app.image.ImageLoader

class DeleteMemberAdapter(context: Context, datas: ArrayList<KtMiniprogStudentVo>) : BaseAdapter<DeleteMemberAdapter.DeleteMemberViewHolder, KtMiniprogStudentVo>(context, datas) {

    override fun onBindItem(result: KtMiniprogStudentVo, holder: DeleteMemberViewHolder, position: Int) {
        val item = holder.itemView

        item.tvMemberName.setText(result.name)
        ImageLoader.loadSizedCircleAvatar(context, result.avatar, 0, 0, item.ivMemberAvatar)
        // The selected state on ivSelectMember comes straight from the data, so a recycled row
        // always shows the current item's choice.
        item.ivSelectMember.setSelected(result.selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteMemberViewHolder {
        var view = inflaterItemView(R.layout.item_class_manage_delete_member, parent)
        var viewHolder = DeleteMemberViewHolder(view)

        return viewHolder
    }

    class DeleteMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
