/*
 * Base ViewModel that keeps its host fragment and meets the data-binding Observable contract with
 * a PropertyChangeRegistry created on the first registration. fragment(), getCurFragment() and
 * mFragment all return the same host instance, and the first two cast it to the caller's type.
 */
package kt.base.mvvmbase

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * 业务底层
 */
open class ObservableViewModel(fragment: Fragment) : ViewModel(), Observable {

    @Transient
    private var propertyRegistry: PropertyChangeRegistry? = null

    protected val hostFragment: Fragment = fragment

    /** The host fragment and fragment() as the view models of the evaluation screens name them. */
    protected val mFragment: Fragment? get() = hostFragment

    fun <T : Fragment> getCurFragment(): T = fragment()

    /**
     * 获取视图
     * @param <T>   返回类型
     * @return 返回视图
     */
    fun <T : Fragment> fragment(): T {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the result.
        return hostFragment as T
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        // Creating the registry under the lock stops two first callers from each making their own.
        synchronized(this) {
            if (propertyRegistry == null) {
                propertyRegistry = PropertyChangeRegistry()
            }
        }
        propertyRegistry?.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // No registry means no callback was ever added, so there is nothing to remove.
            if (propertyRegistry == null) {
                return
            }
        }
        propertyRegistry?.remove(callback)
    }

}
