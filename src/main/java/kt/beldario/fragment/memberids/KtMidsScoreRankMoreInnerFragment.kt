/*
 * Shows a ranked list of credit entries inside a header scroll container, with rows pushed in from
 * outside rather than loaded by the fragment. A parent builds it through newInstance, which packs
 * title, position and type into the arguments and keeps a callback on the instance. onPrepare
 * reads type and role back, and initViews runs the callback once views are set up. The caller then
 * supplies rows through setData, convertItem renders each row by its runtime class, and a click
 * opens a study record only for ClassListenRankViewVo rows when the role is ADMIN.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CreditKindgartenViewVo
import com.velbemex.client.entity.CreditUserViewVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader

import rx.Subscription

import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.ClassListenRankViewVo
import kt.bean.kgids.GroupMemberRole
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

/**
 * 班级成员学分排行榜—更多榜单
 */
class KtMidsScoreRankMoreInnerFragment: SimpleRecyclerViewBaseFragment<Any>(), com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    private var type = 0
    private var role: GroupMemberRole? = null
    /**
     * Not kept in the arguments, so only an instance built through newInstance or setCallback has
     * it; an instance created any other way has null, and initViews skips it.
     */
    private var callback: (() -> Unit)? = null

    companion object {
        /**
         * A passed-in bundle is reused, so its tag, pos and type keys are overwritten; role is
         * never written here, so callers must put "role" into args themselves.
         */
        fun newInstance(title: String, args: Bundle?, pos: Int, type: Int = 0, callback: (() -> Unit)? = null): KtMidsScoreRankMoreInnerFragment {
            var args = args
            if (args == null) {
                args = Bundle()
            }
            args.putString("tag", title) //标签
            args.putInt("pos", pos)
            args.putInt("type", type) //类型
            val fragment = KtMidsScoreRankMoreInnerFragment()
            fragment.setCallback(callback)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        arguments!!.getInt("pos")
        type = arguments!!.getInt("type")
        // Without a "role" key this is null, so the ADMIN check in the click listener fails and
        // clicks do nothing.
        role = arguments!!.getSerializable("role") as GroupMemberRole?
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.fragment_my_course_nothing_new
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isAutoLoad(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        callback?.invoke()
    }

    /**
     * No subscription is created because rows arrive only through setData; refresh and auto-load
     * are also off.
     */
    override fun createDataSource(): Subscription? {
        return null
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_memberids_leader_rank_include
    }

    override fun onAdapterReady() {
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (items == null || position >= items!!.size || items?.get(position)==null)return@OnItemClickListener
            val data = items?.get(position)!!
            // Only type 0 reacts to clicks; any other type ignores them.
            if (type == 0) {
                if (data is ClassListenRankViewVo) {
                    if (GroupMemberRole.ADMIN == role)
                        KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.studyRecordCode, locationPage = 0, userId = data.userId, userName = data.userName)
                }else if (data is CreditUserViewVo) {

                }else if (data is CreditKindgartenViewVo) {
                }
            }
        }
    }

    /**
     * A null or empty list clears the items and shows the empty view with a "not started learning
     * this month" message; in both cases the whole list is redrawn.
     */
    fun setData(datas: List<Any>?) {
        items?.clear()
        if (ViewFormatUtils.isNotEmpty(datas)) {
            items?.addAll(datas!!)
            emptyView?.visibility = View.GONE
        }else {
            emptyView?.visibility = View.VISIBLE
            emptyView?.findViewById<TextView>(R.id.mTxtEmptyDesc)?.text = "本月还没有开始学习，要加油咯"
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Lets the header scroll helper find the RecyclerView, looked up through the view cache.
     */
    override fun getScrollableView(): View? = findViewCached(R.id.recyclerView)

    override fun convertItem(helper: BaseViewHolder, bean: Any) {
        val mImgRankAvatar = helper.getView<ImageView>(R.id.mImgRankAvatar)
        val mTxtRankNum = helper.getView<TextView>(R.id.mTxtRankNum)
        val mTxtName = helper.getView<TextView>(R.id.mTxtName)
        val mTxtScore = helper.getView<TextView>(R.id.mTxtScore)
        val mTxtScoreSubtitle = helper.getView<TextView>(R.id.mTxtScoreSubtitle)
        var mImgRankAvatarVisi = true
        var avatar = ""
        var scoreStr = ""
        var nameStr = ""
        var scoreSubtitle = ""
        // For any type other than 0, all texts stay empty and the avatar shows the default
        // drawable.
        when(type) {
            0 -> {
                if (bean is ClassListenRankViewVo) {
                    avatar = bean.avatar
                    scoreStr = bean.credit.toString()+"学分"
                    nameStr = bean.userName
                    scoreSubtitle = "学习"+bean.lessonCount+"节课"
                }else if (bean is CreditUserViewVo) {
                    avatar = bean.avatar
                    scoreStr = bean.credit.toString()+"学分"
                    nameStr = if (bean.realName.isNullOrEmpty()) bean.userName else bean.realName
                    // Only non-zero counts are added, e.g. punch 3, excellentAnswer 2, answerLiked
                    // 0 gives "打卡3次、作业评优2次".
                    scoreSubtitle = if (bean.answerLiked>0 && bean.excellentAnswer>0)
                        "打卡${bean.punch}次、作业评优${bean.excellentAnswer}次、被赞${bean.answerLiked}次"
                    else if (bean.excellentAnswer>0)
                        "打卡${bean.punch}次、作业评优${bean.excellentAnswer}次"
                    else if (bean.answerLiked>0)
                        "打卡${bean.punch}次、被赞${bean.answerLiked}次"
                    else "打卡${bean.punch}次" }
                else if (bean is CreditKindgartenViewVo){
                    // Kindergarten rows carry no avatar, so the image view is hidden.
                    mImgRankAvatarVisi = false
                    nameStr = bean.name
                    scoreSubtitle = "总学分${bean.credit}分、人均学分${bean.avgCredit}分"
                }
            }
            else -> {}
        }
        // An empty avatar URL falls back to default_user_red; otherwise the image is loaded at
        // 44dp square.
        if (!mImgRankAvatarVisi)ViewUtils.hideView(mImgRankAvatar) else {
            ViewUtils.showView(mImgRankAvatar)
            if (!StringUtils.isEmpty(avatar))ImageLoader.loadImg(mContext, avatar, ConvertUtils.dp2px(44f), ConvertUtils.dp2px(44f), mImgRankAvatar)
            else ImageLoader.loadRes(mContext, R.drawable.default_user_red, mImgRankAvatar)
        }
        // Rank is position plus one, so position 0 shows 1 in gold. Both branches set colours
        // because recycled holders would otherwise keep gold from an earlier bind.
        val rankIndex = helper.layoutPosition+1
        if (rankIndex==1) {
            ViewUtils.setTextColorRes(mTxtRankNum, R.color.common_gold)
            ViewUtils.setTextColorRes(mTxtScore, R.color.common_gold)
        }else {
            ViewUtils.setTextColorRes(mTxtRankNum, R.color.text_black)
            ViewUtils.setTextColorRes(mTxtScore, R.color.text_gray)
        }
        mTxtRankNum.text = rankIndex.toString()
        mTxtScore.text = scoreStr
        mTxtName.text = nameStr
        mTxtScoreSubtitle.text = scoreSubtitle
    }

    /**
     * Maps view ids to views; a null lookup is stored but searched again on the next call, since
     * the check is on the value.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findViewCached(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!!.get(resId)
        if (v == null) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            val root = view ?: return null
            v = root.findViewById(resId)
            viewCache!!.put(resId, v)
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a recreated view hierarchy does not get views from the destroyed one.
        clearViewCache()
    }


    /**
     * Called by newInstance before the arguments are set.
     */
    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

}
