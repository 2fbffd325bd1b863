/*
 * Hosts a user's study record as four tabs, each backed by a child fragment built from this
 * fragment's own arguments bundle. onPrepare reads the start tab, user id and user name from the
 * arguments. setupTabs and onSetupAfter then use those fields to build the title bar and to pick
 * the tab shown first. The fragment list and the title list are matched by index.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import kt.base.baseui.SimpleTabBaseFragment
import kt.base.baseui.TabPageMarker
import kt.beldario.activity.memberids.KtMyKindergartenInfoAct
import kt.widget.KtCustomTitleView

class KtMidsStudyRecordOuterFragment : SimpleTabBaseFragment() {

    /**
     * Index of the tab selected in onSetupAfter; it defaults to 0, the first tab.
     */
    private var locationPage: Int = 0
    private var userName: String? = null
    private var userId: Long = 0

    override fun onPrepare() {
        locationPage = arguments?.getInt("locationPage") ?: 0
        // The credit tab reads the same "userid" key from the shared bundle, so both fragments see
        // the same id.
        userId = arguments?.getLong("userid") ?: 0L
        userName = arguments.getString("username")
    }

    override fun createFragments(): ArrayList<Fragment> {
        // Every child receives the same bundle instance, and the credit fragment's newInstance
        // writes its "tag" into that shared bundle. Keep this order in step with createTitles.
        return arrayListOf(
                KtMidsLessonSelfFragment.newInstance(KtMidsLessonSelfFragment::class.java.simpleName,arguments),
                KtMidsAASelfFragment.newInstance(KtMidsAASelfFragment::class.java.simpleName,arguments),
                KtMidsScoreSelfFragment.newInstance(KtMidsScoreSelfFragment::class.java.simpleName,arguments)
                ,KtMyCertificatesFragment.newInstance(KtMyCertificatesFragment::class.java.simpleName,arguments)
        )
    }

    override fun createTitles(): Array<String> {
        return arrayOf("听课记录",
                "活动记录",
                "我的学分"
                ,"我的证书")
    }

    override fun setupTabs() {
        val titleBar = view!!.findViewById<KtCustomTitleView>(R.id.titleBar)
        titleBar.titleStr = buildTitle()
        // account entry is only offered on the current user's own record
        if (UserSession.getCurrentUserId() == userId) {
            titleBar.currentMode=2
            titleBar.setRightTextView("账号")
            titleBar.setRightTextDrawables(0, 0, R.drawable.icon_avatar_gray, 0)
            titleBar.setRightTextViewColor(R.color.text_gray_666)
            titleBar.setRightTextViewSize(15f)
            titleBar.setInitClickListener(View.OnClickListener(){
                KtMyKindergartenInfoAct.start(mContext)
            })
        }
        val slidingTabLayout = view!!.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        SimpleTabBaseFragment.styleTabLayout(slidingTabLayout,true)
    }

    override fun onSetupAfter() {
        setCurrentPage(locationPage)
    }

    /**
     * Trims the name and cuts it to six characters plus "..."; e.g. "ABCDEFGH" becomes "ABCDEF..."
     * and then gets the suffix added. A null or blank name returns an empty title with no suffix.
     */
    fun buildTitle(): String {
        var title = (userName ?: "").trim()
        if (title.length > 6) {
            title = title.substring(0, 6) + "..."
        }
        return if (!StringUtils.isEmpty(title)) title + "的学习记录" else title
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        /**
         * The marker is attached before the arguments are set, and a null bundle is replaced by an
         * empty one.
         */
        fun newInstance(bundle: Bundle?,marker: TabPageMarker? = null): SimpleTabBaseFragment {
            var bundle = bundle
            bundle = if (bundle != null) bundle else Bundle()
            val frag = KtMidsStudyRecordOuterFragment()
            marker?.let { frag.attachTabMarker(it) }
            frag.arguments = bundle
            return frag
        }
    }


}
