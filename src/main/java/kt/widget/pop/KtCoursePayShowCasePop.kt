/*
 * Shows the course pay showcase layout as a popup sized to its content with a transparent
 * background. setFullScreen is overridden to use WRAP_CONTENT in both directions, and a background
 * colour of 0 is fully transparent.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtCoursePayShowCasePop(context: Context) : BasicFunctionPopWindow(context) {

    override fun getAnimatedView(): View {
        return animatedView
    }

    override fun setFullScreen() {
        width =ViewGroup.LayoutParams.WRAP_CONTENT
        height =ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getBackgroundColor(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_coursepay_showcase
    }
}
