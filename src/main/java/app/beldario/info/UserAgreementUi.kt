package app.beldario.info

import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.velbemex.client.R
import kt.beldario.activity.KtUserContractActivity
import kt.widget.KtTitleBar
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * The user agreement page: the title bar over the agreement, the same page the login policy pop
 * links to, shown in a web view.
 */
class UserAgreementUi : AnkoComponent<KtUserContractActivity> {

    override fun createView(ui: AnkoContext<KtUserContractActivity>) = with(ui) {
        verticalLayout {
            backgroundColor = Color.WHITE
            val titleBar = ankoView({ KtTitleBar(it) }, theme = 0) {}
            titleBar.layoutParams = LinearLayout.LayoutParams(matchParent, dip(45))
            titleBar.setBackIcon(R.drawable.menu_icon_back)
            titleBar.setTitle("用户协议")
            titleBar.setBackIconClickFun { owner.finish() }

            val web = ankoView({ WebView(it) }, theme = 0) {}
            web.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)
            web.webViewClient = WebViewClient()
            web.loadUrl(AGREEMENT_URL)
        }
    }

    companion object {
        private const val AGREEMENT_URL = "http://static.policyhost.example/user_constract.html?bpShare=false"
    }
}
