/*
 * Hosts the live-lesson list page. On initViews it creates a KtResourceWebFragment for
 * ReactUrls.liveLessonListNavBar, with an empty string and false, and places it in R.id.mContainer
 * through the child fragment manager.
 */
package kt.beldario.fragment.memberids

import com.velbemex.client.R
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.mainfragments.KtResourceWebFragment

class KtLiveLessonFragment : SimpleBaseFragment() {

    override fun initViews() {
        super.initViews()

        webFragment = KtResourceWebFragment.createFragment(ReactUrls.liveLessonListNavBar,
            "",false)

        // commitAllowingStateLoss does not throw if the state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.mContainer, webFragment!!).commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_lesson_web
    private var webFragment: KtResourceWebFragment? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
