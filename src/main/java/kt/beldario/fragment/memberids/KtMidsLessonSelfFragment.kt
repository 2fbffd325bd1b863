/*
 * Shows one user's finished listening and homework records as a list that grows backwards in time,
 * one request at a time. createDataSource asks MemberRightHelper for the panel of the day held in
 * date, then flattens each returned day into a title row followed by its record rows in the shared
 * items list. The load-more listener derives the next date from the last loaded day and requests
 * again, and resetPage sets it back to today. MyMultiAdapter draws both row kinds, and a click
 * either loads a lesson and routes by course type, opens an exam page, or shows a notice dialog.
 */
package kt.beldario.fragment.memberids

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.longimage.Logger

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.SimpleGoneEndLoadMoreView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseListenDayItemType
import com.velbemex.client.entity.CourseListenDayItemViewVo
import com.velbemex.client.entity.CourseType
import com.velbemex.client.entity.ExamPosition
import com.velbemex.client.entity.MemberCourseListenPanelViewVo
import com.velbemex.client.request.CourseRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import java.util.Calendar
import java.util.Date

import rx.Subscription

import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.CourseListenDayViewVo
import kt.beldario.activity.helper.CourseLessonRouter
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter

/**
 * 已学习的听课记录
 */
class KtMidsLessonSelfFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>() {

    /**
     * Stays 0 until onPrepare reads it from the arguments.
     */
    private var userId:Long = 0

    /**
     * Day sent with the next request; null means today, because createDataSource fills it with the
     * current time before formatting.
     */
    var date : Date? = null

    /**
     * Last successful response, kept so the load-more step can read the date of its final day.
     */
    private var currentDayViewVo:MemberCourseListenPanelViewVo? = null

