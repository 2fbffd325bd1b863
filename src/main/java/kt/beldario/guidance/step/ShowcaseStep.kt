package kt.beldario.guidance.step

import android.view.Gravity
import kt.beldario.guidance.CustomShowcaseView

/**
 * The hints of the feed detail guides, one per guided button: like (this one), comment, share,
 * favorite, attachment and more. Each hint sits above its button, which is in the bottom bar.
 */
open class ShowcaseStep : CustomShowcaseView.Step() {

    override fun getHintText(): String = "喜欢就点个赞吧"

    override fun getHintGravity(): Int = Gravity.TOP

    class Step1 : ShowcaseStep() {
        override fun getHintText(): String = "在这里发表你的评论"
    }

    class Step2 : ShowcaseStep() {
        override fun getHintText(): String = "分享给好友"
    }

    class Step3 : ShowcaseStep() {
        override fun getHintText(): String = "收藏到你的口袋"
    }

    class Step4 : ShowcaseStep() {
        override fun getHintText(): String = "点这里下载附件"
    }

    class Step5 : ShowcaseStep() {
        override fun getHintText(): String = "更多操作在这里"
    }
}
