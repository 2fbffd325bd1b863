/*
 * Shows monthly recommended resource groups, each row holding a group title and a horizontal strip
 * of that group's child resources. The title bar's calendar icon opens a picker, and the chosen
 * date is stored in selectedDate before createDataSource reloads. createDataSource rewrites the
 * title with the month number, fetches groups for that month's "yyyy-MM" key, replaces the shared
 * items list, toggles the empty view and refreshes the adapter. createInstance stores the given
 * title under "tag" in the arguments bundle.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.longimage.Logger

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import app.image.ImageLoader

import java.util.Calendar
import java.util.Date

import rx.Subscription

import kotlinx.android.synthetic.main.fragment_simple_title_bar_recycler.*

import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleTitleBarRecyclerBaseFragment
import kt.bean.kgids.ResourceLibViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

//内容本月推荐更多
class KtMidsRecommendMoreFragment : SimpleTitleBarRecyclerBaseFragment<ResourceLibViewVo>() {
    override fun afterInitViews() {
        mTitleBar.setCurrentMode(1)

        mTitleBar.setRightIcon(R.drawable.icon_memberids_calendar)
        mTitleBar.setInitClickListener(View.OnClickListener {
            // Only the first two of the six flags are true, matching the year-month key that
            // createDataSource builds from the chosen date.
            PickerDialogs.showTimePickerWithTypes(mContext, "请选择时间", object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // The date must be stored before reloading, because createDataSource reads
                    // selectedDate for both the title and the request key.
                    selectedDate = date
                    createDataSource()
                }
            }, Calendar.getInstance(), booleanArrayOf(true, true, false, false, false, false))
        })
    }

    //Region convert
    override fun getItemLayoutRes(): Int {
        return R.layout.item_memberids_normal_cr_recommend_include2
    }

    override fun convertItem(helper: BaseViewHolder, item: ResourceLibViewVo) {
        helper.setText(R.id.mCrTitle, item.name)
        val mRecyclerView = helper.getView<RecyclerView>(R.id.mCrRecyclerView)

        // Every bind gives the nested list a new layout manager and adapter, so a recycled row
        // never keeps the previous group's children.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // If the over-scroll setup throws, only the stack trace is printed and the row still
        // binds.
        try {
            OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The inner adapter's data is the group's childNodes, and inside convert the name item
        // refers to the child, not the outer group.
        val mCrAdapter = object : BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(R.layout.item_memberids_normal_cr_recommend_include, item.childNodes) {
            override fun convert(helper: BaseViewHolder, item: ResourceLibViewVo) {
                val img = helper.getView<ImageView>(R.id.mImgCrRecommend)
                ImageLoader.loadImage(mContext, item.img, img, ConvertUtils.dp2px(104f), ConvertUtils.dp2px(104f))
                helper.setText(R.id.mTxtCrRecommendTitle, item.name)
                helper.setText(R.id.mTxtCrRecommendSubTitle, item.rl_desc)
                // Only the image is clickable, and the debounced click passes the child item to
                // handleItem.
                ViewClickUtil.setOnDebouncedClickListener(img, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        KtMemberIdsPageAdapter.handleItem(mContext, item)
                    }
                })
            }
        }

        mRecyclerView.adapter = mCrAdapter
    }
    //EndRegion

    //Region data
    override fun createDataSource(): Subscription {

        // On the first load this falls back to the current time, so the current month is shown.
        // Calendar.MONTH counts from zero, so a March date gives 2 + 1 = 3 in the title.
        if (selectedDate == null) selectedDate = Date()
        if (selectedDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            mTitleBar.setTitleStr((calendar.get(Calendar.MONTH) + 1).toString() + "月课程资源内容推荐")
        }

        val seleteTime = TimeUtils.date2String(selectedDate, "yyyy-MM")

        Logger.debug("seleteTime: " + seleteTime)
        return MemberRightHelper.getMemberResourceLibs(seleteTime!!, object : ErrorHandlingSubscriber<List<ResourceLibViewVo>>() {
            override fun onSuccess(value: List<ResourceLibViewVo>?) {
                // Clearing first makes each response replace the previous month's list, and a null
                // or empty response leaves the list empty while the empty view is shown.
                items?.clear()
                if (ViewFormatUtils.isNotEmpty(value)) {
                    items?.addAll(value!!)
                    mEmptyView?.visibility = View.GONE
                } else {
                    mEmptyView?.visibility = View.VISIBLE
                    // A past month has no resources; the current or a future month is still being filled
                    mEmptyView?.findViewById<TextView>(R.id.mTextTips)?.let {
                        // Compares year-month keys, not exact timestamps.
                        it.text =
                                if (selectedDate != null) if (TimeUtils.date2String(selectedDate, "yyyy-MM") < TimeUtils.date2String(Date(), "yyyy-MM")) "该月没有资源" else "该月资源更新中" else "该月资源更新中"
                    }
                }
                // This refresh runs in both branches, so a cleared list is redrawn as well as a
                // filled one.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Stays null until the first load or a picker selection, and is shared by the picker callback,
     * createDataSource and the success callback.
     */
    var selectedDate: Date? = null
    //EndRegion

    override fun onPrepare() {
    }

    /**
     * The tip text is found by looking up mTextTips in this layout, and the safe call skips
     * setting it if the view is absent.
     */
    override fun getEmptyLayoutRes(): Int {
        return R.layout.fragment_my_course_nothing_new
    }

    companion object {
        fun createInstance(title: String, arg: Bundle?): KtMidsRecommendMoreFragment {
            // A null argument gets a new Bundle, while a passed bundle is changed in place and any
            // existing "tag" is overwritten.
            val args = if (arg != null) arg else Bundle()
            args.putString("tag", title)
            val fragment = KtMidsRecommendMoreFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
