/*
 * Reuses the manager host's container setup to show the folder content edit fragment for a folder
 * id, title and canDelect flag passed to start.
 */
package kt.beldario.activity.memberapprove

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kt.beldario.fragment.memberapprove.KtMemberKgManagerContentEditFragment

class KtMemeberKgManagerContentEditAct : KtMemberKgManagerAct() {
	companion object {
		fun start(mContext: Context, title: String?, folderId: Long, canDelect: Boolean) {
			val intent = Intent(mContext, KtMemeberKgManagerContentEditAct::class.java)
			intent.putExtra("folderId", folderId)
			intent.putExtra("title", title)
			intent.putExtra("canDelect", canDelect)
			mContext.startActivity(intent)
		}
	}
	
	override fun createFragment(): Fragment {
		val folderId = intent.getLongExtra("folderId", 0L)
		// The title is required, so a null title given to start throws here. canDelect defaults to
		// false.
		val title = intent.getStringExtra("title")!!
		val canDelect = intent.getBooleanExtra("canDelect", false)
		return KtMemberKgManagerContentEditFragment.newInstance(folderId, title, canDelect)
	}
}
