/*
 * Shows a web page whose title bar text is replaced by the loaded page's own document title once
 * loading finishes.
 */
package kt.beldario.activity.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import com.velbemex.client.Utils.ViewUtils

class KtRecuritWebAct : KtWebAct() {

    override fun onPageFinished2(view: WebView?, url: String?) {
        super.onPageFinished2(view, url)
        ViewUtils.setText(view?.title, titleView)
    }

    companion object {
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this

        /**
         * 配置的web的title会被覆盖, 不用配置title字段
         */
        fun startRecruitWeb(context: Context, webEntity: KtWebEntity) {
            // FLAG_ACTIVITY_NEW_TASK lets this start succeed from a context that is not an
            // activity.
            context.startActivity(Intent(context, KtRecuritWebAct::class.java).putExtra("extra_web_entity", webEntity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Routes through startRecruitWeb, so this path also adds the new-task flag.
         */
        fun start(context: Context, params: WebActParams) = startRecruitWeb(context, params.toWebEntity())
    }

}
