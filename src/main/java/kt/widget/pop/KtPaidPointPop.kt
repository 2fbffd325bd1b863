/*
 * Shows a confirm-only popup that closes itself: each showAtLocation posts a runnable on the root
 * view that calls dismissWithAnimation 1300 ms later.
 */
package kt.widget.pop

import android.content.Context
import android.view.View

import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow

class KtPaidPointPop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        mRootView?.postDelayed(object : Runnable {
            override fun run() {
                dismissWithAnimation()
            }
        }, 1300)
    }

    override fun getLayoutId() = R.layout.pop_paid_point
}
