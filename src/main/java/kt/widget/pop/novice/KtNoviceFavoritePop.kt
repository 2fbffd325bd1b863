/*
 * A pop-up with no logic of its own that only supplies the pop_novice_favorite layout to the base
 * window.
 */
package kt.widget.pop.novice

import android.content.Context

import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtNoviceFavoritePop(context: Context) : BasicFunctionPopWindow(context) {

    override fun getLayoutId(): Int = R.layout.pop_novice_favorite
}
