/*
 * Fragment base that gets its view model from BaseVmFragment.getOrCreate on the activity's
 * fragment manager, passing createViewModel as the factory. In onCreate, if isViewModelMissing
 * reports true, the hosting mContext is finished. Subclasses build the view in createContentView,
 * and initViews runs once the view is created. EventBus registration follows isEventBusEnabled,
 * and onDestroyView unregisters and clears the view cache.
 */
package kt.base.baseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import de.greenrobot.event.EventBus

abstract class SimpleMvvmBaseV4Fragment<VM : Any> : BaseV4Fragment() {

    /**
     * Only initViewModel assigns this, and it can remain null.
     */
    var viewModel: VM? = null
        private set

    abstract fun createViewModel(): VM

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    open fun isViewModelMissing(): Boolean {
        return viewModel == null
    }

    /**
     * Every instance passes this same tag string.
     */
    private var viewModelTag = "VIEWMODEL_TAG"

    private var viewCache: HashMap<Int, View?>? = null

    private fun initViewModel() {
        // A null activity passes a null fragment manager on to getOrCreate.
        viewModel = BaseVmFragment.getOrCreate(getActivity()?.supportFragmentManager, viewModelTag) {
            createViewModel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is set before the missing check and before onCreateView, so
        // createContentView can rely on it unless the page is being finished.
        initViewModel()
        //判断ViewModel是不是为空
        if (isViewModelMissing()) {
            //ViewModel为空，关闭当前页
            mContext?.finish()
        }
    }

    /**
     * 是否启用生命周期感知的EventBus
     *
     * @return 默认为不启用，具体使用请复写
     */
    open fun isEventBusEnabled(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // isEventBusEnabled is open here, so subclasses can turn registration on; the isRegistered
        // check prevents a second registration.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return createContentView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal does not depend on isEventBusEnabled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * 初始化界面
     */
    open fun initViews() {

    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

}
