/*
 * Shows an image and a button that opens this app's page in the system settings, and logs
 * analytics for both confirm and cancel. noticeOpen records whether the default image is shown and
 * picks which pair of labels is sent. onInitViews loads either the default drawable or imageResId
 * and sets the flag to match; setNoticeImage later swaps the image and clears the flag.
 */
package kt.widget.pop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView

import app.image.ImageLoader
import com.blankj.utilcode.util.AppUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow

open class KtOpenNoticePop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {

    private var noticeImage: ImageView? = null
    private var noticeView: View? = null
    private var imageResId = -1;
    private var noticeOpen = true;

    /**
     * Must run after onInitViews has assigned noticeImage; an earlier call loads into a null view,
     * and onInitViews then sets the flag back to true.
     */
    open fun setNoticeImage(resId: Int) {
        noticeOpen = false;
        ImageLoader.loadResIdPlain(mContext, resId, noticeImage);
    }

    /**
     * Only this exit path logs the cancel label; the confirm click uses dismiss(), so it logs only
     * its confirm label.
     */
    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        AnalyticsUtils.trackEventWithLabel("tskqyd",if(noticeOpen) "启动弹窗_取消" else "收藏_取消");
    }

    override fun onInitViews() {
        super.onInitViews()
        noticeImage = findViewSafe<View>(R.id.openNoticeImg) as ImageView
        if (imageResId == -1 || imageResId == 0) {
            noticeOpen = true;
            ImageLoader.loadResIdPlain(mContext, R.drawable.open_notice, noticeImage);
        } else {
            noticeOpen = false;
            ImageLoader.loadResIdPlain(mContext, imageResId, noticeImage);
        }
        noticeView = findViewSafe(R.id.openNotice)
    }

    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(noticeView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Opens the system settings details page for the package named by AppUtils.getAppPackageName(),
                // passed as a package: URI.
                val localIntent = Intent()
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.data = Uri.fromParts("package", AppUtils.getAppPackageName(), null)
                mContext?.startActivity(localIntent);
                dismiss();
                AnalyticsUtils.trackEventWithLabel("tskqyd",if(isNoticeOpen() ) "启动弹窗_确定" else "收藏_确定");
            }
        })
    }

    fun isNoticeOpen():Boolean{
        return noticeOpen;
    }

    override fun getLayoutId() = R.layout.pop_open_notice
}