    override fun createDataSource(): Subscription {
        if (date==null){
            date =  Date()
        }
        // Formatted as yyyy-MM-dd; this string is the only date the request carries.
        val time =  TimeUtils.date2String(date, "yyyy-MM-dd")
        Logger.log("seleteTime: "+time)
       return MemberRightHelper.getCourseListenPanel(userId,time,object: ErrorHandlingSubscriber<MemberCourseListenPanelViewVo>(){
           override fun onSuccess(vo: MemberCourseListenPanelViewVo?) {
               currentDayViewVo = vo
               if (isFirstPage()){
                   // On the first page an empty day list shows the empty view with a tip and
                   // returns early, so page is not advanced and the adapter's load-more state is
                   // left as it was.
                   if(!ViewFormatUtils.isCollectionNotEmpty(vo?.dayViewVos)){
                       ViewUtils.hideView(view?.findViewById<RecyclerView>(R.id.recyclerView))
                       ViewUtils.showView(emptyView)
                       emptyView?.findViewById<TextView>(R.id.mEmptyTxtTip)?.let {
                           it.text = "还没有学习完的听课记录呢，快去听课吧"
                       }
                       return
                   }else{
                       // A non-empty first page replaces the old rows instead of appending to
                       // them.
                       items?.clear()
                   }
               }
               ViewUtils.showView(view?.findViewById<RecyclerView>(R.id.recyclerView))
               ViewUtils.hideView(emptyView)
               page += 1
               if (ViewFormatUtils.isCollectionNotEmpty(vo?.dayViewVos)){
                   // Each day is added before its own items, so a title row always comes directly
                   // ahead of that day's records in the flat list.
                   vo?.dayViewVos!!.forEach {dayViewVo ->
                       items?.add(dayViewVo)
                       items?.addAll(dayViewVo.itemViewVos)
                   }
                   adapter?.notifyDataSetChanged()
                   adapter?.loadMoreComplete()
               }else{
                   // A later request with no days stops further load-more calls.
                   adapter?.loadMoreEnd()
               }
           }

           override fun onError(e: Throwable?) {
               super.onError(e)
               // Marks the load-more attempt as failed after the base handling of the error.
               adapter?.loadMoreFail()
           }
       })
    }
    override fun onPrepare() {
        // Throws if the fragment has no arguments; newInstance always sets a bundle, but the
        // caller must put the "userid" long in it.
        userId = arguments!!.getLong("userid")
    }
    override fun setupRecycler() {
        super.setupRecycler()
        // Uses a load-more view whose end state is gone, so no footer remains once loading ends.
        adapter?.setLoadMoreView(SimpleGoneEndLoadMoreView())
        adapter?.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Runs the next step 10 ms later on the list's view rather than straight from the
                // callback.
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed(object :Runnable{
                    override fun run() {
                        // 从已加载的最后一天的前一天继续加载
                        date = if(ViewFormatUtils.isCollectionNotEmpty(currentDayViewVo?.dayViewVos)){
                            // Takes the last day of the latest response and steps back one day, so
                            // if that day is the 10th the next request asks for the 9th.
                            currentDayViewVo?.dayViewVos!![currentDayViewVo?.dayViewVos!!.lastIndex].date?.let {selectedateDate->
                                val calendar = Calendar.getInstance()
                                calendar.time = selectedateDate
                                calendar.add(Calendar.DAY_OF_MONTH, -1)
                                calendar.time
                            }
                        }else{
                            null
                        }
                        Logger.log("loadmoreTime: "+date)
                        // date must be assigned before loadFirstPage, since createDataSource reads
                        // it; a missing day list or a null last date ends loading instead.
                        if (date != null){
                            loadFirstPage()
                        }else{
                            adapter?.loadMoreEnd()
                        }
                    }
                },10)
            }
        },view?.findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return MyMultiAdapter(items)
    }

    override fun resetPage() {
        super.resetPage()
         // After the base reset the next request starts again from the current day.
         date =  Date()
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.component_public_empty_txt
    }
    companion object {
        /**
         * These ids are the adapter's view types; BaseMultiItemQuickAdapter picks the layout from
         * each item's itemType, so the values returned by the entities must match them.
         */
        private var titleViewType  = 51
        private var lessonViewType = 52
        private var answerViewType = 53
        private var unitViewType = 54

        /** The view types by item: a day title, a lesson or exam of the day, a homework answer, a course unit. */
        val itemType: Int
            get() = titleViewType
        val A: Int
            get() = titleViewType
        val lessonItemType: Int
            get() = lessonViewType
        val B: Int
            get() = answerViewType
        val unitItemType: Int
            get() = unitViewType

        fun newInstance(title:String,argument: Bundle?): KtMidsLessonSelfFragment{
            // Reuses the caller's bundle when given, so its other keys such as "userid" are kept,
            // and adds the title under "tag".
            val bundle = argument?:Bundle()
            bundle.putString("tag",title)
            val fragment =  KtMidsLessonSelfFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

     /**
      * Registers layouts only for the title and lesson types; convert casts each item by its view
      * type.
      */
     class MyMultiAdapter<T :MultiItemEntity> constructor(list: List<T>?): BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
         init {
             addItemType(titleViewType,R.layout.item_memberids_more_lesson_title_self)
             addItemType(lessonViewType,R.layout.item_memberids_more_lesson_self)
         }
         override fun convert(helper: BaseViewHolder, item: T) {
             when (helper.itemViewType){
                 titleViewType ->{
                     val vo = item as CourseListenDayViewVo
                     // Shows the day as month and day; a day with no date shows today.
                     helper.getView<TextView>(R.id.text_item_pop).text = TimeUtils.date2String(vo.date?:Date(),"MM月dd日")
                     val viewLine = helper.getView<View>(R.id.view_line)
                     // The divider is hidden on the first row only, so the top title has no line
                     // above it.
                     if (helper.layoutPosition==0){
                         ViewUtils.hideView(viewLine)
                     }else{
                         ViewUtils.showView(viewLine)
                     }
                 }
                 lessonViewType ->{
                     val itemViewVo = item as CourseListenDayItemViewVo
                     // Audio and video records read as studied; every other type is shown and
                     // handled as a submitted homework.
                     if (itemViewVo.itemTypeByApi == CourseListenDayItemType.AUDIO_VIDEO){
                         helper.setText(R.id.mTxtLessonTitle,"学习了")
                         helper.setText(R.id.mTxtLessonContent,itemViewVo.title)
                             helper.getView<View>(R.id.mLayoutLessonRecord).setOnClickListener(object :View.OnClickListener{
                                 override fun onClick(view: View) {
                                     // Loads the lesson before routing: schedule training gets the
                                     // notice dialog, compulsory courses open the detail screen by
                                     // lesson id, and the rest open through the router with the
                                     // loaded lesson and -1.
                                     CourseRequests.loadLesson(itemViewVo.lessonId,itemViewVo.scheduleId,object : ErrorHandlingSubscriber<CourseLessonVo>(){
                                         override fun onSuccess(courseLesson: CourseLessonVo?) {
                                             if (itemViewVo.courseType == CourseType.SCHEDULE_TRAINING){
                                                 showSkipDeniedDialog()
                                             }else if (itemViewVo.courseType == CourseType.COMPULSORY){
                                                 KtRequiredLessonDetailAct.start(mContext,itemViewVo.lessonId)
                                             }else{
                                                 CourseLessonRouter.openLesson(mContext,-1,
                                                         KtMidsRequestLessonMoreFragment.createCourseVo(""),courseLesson)
                                             }
                                         }
                                     })
                                 }
                             })
                     }else{
                         helper.setText(R.id.mTxtLessonTitle,"提交了作业")
                         helper.setText(R.id.mTxtLessonContent,itemViewVo.title)
                         helper.getView<View>(R.id.mLayoutLessonRecord).setOnClickListener(object :View.OnClickListener{
                             override fun onClick(view: View) {
                                 // An exam placed as a lesson opens its exam page only when examId
                                 // is present and scheduleId is not positive; otherwise the notice
                                 // dialog appears.
                                 if (itemViewVo.examPosition == ExamPosition.AS_A_LESSON){
                                     itemViewVo.examId?.let {examId->
                                         if (itemViewVo.scheduleId>0){
                                             showSkipDeniedDialog()
                                         }else{
                                             KtMemberTCAdapter.launchExamWeb(mContext,examId,0)
                                         }
                                     }
                                 }else{
                                     // Any non-null scheduleId shows the notice; with none the
                                     // detail screen opens with 100f and false.
                                     itemViewVo.scheduleId?.let {
                                         showSkipDeniedDialog()
                                     }?:  KtRequiredLessonDetailAct.start(mContext,itemViewVo.lessonId,100f,false)
                                 }
                             }
                         })
                     }
                 }
             }
         }

         private fun showSkipDeniedDialog(){
             // Has one button, which only dismisses the dialog.
             AlertDialog.Builder(mContext).setMessage("专题培训课程无法直接跳转哦").setPositiveButton("我知道了") { dialog, _ -> dialog.dismiss() }.show()
         }
     }
}
