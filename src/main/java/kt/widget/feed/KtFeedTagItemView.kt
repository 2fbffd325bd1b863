/*
 * Shows a horizontal, over-scrollable row of text tags and reports the tapped tag's string through
 * callBackListener. setTagData copies the array into dataList, the same list object given to
 * MyAdapter in initView, and then calls setNewData to redraw. initView runs only outside edit
 * mode, so in a layout preview the adapter stays null and setTagData refreshes nothing.
 */
package kt.widget.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import kt.widget.KtCustomRecyclerView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class KtFeedTagItemView : FrameLayout {
    private var recyclerView: KtCustomRecyclerView? = null
    private var adapter: MyAdapter? = null
    private var callBackListener: ((String) -> Unit)? = null
    private val dataList = ArrayList<String>()

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_tag_itemview, this, true)
        if (!isInEditMode) {
            initView(context)
        }

    }

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context) : this(context, null)

    fun setCallBackListener(listener: ((String) -> Unit)?) {
        callBackListener = listener
    }

    fun setTagData(datas: Array<String>) {
        // An empty array is ignored, so the previously shown tags stay.
        if (datas.isEmpty()){
            return
        }
        dataList.clear()
        dataList.addAll(datas)
        adapter?.setNewData(dataList)
    }

    private fun initView(context: Context) {
        recyclerView = findViewById(R.id.custom_recycler_view)
        adapter = MyAdapter(R.layout.item_tag_view, dataList)
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Positions at or past the end of dataList are ignored.
                if (i < dataList.size) {
                    val str = dataList[i]
                    callBackListener?.invoke(str)

                }
            }
        })
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A failure in over-scroll setup is only printed; the row keeps working without
        // over-scroll.
        try {
            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    class MyAdapter(i: Int, mDataList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(i, mDataList) {
        override fun convert(helper: BaseViewHolder, str: String?) {
            // Null entries leave the tag view's text unchanged.
            str?.let {
                ViewUtils.setText(str, helper.getView<TextView>(R.id.tag_name))
            }
        }
    }
}
