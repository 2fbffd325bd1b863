package kt.beldario.adapter.wxnotify

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.event.CoverSelectEvent
import de.greenrobot.event.EventBus

/**
 * The cover templates of a class notice, one row per template group: the group's name over its
 * covers side by side. Tapping a cover posts a CoverSelectEvent with the cover's image, which the
 * cover screen returns to the notice editor.
 */
class NotificationCoverAdapter(context: Context, templates: List<TagTreeVo>)
    : BaseAdapter<NotificationCoverAdapter.GroupHolder, TagTreeVo>(context, templates) {

    class GroupHolder(itemView: LinearLayout, val name: TextView, val covers: LinearLayout) : RecyclerView.ViewHolder(itemView)

    private val coverWidth = ConvertUtils.dp2px(120f)
    private val coverHeight = ConvertUtils.dp2px(68f)

    fun setData(list: List<TagTreeVo>?) {
        refreshData(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val padding = ConvertUtils.dp2px(12f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, 0)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(context)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        name.setTextColor(Color.parseColor("#333333"))
        root.addView(name)
        val scroll = HorizontalScrollView(context)
        scroll.isHorizontalScrollBarEnabled = false
        val covers = LinearLayout(context)
        covers.orientation = LinearLayout.HORIZONTAL
        covers.setPadding(0, padding / 2, 0, 0)
        scroll.addView(covers)
        root.addView(scroll)
        return GroupHolder(root, name, covers)
    }

    override fun onBindItem(group: TagTreeVo, holder: GroupHolder, position: Int) {
        holder.name.text = group.name ?: ""
        holder.covers.removeAllViews()
        val gap = ConvertUtils.dp2px(8f)
        for (cover in group.childrens ?: emptyList<TagTreeVo>()) {
            val img = cover.img ?: continue
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(coverWidth, coverHeight)
            params.rightMargin = gap
            view.layoutParams = params
            Glide.with(context).load(AppUtils.getImageUrl(img, coverWidth, coverHeight)).into(view)
            view.setOnClickListener { EventBus.getDefault().post(CoverSelectEvent(img)) }
            holder.covers.addView(view)
        }
    }
}
