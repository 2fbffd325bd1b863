/*
 * Shows an image captcha before phone binding. On first focus, or when the refresh area is tapped,
 * it fetches the captcha image and saves the session id from the response cookie. It then decodes
 * the image to a bitmap and shows it, spinning the refresh icon meanwhile. On commit the typed
 * answer, held in password, goes with the phone to requestVerificationCode, and
 * onVerificationSuccess opens LoginBindPhoneActivity. Subclasses change the verify type and the
 * next screen.
 */
package com.velbemex.client.login.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.account.request.SignUpRequests;

import rx.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginCaptchActivity extends LoginGetVerificationBaseActivity {

    @BindView(R.id.captcha)
    ImageView mCaptcha;

    @BindView(R.id.captcha_refresh_layout)
    RelativeLayout mCaptchaRefreshLayout;

    @BindView(R.id.captcha_refresh)
    ImageView mCaptchaRefresh;


    /**
     * Rotation from 0 to 3600 degrees over 2000 ms, reused for every refresh.
     */
    private RotateAnimation refreshAnimation = AnimationHelper.createRotateAnimationWithFill(0, 3600, 2000, false);

    private Bitmap decodeCaptcha(Response<ResponseBody> imageResponse) {
        return BitmapFactory.decodeStream(imageResponse.body().byteStream());
    }

    @Override
    protected String getVerifyType() {
        return "BIND_PHONE";
    }

    private void bindRefreshClick() {
        ViewClickUtil.setOnDebouncedClickListener(mCaptchaRefreshLayout, this::loadCaptcha);
    }

    private void startRefreshing() {
        // Clears first so a refresh during a spin restarts the animation rather than stacking it.
        ViewUtils.clearAnimation(mCaptchaRefresh);
        ViewUtils.startAnimation(mCaptchaRefresh, refreshAnimation);
    }

    private void stopRefreshing() {
        ViewUtils.clearAnimation(mCaptchaRefresh);
    }

    @Override
    protected void onFirstFocus() {
        loadCaptcha();
    }

    @Override
    protected void initListener() {
        bindRefreshClick();
    }


    @Override
    protected void onCommit() {
        // The captcha answer is typed into the field read as password, hence this check and
        // warning.
        if (checkPasswordEmpty()) {
            ToastUtil.warn("请输入验证码");
        } else {
            requestVerificationCode(phone, password);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh icon's animation when the activity is destroyed.
        stopRefreshing();
    }

    @Override
    protected void onVerificationSuccess() {
        // The answer goes in the position that LoginBindPhoneActivity's own launch call fills with
        // captchaCode, and the last two values are empty.
        launchWithCredentials(activity, LoginBindPhoneActivity.class, phone, password, "", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_captch;
    }

    public void loadCaptcha() {
        startRefreshing();
        addSubscription(SignUpRequests.loadCaptchaPhoto(new ErrorHandlingSubscriber<Response<ResponseBody>>() {
            @Override
            public void onSuccess(Response<ResponseBody> imageResponse) {
                // Only a successful response is decoded; an unsuccessful one leaves the current
                // image as it is.
                if (imageResponse.isSuccessful()) {
                    try {
                        // The session id is taken from this image response's cookie before
                        // decoding. The bitmap is then decoded and shown through a second
                        // Observable, and every failure path stops the spinner.
                        UserSession.saveSid(AppUtils.extractSessionCookie(imageResponse));
                        // Decoding runs inside map, so a stream that can't be decoded arrives in
                        // onError.
                        Observable.just(imageResponse)
                                .map((Response<ResponseBody> bodyResponse) -> decodeCaptcha(bodyResponse))
                                .compose(ViewClickUtil.ioToMainTransformer())
                                .subscribe(new ErrorHandlingSubscriber<Bitmap>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        stopRefreshing();
                                    }

                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        ViewUtils.setImageBitmap(mCaptcha, bitmap);
                                        stopRefreshing();
                                    }
                                });
                    } catch (Exception e) {
                        stopRefreshing();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopRefreshing();
            }
        }));
    }
}
