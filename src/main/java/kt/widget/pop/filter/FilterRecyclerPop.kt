/*
 * Base popup that lists items in a RecyclerView and reports a choice through OnSelectListener,
 * leaving the data, the row layout and the row binding to subclasses. onInitViews runs a fixed
 * sequence: look up the views, build the adapter over a fresh dataList, set up the bottom bar,
 * then load the data. The adapter holds the same dataList object, so subclasses fill dataList and
 * call notifyDataSetChanged instead of handing data to the adapter. MyAdapter passes each row to
 * bindItem.
 */
package kt.widget.pop.filter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

abstract class FilterRecyclerPop<T, E>(context: Context, listener: OnSelectListener<E>?) : BasicFunctionPopWindow(context){

    var listener: OnSelectListener<E>? = listener
        private set

    protected var recyclerView: RecyclerView? = null
        private set
    protected var cancelButton:TextView? = null
        private set
    protected var confirmButton:TextView? = null
        private set
    protected var bottomLayout:View? = null
        private set
    protected var adapter: FilterRecyclerPop<T, E>.MyAdapter? = null
    protected var dataList: ArrayList<T>? = null

    open fun setupBottomButtons() {
        // Hidden by default; subclasses that need cancel and confirm buttons make it visible.
        bottomLayout?.visibility = View.GONE
    }

    open fun setupRecyclerView() {
        dataList = ArrayList()
        recyclerView?.layoutManager=LinearLayoutManager(context)
        // dataList must exist before loadData runs, because subclasses add to it through null-safe
        // calls that would otherwise silently do nothing.
        adapter = MyAdapter(getItemLayoutId(),dataList)
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
        recyclerView?.adapter=adapter
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun onInitViews() {
        super.onInitViews()
        bindViews()
        setupRecyclerView()
        setupBottomButtons()
        loadData()
    }

    private fun bindViews() {
        recyclerView=findView(R.id.filter_recyclerview) as RecyclerView?
        cancelButton=findView(R.id.txt_bottombtn_cancel) as TextView?
        confirmButton=findView(R.id.txt_bottombtn_confirm) as TextView?
        bottomLayout=findView(R.id.filter_bottom_layout)
    }

    override fun bindOutsideClick() {
        // Taps on the parent view dismiss the popup with its animation; the click handler is
        // debounced.
        ViewClickUtil.setOnDebouncedClickListener(parent) { dismissWithAnimation() }
    }

    open fun loadData() {}

    open fun onItemClicked(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {}

    /**
     * Defaults to 0, so each subclass must override it, because MyAdapter is built with whatever
     * id this returns.
     */
    open fun getItemLayoutId(): Int = 0

    override fun getLayoutId(): Int {
        return R.layout.pop_recycler_filter
    }

    abstract fun bindItem(helper: BaseViewHolder, item: T)

    open fun getSelectedItems(): ArrayList<T>? {
        return null
    }

    open fun restoreSelection() { }

    // Type values passed as the first argument of OnSelectListener.onSelected
    companion object constants {
        val sortType = 0
        /**
         * sortType is fixed at 0; tagType is 1 and can only be reassigned inside this companion.
         */
        var tagType = 1
            private set
    }

    interface OnSelectListener<E> {
        /**
         * position is the tapped row, or -1 when the result is not a single row. E is a String for
         * the sort list and a tag list for the tag grid.
         */
        fun onSelected(type: Int, position: Int, selectedItem: E)
    }

    open inner class MyAdapter(layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T,BaseViewHolder>(layoutResId, data){
        override fun convert(helper: BaseViewHolder, o: T) {
            bindItem(helper, o)
        }
    }
}
