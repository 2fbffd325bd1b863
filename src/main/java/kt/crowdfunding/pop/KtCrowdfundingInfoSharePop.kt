/*
 * Builds the popup for sharing a bargain record. setBargainVo must run before any share: it stores
 * the record and writes the first cut's amount into the content view. Later, a debounced tap on
 * the share view sends the share through the base class and dismisses the popup. The base class
 * then reads the title, a random text, the image and the link from the overrides here.
 * getShareImageUrl and getShareUrl use `!!` on the record, so they throw if it is still null.
 */
package kt.crowdfunding.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtUserGroupBargainViewVo
import kt.widget.pop.share.KtBaseSharePop

/**
 * 砍一刀分享pop
 */
open class KtCrowdfundingInfoSharePop(context: Context):KtBaseSharePop(context){
    companion object {
        /**
         * Built once, when the companion is first used. It picks the test host while
         * AppConstants.testEnvironment is set; getShareUrl appends the record id.
         */
        private val shareUrlPrefix = (if(AppConstants.testEnvironment) AppConstants.testHost else "https://www.app-service.example") + "/app-web/activity/groupBargainDetail/"

        /**
         * getShareContentText picks one of these eight at random. Only index 5 has the "XXX"
         * placeholder, which is replaced by the product name.
         */
        private val shareTexts = arrayOf(
                "帮好友坎一刀，你也有机会免费拿",
                "砍砍砍，砍到0元一起免费拿",
                "就差你一刀了！快来一起砍价免费拿",
                "天涯若比邻，帮我砍价行不行",
                "朋友一声吼，砍价有木有",
                "我在砍价免费拿XXX，走过路过砍一刀",
                "发现一件好货，一起来砍价0元拿",
                "麻烦你啦，帮我砍下价吧")
    }

    /**
     * Found by id in onInitViews and given the share click in bindAll. getShareIconResIds returns
     * it so a subclass can click it in code.
     */
    private var shareWxView: View? = null
    private var bargainVo:KtUserGroupBargainViewVo? = null

    fun getShareIconResIds(): View? {
        return shareWxView;
    }

    fun getBaseActivity(): KtUserGroupBargainViewVo?{
        return bargainVo;
    }

    /**
     * Thumbnail of the product's outer image; it needs setBargainVo to have run.
     */
    override fun getShareImageUrl(): String =
            AppUtils.getThumbnailUrl(bargainVo!!.groupBargainProductViewVo.outerImg,0,0,false);


    override fun onInitViews() {
        super.onInitViews()

        shareWxView = findView(R.id.shareWX)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_crowdfundinginfo_share
    }

    /**
     * Left empty: the single share view is wired in bindAll instead.
     */
    override fun initShareViews() {}

    override fun bindAll() {
        super.bindAll()

        // A tap before setBargainVo does nothing; otherwise it shares and then dismisses.
        ViewClickUtil.setOnDebouncedClickListener(shareWxView,object: ViewClickUtil.ClickAction {
            override fun perform() {
                bargainVo?.let {
                    shareViaWechat(getShareWx())
                    dismiss()
                }
            }
        })

        // mAnimView gets a click action that does nothing.
        ViewClickUtil.setOnDebouncedClickListener(mAnimView,EmptyShareClickListener)
    }

    override fun getShareTitle(): String {
        return "本平台官方为回馈用户提供的福利，砍到0元就能免费领取"
    }

    override fun getShareContentText(): String {
        // Math.random() is in [0, 1), so the index is 0..7. For example, 0.7 × 8 = 5.6 floors to
        // 5, which picks the placeholder text.
        var text = shareTexts[Math.floor(Math.random() * shareTexts.size).toInt()]

        if(TextUtils.equals(text,shareTexts[5])){
            // The match ignores case; a missing product name becomes an empty string.
            text = text.replace(oldValue = "XXX",newValue = bargainVo?.groupBargainProductViewVo?.name?:"", ignoreCase = true)
        }
        return text
    }

    override fun getShareUrl(): String{
        return shareUrlPrefix + bargainVo!!.id
    }

    /**
     * The amount goes through toFloat, so an amount of 5 shows as "5.0".
     */
    fun setBargainVo(bargainVo: KtUserGroupBargainViewVo) {
        this.bargainVo = bargainVo
        ViewUtils.setText("恭喜您第一刀砍掉"+bargainVo.currentBargainAmount.toFloat()+
                "元\n请好友来帮你砍更多吧",mContent)
    }

    override fun getWechatEventName(): String {
        return "kj_hhykj"
    }

    private object EmptyShareClickListener:ViewClickUtil.ClickAction{
        override fun perform() {}
    }
}
