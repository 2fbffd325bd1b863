package kt.beldario.adapter.wxnotify

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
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
 * The cover templates of a class notice, one row per template: its name over its cover. Tapping a
 * row posts a CoverSelectEvent with the template, which the cover screen returns to the notice
 * editor.
 */
class NotificationCoverAdapter(context: Context, templates: List<TagTreeVo>)
    : BaseAdapter<NotificationCoverAdapter.TemplateHolder, TagTreeVo>(context, templates) {

    class TemplateHolder(itemView: LinearLayout, val name: TextView, val cover: ImageView) : RecyclerView.ViewHolder(itemView)

    private val coverWidth = ConvertUtils.dp2px(120f)
    private val coverHeight = ConvertUtils.dp2px(68f)

    fun setData(list: List<TagTreeVo>?) {
        refreshData(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder {
        val padding = ConvertUtils.dp2px(12f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, 0)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(context)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        name.setTextColor(Color.parseColor("#333333"))
        root.addView(name)
        val cover = ImageView(context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(cover, LinearLayout.LayoutParams(coverWidth, coverHeight))
        return TemplateHolder(root, name, cover)
    }

    override fun onBindItem(template: TagTreeVo, holder: TemplateHolder, position: Int) {
        holder.name.text = template.name ?: ""
        Glide.with(context).load(AppUtils.getImageUrl(template.img, coverWidth, coverHeight)).into(holder.cover)
        holder.itemView.setOnClickListener { EventBus.getDefault().post(CoverSelectEvent(template)) }
    }
}
