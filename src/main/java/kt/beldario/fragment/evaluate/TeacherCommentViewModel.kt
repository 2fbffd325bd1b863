/*
 * Backs a teacher-comment screen for corner scheme evaluations: it reads ids and a screen state
 * from the fragment arguments and, in edit state, loads the stored record so its scheme and class
 * ids replace the argument values. Choosing children first needs a positive class id; without one
 * it asks the server for the user's classes, picks a lone class itself, or shows a class dialog,
 * then opens the child picker. The selected students become an ordered id list that is sent either
 * as a new record or as an update of the record named by recordId, so loadArguments must run
 * before any submit.
 */
package kt.beldario.fragment.evaluate

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import rx.Subscription
import kt.api.helper.CornerSchemeEvaluationHelper
import kt.base.mvvmbase.ObservableViewModel
import kt.bean.CornerSchemeRecordViewVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.KindergartenClassType
import kt.bean.evalute.MiniprogClassVo
import kt.beldario.activity.evaluate.SelectChildActivity
import kt.widget.KtCustomNormalItemView
import kt.widget.dialog.BottomSheetDialogHolder as DialogHelper
import kt.widget.dialog.ScrollTouchCancelListener as ScrollListener
import okhttp3.RequestBody

class TeacherCommentViewModel(fragment: Fragment): ObservableViewModel(fragment) {
    /**
     * 角落评定Id
     */
    var schemeId: Long = 0L
        /**
         * Only loadArguments and applyFillBackIds change it; it starts at 0 when no argument is
         * present.
         */
        private set
    /**
     * 班级Id
     */
    var classId: Long? = null

    /**
     * Set only by a successful edit-state load, and never cleared afterwards.
     */
    var fillBackData: CornerSchemeRecordViewVo? = null

    // 用回填数据覆盖角落评定Id和班级Id
    private fun applyFillBackIds() {
        // Relies on fillBackData already being assigned; the only caller sets it on the line just
        // before.
        this.schemeId = fillBackData!!.schemeId
        this.classId = fillBackData!!.classId
    }
    /**
     * 评定对应学生
     */
    var students: MutableList<EvaluationStudentViewVo> = mutableListOf()
        /**
         * The reference can't be replaced from outside, but its contents can; submissions read
         * only each student's studentId, in list order.
         */
        private set

    /**
     * 界面状态
     */
    private var state: Int? = TeacherCommentFragment.getStateSave()

    /**
     * 老师评语Id
     */
    private var recordId: Long? = 0L

