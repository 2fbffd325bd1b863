/*
 * Shows two credit ranking tabs, monthly and overall, under a title bar, and fills both from a
 * single member-credit request. initViews sets the title from the "gardenname" argument and
 * creates both inner fragments on the pager and tab strip. Only after that does it call loadRanks,
 * whose result is pushed into the fragments already created.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.TitledFragmentAdapter
import kotlinx.android.synthetic.main.fragment_resource_new.*
import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.MemberCreditPageViewVo

class KtMidsScoreRankMoreFragment : SimpleBaseFragment() {

    private var pagerAdapter: TitledFragmentAdapter? = null
    var monthFragment: KtMidsScoreRankMoreInnerFragment? = null
    var overallFragment: KtMidsScoreRankMoreInnerFragment? = null

    override fun initViews() {
        initState()
        setupTitleBar()
        setupPager()
        loadRanks()
    }



    /**
     * The subscription goes through addSubscription. A null result leaves both tabs as they were,
     * and each list goes to its own fragment.
     */
    private fun loadRanks() {
        addSubscription(MemberRightHelper.getMemberCredit(object : ErrorHandlingSubscriber<MemberCreditPageViewVo>() {
            override fun onSuccess(viewVo: MemberCreditPageViewVo?) {
                if (viewVo != null) {
                    val monthRanks = viewVo.monthRanks
                    val overallRanks = viewVo.overallRanks
                    monthFragment?.setData(monthRanks)
                    overallFragment?.setData(overallRanks)
                }
            }
        }))
    }

    private fun setupPager() {
        val titles = arrayOf("本月学分榜", "总学分榜")
        // Both inner fragments get the same name and this fragment's arguments bundle, and differ
        // only in the third argument, 0 or 1. List order makes the monthly tab position 0.
        monthFragment = KtMidsScoreRankMoreInnerFragment.newInstance (KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 0) {}
        overallFragment = KtMidsScoreRankMoreInnerFragment.newInstance (KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 1) {}
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, arrayListOf<Fragment>(monthFragment!!, overallFragment!!), titles)
        // A limit of 2 keeps both ranking pages alive, so data set by loadRanks is not lost on a
        // tab switch.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter
        slidingTabLayout.setViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
            }
        })
    }

    private fun setupTitleBar() {
        titleBar.setTitle(getGardenName())
        titleBar.setIconVisible(0, false)
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mActivity.onBackPressed()
            }
        })
    }

    fun getGardenName(): String? {
        // A missing key yields "", so this never returns null despite the nullable type.
        return arguments.getString("gardenname")?:""
    }

    private fun initState() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_resource_new
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /* 快速创建Fragment */
        fun newInstance(title: String, bundle: Bundle?): KtMidsScoreRankMoreFragment {
            // Reuses the caller's bundle when one is given; "gardenname" must be in it for the
            // title.
            val args = bundle ?: Bundle()
            val fragment = KtMidsScoreRankMoreFragment()
            args.putString("tag", title)
            fragment.arguments = args
            return fragment
        }
    }
}
