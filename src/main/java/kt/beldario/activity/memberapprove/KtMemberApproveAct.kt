/*
 * Shows the member approval screen and lets the user publish from it. The activity reads a user id
 * from its intent and puts the approval fragment into the container. It also adds a publish
 * fragment that stays hidden until the approval fragment's callback shows it. start turns a zero
 * id into the logged-in user's id, or opens login instead when nobody is logged in. Successful
 * camera results that reach this activity are handed back to the CameraLauncher launcher.
 */
package kt.beldario.activity.memberapprove

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import app.draft2.CameraLauncher
import app.track.TrackEvents
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberapprove.KtMemberApproveFragment
import kt.beldario.fragment.publish.KtPublishInletNSFragment

/**
 *会员总审核/上传
 */
class KtMemberApproveAct : KtSimpleNewBaseActivity() {
	/**
	 * Filled from the "userId" extra in handleIntent, and 0 when that extra is absent.
	 */
	private var userId: Long = 0L
	private var publishFragment: KtPublishInletNSFragment? = null
	
	private fun addPublishFragment() {
		if (publishFragment == null) {
			publishFragment = KtPublishInletNSFragment()
		}
		// The fragment is added and hidden in one transaction, so it stays attached but unseen.
		// The isAdded check stops a second add if this runs again.
		publishFragment?.let {
			if (!it.isAdded) {
				fragmentManager.beginTransaction().add(R.id.fl_container, it).hide(it).commitAllowingStateLoss()
			}
		}
	}
	
	companion object {
		fun start(mContext: Context, userId: Long = 0L) {
			var uid = userId
			// A zero id means the current user. For example, start(ctx) with a logged-in user
			// whose id is 42 launches with userId 42. When logged out, only the login screen
			// opens.
			if (uid == 0L) {
				if (!UserSession.isLoggedIn()) {
					NewBaseActivity.launchLogin(mContext)
					return
				} else {
					uid = UserSession.getAppUserId()
				}
			}
			mContext.startActivity(Intent(mContext, KtMemberApproveAct::class.java).putExtra("userId", uid))
		}
	}
	
	override fun handleIntent(intent: Intent?) {
		super.handleIntent(intent)
		userId = intent?.getLongExtra("userId", 0) ?: 0L
	}
	
	override fun initView() {
		// The callback records the analytics event and then shows the hidden publish fragment.
		fragmentManager.beginTransaction().replace(R.id.fl_container, KtMemberApproveFragment.newInstance(userId) {
			AnalyticsUtils.trackEvent(TrackEvents.AppConfig.eventName)
			refreshPublishFragment()
		}).commitAllowingStateLoss()
		addPublishFragment()
	}
	
	override fun setupLayout() {
		setContentView(R.layout.act_frag_container_notitle)
	}
	
	override fun isStatusBarFlagSet() = true
	override fun getStatusBarColor() = Color.TRANSPARENT
	fun refreshPublishFragment() {
		// No show is attempted once the activity is finishing or destroyed.
		if (!isFinishing && !isDestroyed) {
			publishFragment?.show(true)
			fragmentManager.beginTransaction().show(publishFragment).commitAllowingStateLoss()
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return
		}
		// Only the CameraLauncher request code is forwarded. Other successful results are handled
		// by the superclass alone.
		if (requestCode == CameraLauncher.RequestCodes.getRequestCode()) {
			CameraLauncher.RequestCodes.getLauncher().returnResult(CameraLauncher.RequestCodes.getResultCode())
		}
	}
}
