/*
 * Drives a two-pane evaluation screen: a left menu of students (adapter2 over mMenuData, which
 * ends in one blank placeholder row) and a right list of scheme targets (items) whose three result
 * options show the selected student's choices. Reading itemDecoration takes ids from the fragment
 * arguments, loads the students and then the scheme, and calls refreshRightAll. That call rebinds
 * the header record view, the footer and the target list for the student at selectedPosition.
 * Tapping a result writes into that student's resultOptionMap; checkBeforeSubmit checks all
 * students, and submitEvaluation posts the merged results and then leaves for the scheme detail
 * page. createHeadView and createFootView must run before data arrives, because refreshes skip
 * bindings that are still null.
 */
package kt.beldario.fragment.evaluate

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.track.TrackEvents
import com.alibaba.fastjson.JSON
import com.baoyz.actionsheet.ActionSheet
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.databinding.ItemSingleRecordBinding
import com.velbemex.client.databinding.WealRootBinding
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.PublishEvaluationHolder
import com.velbemex.client.widget.pop.address.ProbationPop
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomCommentSelectView
import com.evtaza.jdkit_library.jdwidget.simple.CustomSingleRecordView
import rx.Observable
import rx.Subscription
import kt.api.helper.CornerSchemeEvaluationHelper
import kt.base.mvvmbase.SimpleOvViewModel
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.CornerSchemeVo
import kt.bean.evalute.EvaluationRequestVo
import kt.bean.evalute.EvaluationResultType
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.EvaluationStudentVo
import kt.bean.evalute.RecordWrapper
import kt.bean.evalute.TargetOfCornerSchemeVo
import kt.beldario.activity.evaluate.TeacherCommentActivity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls
import kt.strategy.normalpop.RemindCommonConfig
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.schedulers.Schedulers

/**
 * items and liveData, used throughout, come from SimpleOvViewModel and hold the right-hand target
 * list; the generic type is the scheme target.
 */
class ChildCommentListViewModel(fragment: Fragment) : SimpleOvViewModel<TargetOfCornerSchemeVo>(fragment) {
    /**
     * schemeId, classId, studentId2 and studentIds are filled from the fragment arguments on every
     * read of itemDecoration and feed the loads, the request and the navigation URLs.
     */
    var schemeId: Long = 0L
        private set

    var classId: Long = 0L
        private set

    var studentId2: Long? = null
        private set

    /**
     * Set only by createHeadView and createFootView; while either is null, every bind that goes
     * through it is skipped.
     */
    private var headBinding2: ItemSingleRecordBinding? = null
    private var footBinding2: WealRootBinding? = null
    /**
     * Index into mMenuData of the student whose results the right list shows; starts at 0 and
     * changes only when a non-placeholder menu row is tapped.
     */
    var selectedPosition: Int = 0

    /**
     * Its targetList becomes items in refreshRightAll, and the footer reads its targetIds,
     * classType and canAddTargetNumber.
     */
    var schemeVo: CornerSchemeVo? = null

    /**
     * Read from the "isCanDelete" argument with a default of true; it controls the delete button's
     * visibility and whether the delete dialog opens.
     */
    var canDelete: Boolean = true
        private set

    var studentIds: ArrayList<Long> = arrayListOf()
        private set

    /**
     * Once loaded, mMenuData holds the real students followed by exactly one empty entry; the
     * loops that run to size - 2 rely on this to skip the placeholder.
     */
    val menuLiveData = MutableLiveData<List<EvaluationStudentViewVo>>()
    val mMenuData = mutableListOf<EvaluationStudentViewVo>()


