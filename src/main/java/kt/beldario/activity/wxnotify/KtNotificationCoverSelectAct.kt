/*
 * Cover picker screen. When a CoverSelectEvent arrives, it returns the chosen cover to the caller
 * as an OK result under KtWxNoticeEditAct.extraKey and then goes back.
 */
package kt.beldario.activity.wxnotify

import android.content.Intent

import com.velbemex.client.R
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.event.CoverSelectEvent
import app.longimage.Logger

import kotlinx.android.synthetic.main.activity_kt_notification_cover_select.*
import kt.base.KtSimpleNewBaseActivity

class KtNotificationCoverSelectAct : KtSimpleNewBaseActivity() {
    /**
     * Used only as the log tag.
     */
    private val tag = javaClass.simpleName


    override fun setupLayout() {
        setContentView(R.layout.activity_kt_notification_cover_select)
    }

    override fun initTitleBar() {
        titleBar.setOnBackClickListener(object : ClickUtils.ClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    fun onEvent(event: CoverSelectEvent) {
        Logger.d(tag, "onEvent: ")
        Intent().apply {
            putExtra(KtWxNoticeEditAct.extraKey, event.cover)
            // setResult has to come before onBackPressed, because the result is handed to the
            // caller when the activity finishes.
            setResult(RESULT_OK, this)
            onBackPressed()
        }
    }
}
