/*
 * Clickable span for the earn-score link inside the rule text: a tap opens the earn-score activity
 * from the rule screen's context.
 */
package app.beldario.info

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.activity.KtRuleActivity
import kt.beldario.activity.point.KtEarnScoreActivity
import org.jetbrains.anko.AnkoContext

class EarnScoreSpan(private val ui: AnkoContext<KtRuleActivity>) : ClickableSpan() {

    override fun onClick(widget: View) {
        ui.ctx.startActivity(Intent(ui.ctx, KtEarnScoreActivity::class.java))
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link styling is applied first, then its color is replaced with light theme
        // blue and the underline is removed.
        super.updateDrawState(ds)
        ds.color = ViewFormatUtils.getColor(R.color.theme_blue_light)
        ds.isUnderlineText = false
    }
}
