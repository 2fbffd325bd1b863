/*
 * Builds the sign-in rules screen: a 45dp header with a back button and a centered title, above a
 * scroll view holding one long text. The text comes from an HTML template that is cut at two
 * marker strings into three HTML parts. SpanUtils joins the parts again, putting a screen-wide
 * sign image at the first marker and a clickable EarnScoreSpan link at the second.
 */
package app.beldario.info

import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.activity.KtRuleActivity
import org.jetbrains.anko.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.sdk25.coroutines.onClick

class RuleComponent : AnkoComponent<KtRuleActivity> {

    companion object {
        // Markers inside ruleHtml that are replaced by the sign image and the earn-score link
        private var imageTag = "img"
        private var linkTag = "点我查看赚积分规则"
        /**
         * Built once when the companion is initialized, with the marker text placed literally in
         * the string. Each marker must appear once, and the image marker must come before the link
         * marker, or the cuts in createView fail.
         */
        private val ruleHtml = "<span><br/><b>一、签到规则</b> <br/><br/>1、每天从首页进入福利签到页即算完成签到 <br/><br/>2、默认完成一次签到获得5积分，连续签到可获得翻倍积分哦~最高支持连续5天翻倍连续签到满5天后将重新开始计算，中途断签也将重新开始计算（即从第1天算起）<br/><br/>" +
                imageTag +
                " <br/><br/><b>二、积分有什么用？</b> <br/><br/>1、可在积分商城免费兑换各种商品<br/><br/>2、可用于抵现，购买付费电子素材/课程<br/><br/><br/><b>三、如何获得积分？</b> <br/><br/>1、每日签到获得积分<br/><br/>2、每日做积分任务获得积分<br/><br/>3、" +
                linkTag +
                " <br/><br/><br/><b>四、积分有效期</b> <br/><br/>每年年底将会清空超出您当年所获得的积分部分，请尽快使用；如2020年您获得了1000积分，但您账户中有1200积分未使用，我们将会在年底清空这多出的200积分<br/><br/><br/><b>五、累计签到得个人会员</b> <br/><br/>累计签到30天，可获得1张五大领域卡片，集齐5张卡片即可兑换个人会员一年内有效哦，第二年将清空重新计算~ <br/><br/><br/></span>"
    }

    override fun createView(ui: AnkoContext<KtRuleActivity>) = with(ui) {
        verticalLayout {
            backgroundColor = Color.parseColor("#FFFFFF")
            relativeLayout {
                // The back button is inflated from a shared layout, and a tap finishes the owning
                // activity.
                ankoView({ it.layoutInflater.inflate(R.layout.component_back_btn, this, false) }, theme = 0) {
                    onClick { ui.owner.finish() }
                }
                textView {
                    maxWidth = dip(300)
                    allCaps = true
                    textColor = Color.parseColor("#333333")
                    textSize = 20f
                    text = "签到规则"
                }.lparams {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                ankoView({ it.layoutInflater.inflate(R.layout.component_color_line, this, false) }, theme = 0) {}
            }.lparams(matchParent, dip(45))
            scrollView {
                textView {
                    // Without this the ClickableSpan gets no taps; the transparent highlight hides
                    // the flash when the link is tapped.
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                    textSize = 16f
                    textColor = ContextCompat.getColor(context, com.beizi.fusion.R.color.black)
                    val ruleStr = ruleHtml
                    // indexOf finds the first match, so no earlier text may contain the image
                    // marker. A missing marker gives -1, and the substring calls below then throw.
                    val imgSup = ruleStr.indexOf(imageTag)
                    val linkSup = ruleStr.indexOf(linkTag)

                    // Each part is parsed on its own and the marker text is left out; the marker
                    // is appended again below as plain text so that a span can cover it.
                    val firstPart = Html.fromHtml(ruleStr.substring(0, imgSup))
                    val secondPart = Html.fromHtml(ruleStr.substring(imgSup + imageTag.length, linkSup))
                    val thirdPart = Html.fromHtml(ruleStr.substring(linkSup + linkTag.length, ruleStr.length))

                    val drawable = ui.ctx.resources.getDrawable(R.drawable.ic_rule_sign)

                    // The image is the screen width minus 30dp and keeps its aspect ratio: a
                    // 600x300 drawable on a 1080px screen at density 3 gets 990x495.
                    val imgWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)
                    val imgHeight = (drawable.intrinsicHeight * 1.0f / drawable.intrinsicWidth * imgWidth).toInt()
                    drawable.setBounds(0, 0, imgWidth, imgHeight)
                    // The marker strings are appended as real characters. ImageSpan draws the
                    // image over the image marker, and the link marker shows as blue clickable
                    // text.
                    val text = SpanUtils().append(firstPart)
                        .append(imageTag).setSpans(android.text.style.ImageSpan(drawable))
                        .append(secondPart)
                        .append(linkTag).setClickSpan(EarnScoreSpan(ui))
                        .setForegroundColor(ViewFormatUtils.getColor(R.color.theme_blue_light))
                        .append(thirdPart)
                        .create()

                    setText(text)
                }.lparams(matchParent, matchParent) {
                    leftPadding = dip(10)
                    topPadding = dip(15)
                    rightPadding = dip(10)
                    bottomPadding = dip(15)
                }
            }
        }
    }
}
