/*
 * Binds a phone number to the account after WeChat login. submitBind sends phone, verification
 * code and an MD5 hash of password, then reads the returned Long: negatives are error codes and
 * anything else is the new user id. On success it records the binding, posts PhoneBoundEvent and
 * RefreshUserInfoEvent, and shows a novice pop-up whose answer decides whether the novice task
 * screen opens before onLoginSuccess. onResume closes the screen once UserSession reports a bound
 * phone and buildUserVo returns true.
 */
package com.velbemex.client.login.ui;

import android.view.Gravity;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.account.request.SignUpRequests;
import com.velbemex.client.event.PhoneBoundEvent;
import com.velbemex.client.event.RefreshUserInfoEvent;

import de.greenrobot.event.EventBus;

import kt.beldario.activity.point.KtNoviceTaskActivity;
import kt.widget.pop.novice.KtNoviceRegisterPop;

public class LoginAfterWXBindPhoneActivity extends LoginBindPhoneActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_afterwx_bind_phone;
    }

    @Override
    protected void submitBind() {
        showLoadingPop();
        SignUpRequests.bindPhone(phone, verificationCode, md5Hex(password) , new ErrorHandlingSubscriber<Long>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingPop();
            }

            @Override
            public void onSuccess(Long userId) {
                dismissLoadingPop();
                // -102, -100 and -103 get specific messages, and any other negative value gets a
                // generic failure. Only -100 marks the phone as bound, calls denyBindPhone and
                // closes the screen; every other code leaves bind-phone false so the user can
                // retry.
                if (userId < 0) {
                    switch(userId.intValue()) {
                        case -102://验证码错误
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("验证码不正确");
                            break;
                        case -100://手机号码已被注册
                            UserSession.setBindPhone(true);
                            ToastUtil.warn("该手机号已注册，无法绑定");
                            SignUpRequests.denyBindPhone();
                            finish();
                            break;
                        case -103://密码错误
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("密码格式不正确");
                            break;
                        default:
                            UserSession.setBindPhone(false);
                            ToastUtil.warn("绑定失败，请稍后重试");
                    }
                } else {
                    UserSession.saveUserId(userId);
                    UserSession.setBindPhone(true);
                    EventBus.getDefault().post(new PhoneBoundEvent());
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    ToastUtil.success("手机绑定成功");
                    // A false answer opens KtNoviceTaskActivity; either way onLoginSuccess runs
                    // and RefreshUserInfoEvent is posted a second time.
                    showNoviceRegisterPop((byNoviceTask) -> {
                        if (!byNoviceTask) {
                            KtNoviceTaskActivity.Companion.startActivity(activity);
                        }
                        onLoginSuccess();

                        EventBus.getDefault().post(new RefreshUserInfoEvent());
                    });
                }
            }
        });
    }

    /**
     * Answers false in place of the parent, leaving onResume below to apply this screen's own
     * finish condition.
     */
    @Override
    protected boolean canFinishOnResume(){return false;}

    @Override
    protected void onResume() {
        super.onResume();
        if(UserSession.isPhoneBound() && buildUserVo())
            finish();
    }

    /**
     * Subclass hook for the finish condition in onResume; here it always allows finishing.
     */
    protected boolean buildUserVo() {
        return true;
    }

    /**
     * Created on first use and reused, with its listener replaced on each show.
     */
    private KtNoviceRegisterPop noviceRegisterPop;
    private void showNoviceRegisterPop(ViewClickUtil.ViewCallback<Boolean> callback) {
        if (noviceRegisterPop == null) {
            noviceRegisterPop = new KtNoviceRegisterPop(activity);
        }
        noviceRegisterPop.setListener(callback);
        noviceRegisterPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

}
