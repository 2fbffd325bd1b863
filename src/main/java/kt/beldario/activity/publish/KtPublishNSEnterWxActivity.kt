/*
 * Uses the shared publish host to show the enter-Wx fragment. It is started with no extras and
 * reads no dto.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.beldario.fragment.publish.KtPublishEnterWxFragment

class KtPublishNSEnterWxActivity : KtPublishNSSuccessActivity() {
    private var enterWxFragment: KtPublishEnterWxFragment? = null

    /**
     * Left empty, so the parent's dto lookup and finish are skipped and getPublishDto stays null.
     */
    override fun handleIntent(intent: Intent?) {
    }

    override fun initView() {
        enterWxFragment = KtPublishEnterWxFragment.newInstance()
        enterWxFragment?.setEditCallback(this)
        fragmentManager.beginTransaction().
                add(R.id.fragment_container,enterWxFragment).
                commitAllowingStateLoss()
    }

    companion object {
        fun start(mContext: Context) =
                mContext
                        .startActivity(Intent(mContext, KtPublishNSEnterWxActivity::class.java))
    }
}
