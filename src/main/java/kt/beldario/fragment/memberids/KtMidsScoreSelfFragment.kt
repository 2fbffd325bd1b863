/*
 * Shows one member's credit panel: an animated total, two tip sections that fold open and shut,
 * and a paged list of credit records with pull-to-refresh and load-more. initViews wires the
 * views, reads the user id from the arguments and then loads the first page. loadCredits asks for
 * page `page` for that user. On success it fills creditDetails, which is the adapter's own backing
 * list, and moves `page` forward. The fields `page`, `details` and `creditDetails` are shared by
 * the refresh listener, the load-more listener and the success handler.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleGoneEndLoadMoreView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderScrollHelper
import java.util.Date
import kotlinx.android.synthetic.main.frag_memberids_scoreself.*
import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.CreditDetailVo
import kt.bean.kgids.MemberCreditPanelViewVo

class KtMidsScoreSelfFragment : SimpleBaseFragment() {
    /**
     * Flipped on each debounced tap of mTxtPointHow; when true the tip text is shown with the up
     * arrow, and when false it is hidden with the down arrow.
     */
    var howExpanded: Boolean = false
    var whatExpanded: Boolean = false
    /**
     * The same list instance is handed to the adapter, so clear and addAll followed by
     * notifyDataSetChanged update the rows; it stays null until setupList runs.
     */
    var creditDetails: ArrayList<CreditDetailVo>? = null
    private var adapter: BaseQuickAdapter<CreditDetailVo, BaseViewHolder>? = null
    /**
     * Index of the next page to request; refresh sets it back to 0 and every successful response
     * adds one.
     */
    var page = 0
    /**
     * Records from the most recent response; load-more sends another request only when these are
     * non-empty.
     */
    var details: List<CreditDetailVo>? = null
    private var userId: Long = 0

    private fun setupPointTips() {
        mTxtPointHow.text = "如何获得学分"
        mTxtPointWhat.text = "学分有什么用"
        mTxtPointDetail.text = "我的学分记录明细"
        mTxtPointHowTips.text = ViewFormatUtils.getString(R.string.kg_tab_how_getscore)
        mTxtPointWhatTips.text = ViewFormatUtils.getString(R.string.kg_tab_what_getscore)
        ViewClickUtil.setOnDebouncedClickListener(mTxtPointHow, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The flag is flipped first, and the arrow and visibility are then set from its
                // new value, so the view always matches the flag.
                howExpanded = !howExpanded
                if (howExpanded) {
                    mTxtPointHow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_up, 0)
                    ViewUtils.showView(mTxtPointHowTips)
                } else {
                    mTxtPointHow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
                    ViewUtils.hideView(mTxtPointHowTips)
                }
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mTxtPointWhat, object : ViewClickUtil.ClickAction {
            override fun perform() {
                whatExpanded = !whatExpanded
                if (whatExpanded) {
                    mTxtPointWhat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_up, 0)
                    ViewUtils.showView(mTxtPointWhatTips)
                } else {
                    mTxtPointWhat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
                    ViewUtils.hideView(mTxtPointWhatTips)
                }
            }
        })
    }

    /**
     * Order matters: setupList creates the list and adapter that loadCredits fills, and
     * readArguments sets userId before the request is sent.
     */
    override fun initViews() {
        setupPointTips()
        setupList()
        setupScrollContainer()
        readArguments()
        loadCredits()
    }

    private fun readArguments() {
        // Bundle.getLong gives 0 when the "userid" key is absent.
        userId = arguments.getLong("userid")
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_memberids_scoreself
    }

    private fun loadCredits() {
        unsubscribeAll()
        addSubscription(MemberRightHelper.getCreditDetailV2(page, userId, object : ErrorHandlingSubscriber<MemberCreditPanelViewVo>() {
            override fun onSuccess(`object`: MemberCreditPanelViewVo?) {
                details = `object`?.detailVos
                // The total is animated again on every page's response; a null total animates to
                // 0.
                mPointScore?.animateTo(`object`?.totalCredit ?: 0)
                // On page 0 (first load or refresh), an empty result shows the empty text instead
                // of the list, and old rows are cleared before new ones are added.
                if (page == 0) {
                    if (!ViewFormatUtils.isNotEmpty(`object`?.detailVos)) {
                        ViewUtils.hideView(recyclerView)
                        ViewUtils.showView(txt_empty)
                    }
                    creditDetails?.clear()
                }
                if (ViewFormatUtils.isNotEmpty(`object`?.detailVos)) {
                    ViewUtils.showView(recyclerView)
                    ViewUtils.hideView(txt_empty)
                }
                // The page advances even on an empty response; e.g. a first load with 5 records
                // moves page to 1, so the next load-more asks for page 1.
                page += 1
                // Non-empty pages are appended and load-more is marked complete; an empty page
                // calls loadMoreEnd so the adapter stops asking for more.
                if (ViewFormatUtils.isNotEmpty(`object`?.detailVos)) {
                    creditDetails?.addAll(`object`!!.detailVos)
                    adapter?.notifyDataSetChanged()
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.loadMoreEnd()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Page is not advanced here, so the next load-more requests the same page again.
                adapter?.loadMoreFail()
            }
        }))
    }

    private fun setupList() {
        mSwipe.setOnRefreshListener {
            // The spinner is hidden at once, not when the response arrives; resetting page to 0
            // makes the success handler clear the old rows.
            mSwipe.isRefreshing = false
            page = 0
            loadCredits()
        }
        creditDetails = ArrayList()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = object : BaseQuickAdapter<CreditDetailVo, BaseViewHolder>(R.layout.item_memberids_more_scoreself, creditDetails) {
            override fun convert(helper: BaseViewHolder, vo: CreditDetailVo?) {
                helper.setText(R.id.mTxtScoreLesson, "完成听课")
                // Positive credits get an explicit plus sign, e.g. 3 becomes "+3"; zero or
                // negative values are shown as they are, e.g. -2 stays "-2", and a null credit
                // shows "0".
                if ((vo?.credit ?: 0) > 0) {
                    helper.setText(R.id.mTxtScore, "+" + (vo?.credit ?: 0))
                } else {
                    helper.setText(R.id.mTxtScore, (vo?.credit ?: 0).toString())
                }
                helper.setText(R.id.mTxtScoreLessonDesc, vo?.desc ?: "")
                // A missing date falls back to the current time and is formatted as yyyy-MM-dd.
                helper.setText(R.id.mTxtScoreLessonTime, TimeUtils.date2String(vo?.date
                        ?: Date(), "yyyy-MM-dd"))
            }
        }
        adapter?.setLoadMoreView(SimpleGoneEndLoadMoreView())
        // only request the next page while the last one returned records
        adapter?.setOnLoadMoreListener({ recyclerView?.post(Runnable { if (ViewFormatUtils.isNotEmpty(details)) loadCredits() }) }, recyclerView)
        recyclerView.adapter = adapter
    }

    private fun setupScrollContainer() {
        // Tells the header scroll container that recyclerView is the inner view to scroll.
        mRootScrollManager.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): RecyclerView {
                return recyclerView
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The given bundle is written to directly, not copied, and it gains a "tag" entry holding
         * the title; a null bundle is replaced by a new one.
         */
        fun newInstance(title: String, bundle: Bundle?): KtMidsScoreSelfFragment {
            var bundle = bundle
            bundle = if (bundle != null) bundle else Bundle()
            bundle!!.putString("tag", title)
            val frag = KtMidsScoreSelfFragment()
            frag.arguments = bundle
            return frag
        }
    }
}
