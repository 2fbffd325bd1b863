/*
 * Declares a pop with no behaviour of its own beyond supplying the pop_cannot_share_lesson layout.
 */
package kt.widget.pop

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtCannotShareLessonPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun getLayoutId() = R.layout.pop_cannot_share_lesson
}
