/*
 * Hosts a UserInfoNeoFragment in a title-less container layout; start() launches the screen with a
 * nullable flag under the "hiddenHuiyuantong" extra, and initView() hands the whole extras bundle
 * to the fragment factory.
 */
package kt.beldario.fragment.user

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

class UserInfoNeoActivity : KtSimpleNewBaseActivity() {
    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this

        fun start(mContext: Context, b: Boolean?) {
            mContext.startActivity(
                Intent(mContext, UserInfoNeoActivity::class.java)
                    .putExtra("hiddenHuiyuantong", b)
            )
        }
    }

    private var fragment: UserInfoNeoFragment? = null

    override fun initView() {
        // The intent's extras reach the fragment unchanged, so extras from any launch path, not
        // only start(), are seen by UserInfoNeoFragment.
        fragment = UserInfoNeoFragment.newInstance(intent?.extras)
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer,fragment)
            .hide(fragment)
            .show(fragment)
            .commitAllowingStateLoss()
    }



    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }
}
