/*
 * Opens the member area for a logged-in user by choosing among an admin web page, a member web
 * page and a member-exclusive service page. The same class is also a native member screen hosting
 * a refreshable fragment. launch checks login first and, unless forced, asks the server for admin
 * records before deciding. openMemberPage then picks between the two member web pages by
 * membership level. When shown itself, the activity reads a trial flag from its intent, builds the
 * fragment with it, and refreshes that fragment whenever a member-refresh or play-record event
 * arrives on the event bus.
 */
package kt.beldario.activity.memberids

import android.app.Fragment
import android.content.Context
import android.content.Intent
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.event.PlayRecordEvent
import kotlinx.android.synthetic.main.member_center_header_immerse.*
import kt.api.CorpAPI
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtCorpAdminVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.memberids.KtMemberIndependentNeoFragment

class KtMemberIndependentAct : KtSimpleNewBaseActivity() {

    /**
     * 是否是试用
     */
    private var isTrial: Boolean = false

    /**
     * Set in initView. Until then refreshFragment does nothing.
     */
    private var currentFragment: Fragment? = null

    companion object {

        /**
         * Logged-out users are sent to login and nothing else opens. force=true skips the admin
         * lookup and goes straight to the member page. Otherwise the choice waits for the network
         * reply.
         */
        fun launch(context: Context, isTrial: Boolean = false, force: Boolean = false) {
            if (!UserSession.isLoggedIn()) {
                NewBaseActivity.launchLogin(context)
                return
            }
            if (force) {
                openMemberPage(context, isTrial)
                return
            }

            // The request runs off the main thread and its result is delivered on the main thread,
            // so any page launch below happens there. This subscriber opens a page only from
            // onSuccess.
            ApiClient.getRetrofit().create(CorpAPI::class.java)
                    .findAdminVosByApp()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(object : ErrorHandlingSubscriber<List<KtCorpAdminVo>>() {

                        override fun onSuccess(response: List<KtCorpAdminVo>) {
                            handleAdminList(response)
                        }

                        private fun handleAdminList(response: List<KtCorpAdminVo>) {
                            Logger.debug(response.size.toString())
                            // Only records with validUserMember count. A reply of three records
                            // with none valid still leads to the member page, while a single valid
                            // record is enough for the admin page.
                            val resultList = response.filter { it.validUserMember }
                            if (resultList.size > 0) {
                                val entity = KtWebEntity()
                                // The admin page is built from the environment's base URL, with a
                                // query flag asking the web page to hide its navigation. Back
                                // navigation inside the web screen is turned off.
                                entity.url = "${AppConstants.getBaseUrlForEnvironment()}/react/corpKindergartenAdmin?bpHideNav=true"
                                entity.canGoBack = false
                                KtWebAct.LAUNCHER.launch(context, entity)
                            } else {
                                openMemberPage(context, isTrial)
                            }
                        }
                    })
        }

        fun openMemberPage(context: Context, isTrial: Boolean) {
            // G1 members get the member web page with in-page back turned off. Everyone else gets
            // the exclusive-service page with a fixed title.
            if (UserSession.isMemberG1()) {
                val entity = KtWebEntity()
                entity.url = ReactUrls.huiyuantongUrl
                entity.canGoBack = false
                KtWebAct.LAUNCHER.launch(context, entity)
            } else {
                openReactPage(context, "园所会员专享服务")
            }
        }

        /**
         * The URL is fixed. Only the title shown on the web screen varies with the caller.
         */
        fun openReactPage(context: Context, title: String) {
            val url = ReactUrls.memberExclusiveService
            KtWebAct.LAUNCHER.launch(context, KtWebEntity().apply { this.url = url; this.title = title })
        }
    }


    private fun refreshFragment() {
        val frag = currentFragment
        // The feature switch must be on and the fragment must be the Neo type. Otherwise incoming
        // events change nothing.
        if (frag != null && AppConstants.featureSwitchN) {
            if (frag is KtMemberIndependentNeoFragment) {
                frag.onRefresh()
            }
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A null intent and a missing extra both leave the flag false.
        isTrial = intent?.getBooleanExtra("KEY_TRIAL_MEMBERG", false) ?: false
    }

    override fun initView() {
        mTitleBar.setTitleStr(UserSession.getKindergartenName())
        // The fragment is created with the trial flag stored by handleIntent, so that flag must be
        // set before this runs for a trial to show.
        val independentFragment = KtMemberIndependentNeoFragment.newInstance(isTrial)
        currentFragment = independentFragment
        // The fixed tag lets the fragment be found by name later. commitAllowingStateLoss lets the
        // swap proceed even after state has been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.contentFrame, independentFragment, "TAG_FOR_IDS")
                .commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.member_center_header_immerse)
    }

    override fun isStatusBarFlagSet(): Boolean = true

    override fun getStatusBarColor(): Int {
        // Colour value 0 is fully transparent in ARGB.
        return 0
    }

    /**
     * Received through the event bus. This handler and the play-record handler both do the same
     * refresh.
     */
    fun onEvent(event: MemberRefreshEvent) {
        refreshFragment()
    }

    override fun onRestart() {
        super.onRestart()
        Logger.debug("onRestart")

    }

    /**
     * Returning true asks the base activity for event-bus delivery, which the two onEvent handlers
     * rely on.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("onStop")
    }


    /**
     * A play-record event refreshes the member fragment, under the same conditions as a
     * member-refresh event.
     */
    fun onEvent(event: PlayRecordEvent) {
        refreshFragment()
    }
}
