/*
 * Success pop for a published activity record: it only picks its layout and returns false from the
 * base window's shouldSetBackground hook.
 */
package kt.widget.pop.publishsuccess

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class ActivityRecordPublishSuccessPop(context: Context) : BasicFunctionPopWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.pop_activityrecord_publishsuccess
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }
}
