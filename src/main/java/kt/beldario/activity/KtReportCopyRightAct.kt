/*
 * Report screen that only inflates act_report2. start() attaches pinId and feedId extras, though
 * nothing in this class reads them.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity

class KtReportCopyRightAct : KtSimpleNewBaseActivity() {


    override fun setupLayout() {
        setContentView(R.layout.act_report2)
    }

    companion object {
        fun start(context: Context, pinId: Long, feedId: Long) {
            context.startActivity(Intent(context, KtReportCopyRightAct::class.java).putExtra("pinId", pinId).putExtra("feedId", feedId))
        }
    }

}
