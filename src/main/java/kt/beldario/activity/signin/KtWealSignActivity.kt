/*
 * Hosts the sign-in fragment, built from the launching intent's id and isEarnPoints extras, plus
 * an inlet fragment that initView adds hidden and showInletFragment later reveals. startWealSign
 * is the entry point: it opens the screen for a logged-in user and otherwise sends the user to
 * login with the given action data. Each resume asks the sign fragment's view model to handle a
 * pending jump. An EmptyHolderT3 event closes the screen and posts a refresh event.
 */
package kt.beldario.activity.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.certificate.ActionHandler
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.event.EmptyHolderT3
import com.velbemex.client.event.RefreshEvent2
import de.greenrobot.event.EventBus
import kt.base.KtSimpleFragContainActivity
import kt.beldario.fragment.publish.KtPublishInletNSFragment

open class KtWealSignActivity : KtSimpleFragContainActivity() {


    private var inletFragment: KtPublishInletNSFragment? = null

    // Adds the inlet fragment once, hidden until showInletFragment() is called
    private fun addInletFragment() {
        if (inletFragment == null) {
            inletFragment = KtPublishInletNSFragment()
        }
        // The isAdded check keeps a second call from adding the same fragment twice.
        if (inletFragment?.isAdded == false) {
            this.fragmentManager.beginTransaction().add(R.id.ll_inlet_root, inletFragment).hide(inletFragment).commitAllowingStateLoss()
        }
    }



    override fun initView() {
        super.initView()
        addInletFragment()
    }


    override fun createFragment(): Fragment {
        val  isEarnPoints = intent.getBooleanExtra("isEarnPoints", false)
        return KtWealSignFragment.newInstance(intent.getLongExtra("id", 0), isEarnPoints)
    }

    fun showInletFragment() {
        // Skips the transaction once the activity is finishing or destroyed.
        if (!this.isFinishing && !this.isDestroyed) {
            if (inletFragment != null) {
                this.inletFragment!!.show()
                this.fragmentManager.beginTransaction().show(inletFragment).commitAllowingStateLoss()
            }
        }
    }


    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * greenrobot EventBus delivers events to subscriber methods named onEvent.
     */
    fun onEvent(event: EmptyHolderT3) {
        finish()
        EventBus.getDefault().post(RefreshEvent2(1))
    }



    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from another screen.
        val currentFragmentRef = getFragment()
        if (currentFragmentRef is KtWealSignFragment) {
            currentFragmentRef.viewModel?.handleJumpTask()
        }

    }

    companion object {
        /** Callers start the screen as companion.startWealSign too. */
        val companion get() = this



        fun startWealSign(mContext: Context, id: Long = 0, actionData: ActionHandler.ActionData? = null, isEarnPoints: Boolean? = false) {
            if (UserSession.isLoggedIn()) {
                val intent = Intent(mContext, KtWealSignActivity::class.java).putExtra("id", id).putExtra("isEarnPoints", isEarnPoints)
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK.
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            } else {
                NewBaseActivity.launchLoginWithAction(mContext, actionData)
            }
        }
    }

}
