package kt.beldario.activity.wxnotify

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

class KtWxNoticeDetailAct : KtSimpleNewBaseActivity() {


    override fun setupLayout() {
        setContentView(R.layout.act_wx_notice_detail)
    }

    companion object
}
