/*
 * Shows a list of students with their read status for a notification. Only the first
 * phoneVisibleCount positions show the name-and-phone group, and those rows are styled by whether
 * the student has confirmed. Later rows have that group hidden.
 */
package kt.beldario.adapter.wxnotify

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import kt.bean.KtMiniprogStudentVo

/**
 * adapterContext is kept as a property because binding needs resources for drawables and colours.
 * phoneVisibleCount sets how many leading rows show details.
 */
class StudentReadStatusAdapter(
    private val adapterContext: Context,
    type: Int = 0,
    list: MutableList<KtMiniprogStudentVo>,
    private var phoneVisibleCount: Int = 0,
    phonePadding: Int = 0
) : BaseAdapter<StudentReadStatusAdapter.StudentViewHolder, KtMiniprogStudentVo>(adapterContext, list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = inflateView(R.layout.item_notification_read_status, parent)
        return StudentViewHolder(view)
    }

    /**
     * Which rows show details depends on the position alone, not on the student's data.
     */
    override fun onBindItem(student: KtMiniprogStudentVo, holder: StudentViewHolder, position: Int) {
        // With phoneVisibleCount = 3, positions 0, 1 and 2 show the group and position 3 onward
        // hides it. The default of 0 hides it for every row.
        if (position < phoneVisibleCount) {
            // The group must be made VISIBLE again here because a recycled holder may have been
            // hidden by the else branch.
            holder.itemView.findViewById<Group>(R.id.groupNamePhone).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvName).text = student.name
            // Confirmed students get a red name background, white text and a white phone icon.
            if (student.confirmed) {
                holder.itemView.findViewById<TextView>(R.id.tvName)
                    .setBackground(adapterContext.resources.getDrawable(R.drawable.shape_notice_detail_name_bg_red))
                holder.itemView.findViewById<TextView>(R.id.tvName)
                    .setTextColor(adapterContext.resources.getColor(R.color.white))
                holder.itemView.findViewById<ImageView>(R.id.ivPhone)
                    .setImageResource(R.drawable.ic_phone_white)


            } else {
                // Unconfirmed rows set the background, colour and icon explicitly, so a recycled
                // holder can't keep red confirmed styling.
                holder.itemView.findViewById<TextView>(R.id.tvName)
                    .setBackground(adapterContext.resources.getDrawable(R.drawable.shape_notice_detail_name_bg))
                holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#666666"))
                holder.itemView.findViewById<ImageView>(R.id.ivPhone)
                    .setImageResource(R.drawable.ic_phone_gray)

            }
        } else {
            // Hidden rows keep whatever name and styling they had before. This does no harm while
            // the group is GONE.
            holder.itemView.findViewById<Group>(R.id.groupNamePhone).visibility = View.GONE
        }
    }

    class StudentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    fun onPositionChanged(position: Int) {

    }
}
