/*
 * Activity with a bare container layout that, in initView, places the fragment from createFragment
 * into R.id.container; a null result leaves it empty.
 */
package kt.base

import androidx.fragment.app.Fragment
import com.velbemex.client.R

open class KtSimpleFragContainActivity : KtSimpleNewBaseActivity() {
    private var fragment: Fragment? = null

    override fun initView() {
        fragment = createFragment()
        // The commit goes through even after state has been saved.
        if (fragment != null) supportFragmentManager.beginTransaction().replace(R.id.container, fragment ?: throw NullPointerException()).commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    protected fun getFragment(): Fragment? {
        return fragment
    }


    open fun createFragment(): Fragment? {
        return null
    }
}
