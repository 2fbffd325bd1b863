/*
 * Shows a list of strings as a four-column grid in a popup; tapping either the animated view or
 * any tag closes it with its exit animation. init sets up the click, the RecyclerView, its
 * GridLayoutManager and TagAdapter, then fills the grid with a fixed list through setTags. setTags
 * forwards later lists to the same adapter.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.widget.pop.base.BasePopWindow

class KtProductTagPop(context: Context) : BasePopWindow(context) {
    private var recyclerView: RecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Assigned in init; setTags does nothing while it is still null.
     */
    private var adapter: TagAdapter? = null

    override fun init(context: Context, layoutId: Int) {
        super.init(context, layoutId)
        // animatedView resolves through getAnimatedView to anim_view.
        ViewClickUtil.setOnDebouncedClickListener(animatedView,object : ViewClickUtil.ClickAction{
            override fun perform() {
                dismissWithAnimation()
            }
        })
        // A missing view leaves recyclerView null, and the ?. calls then
        // skip all setup.
        recyclerView = findViewSafe<RecyclerView>(R.id.recyclerview)
        // A span count of 4 lays the ten fixed strings out as rows of 4, 4 and 2.
        layoutManager = GridLayoutManager(mContext, 4)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = TagAdapter(context)
        recyclerView?.setAdapter(adapter)
        val tmp = ArrayList<String>()
        tmp.add("阿斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        tmp.add("拉斯")
        setTags(tmp)
    }

    override fun getAnimatedView():View{
        return findViewSafe(R.id.anim_view)
    }
    fun setTags(tags: List<String>) {
        if(adapter!=null){
            adapter!!.replaceData(tags)
        }
    }

    override fun getLayoutId() = R.layout.pop_product_tag

    /**
     * Inner so that item clicks can call the popup's dismissWithAnimation; the tapped text and
     * position are not passed on.
     */
    inner class TagAdapter(context: Context) : BaseAdapter<TagAdapter.TagViewHolder, String>(context) {
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TagViewHolder {
            val view: View = inflateView(R.layout.pop_product_tag_item, viewGroup)
            return TagViewHolder(view)
        }

        override fun onBindItem(result: String, holder: TagViewHolder, i: Int) {
            super.onBindItem(result, holder, i)
            val tagView: TextView = holder.itemView.findViewById<TextView>(R.id.tagView)
            tagView.setText(result)
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView,object : ViewClickUtil.ClickAction{
                override fun perform() {
                    dismissWithAnimation()
                }
            })
        }

        /**
         * Holds no view references, so onBindItem looks up tagView on every bind.
         */
        inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        }
    }
}
