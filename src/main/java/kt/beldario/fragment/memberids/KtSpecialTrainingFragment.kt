/*
 * Lists the user's special training camps under a header holding two equal-width tiles. Rows come
 * from getMemberTrainingScheduleTab, and setupRecycler adds the header after the base class has
 * set up the recycler. convertItem binds each row: sign-up state, a day countdown shortly before
 * start, the date range, target text and banner, plus a click that opens KtMemberTrainCampAct with
 * a mode of 1 or 0 chosen from enrollment and dates.
 */
package kt.beldario.fragment.memberids

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.TrainingCenterCompulsoryTabPageViewVo
import com.velbemex.client.request.CourseRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.CourseScheduleViewVo
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls
import java.util.Calendar
import java.util.Date

/**
 * 专项培训Fragment
 */
class KtSpecialTrainingFragment : SimpleRecyclerViewBaseFragment<CourseScheduleViewVo>() {
    /**
     * Header tiles found in initHeaderViews; null until the header is inflated or if the layout
     * lacks them.
     */
    private var trainingIntroduce: View? = null
    private var teacherGroup: View? = null
    override fun createDataSource(): Subscription? {
        // Rows are replaced only when the response has a non-empty list; an empty or null result
        // leaves the rows shown before.
        return CourseRequests.getMemberTrainingScheduleTab(object : ErrorHandlingSubscriber<TrainingCenterCompulsoryTabPageViewVo>() {
            override fun onSuccess(trainingCenterCompulsoryTabPageViewVo: TrainingCenterCompulsoryTabPageViewVo?) {
                if (ViewFormatUtils.isNotEmpty(trainingCenterCompulsoryTabPageViewVo?.itemViewVos)) {
                    items?.clear()
                    items?.addAll(trainingCenterCompulsoryTabPageViewVo!!.itemViewVos)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun setupRecycler() {
        super.setupRecycler()
        // The !! relies on super.setupRecycler having created the adapter.
        adapter!!.addHeaderView(createHeaderView())
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_special_training
    }

    override fun convertItem(holder: BaseViewHolder, item: CourseScheduleViewVo) {
        val layoutCountDown = holder.getView<View>(R.id.count_down_container)
        val countDownTxt = holder.getView<TextView>(R.id.countDownTxt)
        val signupState = holder.getView<TextView>(R.id.signup_state)
        val infoTxt = holder.getView<TextView>(R.id.info_txt)
        // Missing dates fall back to the moment of binding, so a row with no start date reads as
        // already started and gets no countdown.
        val startDate = if (item.getStartDate() != null) item.getStartDate() else Date()
        val endDate = if (item.getEndDate() != null) item.getEndDate() else Date()
        val reviewDate = if (item.getReviewDate() != null) item.getReviewDate() else Date()
        val strStartDate = TimeUtils.date2String(startDate, "M月d日")
        val strEndDate = TimeUtils.date2String(endDate, "M月d日")
        // Taken at bind time; the click handler compares against this value, not the time of the
        // click.
        val now = Calendar.getInstance().time
        // Whole days from now to the start, plus one. Example: a start 3.5 days ahead gives 3 + 1
        // = 4, shown as 4天; 6.5 days ahead gives 7, the largest value the countdown allows.
        val daysBetween = TimeUtils.getTimeSpanByNow(startDate, TimeConstants.DAY) + 1
        if (item.isEnrolled()) {
            ViewUtils.showView(signupState)
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.specialTrainingItemClick(), item.name)
                    // Mode 1 only when the bind-time now lies between start and review date
                    // inclusive; before start or after review it is 0.
                    if (now.getTime() >= startDate.getTime() && now.getTime() <= reviewDate.getTime()) {
                        KtMemberTrainCampAct.start(mContext, 1, item.id)
                    } else {
                        KtMemberTrainCampAct.start(mContext, 0, item.id)
                    }
                }
            })
        } else {
            // Rows not enrolled always open the camp screen with mode 0.
            ViewUtils.hideView(signupState)
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.specialTrainingItemClick(), item.name)
                    KtMemberTrainCampAct.start(mContext, 0, item.id)
                }
            })
        }
        // Shown only while the start is still ahead and daysBetween is at most 7.
        if (now.getTime() < startDate.getTime() && daysBetween <= 7) {
            ViewUtils.showView(layoutCountDown)
            ViewUtils.setText(daysBetween.toString() + "天", countDownTxt)
        } else {
            ViewUtils.hideView(layoutCountDown)
        }
        ViewUtils.setText(item.target, infoTxt)
        holder.setText(R.id.training_time, "开班时间：" + strStartDate + "-" + strEndDate)
        val image = holder.getView<ImageView>(R.id.img_banner)
        ImageLoader.loadImage(mContext, item.bannerImg, image)
    }

    private fun createHeaderView(): View {
        // Inflates against the RecyclerView without attaching it, leaving the adapter to add it as
        // a header.
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.special_training_header, view?.findViewById<RecyclerView>(R.id.recyclerView), false)
        initHeaderViews(headerView)
        return headerView
    }

    private fun initHeaderViews(headerView: View?) {
        trainingIntroduce = headerView?.findViewById<View>(R.id.training_introduce)
        teacherGroup = headerView?.findViewById<View>(R.id.teacher_group)
        // Two tiles sit side by side. Each gets half of the screen width minus two outer margins
        // and one gap. For example, if ConvertUtils.dp2px(16f) gives 48, ConvertUtils.dp2px(8f) gives 24 and the width is
        // 1080, each tile is (1080 - 96 - 24) / 2 = 480.
        val width = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(16f) * 2 - ConvertUtils.dp2px(8f)) / 2
        val introduceLayoutParams = trainingIntroduce?.layoutParams
        val teacherLayoutParams = teacherGroup?.layoutParams
        introduceLayoutParams?.width = width
        teacherLayoutParams?.width = width
        // Assigning the changed params back makes each tile apply the new width.
        trainingIntroduce?.layoutParams = introduceLayoutParams
        teacherGroup?.layoutParams = teacherLayoutParams
        // Each tile opens a React page through KtMemberIdsPageNeoAdapter.navigate, one with the
        // training introduction URL and one with the expert list URL.
        ViewClickUtil.setOnDebouncedClickListener(trainingIntroduce, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.trainingIntroduceUrl)
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(teacherGroup, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.trainingExpertListUrl)
            }
        })
    }
}
