/*
 * Hosts one fragment in fl_container. initView places whatever createFragment returns, so
 * subclasses only override createFragment and their own start extras to reuse this setup. This
 * base version builds its fragment from the "userVo" extra.
 */
package kt.beldario.activity.memberapprove

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.velbemex.client.R
import com.velbemex.client.entity.UserVo
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment

open class KtMemberKgManagerAct : KtSimpleNewBaseActivity() {
	
	companion object {
		fun start(mContext: Context, vo: UserVo?) {
			val intent = Intent(mContext, KtMemberKgManagerAct::class.java)
			intent.putExtra("userVo", vo)
			mContext.startActivity(intent)
		}
	}
	
	override fun initView() {
		val fragment = createFragment()
		supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
	}
	
	override fun setupLayout() {
		setContentView(R.layout.act_frag_container_notitle)
	}
	
	open fun createFragment(): Fragment {
		// The extra must be present. A null vo passed to start makes the !! throw here.
		val get = intent.getSerializableExtra("userVo")!!
		return KtMemberKgManagerFragment.newInstance(get)
	}
}
