/*
 * Shows a fixed list of two entries in a non-refreshing RecyclerView and hands the tapped entry's
 * target key to the listener given to create. An entry flagged as needing admin forwards the tap
 * only when UserSession reports admin; otherwise it shows a toast. The list is filled in the
 * constructor and read by the adapter, so every instance offers the same two entries.
 */
package kt.beldario.fragment.adminextra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import kt.beldario.activity.container.KtContainerActivity

class AdminEntryFragment : BaseV4Fragment() {

    /**
     * Filled once in init, before onCreateView runs, and passed to the adapter as its data list.
     */
    private var adminItems = arrayListOf<AdminData>()

    init {
        adminItems.add(AdminData("最新Feed", false, KtContainerActivity.getLatestType()))
        adminItems.add(AdminData("最新Comment", true, KtContainerActivity.getCommentType()))
    }

    /**
     * Taps are dropped silently while this is null.
     */
    var itemClickListener : ((Int) -> Unit)? = null

    companion object Factory {
        /**
         * A null listener is allowed and leaves every row inert.
         */
        fun create(listener : ((Int) -> Unit)?) : AdminEntryFragment {
            val fragment = AdminEntryFragment()
            fragment.itemClickListener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.base_fragment_recyclerview_not_support_refresh, container, false)
        initRecyclerView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initRecyclerView(view: View) {
        // The cast throws if the inflated layout has no RecyclerView under this id.
        val recyclerView = view.findViewById(R.id.base_recyclerview) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = object : BaseQuickAdapter<AdminData, BaseViewHolder>(R.layout.component_widget_normal_text, adminItems) {

            override fun convert(helper: BaseViewHolder, item: AdminData) {

                val itemName = item.name.toString()

                var showName: String
                // Entries that need admin get a suffix, so users can see the restriction before
                // tapping.
                showName = if (item.isNeedAdmin) {
                    "$itemName ( 需要管理员权限 )"
                } else {
                    itemName
                }

                val textView = helper.getView<TextView>(R.id.text_item_pop)
                textView.text = showName

                // The listener is set again on every bind, so a recycled row always acts for the
                // item it currently shows.
                helper.getView<TextView>(R.id.text_item_pop).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Admin status is checked when the row is clicked rather than when it is
                        // bound, so a later change in the session still takes effect.
                        if (item.isNeedAdmin) {
                            if (UserSession.isAdmin()) {
                                itemClickListener?.invoke(item.targetKey)
                            } else {
                                ToastUtil.safeToast("对不起,需要管理员权限")
                            }
                        } else {
                            // 正常处理
                            itemClickListener?.invoke(item.targetKey)
                        }
                    }
                })
            }
        }
    }

    data class AdminData(var name : String?, var isNeedAdmin : Boolean, var targetKey : Int)
}
