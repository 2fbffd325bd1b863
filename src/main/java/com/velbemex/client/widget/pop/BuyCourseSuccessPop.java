/*
 * Purchase-success pop that shows a contact id and its QR image. On confirm it dismisses, notifies
 * the listener, copies the stored id to the clipboard, shows a toast and tries to launch an
 * external messaging app. setWechatInfo must be called before confirm is tapped, because the copy
 * reads wechatId, which is null until then.
 */
package com.velbemex.client.widget.pop;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.evtaza.jdkit_library.helper.ClipboardHelper;

import app.image.ImageLoader;

public class BuyCourseSuccessPop extends BasicFunctionPopWindow {

    private String wechatId;
    private String qrCodeUrl;
    @BindView(R.id.wechatNumber)
    TextView wechatNumber;
    @BindView(R.id.wechatQR)
    ImageView wechatQR;

    public BuyCourseSuccessPop(Context context) {
        super(context);
        // Tints the cancel icon white only when this layout provides cancel as an ImageView.
        if (mCancel instanceof ImageView) {
            ((ImageView) mCancel).setColorFilter(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_buy_course_success;
    }

    private void openWeChat() {
        // Starts the external app's launcher activity by explicit component in a new task; if the
        // app is not installed, startActivity throws ActivityNotFoundException and a toast is
        // shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.safeToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public void setWechatInfo(String wechatCode, String qrCodeUrl) {
        this.wechatId = wechatCode;
        this.qrCodeUrl = qrCodeUrl;

        ViewUtils.setText("微信号：" + wechatCode, wechatNumber);
        // The QR image is loaded with a target size of 127dp converted to pixels.
        ImageLoader.Companion.loadImage(context, this.qrCodeUrl, ConvertUtils.dp2px(127.0F), wechatQR);
    }

    @Override
    protected void bindConfirmClick() {

        ViewClickUtil.setOnDebouncedClickListener(mConfirm, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                dismissWithAnimation();

                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }

                // These steps run after the listener, so the copy, the toast and the app launch
                // still happen even when no listener is set.
                ClipboardHelper.copyText(wechatId, context);
                ToastUtil.safeToast("复制成功");
                openWeChat();
            }
        });
    }
}
