/*
 * Lets the user pick class members from a list passed in the activity intent and delete them
 * through one network request. initViews copies the serialized "STUDENT_LIST" into students, and
 * each row tap flips that student's selected flag and re-evaluates the delete button. Tapping
 * delete copies the selected students into deletedStudents and sends their ids with the first
 * one's classId. On success those students leave the list and deleted is set, which the back
 * button later reads to decide whether to post KtClassMemberDeleteEvent.
 */
package kt.beldario.fragment.wxnotify

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.longimage.Logger

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.event.KtClassMemberDeleteEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_class_manage_delete_member.*

import kt.api.helper.MiniNoticeHelper
import kt.bean.KtMiniprogStudentDeleteVo
import kt.bean.KtMiniprogStudentVo
import kt.beldario.adapter.wxnotify.DeleteMemberAdapter

class KtClassManageDeleteMemberFragment : ExpandBaseFragment() {
    var students: ArrayList<KtMiniprogStudentVo>? =
        null
    /**
     * Cleared and refilled on each delete tap; onSuccess removes whatever it holds at that moment
     * from students.
     */
    var deletedStudents: ArrayList<KtMiniprogStudentVo>? =
        null
    var adapter: DeleteMemberAdapter? = null
    var deleted = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_manage_delete_member
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        students = ArrayList()
        deletedStudents = ArrayList()
        // When this extra is absent, no adapter or delete listener is set up and the screen only
        // offers the back button.
        val serializable =
            activity.intent.getSerializableExtra("STUDENT_LIST")
        titleBar.setBackClickListener(
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // notify other screens only when members were actually removed
                    if (deleted == true) {
                        EventBus.getDefault().post(KtClassMemberDeleteEvent())
                    }
                    (activity as BaseActivity).onBackPressed()
                }

            })
        if (serializable != null) {
            val studentList =
                serializable as ArrayList<KtMiniprogStudentVo>
            Logger.log("studentList is$studentList")
            students?.addAll(studentList)
            // An empty list also leaves the delete button without a click listener.
            if (students!!.isNotEmpty()) {
                rvMembers.visibility =
                    View.VISIBLE
                setupAdapter()
                tvDeleteMember
                    .setOnClickListener {
                        deletedStudents?.clear()
                        val selectedStudents =
                            students?.filter { student -> student.selected == true }
                        if (selectedStudents != null && selectedStudents.isNotEmpty()) {
                            deletedStudents?.addAll(selectedStudents)
                            // classId comes only from the first selected student, so selecting ids
                            // 3 and 7 of class 12 sends classId 12 with ids [3, 7].
                            val classId = deletedStudents!![0].classId
                            // Throws if any selected student has a null id, and the request is
                            // then not sent.
                            val ids = deletedStudents!!.map { student -> student.id!! }
                            val vo = KtMiniprogStudentDeleteVo(
                                classId!!,
                                ids
                            )
                            requestDeleteMembers(vo)
                        }
                    }
            }
        }
    }

    private fun setupAdapter() {
        // The first call builds the adapter and layout manager; later calls, made after students
        // has shrunk, only trigger a full refresh.
        if (adapter == null) {
            adapter = DeleteMemberAdapter(
                mContext,
                students!!
            )
            adapter!!.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener {
                override fun onItemPositionClick(o: Any?, position: Int) {
                    Logger.log("position is $position")
                    // position indexes students directly, so the adapter's rows must follow this
                    // list's order.
                    students!![position].selected = !students!![position].selected
                    adapter?.notifyItemChanged(position)
                    updateDeleteButtonState()
                }
            })
            rvMembers.layoutManager =
                LinearLayoutManager(mContext)
            rvMembers.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun updateDeleteButtonState() {
        // Enabled while at least one student is selected, so after a successful delete it normally
        // turns off, because the deleted students were the selected ones.
        tvDeleteMember.isEnabled =
            students!!.any { student -> student.selected }
    }

    private fun requestDeleteMembers(vo: KtMiniprogStudentDeleteVo) {
        addSubscription(
            MiniNoticeHelper.getApi().deleteClassMember(vo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(object :
                    ErrorHandlingSubscriber<Void>() {
                    override fun onSuccess(v: Void?) {
                        // The back button reads this flag to decide whether to post
                        // KtClassMemberDeleteEvent.
                        deleted = true
                        students?.removeAll(deletedStudents!!)
                        setupAdapter()
                        updateDeleteButtonState()
                        // INVISIBLE hides the emptied list but keeps its space in the layout.
                        if (students!!.isEmpty()) {
                            rvMembers.visibility =
                                View.INVISIBLE
                        } else {
                            rvMembers.visibility =
                                View.VISIBLE
                        }
                    }
                })
        )
    }
}
