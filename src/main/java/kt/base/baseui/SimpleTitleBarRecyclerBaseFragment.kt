/*
 * Shows the same paged list inside a title-bar layout. It keeps its own view cache, which every
 * inherited findViewCached lookup uses, and runs an afterInitViews hook once the list is set up.
 */
package kt.base.baseui

import android.view.View
import com.velbemex.client.R
import java.util.HashMap

abstract class SimpleTitleBarRecyclerBaseFragment<T>  : SimpleRecyclerViewBaseFragment<T>() {

    private var viewCache5: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {

        return R.layout.component_recyclerview_titlebar_optimise
    }

    override fun initViews() {
        super.initViews()
        afterInitViews()
    }

    /**
     * customize this method
     * called after the list is set up, empty by default
     */
    open fun afterInitViews(){

    }

    override fun clearViewCache() {
        viewCache5?.clear()
    }

    /**
     * Overriding this sends the parent's refresh and recycler lookups to viewCache5, so the
     * parent's onDestroyView clears this cache too.
     */
    override fun findViewCached(layoutd: Int): View? {
        if (viewCache5 == null) {
            viewCache5 = HashMap()
        }
        var view: View? = viewCache5!!.get(layoutd)
        if (view == null) {
            view = getView()?.findViewById(layoutd) ?: return null
            viewCache5!!.put(layoutd, view)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