    /**
     * Reads the fragment arguments. When an argument is absent, getLong falls back to 0 and getInt
     * to 0. Only in edit state does it return the Subscription that loads the existing record; every
     * other state returns null and leaves fillBackData null.
     */
    fun loadArguments(): Subscription? {
        // With no arguments bundle at all, schemeId falls back to 0 through the elvis, but
        // classId, state and recordId become null, because those lines have no fallback.
        schemeId = mFragment?.arguments?.getLong("schemeId")?:0L
        classId = mFragment?.arguments?.getLong("classId", 0L)
        state = mFragment?.arguments?.getInt("state")
        recordId = mFragment?.arguments?.getLong("recordId", 0L)

        if (state != TeacherCommentFragment.getStateEdit()) {
            return null
        }
        // A null response does nothing. The view stubs are inflated only after the record's ids
        // are copied in, so the fragment sees the stored scheme and class.
        return CornerSchemeEvaluationHelper.loadRecord(recordId!!, object: ErrorHandlingSubscriber<CornerSchemeRecordViewVo>() {
            override fun onSuccess(vo: CornerSchemeRecordViewVo?) {
                vo?.let {
                    fillBackData = it
                    applyFillBackIds()
                    (mFragment as TeacherCommentFragment).inflateViewStubs()
                }
            }
        })
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun chooseChild() {
        // 已有班级时直接进选择小朋友界面
        if (classId != null && classId!! > 0) {
            // A class id of 0 (argument missing) counts as no class, the same as null. The picker
            // gets a copy of students, not the list itself.
            SelectChildActivity.start(mFragment?.activity!!, ArrayList(students), schemeId, classId!!, null, 0)
        } else {
            (mFragment as BaseV4Fragment).showToast("请稍等...")
            // The loading popup is dismissed only on a success callback. With exactly one class
            // its id is stored and chooseChild runs again, taking the branch above if that id is
            // positive. Zero classes, several classes or a null data list all open the dialog.
            CornerSchemeEvaluationHelper.loadUserClasses(schemeId, object: ErrorHandlingSubscriber<KtCommonAPIResultVo<List<MiniprogClassVo>>>() {
                override fun onSuccess(vo: KtCommonAPIResultVo<List<MiniprogClassVo>>?) {
                    (mFragment as BaseV4Fragment).dismissLoadingPop()
                    if (StatusCode.OK == vo?.code) {
                        if (vo?.data?.size == 1) {
                            classId = vo.data?.get(0)?.id
                            chooseChild()
                        } else {
                            showClassDialog(vo?.data)
                        }
                    } else {
                        ToastUtil.safeToast(StatusMessages.getStatusMessage(vo?.code))
                    }
                }
            })
        }
    }

    /**
     * One holder is shared by every class dialog this view model creates.
     */
    private var dialogHelper = DialogHelper()
    fun showClassDialog(list: List<MiniprogClassVo?>?){
        // Each view lookup below uses ?., so a view absent from the layout is skipped, while the
        // dialog is still shown at the end.
        val dialog  = dialogHelper.createDialog(mFragment?.activity!!, R.layout.pop_feed_create_favorite_inner)
        dialog?.let{
            val tittlelayout = it.findViewById<TextView>(R.id.txt_dialog_title)
            tittlelayout?.apply {
                text = "选择班级"
            }

            val closelayout = it.findViewById<View>(R.id.img_dialog_close)
            ViewClickUtil.setOnDebouncedClickListener(closelayout, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    dialog.cancel()
                }
            })

            val createlayout = it.findViewById<KtCustomNormalItemView>(R.id.custon_dialog_create)
            createlayout?.apply {
                setTitleTxt("新建班级")
                ViewClickUtil.setOnDebouncedClickListener(this, object :
                    ViewClickUtil.ClickAction {
                    override fun perform() {
                        // Only opens the create-class page and closes the dialog; classId stays as
                        // it was.
                        TeacherCommentFragment.openCreateClassPage()
                        dialog.cancel()
                    }
                })
            }

            val classlist  = it.findViewById<RecyclerView>(R.id.component_recycler_mainlist)
            classlist?.apply {
                // Created for each dialog, so it acts on that dialog's list.
                scrollListener = ScrollListener(this)
                // The field keeps only the listener of the most recently opened dialog.
                setOnScrollListener(scrollListener)
                layoutManager = LinearLayoutManager(mFragment?.activity!!)
                // The adapter is given the server list as is; a null list yields an empty dialog.
                adapter = object : BaseQuickAdapter<MiniprogClassVo?, BaseViewHolder>(R.layout.item_feed_favorite_pocket,list){
                    override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
                        val  itemlayout = helper?.getView<KtCustomNormalItemView>(R.id.item_feed_favorite_pocket)
                        itemlayout?.apply {
                            setItemMode(0)
                            setRightIcon(com.velbemex.client.R.drawable.user_info_arrow_right)
                            setTitleTxt(item?.name.toString())
                            // An unknown or null type gives an empty label, so the subtitle then
                            // begins with a space. Example: type MIDDLE with studentCount 25 gives
                            // "中班 25个孩子"; a null count prints as "null".
                            var type  = when(item?.type){
                                KindergartenClassType.JUNIOR -> "小班"
                                KindergartenClassType.MIDDLE -> "中班"
                                KindergartenClassType.SENIOR -> "大班"
                                KindergartenClassType.NURSERY -> "托班"
                                else ->  ""
                            }
                            setSubTitleTxt("$type "+"${item?.studentCount}"+"个孩子")

                        }
                    }
                }
                (adapter as BaseQuickAdapter<MiniprogClassVo?, BaseViewHolder>).setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        // The dialog closes before the count check, so an empty class also
                        // dismisses it.
                        dialog.cancel()
                        var class_count = list?.get(position)?.studentCount?: 0

                        // A null count is treated as 0. Example: a class with 12 children stores
                        // its id and reopens chooseChild, while 0 only shows the toast and leaves
                        // classId unchanged.
                        if(class_count <= 0 ){
                            ToastUtil.safeToast("没有获取班级孩子的信息，请先去小程序完善班级信息")
                        }else{
                            classId = list?.get(position)?.id
                            chooseChild()
                        }

                    }
                })


            }
            dialog.show()

        }
    }

    /**
     * The callback p2 is called only when the server returns OK. It receives the result data and
     * the number of student ids sent: three selected students give 3. Any other status code only
     * shows its message.
     */
    fun submitEvaluation(files: Map<String, RequestBody>, videoCovers: Map<String, RequestBody>, content:String, width: MutableList<Int>, height: MutableList<Int>, isPublic:Boolean, recordType: Int?, accessControl: String, p2: ((EvaluationRecordResultVo?, Int)->Unit)?) {
        // Ids follow the order of students.
        var studentIdList = arrayListOf<Long>()
        students.forEach {
            studentIdList.add(it.studentId)
        }
        CornerSchemeEvaluationHelper.addStudentRecord(files,videoCovers, content, width, height, classId, isPublic, recordType, schemeId, studentIdList, accessControl, object: ErrorHandlingSubscriber<KtCommonAPIResultVo<EvaluationRecordResultVo>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<EvaluationRecordResultVo>?) {
                if (StatusCode.OK == vo?.code) {
                    p2?.invoke(vo.data, studentIdList.size)
                } else {
                    ToastUtil.safeToast(StatusMessages.getStatusMessage(vo?.code))
                }
            }
        }!!)
    }

    /**
     * Updates the record whose id came from the arguments, sending the current students in list
     * order. call runs only on an OK status, and any other code is shown as a toast.
     */
    fun submitRecord(content: String, isPublic: Boolean, accessControl: String, hashNames: List<String>, call: () -> Unit) {

        var studentIdList = mutableListOf<Long>()
        students.forEach {
            studentIdList.add(it.studentId)
        }

        CornerSchemeEvaluationHelper.updateStudentRecord(recordId!!, content, hashNames, studentIdList, accessControl, isPublic, object: ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<Any>?) {
                if (StatusCode.OK == vo?.code) {
                    call()
                } else {
                    ToastUtil.safeToast(StatusMessages.getStatusMessage(vo?.code))
                }
            }
        })
    }

    /**
     * The argument c is ignored; the result is always true.
     */
    fun isReady(c: Boolean) = true



    /**
     * Replaced each time showClassDialog builds a list.
     */
    private var scrollListener: ScrollListener? = null

}
