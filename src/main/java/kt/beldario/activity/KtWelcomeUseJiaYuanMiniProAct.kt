/*
 * Entry screen whose single button starts WeChat login through WxUtils.handleWechatLogin.
 * handleIntent first reads the bind flag and the path bean from the launch intent. A tap passes
 * both, along with ToastHandler for status messages and the callback held in the companion object.
 * Because that callback is static, setCallback must run before the tap. It also stays set for
 * later instances until it is replaced.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import app.draft2.WxUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.ui.activity.BaseActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.act_welcome_use_jiayuan_minipro.*
import kt.base.KtSimpleNewBaseActivity
import kt.bean.wx.WxBean

class KtWelcomeUseJiaYuanMiniProAct : KtSimpleNewBaseActivity() {
    override fun initListener() {
        super.initListener()
        // The debounced listener keeps rapid taps from starting several logins. noNeedBind is
        // filled in handleIntent and defaults to false when the extra is absent.
        ViewClickUtil.setOnDebouncedClickListener(btn, {
            WxUtils.handleWechatLogin((mContext as BaseActivity).rootView, mContext, ToastHandler, null, noNeedBind!!, wxBean, resultCallback)
        })
    }

    companion object {
        fun start(mContext: Context, noNeedBind: Boolean, pathBean: Serializable?) {
            mContext.startActivity(Intent(mContext, KtWelcomeUseJiaYuanMiniProAct::class.java).putExtra("noNeedBind", noNeedBind).putExtra("pathBean", pathBean))
        }

        /**
         * Stored statically, so it outlives the activity that used it and is shared by every
         * instance.
         */
        var resultCallback: ((boolean: Boolean) -> Unit?)? = null

        fun setCallback(callback: ((boolean: Boolean) -> Unit?)?) {
            resultCallback = callback
        }

    }

    private var noNeedBind: Boolean? = null
    private var wxBean: WxBean? = null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        noNeedBind = intent?.getBooleanExtra("noNeedBind", false)
        // The extra must be a WxBean or absent. Any other Serializable passed to start() makes
        // this cast throw.
        wxBean = intent?.getSerializableExtra("pathBean") as WxBean?
    }

    override fun setupLayout() {
        setContentView(R.layout.act_welcome_use_jiayuan_minipro)
    }

}
