/*
 * Builds the contact-us screen in code with Anko: a light grey vertical layout holding only a
 * title bar, which shows a back icon and a fixed title.
 */
package app.beldario.info

import android.graphics.Color
import android.widget.LinearLayout
import com.velbemex.client.R
import kt.beldario.activity.KtContactUSActivity
import kt.widget.KtTitleBar
import org.jetbrains.anko.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class ContactUsComponent : AnkoComponent<KtContactUSActivity> {

    override fun createView(ui: AnkoContext<KtContactUSActivity>) = with(ui) {

        verticalLayout {
            backgroundColor = Color.parseColor("#ffF0F0F0")
            val titleBar = ankoView({ KtTitleBar(it) }, theme = 0) {}
            // Full width at a fixed 45dp height, the same header height RuleComponent uses.
            titleBar.layoutParams = LinearLayout.LayoutParams(matchParent, dip(45))

            titleBar.setBackIcon(R.drawable.menu_icon_back)

            titleBar.setTitle("联系我们")

        }
    }


}
