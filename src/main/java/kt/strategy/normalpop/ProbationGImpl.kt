/*
 * Open base for the trial membership pops. bindView looks up a title, a regular subtitle, a gold
 * subtitle and the two bottom buttons into protected fields, and setUpView sets only the title
 * from build. Subclasses reuse bindView and override setUpView to fill the remaining fields.
 */
package kt.strategy.normalpop

import android.widget.TextView
import app.draft2.ShareTags
import com.velbemex.client.R
import com.velbemex.client.widget.pop.base.PopContentView

open class ProbationGImpl:PopContentView() {

   protected var mTxtProbationTitle: TextView? = null
   protected var mTxtProbationSubtitle: TextView? = null
    protected var mTxtProbationGoldSubtitle: TextView? = null

   protected var mTxtBottombtnCancel: TextView? = null

   protected var mTxtBottombtnConfirm: TextView? = null

    override fun getComfirmView(): TextView? {
        return mTxtBottombtnConfirm
    }

    override fun getDenyView(): TextView? {
        return mTxtBottombtnCancel
    }

    override fun bindView(){

       mTxtProbationTitle = ShareTags.helper.findView(mRootView, R.id.txt_probation_title) as TextView?
       mTxtProbationSubtitle =  ShareTags.helper.findView(mRootView, R.id.txt_probation_subtitle) as TextView?
       mTxtProbationGoldSubtitle =  ShareTags.helper.findView(mRootView, R.id.txt_probation_gold_subtitle) as TextView?
       mTxtBottombtnCancel = ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_cancel) as TextView?

        mTxtBottombtnConfirm =  ShareTags.helper.findView(mRootView, R.id.txt_bottombtn_confirm) as TextView?
    }

    override fun setUpView(){
        // build is read once into a local; if it is null, the title receives a null text.
        val build = build
        mTxtProbationTitle?.setText(build?.getTitle())
    }
}
