package kt.beldario.activity.wxnotify

import android.content.Context
import android.content.Intent
import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

class KtWxNoticeDetailAct : KtSimpleNewBaseActivity() {


    override fun setupLayout() {
        setContentView(R.layout.act_wx_notice_detail)
    }

    companion object {
        /** Opens the detail of this notice; the fragment reads the id from the intent. */
        fun launch(context: Context, noticeId: Long) {
            context.startActivity(Intent(context, KtWxNoticeDetailAct::class.java).putExtra("extra_dada_noticeid", noticeId))
        }
    }
}
