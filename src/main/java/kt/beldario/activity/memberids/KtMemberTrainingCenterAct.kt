/*
 * Shows one of two member-center fragments in R.id.frame. handleIntent reads a location index and
 * an is_location flag, and initView uses them: the flag picks the resource-library fragment over
 * the independent-outer one, and the index is handed to whichever fragment was built. Opening the
 * screen through start requires a login.
 */
package kt.beldario.activity.memberids

import android.app.Fragment
import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtMemberIndependentOuterFragment
import kt.beldario.fragment.memberids.KtMemberResourceLibraryFragment

class KtMemberTrainingCenterAct : KtSimpleNewBaseActivity() {
    private var currentFragment: Fragment? = null
    /**
     * -1 when the intent has no location extra.
     */
    private var location: Int = -1
    private var isLocation: Boolean = false
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The null checks give -1 and false when the intent itself is null.
        location = intent?.getIntExtra("location", -1) ?: -1
        isLocation = intent?.getBooleanExtra("is_location", false) ?: false
    }

    override fun initView() {
        currentFragment = if (isLocation)
            KtMemberResourceLibraryFragment.newInstance(true)
        else
            KtMemberIndependentOuterFragment.newInstance(true)

        dispatchLocation(currentFragment, location)
        fragmentManager.beginTransaction()
                .replace(R.id.frame, currentFragment)
                .commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    companion object {
        /** Callers start the screen as LAUNCHER.x too. */
        val LAUNCHER get() = this

        /**
         * A logged-out user gets the login screen and this screen does not open.
         */
        fun start(context: Context, location: Int = 0, isLocation: Boolean = false, subLocation: String? = null) {
            if (!UserSession.isLoggedIn()) {
                NewBaseActivity.launchLogin(context)
                return
            }
            context.startActivity(Intent(context, KtMemberTrainingCenterAct::class.java)
                    .putExtra("location", location)
                    .putExtra("sub_location", subLocation)
                    .putExtra("is_location", isLocation))
        }
    }

    /**
     * Each fragment type takes the index through its own setter. A null fragment, or any other
     * type, is left untouched.
     */
    private fun dispatchLocation(fragment: Fragment?, position: Int) {
        if (fragment is KtMemberIndependentOuterFragment) {
            fragment.setLocationPage(position)
        } else if (fragment is KtMemberResourceLibraryFragment) {
            fragment.setCurrentPage(position)
        }
    }
}
