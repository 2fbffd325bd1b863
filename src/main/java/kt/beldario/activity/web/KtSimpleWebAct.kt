/*
 * Supplies a simple web layout and static starters that turn a URL and title into a KtWebEntity
 * for a web screen.
 */
package kt.beldario.activity.web

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

open class KtSimpleWebAct : KtBaseWebActivity() {

    companion object {
        /** Callers start the screen as launcher.startWithUrl... and start(context, url, title) too. */
        @JvmField val launcher = this

        fun start(context: Context, url: String, title: String) = startWithUrlAndTitle(context, url, title)

        fun startWithUrl(context: Context, url: String) {
            // An empty title is passed when the caller has none.
            startWithUrlAndTitle(context, url, "")
        }

        fun startWithUrlAndTitle(context: Context, url: String, title: String) {
            val webEntity = KtWebEntity()
            webEntity.url = url
            webEntity.title = title
            webEntity.canGoBack = false
            webEntity.isShowRightButton = true
            // The entity goes to KtWebAct under extra_web_entity with back navigation off and the
            // right button on, whatever the caller passes beyond the URL and title.
            context.startActivity(Intent(context, KtWebAct::class.java).putExtra("extra_web_entity", webEntity))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_simple_web
    }
}
