/*
 * Reuses the manager host's container setup and swaps in the member management fragment for a kid
 * id, in browse mode or not.
 */
package kt.beldario.activity.memberapprove

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerFragment

class KtMemberKgMemberManagerAct : KtMemberKgManagerAct() {
	companion object {
		fun start(mContext: Context, isBrowse: Boolean, kid: Long?) {
			val intent = Intent(mContext, KtMemberKgMemberManagerAct::class.java)
			intent.putExtra("isBrowse", isBrowse)
			intent.putExtra("kid", kid)
			mContext.startActivity(intent)
		}
	}
	
	override fun createFragment(): Fragment {
		// Browse mode is the default when the flag is absent. A null kid from start reads back as
		// 0.
		val isBrowse = intent.getBooleanExtra("isBrowse", true)
		val id = intent.getLongExtra("kid", 0)
		return KtMemberKgMemberManagerFragment.create(isBrowse, id)
	}
}
