/*
 * Shows a vertical list of four training levels read from string resources, and tapping one
 * reports it and closes the pop-up. onInitViews runs a fixed sequence: find views, build the
 * adapter over the levels list, hide the bottom bar, then fill the list. The adapter holds that
 * same list instance, so filling it and calling notifyDataSetChanged is enough to show the rows.
 * selectedPosition is shared between the click handler and bindItem, which colours the chosen row
 * gold and every other row gray.
 */
package kt.widget.pop.courselevel

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * The listener may be null; a valid tap then still highlights the row and dismisses the pop-up,
 * but reports nothing.
 */
class CourseLevelLinearPop(context: Context, private var listener: OnLevelSelectedListener?) : BasicFunctionPopWindow(context) {

    private var recyclerView: RecyclerView? = null
    private var bottomLayout: View? = null
    /**
     * Created in setupRecycler and handed to the adapter, so later clear and add calls change what
     * the adapter shows.
     */
    private var levels: ArrayList<String>? = null
    private var levelAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Starts at 0, so the first level is drawn highlighted before any tap.
     */
    private var selectedPosition: Int = 0

    /**
     * setupRecycler must run before loadLevels, because it creates the list that loadLevels fills.
     * findViews must run first so that recyclerView is set when the adapter is attached.
     */
    override fun onInitViews() {
        super.onInitViews()
        findViews()
        setupRecycler()
        hideBottomLayout()
        loadLevels()
    }

    override fun bindOutsideClick() {
        // A debounced click on the pop-up's parent view closes it with the animation.
        val rootView = parent
        ViewClickUtil.setOnDebouncedClickListener(rootView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismissWithAnimation()
            }
        })
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_recycler_filter
    }

    private fun findViews() {
        recyclerView = findView(R.id.filter_recyclerview) as RecyclerView
        bottomLayout = findView(R.id.filter_bottom_layout)
    }

    /**
     * Only the list is used here, so the filter layout's bottom bar is hidden. The null check
     * covers a layout without that view.
     */
    private fun hideBottomLayout() {
        if (bottomLayout != null) {
            bottomLayout!!.visibility = View.GONE
        }
    }

    private fun setupRecycler() {
        levels = ArrayList<String>()
        val manager = LinearLayoutManager(context)
        recyclerView?.layoutManager = manager
        // The row layout must contain text_item_pop, because bindItem looks that view up.
        levelAdapter = MyAdapter(R.layout.component_widget_normal_text_center, levels)
        levelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onItemSelected(adapter, view, position)
            }
        })
        recyclerView?.adapter = levelAdapter
    }

    private fun loadLevels() {
        levels?.clear()
        levels?.add(context.getString(R.string.text_novice_taecher_training))
        levels?.add(context.getString(R.string.text_mature_taecher_training))
        levels?.add(context.getString(R.string.text_key_taecher_training))
        levels?.add(context.getString(R.string.text_management_post_teacher_training))
        levelAdapter?.notifyDataSetChanged()
    }

    /**
     * The refresh runs before dismissal, so the new highlight is applied while the pop-up animates
     * out. A position outside the list skips the callback and leaves the pop-up open.
     */
    private fun onItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedPosition = position
        levelAdapter?.notifyDataSetChanged()
        // With four levels, tapping position 3 passes the check and reports index 3 with the
        // fourth string.
        if (position < (levels?.size ?: 0)) {
            listener?.onLevelSelected(position, levels!![position])
            dismissWithAnimation()
        }
    }

    inner class MyAdapter(layoutResId: Int, list: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

        override fun convert(helper: BaseViewHolder, item: String) {
            bindItem(helper, item)
        }
    }

    /**
     * Compares the holder's layoutPosition with selectedPosition. After row 2 is tapped, the full
     * refresh rebinds every row: row 2 turns gold and rows 0, 1 and 3 turn gray.
     */
    private fun bindItem(holder: BaseViewHolder, s: String) {
        val textView = holder.getView<TextView>(R.id.text_item_pop)
        textView.text = s

        val position = holder.layoutPosition
        if (selectedPosition == position) {
            ViewUtils.setTextColorRes(textView, R.color.common_gold_C08C26)
        } else {
            ViewUtils.setTextColorRes(textView, R.color.text_gray_666)
        }
    }

    /**
     * position is the zero-based row index, 0 to 3 for the loaded levels, and level is the text
     * shown in that row.
     */
    interface OnLevelSelectedListener {
        fun onLevelSelected(position: Int, level: String)
    }
}
