/*
 * Shows the personal membership rights page: it sets the title bar, puts a
 * KtMemberPIntroduceFragment into the container and reports the entry to analytics with the from
 * extra that launch writes.
 */
package kt.beldario.activity.memberarea

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.velbemex.client.R
import com.umeng.analytics.MobclickAgent

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberbuy.KtMemberPIntroduceFragment
import kt.widget.KtCustomTitleView

class KtMemberPIntroduceAct : KtSimpleNewBaseActivity() {

    private var introduceFragment: KtMemberPIntroduceFragment? = null
    /**
     * 设置布局
     */
    override fun setupLayout() {
        setContentView(R.layout.act_frag_container)
    }

    override fun initView() {
        reportEntry(mContext)
        (findCachedView(R.id.titlebar) as KtCustomTitleView).setTitleStr("个人会员权益")
        (findCachedView(R.id.titlebar) as KtCustomTitleView).setCurrentMode(1)
        introduceFragment = KtMemberPIntroduceFragment()
        fragmentManager.beginTransaction().replace(R.id.container, introduceFragment).commitAllowingStateLoss()
    }

    fun reportEntry(context: Context) {
        try {
            val map = HashMap<String, String>()
            // If the from extra is missing, the !! throws and the empty catch swallows the
            // exception, so no event is sent and the screen still opens.
            map["from"] = intent.getStringExtra(fromKey)!!
            MobclickAgent.onEvent(context, "enter_imember_from", map)
        } catch (e: Exception) {
        }

    }

    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this


        private var fromKey = "from"

        fun getFromKey(): String {
            return fromKey
        }

        fun launch(context: Context, from: String) {
            val intent = Intent(context, KtMemberPIntroduceAct::class.java).putExtra(getFromKey(), from)
            // A context that is not an Activity has no task to join, so NEW_TASK is added;
            // addFlags keeps any flags already on the intent.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
