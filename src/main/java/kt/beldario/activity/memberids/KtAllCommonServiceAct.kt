/*
 * Shows a KtAllCommonServiceFragment inside fl_container. launch stores the caller's string list
 * under "commonServiceList", and initView gives the fragment the whole extras bundle rather than
 * the list alone.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import java.util.ArrayList

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtAllCommonServiceFragment

class KtAllCommonServiceAct : KtSimpleNewBaseActivity() {

    private var fragment: KtAllCommonServiceFragment? = null

    companion object {
        /** Callers start the screen as LAUNCHER.x too. */
        val LAUNCHER get() = this

        fun launch(mContext: Context, list: ArrayList<String>?) {
            mContext.startActivity(Intent(mContext, KtAllCommonServiceAct::class.java).putExtra("commonServiceList", list))
        }
    }

    override fun initView() {
        fragment = KtAllCommonServiceFragment.newInstance(intent?.extras)
        // commitAllowingStateLoss lets the commit run even after state was saved; the transaction
        // may then be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }
}
