/*
 * Shows one step of a member-info form: a three-column grid of station choices from a string
 * array, a working-age selector and a bottom button. createPresenter fills the grid list,
 * beforeInit copies the navigator's record into userInfo, and tapping a cell stores its position
 * in selectedIndex. On the button, checkInput turns that index into a position type on the record
 * and hands the record back to the navigator. Parents and students then send only their position
 * through MemberInfoHelper and get the completion popup on success. Everyone else is moved on by
 * the navigator instead.
 */
package kt.beldario.fragment.memberinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import com.evtaza.jdkit_library.jdwidget.text.FlexCheckView
import rx.Subscription
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.beldario.activity.memberinfo.setState
import kt.widget.KtCustomTitleView

/**
 * T is bounded by String?, so the grid items are plain station names even though the adapter and
 * list are generic.
 */
class KtMemberInfoStep1NeoFragment<T : String?> : SimpleBottomViewBaseFragment(), AuthCheckable {

    private var userInfo: MemberInfoRecordVo? = null
    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    private var presenter: MemberInfoNavigator<MemberInfoRecordVo>? = null
    /**
     * -1 means no cell is checked. checkInput ignores any value outside the bounds of stations.
     */
    private var selectedIndex = -1
    private var stations: Array<String>? = null
    /**
     * This is the adapter's backing list, created in initListeners. If createPresenter runs while
     * it is still null, the safe call adds nothing.
     */
    private var stationList: ArrayList<T>? = null

    override fun getContentLayoutId(): Int
        = R.layout.frag_memberinfo_neo_step_station

