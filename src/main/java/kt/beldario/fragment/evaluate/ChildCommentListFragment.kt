/*
 * Evaluation screen for a child's activity, built on a base fragment with a top ViewStub and a
 * bottom button. When the stub inflates, its listener binds the layout and connects two
 * RecyclerViews, a menu list and a content list with a header and footer, to adapters and LiveData
 * held by ChildCommentListViewModel. The bottom button submits only after the view model's check
 * passes. EventBus events either add targets to the view model's scheme and refresh it, or pass a
 * publish record to the view model.
 */
package kt.beldario.fragment.evaluate

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONArray
import com.chad.library.adapter.base.util.RecyclerAnimatorUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.databinding.ChildCommentListBinding
import com.velbemex.client.event.JsonArrayHolder
import com.velbemex.client.event.PublishEvaluationHolder
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.track.TrackEvents
import java.util.HashMap
import rx.Subscription
import kt.base.baseui.SimpleOvMvvmBottomViewBaseV4Fragment
import kt.bean.evalute.TargetOfCornerSchemeVo

class ChildCommentListFragment() : SimpleOvMvvmBottomViewBaseV4Fragment<ChildCommentListViewModel>() {
    /**
     * Binding for the inflated top layout, separate from the base class's binding used in
     * onPrepare; it stays null until the stub inflates.
     */
    private var binding2: ChildCommentListBinding? = null

    companion object {

        /**
         * A null bundle becomes an empty Bundle, so arguments is not null after creation.
         */
        fun newInstance(bundle: Bundle?): ChildCommentListFragment {
            return ChildCommentListFragment().also {
                it.arguments = bundle ?: Bundle()
            }
        }
    }

    override fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_gradient
    }

    override fun getTopLayoutId(): Int = R.layout.frag_evalute_childlist_comment


    override fun createViewModel(): ChildCommentListViewModel {
        return ChildCommentListViewModel(this@ChildCommentListFragment)
    }


    override fun getTopInflateListener(): ViewStub.OnInflateListener? {
        return object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub?, view: View?) {
                // The fragment and view model are set on the binding before the lists are wired,
                // so layout expressions can see both.
                binding2 = DataBindingUtil.bind(view!!)
                binding2?.fragment = this@ChildCommentListFragment
                binding2?.viewModel = viewModel
                inflateViewStubs()
            }

        }
    }

    /**
     * Layout managers are set before adapters, and the header and footer are added before the
     * content adapter is attached. Each LiveData emission replaces the adapter's whole data
     * through setNewData, with observation tied to this fragment's lifecycle.
     */
    private fun inflateViewStubs() {
        binding2?.menuRecyclerView?.apply {
            layoutManager = LinearLayoutManager(mContext)
        }
        binding2?.menuRecyclerView?.apply {
            adapter = viewModel?.adapter2
        }
        viewModel?.apply {
            menuLiveData?.observe(this@ChildCommentListFragment, Observer {
                viewModel?.adapter2?.setNewData(it)
            })
        }
        binding2?.contentRecyclerView?.apply {
            layoutManager = LinearLayoutManager(mContext)
        }
        // Header and footer views come from the view model, with the content list as their parent.
        viewModel?.adapter?.addHeaderView(viewModel?.createHeadView(binding2?.contentRecyclerView))
        viewModel?.adapter?.addFooterView(viewModel?.createFootView(binding2?.contentRecyclerView))
        binding2?.contentRecyclerView?.apply {
            adapter = viewModel?.adapter
        }
        RecyclerAnimatorUtils.setDefaultAnimator(binding2?.contentRecyclerView, false)
        viewModel?.apply {
            liveData?.observe(this@ChildCommentListFragment, Observer {
                viewModel?.adapter?.setNewData(it)
            })
        }
    }

    /**
     * The view model's itemDecoration subscription is handed to the base class as the data source;
     * this is null when there is no view model.
     */
    override fun createDataSource(): Subscription? {
        return viewModel?.itemDecoration
    }

    /**
     * Returning true makes the base class deliver events to the onEvent methods below.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onSetupListeners() {
        bottomView?.findViewById<TextView>(R.id.btn_mid)?.apply {
            text = "保存提交"
            ViewClickUtil.setOnDebouncedClickListener(this, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Nothing happens unless the check returns true. A null view model makes the
                    // comparison false. The analytics event is tracked before submitting.
                    if (viewModel?.checkBeforeSubmit(true) == true) {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.evaluationSubmitEvent())
                        viewModel?.submitEvaluation()
                    }
                }
            })
        }
    }

    override fun onPrepare() {
        binding?.titleView?.titleStr = "幼儿活动评价"
        binding?.titleView?.currentMode = 2
        binding?.titleView?.rightTextView?.apply {
            text = "幼儿名单"
            setTextSize(15f)
            setTextColor(ViewFormatUtils.getColor(R.color.text_gray_666))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_link, 0)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setSelectMode(true)
                    // Only a non-null class id is passed on, and navigateToClassManage also
                    // ignores ids that are not above zero.
                    viewModel?.classId?.let { SelectChildFragment.navigateToClassManage(it) }
                }

            })
        }
    }


    fun setSelectMode(selectMode: Boolean) {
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

    /**
     * Each JSON object becomes a TargetOfCornerSchemeVo and is numbered after the targets already
     * in the scheme. For example, with 3 existing targets, item i=0 gets the prefix followed by 4
     * and its name. The remaining add allowance is then reduced by the number of targets added.
     */
    fun onEvent(event: JsonArrayHolder) {
        val jsonArray: JSONArray? = event?.jsonArray
        if (jsonArray != null) {
            val targetList = ArrayList<TargetOfCornerSchemeVo?>()
            // An empty array gives the range 0..-1, so the loop body does not run and no targets
            // are added.
            for (i in 0..(jsonArray.size - 1)) {
                val jsonObj = jsonArray.getJSONObject(i)
                val corner = TargetOfCornerSchemeVo()
                // Fastjson's getLongValue and getBooleanValue return 0 and false for missing keys,
                // while getString returns null.
                corner.targetId = jsonObj.getLongValue("id")
                corner.schemeTargetDesc = "目标" + viewModel?.schemeVo?.targetList?.size?.plus(i + 1) + " " + jsonObj?.getString("name")
                corner.achievedDesc = jsonObj.getString("achievedDesc")
                corner.inProgressDesc = jsonObj.getString("inProgressDesc")
                corner.notAchievedDesc = jsonObj.getString("notAchievedDesc")
                // New targets carry no result type and no achieve, progress or not-achieved times.
                corner.resultType = null
                corner.achieveTime = null
                corner.inProgressTime = null
                corner.notAchievedTime = null
                corner.majorTarget = jsonObj.getBooleanValue("important")
                targetList.add(corner)
            }
            viewModel?.schemeVo?.targetList?.addAll(targetList)
            // The allowance drops by the count added; for example, 5 with 2 new targets becomes 3.
            viewModel?.schemeVo?.canAddTargetNumber = viewModel?.schemeVo?.canAddTargetNumber?.minus(targetList.size)!!
            // Refresh runs only after both the list and the allowance have been updated.
            viewModel?.refreshRightAll()

        }

    }


    fun onEvent(event: PublishEvaluationHolder) {
        // The publish record is handled entirely by the view model.
        viewModel?.applyRecord(event)
    }
}