    /**
     * Left menu adapter; each row's text, badge, background and click depend on its distance from
     * selectedPosition.
     */
    val adapter2 = object : BaseQuickAdapter<EvaluationStudentViewVo, BaseViewHolder>(R.layout.item_evalute_menu, mMenuData) {
        override fun convert(helper: BaseViewHolder?, item: EvaluationStudentViewVo?) {
            helper?.let { holder ->
                val position = holder.adapterPosition
                // The trailing placeholder row gets no text and no drawable, and its click is
                // ignored further down.
                val isLast = position == (mMenuData.size - 1)
                val txt = holder.getView<TextView>(R.id.txt_menu)
                txt?.let {
                    if (isLast) {
                        it.text = ""
                        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        it.text = item?.studentName
                            if (selectedPosition == position) {
                                it.setTextColor(Color.parseColor(""))
                                it.setTextSize(15.0f)
                            } else {
                                it.setTextColor(Color.parseColor(""))
                                it.setTextSize(13.0f)
                            }
                    }
                }

                val txtMark = holder.getView<TextView>(R.id.txt_mark)
                txtMark?.let {
                    // The badge shows curCount, the number of targets that got a first choice
                    // through applyTargetResult, and hides at 0.
                    it.visibility = if ((item?.curCount?:0) > 0) View.VISIBLE else View.GONE
                    it.text="${item?.curCount?:0}"
                }

                val view1 = holder.getView<View>(R.id.layout_menu)
                view1?.let {
                    // The rows directly below and directly above the selection get their own
                    // drawables; every other unselected row gets the plain gray background.
                    if (selectedPosition == position) {
                        it.setBackgroundColor(ViewFormatUtils.getColorById(com.beizi.fusion.R.color.white))
                    } else if (position == selectedPosition + 1) {
                        it.setBackgroundResource(R.drawable.rect_gray_lay_trcorner_12dp_f8)
                    }else if(position == selectedPosition - 1){
                        it.setBackgroundResource(R.drawable.rect_gray_lay_brcorner_12dp_f8)
                    } else {
                        it.setBackgroundColor(ViewFormatUtils.getColorById(R.color.color_bg_alpha_gray))
                    }
                }

                ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (isLast) {
                            return
                        }
                        // The whole list is rebound, not just two rows, because the neighbours'
                        // backgrounds also depend on the selection; refreshRightAll then rebuilds
                        // the target list for the new student.
                        selectedPosition = position
                        notifyDataSetChanged()

                        refreshRightAll()
                    }

                })
            }
        }
    }

    /**
     * Builds the submit payload from every real student who has selections, skipping the
     * placeholder through the size - 2 bound; with only the placeholder the range 0..-1 is empty.
     */
    private fun buildEvaluationRequest(): EvaluationRequestVo {
        val stManager = EvaluationRequestVo()
        val list = mutableListOf<EvaluationStudentViewVo>()
        for (i in 0..mMenuData.size - 2) {
            // Students whose selection map exists but is empty are left out; checkBeforeSubmit
            // lists these same students by name.
            if (mMenuData[i].resultOptionMap != null && mMenuData[i].resultOptionMap!!.isEmpty()) {
                continue
            }
            val cloneTemp = mMenuData[i].let {
                (it as EvaluationStudentVo).clone() as EvaluationStudentViewVo
            }
            // The new selections are merged into the clone's previous results, so a target chosen
            // again replaces its old result, while untouched targets keep theirs.
            cloneTemp.evaluationResultMap.let { map ->
                val preResultOptionMap = mMenuData[i].resultOptionMap!!
                if (preResultOptionMap.isNotEmpty()) {
                    map.putAll(preResultOptionMap)
                }
            }
            list.add(cloneTemp)
        }
        stManager.schemeId = schemeId
        stManager.classId = classId
        stManager.evaluationStudentList = list


        return stManager
    }

    /**
     * Returns null when the menu is empty or the index is out of range; callers then skip all
     * per-student work.
     */
    private fun currentStudent(): EvaluationStudentViewVo? {
        return if (ViewFormatUtils.isCollectionNotEmpty(mMenuData) && selectedPosition < mMenuData.size) {
            mMenuData[selectedPosition]
        } else {
            null
        }
    }


    /**
     * Finishes the hosting activity and opens the scheme detail page on tab 1; called only after a
     * successful submit.
     */
    private fun exitToWeb() {
        ToastUtil.safeToast("")
        mFragment?.activity?.finish()
        KtMemberIdsPageNeoAdapter.navigate(getCurFragment<Fragment>().activity!!, ReactUrls.getCornerDetailWithTab(schemeId, 1))
    }


    /**
     * Sheet opened from an empty record slot; onEmptyClick has already swapped the confirm button
     * for the placeholder button before calling this.
     */
    private fun showActionSheet() {
        val actionSheet = ActionSheet.createBuilder(getCurFragment<Fragment>().activity!!, getCurFragment<Fragment>().fragmentManager)
        actionSheet.setCancelButtonTitle("")
        actionSheet.setOtherButtonTitles("", "已有记录中选择")
        actionSheet.setCancelableOnTouchOutside(true)
        actionSheet.setListener(object : ActionSheet.ActionSheetListener {
            // Restores the confirm button and hides the placeholder, undoing what onEmptyClick
            // did, whichever way the sheet closes.
            override fun onDismiss(actionSheet: ActionSheet, dismiss: Boolean) {
                mFragment?.activity?.findViewById<Button>(R.id.btn_confirm)?.visibility = View.VISIBLE
                mFragment?.activity?.findViewById<Button>(R.id.btn_bottom_placeholder)?.visibility = View.GONE
            }

            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                // Index 0 starts TeacherCommentActivity to add a record for the current student
                // only; index 1 opens the class record picker built from classId.
                if (index == 0) {
                    val curStudent = currentStudent()
                    if (curStudent != null) {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.addRecordEvent())
                        TeacherCommentActivity.start(mFragment?.activity!!, TeacherCommentFragment.getStateSave(), arrayListOf(curStudent), schemeId, classId, true, null)
                    }
                } else if (index == 1) { // 从已有记录中选择
                    val reqUrl = String.format(ReactUrls.selectUserClassRecordUrl, classId)
                    KtMemberIdsPageNeoAdapter.navigate(getCurFragment<Fragment>().activity!!, reqUrl)
                }
            }

        })
        actionSheet.show()
    }

    /**
     * A getter with side effects: every read re-reads the arguments and starts a fresh load, and
     * it always returns null.
     */
    override val itemDecoration: Subscription? get() {
        val bundle = mFragment?.arguments
        schemeId = bundle?.getLong("schemeId") ?: 0L
        studentId2 = bundle?.getSerializable("record") as Long?
        studentIds = bundle?.getSerializable("students") as ArrayList<Long>
        classId = bundle?.getLong("classId")!!
        canDelete = bundle?.getBoolean("isCanDelete", true)!!
        // With featureSwitchS set, the screen is filled with sample data: five students named "0"
        // to "4" plus the placeholder, and four major targets.
        if (AppConstants.featureSwitchS) {

            ToastUtil.safeToast("${schemeId.toString()}  ${studentId2}  ${studentIds.toString()}")

            mMenuData.clear()
            val listTemp = mutableListOf<EvaluationStudentViewVo>()
            for (i in 0..4) {
                val viewVo = EvaluationStudentViewVo()
                viewVo.studentName = "" + i
                listTemp.add(viewVo)
            }
            mMenuData.addAll(listTemp)
            mMenuData.add(EvaluationStudentViewVo())
            menuLiveData.value = mMenuData

            val schemeVo = CornerSchemeVo()
            val targets = mutableListOf<TargetOfCornerSchemeVo>()
            for (i in 0..3) {
                val vo = TargetOfCornerSchemeVo()
                vo.isMajorTarget = true
                if (i % 2 == 0) {
                    vo.schemeTargetDesc = "目标1  亲近自然，喜欢探究和自然有关的事物 喜欢探究和自然"
                } else {
                    vo.schemeTargetDesc = "目标1  亲近自然，喜欢探究和自然有关的事物"
                }

                targets.add(vo)
            }
            schemeVo.targetList = targets

            this.schemeVo = schemeVo

            refreshRightAll()
        } else {
            // Students load first and the scheme second; a failed student load only toasts and
            // does not stop the scheme load.
            Observable.just(true)
                    .observeOn(Schedulers.io())
                    .flatMap { _ ->
                        CornerSchemeEvaluationHelper.loadStudentsByIds(schemeId, studentIds, studentId2)
                    }
                    .flatMap { result ->
                        if (StatusCode.OK == result.code) {
                            // The menu is replaced only when data came back non-empty, so an empty
                            // result keeps whatever rows were already there.
                            if (ViewFormatUtils.isCollectionNotEmpty(result.data)) {
                                mMenuData.clear()
                                mMenuData.addAll(result.data!!)
                                mMenuData.add(EvaluationStudentViewVo())
                                menuLiveData.value = mMenuData
                            }
                        } else {
                            ToastUtil.safeToast(StatusMessages.getStatusMessage(result.code))
                        }
                        CornerSchemeEvaluationHelper.loadCornerScheme(schemeId, classId)
                    }
                    .subscribe(object : ErrorHandlingSubscriber<CornerSchemeVo>() {
                        // A null scheme is stored but triggers no refresh, so the right list keeps
                        // its previous content.
                        override fun onSuccess(t: CornerSchemeVo?) {
                            schemeVo = t
                            if (schemeVo != null) {
                                schemeVo!!.canAddTargetNumber = 10
                                // Targets are numbered from 1, so a description "Explore nature"
                                // at index 0 becomes "1 Explore nature".
                                schemeVo?.targetList?.forEachIndexed { i, any ->
                                    any.schemeTargetDesc = "${i + 1} ${any.schemeTargetDesc}"
                                }
                                refreshRightAll()
                            }

                        }
                    })
        }
        return null
    }

    /**
     * Rebinds the header, the footer and the target list for the current student; it is safe to
     * call repeatedly because each part is replaced, not added to.
     */
    fun refreshRightAll() {

        headBinding2?.let {
            it.contentHeadView?.text = schemeVo?.name.toString()
        }
        headBinding2?.let {
            // The record listener is installed again on every refresh; each handler reads
            // currentStudent and canDelete when it fires.
            it.recordView?.callbackListener = object : CustomSingleRecordView.OnRecordActionListener {
                override fun onEmptyClick() {
                    mFragment?.activity?.findViewById<Button>(R.id.btn_confirm)?.visibility = View.GONE
                    mFragment?.activity?.findViewById<Button>(R.id.btn_bottom_placeholder)?.visibility = View.VISIBLE
                    showActionSheet()
                }

                override fun onDeleteClick() {
                    // Confirming deletion calls applyRecord(null), which clears both the pending
                    // and the stored record of the current student.
                    if (canDelete) {
                        AlertDialog.Builder(mFragment?.activity!!)
                                .setTitle("")
                                .setMessage("")
                                .setPositiveButton("", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        applyRecord(null)
                                    }

                                })
                                .setNegativeButton("") { _, _ ->
                                }
                                .show()

                    }
                }

            }
        }

        footBinding2?.let {
            // The footer opens the target picker with the current target ids serialized as a JSON
            // array, for example [3,8], along with the classType and the allowed number of added
            // targets.
            it.rootLayout?.onClick {
                val target = schemeVo
                val schemeIds: List<Long?>? = target!!.targetList.map { it.targetId }
                val ids = JSON.toJSONString(schemeIds)

                val reqUrl = String.format(ReactUrls.selectRealmEvaluationUrl, ids, target.classType.toString(), target.canAddTargetNumber)
                KtMemberIdsPageNeoAdapter.navigate(getCurFragment<Fragment>().activity!!, reqUrl)
            }
        }

        val studentVo = currentStudent()
        if (studentVo != null) {
            refreshRecordView(studentVo)
        }

        // When the scheme has no targets, items are left as they are.
        if (ViewFormatUtils.isCollectionNotEmpty(schemeVo?.targetList)) {
            items?.clear()
            items?.addAll(schemeVo!!.targetList)
            if (studentVo != null) {
                items!!.forEach {
                    // Target objects are shared by all students, so each field is reset before the
                    // current student's values are applied; otherwise the previous student's
                    // choice would show.
                    it.resultType = null
                    if (studentVo.resultOptionMap != null && studentVo.resultOptionMap!!.isNotEmpty()) {
                        studentVo.resultOptionMap?.forEach { (key, value) ->
                            if (it.targetId == key) {
                                it.resultType = value
                            }
                        }
                    }

                    it.achieveTime = null
                    it.inProgressTime = null
                    it.notAchievedTime = null

                    // only the first matching result and its first matching date are used
                    if (studentVo.evaluationResultMap != null && studentVo.evaluationResultMap!!.isNotEmpty()) {
                        // For example, with evaluationResultMap {7: ACHIEVED} and
                        // evaluationDateMap {7: d}, target 7 gets achieveTime set to d formatted,
                        // while its other two times stay null.
                        for ((key, value) in studentVo.evaluationResultMap) {
                            if (it.targetId == key) {
                                if (studentVo.evaluationDateMap != null && studentVo.evaluationDateMap!!.isNotEmpty()) {
                                    for ((key2, value2) in studentVo.evaluationDateMap) {
                                        if (it.targetId == key2) {
                                            val dateStr = if (value2 == null) "" else TimeUtils.date2String(value2, "")

                                            when(value){
                                                EvaluationResultType.ACHIEVED -> {
                                                    it.achieveTime = dateStr
                                                }
                                                EvaluationResultType.INPROGESS -> {
                                                    it.inProgressTime = dateStr
                                                }
                                                EvaluationResultType.NOTACHIEVED -> {
                                                    it.notAchievedTime = dateStr
                                                }
                                            }

                                            // Moves on to the next target once its date has been
                                            // applied.
                                            return@forEach
                                        }
                                    }
                                }

                                // Stops scanning results for this target when no date matched, so
                                // its times remain null.
                                break
                            }
                        }
                    }

                }
                // Published only when a current student exists; with no student the list is
                // refilled but not pushed to observers.
                liveData.value = items
            }
        }
    }

    /**
     * Must be called before refreshRightAll for the title and the record view to be bound.
     */
    fun createHeadView(view: RecyclerView?): View? {
        headBinding2 = DataBindingUtil.inflate(LayoutInflater.from(mFragment?.activity), R.layout.item_evalute_content_head, view, false)
        return headBinding2?.root
    }

    /**
     * The right list adapter; each target shows three options, and tapping one records it for the
     * current student.
     */
    override fun createAdapter(): BaseQuickAdapter<TargetOfCornerSchemeVo, BaseViewHolder> {
        val adapter = object : BaseQuickAdapter<TargetOfCornerSchemeVo, BaseViewHolder>(R.layout.item_evalute_content, items) {
            override fun convert(holder: BaseViewHolder?, item: TargetOfCornerSchemeVo) {
                holder?.let {
                    val title = it.getView<TextView>(R.id.txt_title)
                    title?.let {
                        if (item.isMajorTarget) {
                            // bindTargetTitle divides by the view width, so for major targets on
                            // an unmeasured view it waits for the first pre-draw.
                            if (it.width <= 0) {
                                it.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        // Removed at once so the title is bound only once per
                                        // listener.
                                        it.viewTreeObserver?.removeOnPreDrawListener(this)
                                        if (item.isMajorTarget) {
                                            bindTargetTitle(it, item)
                                        }
                                        return true
                                    }

                                })
                            } else {
                                bindTargetTitle(it, item)
                            }
                        } else {
                            bindTargetTitle(it, item)

                        }
                    }


                    // The position is captured at bind time and refreshed by notifyItemChanged, so
                    // only this row redraws after a tap.
                    val position = it.adapterPosition
                    val selectView1 = it.getView<CustomCommentSelectView>(R.id.selectview1)
                    selectView1?.let {
                        it.setSelectedState(EvaluationResultType.ACHIEVED == item.resultType)
                        it.setTitle(getResultText(EvaluationResultType.ACHIEVED))
                        it.setContent(item.achievedDesc ?: "")
                        it.setTime(item.achieveTime ?: "")
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Each tap sets the result on the shared target, stores it in the
                                // current student's map and redraws the row.
                                item.resultType = EvaluationResultType.ACHIEVED
                                applyTargetResult(item)
                                notifyItemChanged(position)
                            }
                        })
                    }

                    val selectView2 = it.getView<CustomCommentSelectView>(R.id.selectview2)
                    selectView2?.let {
                        it.setSelectedState(EvaluationResultType.INPROGESS == item.resultType)
                        it.setTitle(getResultText(EvaluationResultType.INPROGESS))
                        it.setContent(item.inProgressDesc ?: "")
                        it.setTime(item.inProgressTime ?: "")
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                item.resultType = EvaluationResultType.INPROGESS
                                applyTargetResult(item)
                                notifyItemChanged(position)
                            }
                        })
                    }

                    val selectView3 = it.getView<CustomCommentSelectView>(R.id.selectview3)
                    selectView3?.let {
                        it.setSelectedState(EvaluationResultType.NOTACHIEVED == item.resultType)
                        it.setTitle(getResultText(EvaluationResultType.NOTACHIEVED))
                        it.setContent(item.notAchievedDesc ?: "")
                        it.setTime(item.notAchievedTime ?: "")
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                item.resultType = EvaluationResultType.NOTACHIEVED
                                applyTargetResult(item)
                                notifyItemChanged(position)
                            }
                        })
                    }
                }
            }

            // Maps a result type to the label shown as each option's title.
            fun getResultText(type: EvaluationResultType?): String {
                return when (type) {
                    EvaluationResultType.ACHIEVED -> ""
                    EvaluationResultType.INPROGESS -> ""
                    EvaluationResultType.NOTACHIEVED -> ""
                    else -> ""
                }
            }
        }
        return adapter
    }

    /**
     * Empty payloads are rejected with a toast before any request; the listener is called only
     * from the network callbacks.
     */
    fun submitEvaluation(listener: ((success: Boolean, msg: String?) -> Unit)? = null) {

        val postvo = buildEvaluationRequest()
        if (!ViewFormatUtils.isCollectionNotEmpty(postvo.evaluationStudentList)) {
            ToastUtil.safeToast("")
        } else {
            CornerSchemeEvaluationHelper.addEvaluation(postvo, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<List<Long>>>() {
                override fun onSuccess(t: KtCommonAPIResultVo<List<Long>>?) {
                    // On success the screen is left before the listener is called with the server
                    // message.
                    if (StatusCode.OK == t?.code) {
                        exitToWeb()
                        listener?.invoke(true, t.msg)
                    } else {
                        ToastUtil.safeToast(StatusMessages.getStatusMessage(t?.code))
                    }
                }

                // The listener receives false on a transport error; a non-OK code only toasts and
                // does not call the listener.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    listener?.invoke(false, "")
                }
            })
        }
    }

    /**
     * Returns true only when every real student has selections and none of them matches its
     * previous results exactly.
     */
    fun checkBeforeSubmit(isShowToast: Boolean): Boolean {
        var isNoChanged = false
        if (ViewFormatUtils.isCollectionNotEmpty(mMenuData)) {
            if (mMenuData.size > 1) {
                val names = mutableListOf<String?>()
                for (i in 0..(mMenuData.size - 2)) {
                    // Collects the names of students with an empty selection map to show in the
                    // reminder popup.
                    if (mMenuData[i].resultOptionMap != null && mMenuData[i].resultOptionMap!!.isEmpty()) {
                        names.add(mMenuData[i].studentName)
                    }

                    // Once one student's selections equal its earlier results, the equality check
                    // stops for the remaining students, but the names are still collected.
                    if (!isNoChanged) {
                        if (mMenuData[i].resultOptionMap != null && mMenuData[i].resultOptionMap!!.isNotEmpty()) {
                            if (mMenuData[i].evaluationResultMap != null && mMenuData[i].evaluationResultMap!!.isNotEmpty()) {
                                // Map equality compares all entries, so {1: ACHIEVED} against a
                                // previous {1: ACHIEVED} counts as unchanged and blocks the
                                // submit.
                                if (mMenuData[i].resultOptionMap!! == mMenuData[i].evaluationResultMap!!) {
                                    isNoChanged = true
                                }
                            }
                        }
                    }
                }
                if (isNoChanged) {
                    ToastUtil.safeToast("本次评价与上次完全相同，不能成功提交")
                    return false
                }
                if (ViewFormatUtils.isCollectionNotEmpty(names)) {
                    // Confirming the popup submits directly and returns false here;
                    // buildEvaluationRequest then leaves the named students out of the payload.
                    ProbationPop.showPopDialog(mFragment?.activity!!, "", "", R.layout.pop_remind_common, RemindCommonConfig::class.java, {
                       it?.dismiss()
                        submitEvaluation(null)
                    }, {
                        it?.dismiss()
                    }, null, names, null)
                    return false
                }
                return true
            }
        }
        // Reached when the menu is empty or holds only the placeholder.
        if (isShowToast) {
            ToastUtil.safeToast("")
        }
        return false
    }

    /**
     * Map put returns the earlier value, so curCount rises only for a first choice: choosing
     * ACHIEVED on target 5 moves 0 to 1, and switching it to NOTACHIEVED keeps 1.
     */
    private fun applyTargetResult(resultVo: TargetOfCornerSchemeVo?) {
        currentStudent()?.let { stu ->
            if (stu.resultOptionMap?.put(resultVo?.targetId, resultVo?.resultType) == null) {
                stu.curCount++
                adapter2.notifyItemChanged(selectedPosition)
            }
        }
    }

    /**
     * A holder with both publish data and a record becomes a pending record; anything else,
     * including null, clears the student's record.
     */
    fun applyRecord(recordInfo: PublishEvaluationHolder?) {
        currentStudent()?.let { stu ->
            if (recordInfo?.publishData != null && recordInfo?.evaluationRecord != null) {
                // The record id falls back to 0, and the cover is the first selected photo, or
                // null when there are none.
                stu.tmp = RecordWrapper(recordInfo?.evaluationRecord?.recordId
                        ?: 0L, recordInfo.publishData?.title, recordInfo.publishData?.selectedPhotos?.takeIf { ViewFormatUtils.isCollectionNotEmpty(it) }?.get(0))
            } else {
                stu.tmp = null
                stu.recordContent = null
                stu.recordId = null
                stu.recordCoverImg = null
            }
            refreshRecordView(stu)
        }
    }

    /**
     * Chooses the header state: a pending record wins, then a stored record id above 0, and
     * otherwise all record fields are cleared and the empty state is shown.
     */
    private fun refreshRecordView(stu: EvaluationStudentViewVo?) {
        val state: Int
        if (stu?.tmp != null) {
            // The pending record is copied into the stored fields on every refresh, so it stays in
            // force until applyRecord clears it.
            stu.recordContent = stu.tmp?.recordContent
            stu.recordId = stu.tmp?.recordId
            stu.recordCoverImg = stu.tmp?.recordCoverImg
            bindRecordCover(stu, true)

            state = CustomSingleRecordView.getStateFill()
        } else if ((stu?.recordId?:0) > 0) {
            bindRecordCover(stu!!, false)

            state = CustomSingleRecordView.getStateFill()
        } else {
            stu?.recordContent = null
            stu?.recordId = null
            stu?.recordCoverImg = null

            state = CustomSingleRecordView.getStateEmpty()
        }

        headBinding2?.let {
            it.recordView?.setState(state)
        }
    }

    /**
     * fromPublish chooses between the raw cover path and a 44dp thumbnail URL built from the
     * stored cover.
     */
    private fun bindRecordCover(studentVo: EvaluationStudentViewVo, fromPublish: Boolean) {
        headBinding2?.let {
            it.recordView?.setTitle(studentVo.recordContent)
            it.recordView?.setDeleteVisible(canDelete)
        }

        val finalUrl = if (fromPublish) studentVo.recordCoverImg else AppUtils.getThumbnailUrl(studentVo.recordCoverImg, ConvertUtils.dp2px(44f), ConvertUtils.dp2px(44f), false)
        ImageLoader.loadRoundedPlaceholderRes(mFragment?.activity, finalUrl, headBinding2?.recordView?.img, R.drawable.ic_cover_default)

        // The subtitle opens the record detail page only when the student's record id is above 0
        // at click time.
        ViewClickUtil.setOnDebouncedClickListener(headBinding2?.recordView?.subTitle, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (studentVo.recordId != null && studentVo.recordId!! > 0) {
                    KtMemberIdsPageNeoAdapter.navigate(getCurFragment<Fragment>().activity!!, ReactUrls.getCornerDetailRecord(studentVo.recordId!!))
                }
            }

        })
    }

    /**
     * Compares line counts with and without the suffix to pick the suffix for major targets: at
     * width 300 with a description of 550px, txtNumb is 2, and a suffixed width of 650px gives
     * maxNumb 3, meaning the suffix would wrap. Non-major targets get no suffix.
     */
    private fun bindTargetTitle(it: TextView, item: TargetOfCornerSchemeVo) {
        val maxNumb = Math.ceil((it.paint.measureText(item.schemeTargetDesc + "（本月重点目标）") / it.width).toDouble())
        val txtNumb = Math.ceil((it.paint.measureText(item.schemeTargetDesc) / it.width).toDouble())
        val endStr = if (!item.isMajorTarget) "" else if (maxNumb > txtNumb) "" else ""

        val span = SpanUtils().append(item.schemeTargetDesc?:"")
        // The description is shown bold, and the suffix is shown in red at about 0.87 of the base
        // text size.
        span.setBold()
        span.append(endStr)
        span.setForegroundColor(ViewFormatUtils.getColorById(R.color.common_red_FF7C7C))
        span.setFontProportion(0.8666667f)
        it.text = span.create()
    }

    /**
     * Must be called before refreshRightAll for the footer click to be installed.
     */
    fun createFootView(view: RecyclerView?): View? {
        footBinding2 = DataBindingUtil.inflate(LayoutInflater.from(mFragment?.activity), R.layout.item_evalute_content_foot, view, false)
        return footBinding2?.root
    }
}
