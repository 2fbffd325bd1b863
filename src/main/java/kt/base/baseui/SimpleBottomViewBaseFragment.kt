/*
 * Fragment base that uses a fixed shell layout with two ViewStubs. The content stub always
 * receives getContentLayoutId, and the bottom stub receives getBottomLayoutId only when
 * hasBottomView is true. initViews runs the hooks in a fixed order: beforeInit, initParams, stub
 * inflation, initListeners, initData, then attachPresenter. Because of that order, listener and
 * data setup can reach views from both inflated layouts.
 */
package kt.base.baseui

import android.view.View
import android.view.ViewStub
import com.velbemex.client.R
import rx.Subscription

abstract class SimpleBottomViewBaseFragment : SimpleBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.component_fragment_bottomview
    }

    abstract fun getContentLayoutId(): Int

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A ViewStub replaces itself when it inflates, so this runs once per view hierarchy and is
     * reached only from initViews.
     */
    private fun inflateBottomViews() {
        mRootView.findViewById<ViewStub>(R.id.mVsContent).apply {
            layoutResource = getContentLayoutId()
        }.inflate()

        if (hasBottomView()) {
            mRootView.findViewById<ViewStub>(R.id.mVsBottomView).apply {
                layoutResource = getBottomLayoutId()
            }.inflate()
        }
    }

    open fun beforeInit() {}

    override fun initViews() {
        beforeInit()
        initParams()
        inflateBottomViews()
        initListeners()
        initData()
        attachPresenter()
    }

    abstract fun createPresenter(): Subscription?

    fun attachPresenter() {
        // Earlier subscriptions are cleared before the one from createPresenter is added;
        // createPresenter may return null in this class.
        unsubscribeAll()
        addSubscription(createPresenter())
    }

    open fun initData() {
    }

    open fun initListeners() {
    }

    open fun initParams() {
    }

    open fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_gradient
    }

    open fun hasBottomView(): Boolean {
        return true
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
