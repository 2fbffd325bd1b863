/*
 * List view model that builds its own adapter from an item layout. createAdapter wraps
 * getLayoutRes in MyAdapter, whose convert passes each row to onConvert for subclasses to fill.
 */
package kt.base.mvvmbase

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import rx.Subscription

/**
 * 简单列表，按布局创建适配器
 */
open class SimpleOvViewModel<T>(fragment: Fragment) : ObservableViewModel(fragment) {
    val liveData = MutableLiveData<List<T>>()

    val items = mutableListOf<T>()

    open fun getLayoutRes(): Int {
        // 0 means no layout, so createAdapter returns null and adapter stays null.
        return 0
    }

    val adapter: BaseQuickAdapter<T, BaseViewHolder>?

    open val itemDecoration: Subscription? get() = null

    init {
        // Runs in the constructor, so subclass overrides run before subclass fields are set.
        adapter = createAdapter()
    }

    open fun onConvert(helper: BaseViewHolder?, item: T) {

    }

    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {
        val layoutRes = getLayoutRes()

        if (layoutRes != 0) {
            return MyAdapter(layoutRes)
        }

        return null
    }

    inner class MyAdapter(layoutRes: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutRes) {
        override fun convert(helper: BaseViewHolder?, item: T) {
            onConvert(helper, item)
        }
    }

}
