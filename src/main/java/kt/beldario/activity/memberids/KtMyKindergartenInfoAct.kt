/*
 * Hosts a new KtMyKindergartenInfoFragment in R.id.frame. It passes no extras to the fragment, and
 * start needs only a context.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtMyKindergartenInfoFragment

class KtMyKindergartenInfoAct : KtSimpleNewBaseActivity() {
    private var infoFragment: KtMyKindergartenInfoFragment? = null

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, KtMyKindergartenInfoAct::class.java))
        }
    }

    override fun initView() {
        // A new fragment is built on each initView and replaces whatever the frame held.
        infoFragment = KtMyKindergartenInfoFragment()
        fragmentManager.beginTransaction()
                .replace(R.id.frame, infoFragment)
                .commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }
}
