/*
 * Hosts a folder content fragment built from the title, folder id and display type given to start.
 * It uses the framework android.app.Fragment with the activity's fragmentManager, not the support
 * fragment manager.
 */
package kt.beldario.activity.memberapprove

import android.app.Fragment
import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.entity.FolderDisplayType
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberapprove.KtMemberKgManagerContentFragment

open class KtMemberKgManagerContentAct : KtSimpleNewBaseActivity() {
	companion object {
		fun start(mContext: Context, title: String?, folderId: Long, displayType: FolderDisplayType) {
			val intent = Intent(mContext, KtMemberKgManagerContentAct::class.java)
			intent.putExtra("title", title)
			intent.putExtra("folderId", folderId)
			intent.putExtra("displayType", displayType)
			mContext.startActivity(intent)
		}
	}
	
	override fun initView() {
		val fragment = createFragment()
		fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
	}
	
	override fun setupLayout() {
		setContentView(R.layout.act_frag_container_notitle)
	}
	
	open fun createFragment(): Fragment {
		val title = intent.getStringExtra("title")
		// A missing folderId becomes 0.
		val folderId = intent.getLongExtra("folderId", 0L)
		// The displayType extra is required, and its absence throws here. A null title is passed
		// on as an empty string.
		val displayType = intent.getSerializableExtra("displayType")!!
		return KtMemberKgManagerContentFragment.newInstance(if (null == title) "" else title, folderId, displayType)
	}
	
}
