/*
 * Keeps a VM object alive across configuration changes by storing it in a retained fragment with
 * no view, registered under a tag. getOrCreate first looks for that fragment and returns its
 * object. If there is none, it calls the creator, wraps a non-null result with create, and adds it
 * in a committed transaction.
 */
package kt.base.baseui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class BaseVmFragment<VM> : Fragment() {

    /**
     * 缓存
     */
    private var cache: HashMap<Any, Any>? = null

    private var viewModel: VM? = null

    fun setViewModel(vm: VM?) {
        this.viewModel = vm
    }

    fun getViewModel(): VM? {
        return this.viewModel
    }

    companion object Factory {

        fun <M> create(vm: M?): BaseVmFragment<M> {
            return BaseVmFragment<M>().apply { setViewModel(vm) }
        }

        /**
         * 按 tag 查找已保存的 ViewModel，没有则创建并以保留实例的 Fragment 保存
         */
        fun <VM> getOrCreate(manager: FragmentManager?, tag: String, creator: (() -> VM?)?): VM? {
            // The lookup and the cast both give null when manager is null or when no fragment has
            // the tag.
            val fragment = manager?.findFragmentByTag(tag) as BaseVmFragment<VM>?
            val vm = fragment?.getViewModel()

            // Without a manager nothing is created and null is returned, even when a creator is
            // given.
            manager?.let {
                if (vm != null)
                    return vm

                // A null creator, or a creator that returns null, adds no fragment, and null is
                // returned.
                var newVm = creator?.invoke()
                if (newVm != null) {
                    val fragment = create<VM>(newVm)
                    val beginTransaction = it.beginTransaction()
                    beginTransaction.add(fragment, tag).commit()
                }

                return newVm
            }

            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps viewModel set when the activity is recreated, so later
        // lookups by tag still find it.
        retainInstance = true
    }

    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
