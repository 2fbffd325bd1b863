/*
 * Lists parents by name in a popup; tapping a row dials that parent's phone number through
 * PhoneUtils. onInitViews creates dataList and hands the same list object to ParentNameAdapter.
 * updateData then refills that list in place and notifies the adapter, so the adapter shows the
 * new rows without being recreated.
 */
package kt.widget.pop

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.longimage.Logger

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.PhoneUtils

import kt.bean.KtMiniprogParentVo
import kt.beldario.adapter.wxnotify.ParentNameAdapter

class KtDialPop(context: Context) : BasicFunctionPopWindow(context) {

    private var dataList: ArrayList<KtMiniprogParentVo>? = null

    private var phoneRecycler: RecyclerView? = null
    private var phoneAdapter: ParentNameAdapter? = null

    override fun getAnimatedView(): View {
        return mAnimView ?: findViewSafe(R.id.anim_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_dial
    }

    override fun onInitViews() {
        // The 2 is only the starting capacity; the list grows as updateData adds items.
        dataList = ArrayList(2)
        phoneRecycler = findViewSafe(R.id.rvPhones) as RecyclerView
        phoneRecycler?.layoutManager = LinearLayoutManager(context)
        Logger.log("data size=" + dataList)
        phoneAdapter = ParentNameAdapter(context, dataList!!)
        phoneRecycler?.adapter = phoneAdapter
        phoneAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(obj: Any?) {
                // Clicks on anything other than a KtMiniprogParentVo are ignored. The phone number
                // may be null when userVo or its phone is missing.
                if (obj is KtMiniprogParentVo) {
                    PhoneUtils.dialNumber(context!!, obj.userVo?.phone)
                }
            }
        })
    }

    /**
     * Before onInitViews runs, dataList and phoneAdapter are null, so this call does nothing.
     */
    fun updateData(newData: List<KtMiniprogParentVo>) {
        dataList?.clear()
        dataList?.addAll(newData)

        phoneAdapter?.notifyDataSetChanged()
    }
}
