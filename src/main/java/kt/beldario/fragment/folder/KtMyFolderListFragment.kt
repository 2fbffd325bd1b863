package kt.beldario.fragment.folder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.ui.activity.FolderDetailActivity
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.widget.decoration.TwoColumnOffsetDecoration

class KtMyFolderListFragment: SimpleRecyclerViewBaseFragment<FolderVo>() {

    /** The folders last handed in, kept for the views when they are made after. */
    private var folders: List<FolderVo>? = null

    /**
     * Starts again from the first page, so the new list replaces rather than appends and the empty
     * view follows it, then redraws the whole grid.
     */
    fun replaceFolders(data: List<FolderVo>) {
        folders = data
        resetPage()
        showList(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * With no data source, items arrive only through replaceFolders; folders handed in before the
     * views existed show once they do.
     */
    override fun createDataSource(): Subscription? {
        folders?.let { replaceFolders(it) }
        return null
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.empty_folder_layout
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_folder_detail;
    }

    override fun convertItem(helper: BaseViewHolder, item: FolderVo) {
        var folderImage: ImageView? = helper.getView(R.id.folder_image)

        var folderName: TextView? = helper.getView(R.id.folder_name)

        var feedCount: TextView? = helper.getView(R.id.feed_count)

        var lock: ImageView? = helper.getView(R.id.lock)

        var noFolder: LinearLayout? = helper.getView(R.id.no_folder)

        // Both branches set the placeholder and the cover visibility because recycled holders keep
        // the previous folder's state. A null or empty cover list shows the placeholder; otherwise
        // only the first cover is loaded.
        if (item.coverImgs == null || item.coverImgs.size == 0) {
            ViewUtils.showView(noFolder)
            ViewUtils.setImageResource(folderImage, R.drawable.color_f8f8f8_corner_6dp)
        } else {
            ImageLoader.loadImageResized(mContext, item.coverImgs[0], folderImage, ConvertUtils.dp2px(129f), ConvertUtils.dp2px(133f))
            ViewUtils.hideView(noFolder)
        }

        ViewUtils.setText(item.name, folderName)
        // A count of 5 shows as "5篇内容".
        ViewUtils.setText(item.count.toString() + "篇内容", feedCount)

        // Only the exact value "PRIVATE" shows the lock; anything else, including null, hides it.
        if (item.accessControl == "PRIVATE") {
            ViewUtils.showView(lock)
        } else {
            ViewUtils.hideView(lock)
        }
        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.Action {
            override fun perform() {
                FolderDetailActivity.start(mContext, item)
            }
        })
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return TwoColumnOffsetDecoration();
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 2)
    }
}
