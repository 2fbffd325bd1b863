/*
 * Declares a pop that shows a fixed notice from its layout; its animated view is the cached
 * mAnimView, or else the anim_view child.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtCannotExchangePersonalMemberPop(context: Context) : BasicFunctionPopWindow(context) {

    override fun getAnimatedView(): View {
        return mAnimView ?: mFindViewById(R.id.anim_view)
    }

    override fun getLayoutId() = R.layout.pop_cannnot_exchange_personal_member
}
