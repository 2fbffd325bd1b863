/*
 * Binds a selected-course card: a rounded cover scaled to the holder's size, a bold title, and a
 * debounced tap on the cover that tracks the course and opens its detail screen.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.CourseDetailActivity
import kt.bean.KtCourseSelectedViewVo

class CourseSelectedAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<KtCourseSelectedViewVo>(context, layoutResId, itemWidth, itemHeight) {
    override fun bindItem(item: KtCourseSelectedViewVo, holder: ItemHolder, position: Int) {
        // The 5dp corner radius is converted to pixels before it is passed to the loader.
        ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, item.coverImg, holder.itemView.findViewById(R.id.banner), holder.width, holder.height, ConvertUtils.dp2px(5F))
        ViewUtils.setText(item.title, holder.itemView.findViewById(R.id.desc))
        holder.itemView.findViewById<TextView>(R.id.desc)?.paint?.let {
            it.isFakeBoldText = true
        }
        // Only the cover image is clickable; the click reports the course id as text together with
        // the title, then starts the detail screen with null as the third argument.
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.banner), object : ViewClickUtil.ClickAction {
            override fun perform() {
                trackEvent(item.courseId.toString(), item.title)
                CourseDetailActivity.start(mContext, item.courseId, null)
            }
        })
    }
}
