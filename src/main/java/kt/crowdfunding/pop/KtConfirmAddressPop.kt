/*
 * A popup that inflates the crowdfunding confirm-address layout and exposes the cancel view from
 * its base popup class to callers.
 */
package kt.crowdfunding.pop

import android.content.Context
import android.view.View
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtConfirmAddressPop(context: Context) : BasicFunctionPopWindow(context){
    override fun getLayoutId(): Int
            = R.layout.pop_crowdfunding_confirm_address

    fun getCancelView(): View? {
        return mCancel
    }
}
