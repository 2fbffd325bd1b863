/*
 * A view-less fragment that keeps one model object alive across configuration changes, because
 * onCreate turns on instance retention. getOrCreateModel finds a holder by tag in the given
 * FragmentManager and returns its model if it has one. Otherwise it builds a model with the
 * supplied factory and adds a new holder carrying that model under the same tag.
 */
package kt.base.baseui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import java.util.HashMap

class ViewModelHolder<VM> : Fragment() {

    private var model: VM? = null

    private var viewCache: HashMap<*,*>? = null

    companion object {

        fun <M> create(o:M): ViewModelHolder<M> {
            val holder = ViewModelHolder<M>()
            holder.setModel(o)
            return holder
        }

        fun <VM> getOrCreateModel(fragM: FragmentManager?, fragTag: String, createdAction: (() -> VM)? ): VM? {
            val holder = (fragM?.findFragmentByTag(fragTag) as ViewModelHolder<VM>?)
            if (holder?.getModel() != null) {
                return holder.getModel()
            } else {
                // With no manager there is nowhere to store a holder, so the factory is not called
                // and null is returned.
                if(fragM == null) {
                    return null
                }
                val obj = createdAction?.invoke()
                if (obj != null) {
                    // commit is asynchronous, so findFragmentByTag sees the new holder only once
                    // the transaction has executed.
                    fragM.beginTransaction().add(create<VM>(obj), fragTag).commit()
                }
                return obj
            }
        }
    }

    fun getModel(): VM? {
        return this.model
    }

    fun setModel(model: VM) {
        this.model = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps this fragment, and the model it holds, when the activity is
        // recreated.
        this.retainInstance = true
    }

    /**
     * 清空缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
