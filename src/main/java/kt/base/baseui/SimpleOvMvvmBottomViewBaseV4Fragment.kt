/*
 * Uses a fixed layout with a top stub and a bottom stub and fills each with a layout chosen by the
 * subclass. onPostViewCreated runs onPreInit, onPrepare, stub inflation, onBindViews and
 * onSetupListeners, then loadData when shouldLoadOnCreate is true. Because of this order,
 * onBindViews can already look up views inside topView and bottomView.
 */
package kt.base.baseui

import android.view.View
import android.view.ViewStub
import com.velbemex.client.R
import com.velbemex.client.databinding.LayoutTitleStubBinding
import rx.Subscription
import kt.base.mvvmbase.ObservableViewModel

abstract class SimpleOvMvvmBottomViewBaseV4Fragment<E : ObservableViewModel> : SimpleOvMvvmBaseV4Fragment<LayoutTitleStubBinding, E>() {

    var topView: View? = null
        private set

    var bottomView: View? = null
        private set
    private var cache: HashMap<*, *>? = null

    private fun inflateViewStubs() {
        // Each inflate listener is set before inflate is called, so it is invoked for this
        // inflation. If a stub is missing, the matching view stays null.
        val topView = binding?.topStub?.viewStub
        topView?.setOnInflateListener(getTopInflateListener())
        topView?.layoutResource = getTopLayoutId()
        this.topView = topView?.inflate()

        val bottomView = binding?.bottomStub?.viewStub
        bottomView?.setOnInflateListener(bottomInflateListener)
        bottomView?.layoutResource = getBottomLayoutId()
        this.bottomView = bottomView?.inflate()
    }

    override fun getLayoutId(): Int {
        return R.layout.component_fragment_bottomview_mvvm
    }

    open fun onPreInit() {

    }

    open val bottomInflateListener: ViewStub.OnInflateListener
        get() = ViewStub.OnInflateListener { _, _ -> }

    abstract fun getTopInflateListener(): ViewStub.OnInflateListener?

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        cache?.clear()
    }

    abstract fun getBottomLayoutId(): Int

    abstract fun getTopLayoutId(): Int

    fun loadData() {
        // unsubscribeAll runs before createDataSource's result is passed to addSubscription, so
        // each call starts the data source again.
        unsubscribeAll()
        addSubscription(createDataSource())
    }

    abstract fun createDataSource(): Subscription?

    override fun onPostViewCreated() {
        onPreInit()
        onPrepare()
        inflateViewStubs()
        onBindViews()

        onSetupListeners()

        if (shouldLoadOnCreate()) loadData()
    }


    open fun onPrepare() {

    }

    open fun onBindViews() {
    }

    open fun onSetupListeners() {

    }

    open fun shouldLoadOnCreate(): Boolean {
        return true
    }
}
