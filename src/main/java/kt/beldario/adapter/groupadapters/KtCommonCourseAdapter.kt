/*
 * Binds feed items into course cards showing cover, title and author, and opens
 * CourseDetailActivity for the item's entityId on tap. Binding and click wiring are split across
 * onBindItem and bindItemClick. Before each image load, the cover height is recomputed from the
 * current screen width.
 */
package kt.beldario.adapter.groupadapters

import app.image.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.ui.activity.CourseDetailActivity

import kt.bean.KtGroupFeedViewVo

class KtCommonCourseAdapter(context: Context) : BaseAdapter<KtCommonCourseAdapter.CourseViewHolder, KtGroupFeedViewVo>(context) {
    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return CourseViewHolder(inflateView(R.layout.item_common_course, parent))
    }

    override fun bindItemClick(result: KtGroupFeedViewVo, holder: CourseViewHolder, i: Int) {
        super.bindItemClick(result, holder, i)
        // A debounced listener lets quick repeated taps start the detail screen once, not several
        // times.
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                CourseDetailActivity.start(context, result.entityId, null)
            }
        })
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: CourseViewHolder, i: Int) {
        super.onBindItem(result, holder, i)

        // The height is set before the image is loaded so the loader works against the final view
        // size.
        adjustCoverHeight(holder.itemView.findViewById(R.id.courseImage))

        ImageLoader.loadImage(mContext, result.coverImg,holder.itemView.findViewById(R.id.courseImage))
        ViewUtils.setText(result.title,holder.itemView.findViewById(R.id.courseTitle))
        // The author name is prefixed with a fixed label; an empty author still shows the label.
        ViewUtils.setText("讲师：${result.author}",holder.itemView.findViewById(R.id.courseSpeaker))
    }

    // Cover height is half of the screen width minus the side margins
    private fun adjustCoverHeight(view: ImageView) {
        val layoutParams = view.layoutParams
        // Worked example: a 1080 px wide screen with 20 dp equal to 60 px gives (1080 - 60) / 2 =
        // 510 px; integer division drops any half pixel.
        layoutParams.height = (ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(20f))/2
        // The params object is changed in place and then assigned back, because assigning it is
        // what makes the view lay out again with the new height.
        view.layoutParams = layoutParams
    }
}
