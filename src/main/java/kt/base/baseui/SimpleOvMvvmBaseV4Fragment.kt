/*
 * Creates the view model in onCreate and inflates a data-binding layout in onCreateView. Over the
 * lifecycle it runs createViewModel, then optional EventBus registration, inflation of getLayoutId
 * and the onContentInflated hook, then onPostViewCreated from onViewCreated. onDestroyView
 * unregisters from EventBus and clears the cache. Subclasses provide the layout id and the view
 * model.
 */
package kt.base.baseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import de.greenrobot.event.EventBus
import kt.base.mvvmbase.ObservableViewModel

abstract class SimpleOvMvvmBaseV4Fragment<T : ViewDataBinding, E : ObservableViewModel> : BaseV4Fragment() {

    var viewModel: E? = null
        private set

    var binding: T? = null
        private set
    private var cache: HashMap<*, *>? = null

    open fun hasNoViewModel(): Boolean {
        // This is open so subclasses can change the condition under which onCreate finishes the
        // activity.
        return viewModel == null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created before any view exists, so onContentInflated and
        // onPostViewCreated can already use it.
        initViewModel()
        //view model初始化失败，就关掉这个页面
        if (hasNoViewModel()) activity?.finish()
    }

    private fun initViewModel() {
        viewModel = createViewModel()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The isRegistered check keeps a recreated view from registering this fragment a second
        // time.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The binding is inflated with attachToParent false, and its root becomes the fragment's
        // view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        //content insert before post view created

        //get content view inflated
        onContentInflated(inflater, container, savedInstanceState)

        return binding?.root
    }

    open fun onContentInflated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This unregisters whenever the fragment is registered, whatever isEventBusEnabled returns
        // now.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        clearCache()
    }

    open fun clearCache() {
        cache?.clear()
    }

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): E


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPostViewCreated()
    }

    open fun onPostViewCreated() {

    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

}
