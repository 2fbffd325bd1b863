/*
 * Pop content view for the case where trial membership benefits are exceeded. bindView looks up
 * the title, subtitle, description and bottom button text views in mRootView. setUpView then hides
 * the regular subtitle rows and the single description, shows the two gold lines and fills them
 * from string resources. setUpView only touches fields that bindView assigns, so if it ran first
 * every write would be skipped by the safe calls. A view absent from the layout leaves its field
 * null and is silently ignored.
 */
package kt.strategy.normalpop

import android.view.View
import android.widget.TextView
import app.draft2.ShareTags
import com.velbemex.client.R
import com.velbemex.client.widget.pop.base.PopContentView
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class ProbationGExceedSix: PopContentView() {

    /**
     * Backs getDenyView and getComfirmView; both return null until bindView has run.
     */
    private  var mTxtBottombtnCancel: TextView? = null
    private var mTxtBottombtnConfirm: TextView? = null
    override fun getComfirmView(): TextView? {
        return mTxtBottombtnConfirm
    }

    override fun getDenyView(): TextView? {
        return mTxtBottombtnCancel
    }

    private var mTxtFeedPopProbationTitle: TextView? = null
    private var mTxtFeedPopProbationSubtitleFix1: TextView? = null
    private var mTxtFeedPopProbationSubtitleContent1: TextView? = null
    private var mTxtFeedPopProbationSubtitleFix2: TextView? = null
    private var mTxtFeedPopProbationSubtitleContent2: TextView? = null
    private var mTxtFeedPopProbationSingleDesc: TextView? = null
    /**
     * Despite the Desc names, these two fields are bound to the gold_subtitle_fix1 and fix2 ids
     * and carry the exceed messages.
     */
    private var mTxtFeedPopProbationGoldDesc: TextView? = null
    private var mTxtFeedPopProbationGoldDesc2: TextView? = null
    override fun bindView(){
        // The nullable cast turns a null lookup into a null field, but a view that is not a
        // TextView would throw ClassCastException.
        mTxtFeedPopProbationTitle =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_title) as TextView?
        mTxtFeedPopProbationSubtitleFix1 =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_subtitle_fix1) as TextView?
        mTxtFeedPopProbationSubtitleContent1 =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_subtitle_content1) as TextView?
        mTxtFeedPopProbationSubtitleFix2 =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_subtitle_fix2) as TextView?
        mTxtFeedPopProbationSubtitleContent2 =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_subtitle_content2) as TextView?
        mTxtFeedPopProbationSingleDesc =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_single_desc) as TextView?

        mTxtFeedPopProbationGoldDesc =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_gold_subtitle_fix1) as TextView?
        mTxtFeedPopProbationGoldDesc2 =  ShareTags.helper.findView(mRootView, R.id.txt_feed_pop_probation_gold_subtitle_fix2) as TextView?


        mTxtBottombtnCancel =  ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_cancel) as TextView?
        mTxtBottombtnConfirm =  ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_confirm) as TextView?

    }

    override fun setUpView(){

        // Visibility is fixed first so that only the title and the two gold lines remain on
        // screen.
        setVisiableGoldForPop()
        mTxtFeedPopProbationTitle?.setText(("超出试用会员权益"))
        mTxtFeedPopProbationGoldDesc?.setText(ViewFormatUtils.getString(R.string.feed_pop_probation_memberg_exceed))
        mTxtFeedPopProbationGoldDesc2?.setText(ViewFormatUtils.getString(R.string.feed_pop_probation_memberg_exceed_gold))
    }

    /**
     * GONE removes the four subtitle rows and the single description from layout entirely, while
     * the two gold lines are forced VISIBLE whatever the layout default is.
     */
    fun   setVisiableGoldForPop(){

        mTxtFeedPopProbationSubtitleFix1?.setVisibility(View.GONE)
        mTxtFeedPopProbationSubtitleContent1?.setVisibility(View.GONE)
        mTxtFeedPopProbationSubtitleFix2?.setVisibility(View.GONE)
        mTxtFeedPopProbationSubtitleContent2?.setVisibility(View.GONE)
        mTxtFeedPopProbationSingleDesc?.setVisibility(View.GONE)
        mTxtFeedPopProbationGoldDesc?.setVisibility(View.VISIBLE)
        mTxtFeedPopProbationGoldDesc2?.setVisibility(View.VISIBLE)
    }
}
