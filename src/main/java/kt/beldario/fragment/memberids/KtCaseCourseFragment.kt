/*
 * Hosts a single KtResourceWebFragment inside mContainer, created from
 * ReactUrls.liveCourseScheduleNavBarUrl with an empty string and false. commitAllowingStateLoss
 * keeps the replace from throwing if the state was already saved.
 */
package kt.beldario.fragment.memberids

import com.velbemex.client.R
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.mainfragments.KtResourceWebFragment

class KtCaseCourseFragment : SimpleBaseFragment() {

    private lateinit var webFragment: KtResourceWebFragment

    override fun initViews() {
        super.initViews()
        webFragment=KtResourceWebFragment.createFragment(ReactUrls.liveCourseScheduleNavBarUrl,"",false)
        childFragmentManager.beginTransaction().replace(R.id.mContainer,webFragment).commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_course_web
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
