/*
 * Shows the empty state for notices, with a background image sized to fit the screen and a button
 * that starts writing a new notice. The image height is the screen height less 220dp, and its
 * width keeps a 230:374 ratio. For example, a 1920px screen at density 3 gives a height of 1920 −
 * 660 = 1260, so the width is floor(1260 / 374 × 230) = 774.
 */
package kt.beldario.fragment.wxnotify

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kt.beldario.activity.wxnotify.KtClassNotifyAct
import kt.beldario.activity.wxnotify.KtWxNoticeEditAct

class KtWxNotifyEmptyFragment:ExpandBaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_notify_empty
    }

    override fun initViews() {
        super.initViews()
        val emptyBg=view.findViewById(R.id.emptyBg) as ImageView
        //calc height
        emptyBg.layoutParams.height= ScreenUtil.getScreenHeight()- SizeUtils.dp2px(220f)
        //calc width with bg's whRatio
        emptyBg.layoutParams.width= Math.floor(emptyBg.layoutParams.height / 374.0 * 230.0).toInt()
        loadImage(R.drawable.wx_notify_bg,emptyBg)
        val sendNotice=view.findViewById(R.id.sendNotice) as TextView
        // The host activity must be a KtClassNotifyAct, or the cast throws. The edit screen opens
        // only through the WeChat binding check's callback.
        ClickUtils.setOnClick(sendNotice, object : ClickUtils.ClickListener {
            override fun onClick() {
                (activity as KtClassNotifyAct).checkWechatBinding {KtWxNoticeEditAct.launch(mContext)  }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
