/*
 * Hosts either a resource list or a resource search fragment in one container and switches between
 * them. initView reads the type extra from the launching intent and passes it to showType, which
 * records it in currentType and swaps in the matching fragment. Pressing back while on the search
 * type rebuilds the default list instead of finishing the screen.
 */
package kt.beldario.activity.userinfos

import android.app.Fragment
import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.fragment.resource.MyResourceFragment
import kt.beldario.fragment.resource.MyResourceSearchFragment

class KtMyResourceActivity : KtSimpleNewBaseActivity() {

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_myresource_container)
    }

    private var currentType = defaultType//当前的type, typeSearch为搜索type

    //替换Fragment
    private fun replaceFragment(fragment: Fragment) {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    override fun initView() {
        // startPage and startWithGoBack never put this key, so screens opened through them always
        // start on defaultType.
        showType(intent.getIntExtra(typeExtraKey, defaultType))
    }

    fun showType(type: Int) {
        currentType = type
        val fragment: SimpleBaseFragment = when (type) {
            typeSearch -> MyResourceSearchFragment()
            else -> intent.run { MyResourceFragment.newInstance(intent.extras) }
        }
        replaceFragment(fragment)
    }


    override fun onBackPressed() {
        when (currentType) {
            typeSearch -> showType(defaultType)
            else -> super.onBackPressed()
        }
    }

    companion object {
        /** Callers start the screen as launcher.startPage too. */
        val launcher get() = this

        private var typeExtraKey = "TYPE_SEARCH"
        var needGoBackExtra = "needGoBack"
        val defaultType = 0
        var typeSearch = 1

        fun startPage(mContext: Context) {
            mContext.startActivity(Intent(mContext, KtMyResourceActivity::class.java))
        }

        fun startWithGoBack(mContext: Context, goBack: Boolean) {
            mContext.startActivity(Intent(mContext, KtMyResourceActivity::class.java).putExtra(needGoBackExtra, goBack))
        }
    }
}
