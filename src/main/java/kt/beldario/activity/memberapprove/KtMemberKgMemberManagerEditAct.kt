/*
 * Reuses the manager host's container setup to show the member edit fragment for a given uid and
 * kid pair.
 */
package kt.beldario.activity.memberapprove

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerEditFragment

class KtMemberKgMemberManagerEditAct : KtMemberKgManagerAct() {
	companion object {
		fun start(mContext: Context, uid: Long, kid: Long) {
			val intent = Intent(mContext, KtMemberKgMemberManagerEditAct::class.java)
			intent.putExtra("uid", uid)
			intent.putExtra("kid", kid)
			mContext.startActivity(intent)
		}
	}
	
	override fun createFragment(): Fragment {
		// Either id reads as 0 if its extra is missing.
		val uid = intent.getLongExtra("uid", 0)
		val kid = intent.getLongExtra("kid", 0)
		return KtMemberKgMemberManagerEditFragment.newInstance(uid, kid)
	}
}
