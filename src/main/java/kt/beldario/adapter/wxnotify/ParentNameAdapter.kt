/*
 * Shows one row per parent in a RecyclerView, built on the project's BaseAdapter. Each row gets a
 * label of the student's name plus a kinship word chosen by parent type, and the phone number from
 * the parent's user record.
 */
package kt.beldario.adapter.wxnotify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import kt.bean.KtMiniprogParentVo
import kt.bean.ParentType

/**
 * Holds the rows in the KtMiniprogParentVo list passed to BaseAdapter, and BaseAdapter drives
 * creating and binding them.
 */
class ParentNameAdapter(context: Context, datas: ArrayList<KtMiniprogParentVo>) :
    BaseAdapter<ParentNameAdapter.ParentViewHolder, KtMiniprogParentVo>(context, datas) {

    /**
     * Every row, whatever its view type, is inflated from item_dial_pop.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        val view = inflateView(R.layout.item_dial_pop, parent)
        return ParentViewHolder(view)
    }

    /**
     * Sets both text views on every bind, so a recycled holder never keeps the previous parent's
     * text.
     */
    override fun onBindItem(result: KtMiniprogParentVo, holder: ParentViewHolder, position: Int) {
        val ktUserVo = result.userVo
        // Any parentType not listed below, null included, gives an empty label rather than just
        // the student's name.
        holder.itemView.findViewById<TextView>(R.id.tvParentName).text = when (result.parentType) {
            ParentType.FATHER -> "${result.studentName}爸爸"
            ParentType.MOTHER -> "${result.studentName}妈妈"
            ParentType.GRANDFATHER -> "${result.studentName}爷爷"
            ParentType.GRANDMOTHER -> "${result.studentName}奶奶"
            ParentType.GRANDMA -> "${result.studentName}外婆"
            ParentType.GRANDPA -> "${result.studentName}外公"
            else -> ""
        }
        // When userVo is null the phone text is set to null, which clears that view.
        holder.itemView.findViewById<TextView>(R.id.tvParentPhone).text = ktUserVo?.phone
    }

    class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
