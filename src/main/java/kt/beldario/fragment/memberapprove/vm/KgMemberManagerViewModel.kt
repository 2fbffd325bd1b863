/*
 * Lists a kindergarten's members in ranked order for a fragment that acts either as a read-only
 * browse view or as a management view, as chosen by its isBrowse argument. loadMembers sets up the
 * fragment's bottom controls and, in management mode, a title action that opens the pending-review
 * screen. It then requests the member list, whose result flows through memberLiveData to the
 * adapter. In management mode each row shows an identity label. Tapping any member other than the
 * current user opens the member edit screen.
 */
package kt.beldario.fragment.memberapprove.vm

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.helper.MemberAuthHelper
import kt.bean.kgauth.ClassRole
import kt.bean.memberinfo.KindergartenUserVo
import kt.beldario.activity.memberapprove.KtMemberKgMemberManagerEditAct
import kt.beldario.activity.memberapprove.KtMemberKgReviewAct
import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerFragment

class KgMemberManagerViewModel(val fragment: KtMemberKgMemberManagerFragment) : BaseObservable() {

    val memberLiveData: MutableLiveData<List<KindergartenUserVo>>? = MutableLiveData()

    /**
     * An empty or null list is not handed to the adapter, so the rows already shown stay in place.
     */
    init {
        memberLiveData?.observe(fragment, Observer<List<KindergartenUserVo>> {
            if (ViewFormatUtils.isListNotEmpty(it)) {
                adapter?.setNewData(it)
            }
        })
    }

    val adapter: BaseQuickAdapter<KindergartenUserVo, BaseViewHolder>? = object : BaseQuickAdapter<KindergartenUserVo, BaseViewHolder>(R.layout.item_kg_manager_member) {
        override fun convert(helper: BaseViewHolder?, item: KindergartenUserVo?) {
            helper?.run {
                // Unlike the folder list, no header count is subtracted, so the rank shown is
                // layoutPosition + 1.
                val pos = layoutPosition
                val ranking = getView<TextView>(R.id.txt_kgmember_order)
                val txtAvatar = getView<ImageView>(R.id.img_kgmember_avatar)
                val txtTitle = getView<TextView>(R.id.txt_kgmember_title)
                val subtitle = getView<TextView>(R.id.txt_kgmember_subtitle)
                val identity = getView<TextView>(R.id.txt_kgmember_identity)
                // The identity label takes space only in management mode.
                if (isBrowse()) {
                    ViewUtils.hideView(identity)
                } else {
                    ViewUtils.showView(identity)
                }
                // Rank 1 (position 0) is coloured gold and every later rank black, e.g. the third
                // row shows 3 in black.
                ViewUtils.setText("${pos + 1}", ranking)
                if (pos == 0) {
                    ViewUtils.setTextColorRes(ranking, R.color.common_gold)
                } else {
                    ViewUtils.setTextColorRes(ranking, R.color.text_black)
                }
                // The avatar is loaded as a circle sized 50dp square, converted to pixels.
                ImageLoader.loadSizedCircleAvatar(mContext, item?.userVo?.avatar,
                        ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), txtAvatar)

                // realName is preferred when non-empty; otherwise the account's userName is shown.
                val userName = if (TextUtils.isEmpty(item?.userVo?.realName)) item?.userVo?.userName else item?.userVo?.realName
                ViewUtils.setText("$userName", txtTitle)
                // Example: 12 works and 3400 likes give "为园所贡献文章12篇、获…赞", where the like count
                // goes through ViewFormatUtils.formatCount; missing counts show as 0.
                ViewUtils.setText("为园所贡献文章${item?.worksCountContributed ?: 0}篇、" +
                        "获${ViewFormatUtils.formatCount(item?.likedCountContributed ?: 0L)}赞", subtitle)

                // Only KINDERGARTEN_ADMIN gets the "管理员" label; every other role gets an empty
                // label, which clears text left over from a recycled row.
                if (ClassRole.KINDERGARTEN_ADMIN == (item?.role)) {
                    ViewUtils.setText("管理员", identity)
                } else {
                    ViewUtils.setText("", identity)
                }
            }
        }

    }.apply {
        onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The checks run in order: bounds first, then browse mode ends the tap, then a
                // null row or a non-positive uid is ignored.
                if (position < adapter?.data?.size!!) {
                    if (isBrowse()) return
                    val vo: KindergartenUserVo? = adapter.data[position] as KindergartenUserVo?
                    if (vo != null && vo.uid>0) {
                        // The current user cannot open their own entry and only gets a toast.
                        if (vo.uid == UserSession.getCurrentUserId()) {
                            ToastUtil.safeToast("不能编辑自己的信息")
                            return
                        }
                        // The edit screen receives both the member's uid and the kid stored on
                        // that row.
                        KtMemberKgMemberManagerEditAct.start(fragment.activity!!, vo.uid,vo.kid)
                    }
                }
            }
        }
    }

    /**
     * The bottom layout and quit text are shown in both modes, while the tips text and add button
     * appear only in management mode.
     */
    fun loadMembers() {
        fragment.bottomLayout?.visibility = View.VISIBLE
        fragment.quitText?.visibility = View.VISIBLE
        if (isBrowse()) {
            fragment.tipsText?.visibility = View.GONE
            fragment.addButton?.visibility = View.GONE
        } else {
            fragment.tipsText?.visibility = View.VISIBLE
            fragment.addButton?.visibility = View.VISIBLE
        }

        if (!isBrowse()) {
            // The "待审核" title action opens the review screen for the session's kid, not for the
            // kid argument used for the list below.
            fragment.getBinding()?.titleView?.setRightTextView("待审核")
            fragment.getBinding()?.titleView?.setInitClickListener(View.OnClickListener {
                KtMemberKgReviewAct.start(fragment.activity!!, UserSession.getKid())
            })
        }
        // Fall back to the session's kindergarten when no kid argument was passed
        val kid = fragment?.arguments?.getLong("kid") ?: 0
        // Example: with no arguments, no kid key, or a kid of 0, the value is 0 and the session
        // kid is used; a kid of 42 is used as is.
        val id = if (kid <= 0) UserSession.getKid() else kid
        MemberAuthHelper.loadKindergartenMembers(id,
                object : ErrorHandlingSubscriber<List<KindergartenUserVo>>() {
                    override fun onSuccess(body: List<KindergartenUserVo>?) {
                        // A null body is published too, and the observer then skips it.
                        memberLiveData?.value = body
                    }
                })
    }

    fun isBrowse(): Boolean {
        // Defaults to true when arguments are null or lack the key, so a fragment opened without
        // arguments is read-only.
        return fragment?.arguments?.getBoolean("isBrowse", true) ?: true
    }
}
