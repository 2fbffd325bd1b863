/*
 * A pop-up with no logic of its own that only supplies the pop_memberinfo_complete layout to the
 * base window.
 */
package kt.widget.pop.memberinfo

import android.content.Context

import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class MemberInfoCompletePop(context: Context) : BasicFunctionPopWindow(context) {
    override fun getLayoutId(): Int = R.layout.pop_memberinfo_complete
}
