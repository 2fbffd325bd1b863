/*
 * Template-replace prompt that takes all of its behavior from BasicFunctionPopWindow and only
 * supplies its own layout.
 */
package kt.widget.pop

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtTemplateReplacePop(context: Context) : BasicFunctionPopWindow(context) {



    override fun getLayoutId(): Int {
        return R.layout.pop_template_replace
    }
}
