/*
 * Popup for an order list that binds a total text and a container in onInitViews, after the base
 * setup. Both fields stay null until then, and nothing here fills them.
 */
package kt.widget.pop.memberg

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class MemberKgOrderListPop(context: Context) : BasicFunctionPopWindow(context) {
    private var totalText: TextView? = null
    private var container: ViewGroup? = null
    private fun bindViews() {
        totalText = findView(R.id.txt_orderlist_total)
        container = findView(R.id.ll_container)
    }

    override fun onInitViews() {
        super.onInitViews()
        bindViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_member_kgorderlist
    }
}
