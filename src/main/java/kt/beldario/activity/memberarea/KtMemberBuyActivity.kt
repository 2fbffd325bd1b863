/*
 * Runs the membership purchase screen. The companion launch helpers start it with an analytics
 * string under the mob param key, and launchWithFrom also adds a from value. On first focus the
 * screen reports that string to analytics, or "其他" when it is absent. It then shows an intro
 * fragment, but only if the "member_g_intro" config value is non-null. hideIntroduce removes that
 * fragment, and a CloseBuyEvent leaves the screen through onBackPressed.
 */
package kt.beldario.activity.memberarea

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import app.draft2.AppConfig

import com.velbemex.client.R
import com.velbemex.client.event.CloseBuyEvent
import com.umeng.analytics.MobclickAgent

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.fragment.memberbuy.KtMemberBuyIntroduceFragment

class KtMemberBuyActivity : KtSimpleNewBaseActivity() {

    private var introduceFragment: KtMemberBuyIntroduceFragment? = null
    /**
     * 设置布局
     */
    override fun setupLayout() {
        setContentView(R.layout.activity_member_buy_activity)
    }



    override fun onFirstFocus() {
        super.onFirstFocus()
        // mobParamKey is the same key that launch writes, so the string a caller passes becomes
        // the event's parameter.
        MobclickAgent.onEvent(mContext, "enter_memberpage_from2", this.intent.getStringExtra(mobParamKey) ?: "其他")
        showIntroduce()
    }


    private fun showIntroduce() {
        // When the config is null, no fragment is created, so a later hideIntroduce only hides the
        // frame.
        if (AppConfig.getConfig("member_g_intro") == null) {
            (findCachedView(R.id.frame_introduce) as FrameLayout).visibility = FrameLayout.GONE
        } else {
            (findCachedView(R.id.frame_introduce) as FrameLayout).visibility = FrameLayout.VISIBLE
            introduceFragment = KtMemberBuyIntroduceFragment()
            // commitAllowingStateLoss lets the commit run even after the state has been saved, but
            // then the change is not restored with that state.
            fragmentManager.beginTransaction().replace(R.id.frame_introduce, introduceFragment).commitAllowingStateLoss()
        }
    }

    fun hideIntroduce() {
        introduceFragment?.let { fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        findViewById<View>(R.id.frame_introduce).visibility = View.GONE
    }


    /**
     * 关闭展示页面
     */
    fun onEvent(event: CloseBuyEvent) {
        onBackPressed()
    }

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this


        private var mobParamKey = "mobparam_key"

        private var fromKey = "FROM"

        fun getFromKey(): String {
            return fromKey
        }

        fun getMobParamKey(): String {
            return mobParamKey
        }

        fun launch(context: Context, mobParam: String) {
            // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK
            // to start the screen from it.
            if (context is Activity) {
                context.startActivity(Intent(context, KtMemberBuyActivity::class.java).putExtra(getMobParamKey(), mobParam))
            } else {
                context.startActivity(Intent(context, KtMemberBuyActivity::class.java).putExtra(getMobParamKey(), mobParam).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        /** Callers name launch start too. */
        @JvmStatic fun start(context: Context, mobParam: String) = launch(context, mobParam)

        fun launchDefault(context: Context, mobParam: String) {
            launch(context, mobParam)
        }

        /**
         * This works like launch but also writes the from value under the "FROM" key.
         */
        fun launchWithFrom(context: Context, mobParam: String, from: String) {
            if (context is Activity) {
                context.startActivity(Intent(context, KtMemberBuyActivity::class.java).putExtra(getMobParamKey(), mobParam).putExtra(getFromKey(), from))
            } else {
                context.startActivity(Intent(context, KtMemberBuyActivity::class.java).putExtra(getMobParamKey(), mobParam).putExtra(getFromKey(), from).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

}
