/*
 * Reuses the manager host's container setup to show the review fragment for the kid id passed to
 * start.
 */
package kt.beldario.activity.memberapprove

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kt.beldario.fragment.memberapprove.KtMemberKgReviewFragment

class KtMemberKgReviewAct : KtMemberKgManagerAct() {
	companion object {
		fun start(mContext: Context, kid: Long) {
			val intent = Intent(mContext, KtMemberKgReviewAct::class.java)
			intent.putExtra("kid", kid)
			mContext.startActivity(intent)
		}
	}
	
	override fun createFragment(): Fragment {
		// The safe call makes the id nullable, so create receives a Long?.
		return KtMemberKgReviewFragment.create(intent?.getLongExtra("kid", 0L))
	}
}
