/*
 * Trial progress variant that parses the current day number from build's tag and shows it in the
 * gold subtitle.
 */
package kt.strategy.normalpop

import app.longimage.Logger

class ProbationGTransitImpl: ProbationGImpl() {


    override fun setUpView(){

        mTxtProbationTitle?.setText("尊贵的园长/管理员老师")
        var days=0
        Logger.debug(""+ build?.getTag()+" "+build?.getTag()?.javaClass)
        try {
            // A tag of 3 or "3.0" gives 3; a null build becomes the text "null", which fails to
            // parse and leaves days at 0.
            days = build?.getTag().toString().toDouble().toInt()
        }catch (e:Exception){}
        mTxtProbationGoldSubtitle?.setText("今天是贵园所试用园所会员的第${days}天！")
        mTxtProbationSubtitle?.setText("试用名额共12位，您可以邀请更多老师一起体验哦！\n有任何疑问可联系客服")
    }
}
