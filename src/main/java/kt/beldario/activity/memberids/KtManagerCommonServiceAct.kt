/*
 * Shows KtManagerCommonServiceFragment inside fl_container. launch stores the string list as
 * "commonServiceList", and initView passes the full extras bundle to the fragment.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import java.util.ArrayList

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberids.KtManagerCommonServiceFragment

class KtManagerCommonServiceAct : KtSimpleNewBaseActivity() {

    private var fragment: KtManagerCommonServiceFragment? = null

    companion object {
        fun launch(mContext: Context, list: ArrayList<String>?) {
            mContext.startActivity(Intent(mContext, KtManagerCommonServiceAct::class.java).putExtra("commonServiceList", list))
        }
    }

    override fun initView() {
        // The list is not unpacked here; the bundle goes on as given, and may be null.
        fragment = KtManagerCommonServiceFragment.newInstance(intent?.extras)
        fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }
}
