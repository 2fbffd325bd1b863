/*
 * Shows the current user's class and its students in a list, refreshed by pull-to-refresh and by
 * KtClassMemberDeleteEvent. loadClassInfo fetches the class, stores its id and name, refills the
 * shared studentList in place and calls setupMemberList, which builds the adapter once and
 * afterwards only pushes the name and notifies. Row callbacks open a rename popup or a parents
 * popup, share a welcome invitation, or start the delete-member screen. Renaming sends the new
 * name with the stored classId and redraws only the first row on success. Both popups are created
 * lazily and then reused.
 */
package kt.beldario.fragment.wxnotify

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Gravity
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.event.KtClassMemberDeleteEvent
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kotlinx.android.synthetic.main.fragment_class_manage.*
import kt.api.service.ApiService
import kt.bean.KtMiniprogClassVo
import kt.bean.KtMiniprogParentVo
import kt.bean.KtMiniprogStudentVo
import kt.beldario.activity.helper.TemplateRecorder
import kt.beldario.activity.wxnotify.KtClassManageDeleteMemberActivity
import kt.beldario.adapter.wxnotify.ClassMemberAdapter
import kt.widget.pop.KtDialPop
import kt.widget.pop.RenamePop

class KtClassManageFragment : ExpandBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var parentDialPop: KtDialPop? = null
    private var renamePop: RenamePop? = null
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    var studentList: ArrayList<KtMiniprogStudentVo>? = null
    var memberAdapter: ClassMemberAdapter? = null
    private var className: String? = null
    // -1 until the class has been loaded
    private var classId: Long? = -1


    /**
     * Delivered through EventBus, which isEventBusEnabled turns on; reloading makes the list
     * reflect deletions made on the delete-member screen.
     */
    fun onEvent(event: KtClassMemberDeleteEvent) {
        Logger.log("KtClassManageFragment receive KtClassMemberDeleteEvent")
        loadClassInfo()
    }


    override fun getLayoutId(): Int = R.layout.fragment_class_manage

    override fun isEventBusEnabled(): Boolean =true
    override fun initViews() {
        studentList = ArrayList();
        // Runs before the load so the RecyclerView has its adapter at once; className is still
        // null at this point.
        setupMemberList()
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red)
        swipeRefreshLayout.setOnRefreshListener(this)
        loadClassInfo()
    }

    private fun loadClassInfo() {
        val subscriber = ApiService.instance()
                .loadMyClass(UserSession.getCurrentUserId())
                .compose(ClickUtils.applySchedulers())
                .subscribe(object : ErrorHandlingSubscriber<KtMiniprogClassVo>() {
                    override fun onSuccess(vo: KtMiniprogClassVo?) {
                        // A null response keeps the old data. Null students keep the old list and
                        // skip the adapter refresh, even though id and name were already updated.
                        if (vo != null){
                            classId = vo.id
                            className = vo.name
                            if(vo.students != null){
                                studentList?.clear()
                                studentList?.addAll(vo.students!!)
                                setupMemberList()
                            }
                        }
                    }
                })
        addSubscription(subscriber)

    }

    private fun setupMemberList() {
        // The first call creates the adapter over studentList with className as it is at that
        // moment; later calls pass the name through setClassName and do a full
        // notifyDataSetChanged.
        if (memberAdapter == null) {
            val context = mContext
            memberAdapter = ClassMemberAdapter(context,
                    studentList!!,
                    className,
                    onRenameClick = {
                        showRenameDialog()
                    }, onParentsClick = { view, student ->
                showParentDialog(student.parents)
            }, onWelcomeClick = {
                sendWelcomeMessage()
            }, onDeleteClick = {
                if (studentList != null) {
                    Logger.log("studentList is" + studentList)
                    KtClassManageDeleteMemberActivity.start(mContext, studentList!!)
                }
            })

            rvMembers.layoutManager = LinearLayoutManager(mContext)
            rvMembers.adapter = memberAdapter
        } else {
            memberAdapter?.setClassName(className)
            memberAdapter?.notifyDataSetChanged()
        }
    }

    private fun sendWelcomeMessage() {
        // Rejects both null and the -1 default, so nothing is shared until a class has loaded.
        if (classId != null && classId != -1L) {
            TemplateRecorder.shareInvitation(classId!!, "欢迎加入" + className)
        }
    }

    private fun showRenameDialog() {
        // Created once, so the rename callback captured here is reused every time the popup opens.
        if (renamePop == null)
            renamePop = RenamePop(mContext) {
                newName -> modifyClassName2(newName)
            }
        renamePop?.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    private fun modifyClassName2(newName: String) {
        val ktMiniprogClassVo = KtMiniprogClassVo()
        // If no class has loaded yet, the id here is still -1.
        ktMiniprogClassVo.id = classId
        ktMiniprogClassVo.name = newName
        ApiService.instance()
                .modifyClassName(ktMiniprogClassVo)
                .compose(ClickUtils.applySchedulers())
                .subscribe(object : ErrorHandlingSubscriber<Boolean>() {
                    // The Boolean result is not inspected; any success callback adopts the new
                    // name.
                    override fun onSuccess(b: Boolean?) {
                        className = newName
                        memberAdapter?.setClassName(className)
                        // Only the first row is redrawn; other rows keep their bound name until
                        // the next full refresh.
                        memberAdapter?.notifyItemChanged(0)
                    }
                })
    }




    private fun showParentDialog(parents: List<KtMiniprogParentVo>?) {
        // A student whose parents list is null opens nothing.
        if(parents!=null){
            if (parentDialPop == null) {
                parentDialPop = KtDialPop(activity)
            }
            parentDialPop?.updateData(parents)
            parentDialPop?.showAtLocation(view, Gravity.CENTER, 0, 0)
        }

    }

    /**
     * Public so the host can close the popups; each one is dismissed only if it exists and is
     * showing.
     */
    fun dismissPopups() {
        if (parentDialPop != null && parentDialPop!!.isShowing) {
            parentDialPop!!.dismiss()
        }
        if (renamePop != null && renamePop!!.isShowing) {
            renamePop!!.dismiss()
        }
    }

    override fun onRefresh() {
        // The spinner stops at once instead of when the reload finishes.
        swipeRefreshLayout.isRefreshing = false
        loadClassInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