    @SuppressLint("WrongConstant")
    override fun createPresenter(): Subscription? {
        loadStations()
        try {
            // When the array is missing, the thrown exception is caught below, so the grid stays
            // empty and no error reaches the caller.
            val strArr = stations ?: throw NullPointerException()
            // The unchecked cast holds at runtime because every element is a String and T is
            // bounded by String?.
            stationList?.addAll(strArr.toList() as Collection<T>)
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        // This fragment never supplies a Subscription; the navigator set in newInstance does the
        // work.
        return null
    }

    override fun beforeInit() {
        userInfo = presenter?.state
    }

    override fun initData() {
        view?.findViewById<Button>(R.id.btn_bottom)?.text = "下一步"
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<Button>(R.id.btn_bottom), object :
            ViewClickUtil.ClickAction {
            override fun perform() {
                val that = this@KtMemberInfoStep1NeoFragment
                if (that.checkInput()) {
                    that.presenter?.setState(that.userInfo)
                    // Parents and students submit their position right away; everyone else goes on to the next step
                    if (KindergartenPositionType.PARENT !== that.userInfo?.post) {
                        if (KindergartenPositionType.STUDENT != that.userInfo?.post) {
                            that.presenter?.tryReplaceFragmentByStep(1)
                            return
                        }
                    }
                    // The update carries only the current user id and the chosen post. Working age
                    // is not sent on this path.
                    val userInfoV2 = UserInfoUpdateV2Vo()
                    userInfoV2.setUserId(UserSession.getCurrentUserId())
                    userInfoV2.setPost(that.userInfo?.post)
                    MemberInfoHelper.updateUserInfo(
                        userInfoV2,
                        object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onSuccess(aBoolean: Boolean?) {
                                // A null or false result both count as failure and show the toast.
                                if (aBoolean == true) {
                                    that.presenter?.showCompletePop()
                                } else {
                                    ToastUtil.safeToast("发送失败")
                                }
                            }
                        }
                    )
                }
            }
        })
    }

    override fun initListeners() {

        stationList = ArrayList<T>()
        adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_memberinfo_tag, stationList) {
            override fun convert(holder: BaseViewHolder?, item: T) {
                if (holder != null) {
                    val item3 = holder.getView<FlexCheckView>(R.id.v_bg)
                    item3.setBgStyleByCode(FlexCheckView.getBgAlphaGray())
                    // The check state is recomputed from selectedIndex on every bind, which keeps
                    // the selection single. For example, tapping cell 4 sets the index to 4, and
                    // the full refresh then unchecks the cell that was checked before.
                    item3.isChecked = selectedIndex == holder.adapterPosition
                    if (item is String) {
                        item3.text = item
                    }
                    item3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            selectedIndex = holder.adapterPosition
                            adapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
        // With three columns, seven stations lay out as three rows, the last row holding one cell.
        requireView().findViewById<RecyclerView>(R.id.recycler_info_station).layoutManager =
            GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_info_station).addItemDecoration(
            GridSpacingItemDecoration(
                ConvertUtils.dp2px(16.0f),
                ConvertUtils.dp2px(16.0f),
                ConvertUtils.dp2px(10.0f),
                0,
                ConvertUtils.dp2px(12.0f)
            )
        )
        (requireView().findViewById<RecyclerView>(R.id.recycler_info_station)).adapter = adapter
        val view = this.view?.findViewById<CustomNormalSelectView>(R.id.selectview_age)
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val titleView = requireActivity()
                // The picker receives the shared record and the select view, so a chosen age is
                // tied to the same userInfo that checkInput reads.
                MemberInfoPicker.showWorkingAgePicker(
                    titleView,
                    userInfo,
                    requireView().findViewById<CustomNormalSelectView>(R.id.selectview_age)
                )
            }
        })
    }

    override fun initParams() {
        val ktCustomTitleView = view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)
        ktCustomTitleView?.setTitleStr("完善信息")
    }

    fun loadStations() {
        stations = mContext.resources.getStringArray(R.array.member_info_collect_station)
        if (userInfo?.post != null && ViewFormatUtils.allNotNull(stations)) {
            // indexOf returns -1 when the post's name is not in the array, so nothing is
            // preselected and the user must tap a cell.
            selectedIndex = stations?.indexOf(KindergartenPositionType.toName(userInfo?.post)) ?: -1
        }
        val customNormalSelectView = view?.findViewById<CustomNormalSelectView>(R.id.selectview_age)
        // A working age of 3 shows "3年". A null age shows the prompt text.
        customNormalSelectView?.setSubTitleSelect(if (userInfo?.workingAge != null) {
            userInfo?.workingAge.toString() + "年"
        } else {
            "请选择"
        })
    }

    override fun checkAuthed(): Boolean {
        // This step always reports itself as not authorised.
        return false
    }

    /**
     * Returns false on a null record without any toast. Otherwise it writes the selection into the
     * record first, so a later call sees the updated post. With showToast set to false it only
     * reports the result.
     */
    fun checkInput(showToast: Boolean = true): Boolean {
        if (userInfo == null) {
            return false
        }
        if (selectedIndex >= 0 && selectedIndex < (stations?.size ?: 0)) {
            // fromName may return null for an unknown name. That leaves post null and leads to the
            // station prompt below.
            userInfo?.post = stations?.get(selectedIndex)?.let { KindergartenPositionType.fromName(it) }
        }
        if (userInfo?.post == null) {
            if (showToast) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_station))
            }
            return false
        } else if (KindergartenPositionType.STUDENT != userInfo?.post && KindergartenPositionType.PARENT != userInfo?.post) {
            if (userInfo?.workingAge != null) {
                if ((userInfo?.workingAge ?: 0) > 0) {
                    return true
                }
            }
            if (showToast) {
                ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_years))
            }
            return false
        } else {
            return true
        }
    }

    companion object Factory {
        /**
         * The navigator is kept in a field rather than in the empty argument Bundle. Here T only
         * fixes the fragment's type argument.
         */
        fun <T : String> newInstance(memberInfoNavigator: MemberInfoNavigator<MemberInfoRecordVo>?): KtMemberInfoStep1NeoFragment<*>? {
            val fragment = KtMemberInfoStep1NeoFragment<T>()
            fragment.presenter = memberInfoNavigator
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
