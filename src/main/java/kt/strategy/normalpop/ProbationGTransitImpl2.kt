/*
 * Expiry variant that parses the remaining days from build's tag and picks the gold subtitle by
 * that count.
 */
package kt.strategy.normalpop

import app.longimage.Logger
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class ProbationGTransitImpl2: ProbationGImpl() {


    override fun setUpView(){

        mTxtProbationTitle?.setText("尊贵的园长/管理员老师")
        var days=0
        Logger.debug(""+ build?.getTag()+" "+build?.getTag()?.javaClass)
        try {
            // toInt truncates, so a tag of 2.7 yields 2; a missing or unparsable tag leaves days
            // at 0.
            days = build?.getTag().toString().toDouble().toInt()
        }catch (e:Exception){}
        // Zero days selects the expires-today-at-24:00 message, and any other value shows the
        // countdown.
        if(days == 0){
           mTxtProbationGoldSubtitle?.setText("贵园所的会员试用将在今天24:00到期")
       }else {
           mTxtProbationGoldSubtitle?.setText("贵园所的会员试用还有${days}天到期")
       }
        mTxtProbationSubtitle?.setText(ViewFormatUtils.getString(R.string.feed_pop_probation_memberg_expire))
    }
}
