/*
 * Shows the last step of a membership application: a header confirming the submission and a
 * two-column grid of users, each with a circular avatar and a phone number. initViews fixes the
 * order of work. The record is taken from the step host, the title is set, and the grid and its
 * backing list are built. Then the header is filled and the audit-user list is requested for the
 * record's kid. The response replaces the contents of userList, which the adapter reads directly,
 * so notifyDataSetChanged is enough to redraw the grid.
 */
package kt.beldario.fragment.memberinfo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.memberinfo.KindergartenAuditUserViewVo
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.bean.memberinfo.KindergartenUserVo
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.getState
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.widget.KtCustomTitleView

class KtMemberInfoStepAddSuccessNeoFragment : SimpleBaseFragment(), AuthCheckable {

    override fun getLayoutId(): Int
        = R.layout.frag_memberinfo_neo_step_add_success

    /**
     * The navigator is supplied through the factory and is held only in this field, not in the
     * arguments bundle.
     */
    private var stepHost: MemberInfoNavigator<MemberInfoRecordVo>? = null // MemberInfoNavigator
    private var memberInfo: MemberInfoRecordVo? = null // MemberInfoRecordVo
    /**
     * This adapter is created in setupRecyclerView over the same list object as userList, so
     * changes to userList appear after a notify call.
     */
    protected var adapter: BaseQuickAdapter<KindergartenUserVo, BaseViewHolder>? = null // BaseQuickAdapter<KindergartenUserVo, BaseViewHolder>
        private set
    protected var userList: ArrayList<KindergartenUserVo>? = null // ArrayList<KindergartenUserVo>
        private set


    /**
     * bindMemberInfo must run first because the header and the request both read memberInfo.
     * setupRecyclerView must come before loading, or the response would find userList and adapter
     * still null and the safe calls would drop it.
     */
    override fun initViews() {
        bindMemberInfo()
        setupTitleBar()
        setupRecyclerView()
        loadAuditUsers()
    }

    /**
     * The request runs asynchronously and its result arrives in onSuccess, so the method returns
     * null in every case. When kid is null, zero or negative, only the header is refreshed and the
     * grid stays empty.
     */
    fun loadAuditUsers(): Subscription? {
        updateHeadContent()
        if (memberInfo?.kid != null && memberInfo?.kid!! > 0) {
            MemberInfoHelper.listAuditUsers(
                memberInfo?.kid!!,
                KindergartenServicePlatform.app,
                object : ErrorHandlingSubscriber<KindergartenAuditUserViewVo>() {
                    override fun onSuccess(vo: KindergartenAuditUserViewVo?) {
                        // The list is cleared before appending, so repeated calls replace the
                        // entries rather than add to them. A response whose list
                        // ViewFormatUtils.isNotEmpty rejects leaves the grid empty.
                        userList?.clear()
                        if (ViewFormatUtils.isNotEmpty(vo?.list)) {
                            userList?.addAll(vo?.list!!)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                })
        }
        return null
    }

    // Initialization
    fun bindMemberInfo() {
        memberInfo = stepHost?.getState()
    }

    // UI Setup
    fun setupTitleBar() {
        val mTitleBar = view?.findViewById<View>(R.id.mTitleBar)
        (mTitleBar as? KtCustomTitleView)?.setTitleStr("申请完成")
    }

    private fun setupRecyclerView() {
        // A fresh list is created here and passed to the adapter below, so the grid starts with no
        // items until the request answers.
        userList = ArrayList()
        val recyclerUser = view?.findViewById<View>(R.id.recycler_auth_manager)
        (recyclerUser as? RecyclerView)?.layoutManager = GridLayoutManager(mActivity, 2)
        adapter = object : BaseQuickAdapter<KindergartenUserVo, BaseViewHolder>(
            R.layout.item_memberinfo_neo_step_add_success, userList
        ) {
            // Binds one user: the avatar is loaded as a circle 50dp on each side, and the phone
            // text is set from the same item.
            override fun convert(baseViewHolder: BaseViewHolder?, kindergartenUserVo: KindergartenUserVo) {
                baseViewHolder?.let {
                    ImageLoader.loadSizedCircleAvatar(
                        mContext,
                        kindergartenUserVo.avatar,
                        ConvertUtils.dp2px(50f),
                        ConvertUtils.dp2px(50f),
                        it.getView<ImageView>(R.id.img_itemview_avatar)
                    )
                    it.setText(R.id.txt_itemview_phone, kindergartenUserVo.phone)
                }
            }
        }
        // Items have no click action
        adapter?.setOnItemClickListener { _, _, _ -> }

        val recyclerUser2 = view?.findViewById<View>(R.id.recycler_auth_manager)
        (recyclerUser2 as? RecyclerView)?.addItemDecoration(
            GridSpacingItemDecoration(
                ConvertUtils.dp2px(16f),
                ConvertUtils.dp2px(16f),
                0,
                ConvertUtils.dp2px(16f),
                0
            )
        )

        val recyclerUser3 = view?.findViewById<View>(R.id.recycler_auth_manager)
        (recyclerUser3 as? RecyclerView)?.setAdapter(adapter)
    }

    fun updateHeadContent() {
        val content = StringBuilder("已提交申请")
        // The kindergarten name is inserted only when StringUtils.isEmpty is false for province, city and kgName.
        // Otherwise the shorter text is shown.
        if (!StringUtils.isEmpty(memberInfo?.province) && !StringUtils.isEmpty(memberInfo?.city) && !StringUtils.isEmpty(
                memberInfo?.kgName
            )
        ) {
            // For example, with a kgName of X the header reads the base text, then the join word,
            // X and a comma, then the waiting text. When any of the three fields is empty, the
            // middle part is skipped.
            content.append("加入").append(memberInfo?.kgName).append(',')
        }
        content.append("等待园所管理员审核")
        val txtHeadContent = view?.findViewById<View>(R.id.txt_auth_head_content)
        (txtHeadContent as? TextView)?.setText(content.toString())
    }

    protected fun setStepHost(host: MemberInfoNavigator<MemberInfoRecordVo>?) {
        stepHost = host
    }

    /**
     * Returns false unconditionally; this screen does not consult the step host.
     */
    override fun checkAuthed(): Boolean {
        return false
    }

    /**
     * create stores the host directly on the instance and attaches an empty arguments bundle.
     */
    companion object AddSuccessFragmentFactory {
        fun create(host: MemberInfoNavigator<MemberInfoRecordVo>?): KtMemberInfoStepAddSuccessNeoFragment {
            val fragment = KtMemberInfoStepAddSuccessNeoFragment()
            fragment.setStepHost(host)
            fragment.arguments = Bundle()
            return fragment
        }
    }

}
