/*
 * Ties a list's LiveData to an adapter built by a subclass, and replaces the adapter's data with
 * each list that is emitted.
 */
package kt.base.mvvmbase

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 简单列表，数据变化时刷新适配器
 */
abstract class AdapterBindingViewModel<T>(fragment: Fragment) : BaseObservableViewModel<T>() {
    val adapter: BaseQuickAdapter<T, BaseViewHolder>?

    init {

        // Runs before the observer is added and before subclass initializers, so createAdapter
        // cannot use subclass fields.
        adapter = createAdapter()
    }

    init {
        liveData.observe(fragment, Observer { list -> adapter?.setNewData(list) })
    }

    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>
}
