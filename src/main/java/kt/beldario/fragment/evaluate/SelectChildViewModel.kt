/*
 * Drives a child-picker list. It reads the current selection and the ids from the host fragment's
 * arguments, then loads students grouped under letter headers, or builds sample rows in debug
 * builds. Rows whose student name is already in stayList are pre-checked, and the flattened list
 * is published through liveData. The adapter's check listener keeps stayList in step with the
 * checkboxes, and submit either hands the chosen ids to ChildCommentListActivity or posts stayList
 * on EventBus. stayList is lateinit and is first assigned in the itemDecoration getter, so that
 * getter must run before the listener or submit touch it.
 */
package kt.beldario.fragment.evaluate

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.StudentListHolder
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import app.draft2.ShareTags
import app.draft2.AppVersion
import rx.Subscription
import kt.api.helper.CornerSchemeEvaluationHelper
import kt.api.helper.GrowRecordHelper
import kt.base.mvvmbase.SimpleOvViewModel
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.beldario.activity.evaluate.ChildCommentListActivity
import kt.beldario.fragment.evaluate.adapter.KtSelectChildAdapter

class SelectChildViewModel(fragment: Fragment) : SimpleOvViewModel<MultiItemEntity>(fragment) {
    private var targetClass: Class<*>? = null
    private var schemeId: Long = 0
    var classId: Long = 0
        private set
    private var entryName: Int? = null
    /**
     * Students currently selected; identity throughout is studentName, not studentId, so two
     * students sharing a name count as one.
     */
    lateinit var stayList: ArrayList<EvaluationStudentViewVo>
    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val adapter = KtSelectChildAdapter(items, this)
        // Bundle.getInt yields 0 when the key is absent, so the adapter gets null only when there
        // is no fragment or no arguments.
        val type = hostFragment?.arguments?.getInt("entryName")
        adapter.checkType = type
        adapter.checkChangeListener = { checked, entity ->
            if (checked) {
                //选中
                if (!ViewFormatUtils.isCollectionNotEmpty(stayList)) {
                    stayList.add(entity)
                } else {
                    var exists = false
                    for (stay in stayList) {
                        if (entity.studentName == stay.studentName) {
                            exists = true
                            break
                        }
                    }
                    if (!exists) stayList.add(entity)
                }
            } else {
                // Unchecking removes every entry with that name. Removing through the iterator
                // avoids a ConcurrentModificationException during the loop.
                val it = stayList.iterator()
                while (it.hasNext()) {
                    val stay = it.next()
                    if (entity.studentName == stay.studentName) {
                        it.remove()
                    }
                }
            }
        }
        return adapter
    }

    /**
     * Used as the load trigger and always returns null. Each read re-reads the arguments,
     * replacing stayList and any checks made since with the arguments' copy, and starts a new
     * load.
     */
    override val itemDecoration: Subscription? get() {
        stayList = hostFragment?.arguments?.getSerializable("staylist") as ArrayList<EvaluationStudentViewVo>?
            ?: ArrayList()
        targetClass = hostFragment?.arguments?.getSerializable("clazz") as Class<*>?
        schemeId = hostFragment?.arguments?.getLong("schemeId") ?: 0
        classId = hostFragment?.arguments?.getLong("classId") ?: 0
        entryName = hostFragment?.arguments?.getInt("entryName")
        // The debug path builds three header and row pairs locally and makes no network call.
        if (AppVersion.isDebug) {
            ToastUtil.safeToast("$targetClass  $stayList")
            val list: MutableList<MultiItemEntity> =
                ArrayList()
            for (i in 0..2) {
                val bean = EvaluationStudentsWithLetterVo()
                list.add(bean)
                val item = EvaluationStudentViewVo()
                item.studentName = "王小明$i"
                list.add(item)
            }
            //根据已选中的孩子标记勾选状态
            if (ViewFormatUtils.isCollectionNotEmpty(stayList)) {
                for (entity in list) {
                    if (entity.itemType == ShareTags.TypeConfig.getTypeTwo()) {
                        if (entity !is EvaluationStudentViewVo) continue
                        for (stay in stayList) {
                            if (stay.studentName == entity.studentName) {
                                entity.setChecked(true)
                                break
                            }
                        }
                    }
                }
            }
            liveData.value = list
        } else {
            // Only entryName 1 loads by class alone; any other value, including null or a missing
            // key read as 0, loads by scheme and class.
            if (entryName == 1) {
                GrowRecordHelper.loadStudentList2(classId, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>() {
                    override fun onSuccess(result: KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>?) {
                        // Null or empty data leaves liveData untouched, so the previous list stays
                        // on screen.
                        if (result != null && ViewFormatUtils.isCollectionNotEmpty(result.data)) {
                            val list: MutableList<MultiItemEntity> =
                                ArrayList()
                            // Flattens each header followed by its children. For example, two
                            // letters with 2 and 3 students give 7 rows. vo.list!! throws if a
                            // header carries a null list.
                            for (vo in result.data!!) {
                                list.add(vo)
                                list.addAll(vo.list!!)
                            }

                            //根据已选中的孩子标记勾选状态
                            if (ViewFormatUtils.isCollectionNotEmpty(stayList)) {
                                // Same name-based pre-check as in the debug path.
                                for (entity in list) {
                                    if (entity.itemType == ShareTags.TypeConfig.getTypeTwo()) {
                                        if (entity !is EvaluationStudentViewVo) continue
                                        for (stay in stayList) {
                                            if (stay.studentName == entity.studentName) {
                                                entity.setChecked(true)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            liveData.value = list
                        }
                    }
                })
            } else CornerSchemeEvaluationHelper.loadStudents(
                schemeId,
                classId,
                object :
                    ErrorHandlingSubscriber<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>() {
                    override fun onSuccess(result: KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>?) {
                        if (result != null && ViewFormatUtils.isCollectionNotEmpty(result.data)) {
                            val list: MutableList<MultiItemEntity> =
                                ArrayList()
                            // Same flattening as the class-only load, but the data is fetched with
                            // schemeId as well.
                            for (vo in result.data!!) {
                                list.add(vo)
                                list.addAll(vo.list!!)
                            }

                            //根据已选中的孩子标记勾选状态
                            if (ViewFormatUtils.isCollectionNotEmpty(stayList)) {
                                for (entity in list) {
                                    if (entity.itemType == ShareTags.TypeConfig.getTypeTwo()) {
                                        if (entity !is EvaluationStudentViewVo) continue
                                        for (stay in stayList) {
                                            if (stay.studentName == entity.studentName) {
                                                entity.setChecked(true)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            liveData.value = list
                        }
                    }
                }
            )
        }
        return null
    }

    /**
     * 提交按钮
     */
    fun submit() {
        // Tests the displayed rows, not the selection, so with no rows loaded submit does nothing.
        if (ViewFormatUtils.isCollectionNotEmpty(items)) {
            // isAssignableFrom is true when targetClass is ChildCommentListActivity or one of its
            // supertypes.
            if (targetClass != null && targetClass!!.isAssignableFrom(
                    ChildCommentListActivity::class.java
                )
            ) {
                //  成长记录评语,直接跳转
                val bundle = hostFragment?.arguments ?: Bundle()
                // Ids follow stayList order. An empty selection shows a toast and keeps the screen
                // open.
                val studentIds: ArrayList<Any?> = ArrayList()
                for (obj in stayList) {
                    studentIds.add(obj.studentId)
                }
                if (!ViewFormatUtils.isCollectionNotEmpty(studentIds)) {
                    ToastUtil.safeToast("请选择孩子")
                    return
                }
                bundle.putSerializable("students", studentIds)
                // activity!! throws if the fragment is detached, before finish is reached.
                ChildCommentListActivity.startWithExtras(hostFragment?.activity!!, bundle)
                hostFragment?.activity?.finish()
            } else {
                //回传已选的孩子
                val holder = StudentListHolder(stayList)
                EventBus.getDefault().post(holder)
                hostFragment?.activity?.finish()
            }
        }
    }
}
