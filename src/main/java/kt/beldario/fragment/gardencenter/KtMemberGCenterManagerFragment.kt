/*
 * Shows the garden-center member list and how many member places are left. initData creates the
 * adapter and attaches it to the RecyclerView. createAdapter then loads the members, and onSuccess
 * stores the response on the adapter and fills it with the list from buildMemberList. When the
 * registered list is not empty, onSuccess takes the quota from that list's last entry and shows it
 * through showGardenQuota. A GroupMemberChangedEvent from the event bus runs the same load again.
 * initData has to run before a load result arrives, because onSuccess skips every update while the
 * adapter is still null.
 */
package kt.beldario.fragment.gardencenter

import android.app.Activity
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.GroupMemberChangedEvent
import com.velbemex.client.widget.TitleBar
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.api.helper.GroupMemberHelper
import kt.base.KtSingleColumnFragment
import kt.bean.GroupMemberViewContainVo
import kt.bean.GroupMemberViewVo
import kt.beldario.activity.gardencenter.KtMemberGCenterAddManagerAct
import kt.beldario.adapter.gardencenter.KtMemberGCenterManagerAdapter

class KtMemberGCenterManagerFragment : KtSingleColumnFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_memberg_center
    }


    /**
     * Registers the fragment on the event bus so that onEvent(GroupMemberChangedEvent) is
     * delivered.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<TitleBar>(R.id.titleBar).setBackClickListener(ViewClickUtil.ClickAction {  mContext.onBackPressed() })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun initListener() {}

    /**
     * Null until initData runs. getAdapter exposes it, and the load callback checks it before
     * touching it.
     */
    private var adapter:KtMemberGCenterManagerAdapter?=null

    override fun initData() {
        adapter = KtMemberGCenterManagerAdapter(mContext)
        findRecyclerView()?.adapter = adapter
    }

    /**
     * Builds no adapter despite the name. It starts the member load and returns its Subscription,
     * and all view updates happen in onSuccess.
     */
    override fun createAdapter(): Subscription {
        return GroupMemberHelper.loadGroupMembers(object : ErrorHandlingSubscriber<GroupMemberViewContainVo>() {

            override fun onSuccess(t: GroupMemberViewContainVo?) {
                // Updates only when the adapter exists, a response arrived, and at least one of
                // the two member lists is non-null. A response with only unregistered members
                // still passes.
                if(getAdapter() != null && t != null && (t.memberList != null || t.unregisteredGroupMemberVos!=null)){
                    getAdapter()?.containVo = t
                    getAdapter()!!.replaceData(buildMemberList(t))
                    if (ViewFormatUtils.isNotEmpty(t.memberList)) {
                        var quotaObj = GroupMemberViewVo()
                        // Treats the last registered entry as the carrier of the group totals.
                        // Only its total and remaining counts are copied into a fresh object for
                        // the quota display.
                        val sumObj = t.memberList.get(t.memberList.size-1) as GroupMemberViewVo
                        quotaObj.totalGroupMemberNums = sumObj.totalGroupMemberNums
                        quotaObj.remainedMemberNums = sumObj.remainedMemberNums
                        showGardenQuota(quotaObj,t.isHasCourseAuthority)
                    }
                }
            }
        })
    }

    fun getAdapter(): KtMemberGCenterManagerAdapter? {
        return adapter
    }

    fun onEvent(groupMemberChangedEvent: GroupMemberChangedEvent){
        // Requests the member list again. The result goes into the existing adapter through
        // onSuccess, and the returned Subscription is not used.
        createAdapter()
    }

    /**
     * Marks every registered member with isRegisterUser = true, in place on the response objects.
     * Without unregistered members it returns memberList itself. Otherwise it returns a new list
     * with converted unregistered entries inserted.
     */
    fun buildMemberList(containVo:GroupMemberViewContainVo): List<GroupMemberViewVo> {

        //处理注册用户
        containVo.memberList.takeIf { ViewFormatUtils.isNotEmpty(it) }?.forEach {
            it.isRegisterUser = true
        }
        //处理非注册用户
        containVo.unregisteredGroupMemberVos.takeIf { ViewFormatUtils.isNotEmpty(it) }?.run {
            // Copies into a new list so that the insertions below do not change
            // containVo.memberList.
            val list  = ArrayList<GroupMemberViewVo>()
            if (containVo.memberList != null) list.addAll(containVo.memberList)
            this.forEachIndexed { index, unregisteredGroupMemberVo ->
                val groupMemberVo = GroupMemberViewVo()
                groupMemberVo.isRegisterUser = false
                // Maps the unregistered record's fields onto the shared view model: id becomes
                // userId, realname becomes realName, and post becomes position.
                groupMemberVo.userId = unregisteredGroupMemberVo.id
                groupMemberVo.phone = unregisteredGroupMemberVo.phone
                groupMemberVo.courseLevel = unregisteredGroupMemberVo.courseLevel
                groupMemberVo.realName = unregisteredGroupMemberVo.realname
                groupMemberVo.groupMemberAdmin = unregisteredGroupMemberVo.isGroupMemberAdmin
                groupMemberVo.position = unregisteredGroupMemberVo.post
                // Every unregistered entry gets this same fixed display name in place of a user
                // name.
                groupMemberVo.userName = "待注册APP的本园所会员"
                // Puts unregistered members after the first two registered entries, keeping their
                // own order. For example, [A,B,C] plus [x,y] gives [A,B,x,y,C]. With fewer than
                // two registered entries they go at the end.
                list.add(minOf(index+2, list.size),groupMemberVo)
            }
            return list
        }
        return containVo.memberList
    }

    /**
     * A remaining count of exactly 0 shows the total with the all-opened text and hides the add
     * button. Any other count shows a coloured HTML line such as "还有 3个 会员名额" for 3 and shows the
     * button.
     */
    private fun showGardenQuota(groupMemberViewVo:GroupMemberViewVo,hasCourseAuthority:Boolean) {
        if (groupMemberViewVo.remainedMemberNums == 0) {
            ViewUtils.setHtmlText(groupMemberViewVo.totalGroupMemberNums.toString() + "位园所会员名额均已开通", view?.findViewById<TextView>(R.id.gardenLastCount))
            ViewUtils.hideView(view?.findViewById<TextView>(R.id.addGardener))
        } else {
            ViewUtils.setHtmlText("<font color='#999999'>还有</font><font color='#CF9C38'>" + groupMemberViewVo.remainedMemberNums + "个</font><font color='#999999'>会员名额</font>", view?.findViewById<TextView>(R.id.gardenLastCount))
            ViewUtils.showView(view?.findViewById<TextView>(R.id.addGardener))
            // Opening the add-manager screen requires login and passes hasCourseAuthority along.
            // mContext must be an Activity for this cast. The listener is set again each time a
            // non-zero quota is shown.
            ViewClickUtil.setOnLoginRequiredClickListener(view?.findViewById<TextView>(R.id.addGardener), mContext, ViewClickUtil.ClickAction { KtMemberGCenterAddManagerAct.launcher.start(mContext as Activity, hasCourseAuthority) })
        }
    }


}
