/*
 * Screen for picking children, built on an inner-RecyclerView base fragment driven by
 * SelectChildViewModel. The bottom button tracks an analytics event and calls submit. The title's
 * right text opens class management as a mini program. Before that launch it sets a
 * pending-refresh flag, and the next resume handler clears the flag and reads the view model's
 * itemDecoration again. An entry type taken from the arguments changes only the button's
 * background.
 */
package kt.beldario.fragment.evaluate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.longimage.Logger
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.track.TrackEvents
import java.util.HashMap
import kt.base.baseui.SimpleOvMvvmInnerRecyclerViewBaseV4Fragment
import kt.beldario.activity.helper.MiniProgramShare

class SelectChildFragment() : SimpleOvMvvmInnerRecyclerViewBaseV4Fragment<MultiItemEntity, SelectChildViewModel>() {
    companion object {
        fun newInstance(bundle: Bundle?): SelectChildFragment {
            return SelectChildFragment().also {
                it.arguments = bundle ?: Bundle()
            }
        }

        /**
         * A null id is treated as 0. Zero or a negative id does nothing, while for example 42 is
         * appended to the page parameter and the mini program is launched with
         * AppConstants.wechatOriginId.
         */
        fun navigateToClassManage(classId: Long?) {
            if ((classId ?: 0L) > 0L) {
                // The inner page path is percent-encoded so that it travels as a single pageParam
                // value, with the class id appended unencoded.
                val miniParam = "/pages/home/home?pageParam=" + "%2Fpages%2Fclass_manage%2Fclass_manage%3FclassId%3D" + classId
                MiniProgramShare.launchMiniProgram(miniParam, AppConstants.wechatOriginId)
            }
        }
    }

    private var entryType: Int? = null
    override fun onPreInit() {
        // getInt returns 0 for a missing key, so entryType is null only when there are no
        // arguments.
        entryType = arguments?.getInt("entryName")
    }

    /**
     * Set just before leaving for class management so that returning to this screen triggers one
     * reload.
     */
    private var pendingRefresh: Boolean = false
    fun setPendingRefresh(value: Boolean) {
        this.pendingRefresh = value
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onHostResume() {
        Logger.debug("onHostResume")
        // The flag is consumed, so later resumes do not reload again.
        if (pendingRefresh) {
            pendingRefresh = false
            // The value is discarded, so any effect comes from reading the getter itself.
            viewModel?.itemDecoration
        }
    }

    override fun isFirstPage(): Boolean {
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onSetupListeners() {
        bottomView?.findViewById<TextView>(R.id.btn_mid)?.apply {
            text = "选好了,下一步"
            // Only entry type 1 replaces the background; any other value keeps the layout's
            // default.
            if (entryType == 1) {
                background = mContext.resources.getDrawable(R.drawable.color_67d5b5)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.selectChildNextEvent())
                    viewModel?.submit()
                }
            })

        }


    }

    override fun onPrepare() {
        binding?.titleView?.titleStr = "选择孩子"
        binding?.titleView?.currentMode = 2
        binding?.titleView?.rightTextView?.apply {
            text = "管理幼儿名单"
            setTextSize(15f)
            setTextColor(ViewFormatUtils.getColor(R.color.text_gray_666))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_link, 0)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is set before navigating, even though navigation may be skipped for
                    // a missing or non-positive id.
                    setPendingRefresh(true)
                    viewModel?.classId?.also { navigateToClassManage(it) }
                }
            })
        }
    }


    override fun createViewModel(): SelectChildViewModel {
        return SelectChildViewModel(this@SelectChildFragment)
    }

    private var viewCache: HashMap<*, *>? = null

    override fun clearCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    /**
     * The view cache is cleared after the base class has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
