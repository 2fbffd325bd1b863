/*
 * Changes the signed-in user's password, given the old password and a new one entered twice. Text
 * changes in the three inputs recolor the commit button, and a click on commit runs submit. submit
 * requires all fields filled and the two new entries equal, then sends MD5 hex digests of the old
 * and new passwords to UserRequests.changePassword while a loading pop is shown. The pop is hidden
 * on every finish.
 */
package com.velbemex.client.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.login.pop.LoadingPopWindow;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.widget.TitleBar;

import kt.base.KtSimpleNewBaseActivity;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class ChangePWSActivity extends KtSimpleNewBaseActivity {
    @BindView(R.id.latestPwsInput)
    TextInputEditText latestPwsInput;

    @BindView(R.id.pws1Input)
    TextInputEditText pws1Input;

    @BindView(R.id.pws2Input)
    TextInputEditText pws2Input;

    @BindView(R.id.commit)
    TextView commit;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private Drawable defaultDrawable;
    private Drawable selectorDrawable;
    /**
     * Created by showLoading on first use and reused after that; null until then.
     */
    protected LoadingPopWindow loadingPopWindow;

    /**
     * There is no null check, so every view passed here must already be bound.
     */
    private void bindCommitButton(TextView... views) {
        for (final TextView view : views) {
            com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(view)
                    .map(value -> checkInputs())
                    .subscribe(changed -> {
                        commit.setBackground(changed ? selectorDrawable : defaultDrawable);
                    }, Throwable::printStackTrace);
        }
    }

    private void submit() {
        if (checkInputs()) {
            // Passwords are compared after trimming, and the trimmed text is also what gets
            // hashed.
            if (TextUtils.equals(ViewUtils.getTextTrimmed(this.pws1Input), ViewUtils.getTextTrimmed(this.pws2Input))) {
                showLoading();
                // Both passwords are sent only as MD5 hex digests; the new one is taken from
                // pws1Input, which equals pws2Input at this point.
                UserRequests.changePassword(md5(ViewUtils.getTextTrimmed(this.latestPwsInput)), md5(ViewUtils.getTextTrimmed(this.pws1Input)), new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Boolean changed) {
                        hideLoading();
                        // True closes the screen, and finish hides the pop again; false keeps the
                        // screen open with a warning.
                        if (changed) {
                            ToastUtil.warn("密码已修改");
                            ChangePWSActivity.this.finish();
                        } else {
                            ToastUtil.warn("密码重置异常，请检查输入重新尝试");
                        }
                    }
                });
            } else {
                ToastUtil.warn("两次密码输入不一致");
            }
        }
    }

    /**
     * Non-empty checks only; submit checks that the two new entries match.
     */
    private boolean checkInputs() {
        return !TextUtils.isEmpty(ViewUtils.getTextTrimmed(this.latestPwsInput))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(this.pws1Input))
                && !TextUtils.isEmpty(ViewUtils.getTextTrimmed(this.pws2Input));
    }

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, ChangePWSActivity.class));
    }

    @Override
    public void initTitleBar() {
        titleBar.setBackClickListener(() -> ChangePWSActivity.this.finish());
    }

    @Override
    public void initView() {
        defaultDrawable = getResources().getDrawable(R.drawable.shape_member_exchange_commit_default);
        selectorDrawable = getResources().getDrawable(R.drawable.selector_member_exchange_commit);
    }

    @Override
    public void initListener() {
        bindCommitButton(this.latestPwsInput, this.pws1Input, this.pws2Input);

        ViewClickUtil.setOnDebouncedClickListener(this.commit, (ViewClickUtil.ClickAction) () -> submit());
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_changepws);
    }

    @Override
    public void finish() {

        // Hides the pop before finishing so it is not left over the closing activity.
        hideLoading();
        super.finish();
    }

    protected String md5(String src) {
        // Lowercase hex of the 16-byte MD5 digest, 32 characters; for example, "abc" gives
        // 900150983cd24fb0d6963f7d28e17f72.
        return new String(Hex.encodeHex(DigestUtils.md5(src)));
    }

    @Override
    public void hideLoading() {
        // Dismisses only a pop that exists and is showing, so a call before the first showLoading,
        // or a repeat call, does nothing.
        if (loadingPopWindow != null && loadingPopWindow.isShowing()) {
            loadingPopWindow.dismissWithAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void showLoading() {
        if (loadingPopWindow == null) {
            loadingPopWindow = new LoadingPopWindow(this);
        }
        if (!loadingPopWindow.isShowing() && !isFinishing()) {
            // Showing is posted to commit's message queue with zero delay, so it runs after the
            // current work; the pop is centered, anchored to commit's parent.
            commit.postDelayed(() -> {
                loadingPopWindow.showAtLocation((View) commit.getParent(), Gravity.CENTER, 0, 0);
            }, 0);
        }
    }
}
