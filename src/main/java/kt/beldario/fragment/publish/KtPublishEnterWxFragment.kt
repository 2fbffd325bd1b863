/*
 * A preview fragment whose bottom button is relabelled "前往微信" and tries to launch WeChat instead
 * of publishing. A successful launch finishes the host; a failed one shows a toast asking the user
 * to copy the article link manually. The title is cleared.
 */
package kt.beldario.fragment.publish

import android.os.Bundle
import android.widget.Button
import app.draft2.WxUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.KtCustomTitleView

class KtPublishEnterWxFragment : KtPublishNSPreviewFragment() {

    companion object {

        /**
         * Passed in the "publish_url" argument. Defaults to ReactUrls.feedCollection2007Url.
         */
        fun newInstance(publishUrl: String = ReactUrls.feedCollection2007Url): KtPublishEnterWxFragment {
            val args = Bundle()
            args.putString("publish_url", publishUrl)
            val fragment = KtPublishEnterWxFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        ViewUtils.setText("前往微信", view?.findViewById<Button>(R.id.btn_bottom))
        // The click listener replaces whatever was set on btn_bottom before, so this button no
        // longer publishes.
        view?.findViewById<Button>(R.id.btn_bottom)?.apply {
            setOnClickListener {
                if(WxUtils.launchWx()){
                    mContext.finish()
                }else{
                    ToastUtil.safeToast("微信启动不成功,请手动复制微信文章链接")
                }
            }
        }
    }

    override fun initParams() {
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.apply {
            // An empty string blanks the title bar text.
            setTitleStr("")
        }
    }

}
