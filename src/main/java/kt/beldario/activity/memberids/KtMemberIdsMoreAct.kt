/*
 * Hosts one of several member-related list or detail screens in a single full-screen container,
 * chosen by an integer page code. Callers go through open. It sends the reserved code to a
 * separate course-detail activity and packs every other code, plus its arguments, into intent
 * extras. On start the activity reads the code back, builds the matching fragment with the whole
 * extras bundle as its arguments, and swaps it into the content frame. A missing code closes the
 * screen at once.
 */
package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import java.io.Serializable
import kt.base.KtSimpleNewBaseActivity
import kt.bean.kgids.GroupMemberRole
import kt.beldario.fragment.media.SimpleVideoFragment
import kt.beldario.fragment.memberids.KtMemberClockCommentDetailFragment
import kt.beldario.fragment.memberids.KtMidsRecommendMoreFragment
import kt.beldario.fragment.memberids.KtMidsScoreRankMoreFragment
import kt.beldario.fragment.memberids.KtMidsStudyRecordOuterFragment
import kt.beldario.fragment.traincamp.KtMemberTCPersonRankFragment

class KtMemberIdsMoreAct : KtSimpleNewBaseActivity() {

    companion object {
        /** Callers start the screen as LAUNCHER.x too. */
        val LAUNCHER get() = this


        /**
         * Page codes. open writes the chosen one under the "code" extra, and createFragment maps
         * it back to a fragment.
         */
        const val recommendCode = 0
        const val scoreRankCode = 1
        const val studyRecordCode = 2
        const val reservedCode = 3
        const val clockCommentCode = 4

        /**
         * These getters only return the matching constants, giving each code a function form for
         * callers.
         */
        fun getClockCommentCode(): Int {
            return clockCommentCode
        }

        fun getRecommendCode(): Int {
            return recommendCode
        }

        fun getReservedCode(): Int {
            return reservedCode
        }

        fun getPersonRankCode(): Int {
            return personRankCode
        }

        fun getScoreRankCode(): Int {
            return scoreRankCode
        }

        fun getStudyRecordCode(): Int {
            return studyRecordCode
        }

        fun getSimpleVideoCode(): Int {
            return simpleVideoCode
        }

        const val personRankCode = 6

        const val simpleVideoCode = 7

        /**
         * Every argument except context and pageCode is optional. The extras written here ("code",
         * "userid", "gardenname" and the rest) are what the hosted fragment receives, because
         * createFragment passes intent.extras whole. For example, open(ctx, scoreRankCode, userId
         * = 42) starts this activity with code 1 and userid 42, which later builds the score-rank
         * fragment.
         */
        fun open(context: Context, pageCode: Int, bean: Serializable? = null, locationPage: Int = 0, role: GroupMemberRole? = null, gardenName: String? = null, userId: Long = 0, userName: String? = null, entityId:Long=0L, isPersonalBought: Boolean ?= false) {
            // The reserved code never reaches this activity. Its arguments, except
            // isPersonalBought, go to KtRequiredCourseDetailAct instead, which is why
            // createFragment has no branch for it.
            if (pageCode == reservedCode) {
                KtRequiredCourseDetailAct.start(context, bean, locationPage, role, gardenName, userId, userName, entityId)
            } else {
                context.startActivity(Intent(context, KtMemberIdsMoreAct::class.java).putExtra("KtMemberIdsMoreAct", bean)
                        .putExtra("gardenname", gardenName)
                        .putExtra("userid", userId)
                        .putExtra("username", userName)
                        .putExtra("role", role)
                        .putExtra("code", pageCode)
                        .putExtra("locationPage", locationPage)
                        .putExtra("entityId",entityId)
                        .putExtra("isPersonalBought", isPersonalBought)
                )
            }

        }
    }

    /**
     * Set only by readPageCode.
     */
    private var pageCode = 0

    private var currentFragment: BaseFragment? = null

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    override fun initView() {
        // Without a code there is no page to build, so the activity closes instead of staying
        // blank.
        if (readPageCode()) {
            loadFragment()
        } else {
            finish()
        }

    }

    private fun loadFragment() {
        // An unmatched code yields null, and the let below then skips the transaction, leaving the
        // container empty.
        currentFragment = createFragment<BaseFragment>(pageCode)
        currentFragment?.let {
            // The fragment's simple class name becomes its tag. commitAllowingStateLoss lets the
            // replace run even after state was saved, at the cost that it may not be restored.
            fragmentManager.beginTransaction().replace(R.id.contentFrame, it, it.javaClass.simpleName).commitAllowingStateLoss()
        }
    }

    private fun readPageCode(): Boolean {
        // -1 is the missing marker. Every defined code is 0 or above, so only an absent extra
        // reads as -1.
        pageCode = intent.getIntExtra("code", -1)
        return pageCode != -1
    }


    /**
     * Each branch passes intent.extras unchanged, so the fragment reads the same keys open wrote.
     * All but the study-record branch also pass the fragment's own simple class name as the first
     * argument.
     */
    private fun <T : BaseFragment> createFragment(pageCode: Int): BaseFragment? {
        if (pageCode == recommendCode) {
            val name = KtMidsRecommendMoreFragment::class.java.simpleName
            return KtMidsRecommendMoreFragment.createInstance(name, intent.extras)

        } else if (pageCode == scoreRankCode) {
            val name = KtMidsScoreRankMoreFragment::class.java.simpleName
            return KtMidsScoreRankMoreFragment.newInstance(name, intent.extras)

        } else if (pageCode == studyRecordCode) {
            return KtMidsStudyRecordOuterFragment.newInstance(intent.extras)

        } else if (pageCode == personRankCode) {
            return KtMemberTCPersonRankFragment.newInstance(KtMemberTCPersonRankFragment::class.java.simpleName, intent.extras)
        } else if (pageCode == simpleVideoCode) {
            return SimpleVideoFragment.newInstance(SimpleVideoFragment::class.java.simpleName, intent.extras)
        } else if (pageCode == clockCommentCode) {
            return KtMemberClockCommentDetailFragment.newInstance(KtMemberClockCommentDetailFragment::class.java.simpleName, intent.extras)
        }
        return null
    }
}
