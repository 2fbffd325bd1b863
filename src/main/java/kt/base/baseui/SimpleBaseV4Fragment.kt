/*
 * Base fragment that inflates the layout from getLayoutId into rootView without attaching it to
 * the container, and registers with the default EventBus when isEventBusEnabled allows it. Once
 * the view exists, onViewCreated calls initViews, so rootView is already set there. onDestroyView
 * unregisters from EventBus and clears the view cache.
 */
package kt.base.baseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import de.greenrobot.event.EventBus

abstract class SimpleBaseV4Fragment : BaseV4Fragment() {
    protected lateinit var rootView: View
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        rootView = inflater.inflate(getLayoutId(),group,false)
        // The isRegistered check keeps a fragment whose view is created again from being
        // registered a second time.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    protected abstract fun getLayoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        // This check does not depend on isEventBusEnabled, so a registration made anywhere for
        // this instance is removed when the view goes away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        clearViewCache()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
    }

    /**
     * 是否启用生命周期感知的EventBus
     *
     * @return 默认为不启用
     */
    protected fun isEventBusEnabled(): Boolean{
        return false;
    }

    protected open fun initViews() {}

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
