/*
 * Handles the sign-up reply to a code request sent with an image check. On success it closes the
 * popup and starts the resend countdown; on failure it shows a new check image.
 */
package com.velbemex.client.ui.activity;

import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;

import java.util.UUID;

class SignUpCaptchaCallback extends ErrorHandlingSubscriber<Boolean> {
    final SignUpActivity activity;
    final PopupWindow window;

    SignUpCaptchaCallback(SignUpActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }
    @Override
    public void onResult(Boolean success) {
        // A null result would throw NullPointerException on unboxing.
        if (success) {
            window.dismiss();
            // The send time is recorded before the timer starts, so both describe the same send.
            activity.lastSendTime = System.currentTimeMillis();
            activity.codeTimer.start();
            activity.codeButton.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.bg_grey_corners));
            Toast.makeText(activity.getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "请输入正确的图形验证码", Toast.LENGTH_SHORT).show();
            // A fresh random id gives a new image URL, and the matching ObjectKey signature makes
            // Glide treat it as a new cache entry, so the old image is not reused.
            activity.captchaId = UUID.randomUUID().toString();
            Glide.with(activity).load(AppUtils.getApiBaseUrl() + "/example-web/api/signup/captchaPhoto4Android?captchaId=" + activity.captchaId)
                    .signature(new ObjectKey(activity.captchaId))
                    .into(activity.captchaImage);
        }
    }
}
