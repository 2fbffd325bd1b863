/*
 * Confirm/cancel dialog built on BasePopWindow. Unless the Activity context is already destroyed,
 * the constructors set a 300 enter duration and run initViews, which calls the onInitViews hook
 * and then bindAll to attach debounced click handlers to the outside area and the cancel, confirm
 * and close views. Confirm and cancel each dismiss with animation and then notify their optional
 * listener. Close only dismisses, and an outside tap dismisses only when shouldSetBackground
 * returns true. The text constructors chain through this(...), so content and button labels are
 * applied after initViews has run. Subclasses change the layout through getLayoutId and can
 * override the bind methods.
 */
package com.velbemex.client.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.widget.pop.base.BasePopWindow;

public class BasicFunctionPopWindow extends BasePopWindow {

    @Nullable
    @BindView(R.id.anim_view)
    public View mAnimView;
    @Nullable
    @BindView(R.id.content)
    public TextView mContent;
    @Nullable
    @BindView(R.id.confirm)
    public View mConfirm;
    @Nullable
    @BindView(R.id.cancel)
    public View mCancel;
    @Nullable
    @BindView(R.id.close)
    public View mClose;

    /**
     * Protected so subclasses that override bindConfirmClick can still call it; with no listener
     * set, confirm only dismisses.
     */
    protected ConfirmListener confirmListener;
    /**
     * Optional; when null, cancel only dismisses.
     */
    private CancelListener cancelListener;


    public BasicFunctionPopWindow(Context context) {
        super(context);
        // When the Activity is already destroyed, this returns before initViews, so no click
        // handlers are bound and enterDuration keeps its base value.
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        enterDuration = 300;
        initViews();
    }

    public BasicFunctionPopWindow(Context context, int keyBoardHeight) {
        super(context, keyBoardHeight);
        // Same destroyed-Activity guard as the single-argument constructor, applied after the base
        // constructor that takes the keyboard height.
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        enterDuration = 300;
        initViews();
    }


    public BasicFunctionPopWindow(Context context, String content) {
        this(context);
        // The check is repeated because the early return in the chained constructor only ends that
        // constructor, not this one.
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        AppUtils.setTextIfNotEmpty(content, mContent);
    }

    public BasicFunctionPopWindow(Context context, String content, String confirmText, String cancelText) {
        this(context, content);
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        // Labels are applied only when the cancel and confirm views are TextViews; a layout that
        // uses another view type for them keeps its own content.
        if(mCancel instanceof TextView){
            AppUtils.setTextIfNotEmpty(cancelText, (TextView) mCancel);

        }
        if(mConfirm instanceof TextView){
            AppUtils.setTextIfNotEmpty(confirmText,  (TextView) mConfirm);
        }
    }


    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setContent(String content) {
        AppUtils.setTextIfNotEmpty(content, mContent);
    }

    /**
     * Has the same effect as setContent, so an empty string leaves the current text unchanged.
     */
    public void setContentText(String content) {
        AppUtils.setTextIfNotEmpty(content, mContent);
    }


    @Override
    public View getAnimatedView() {
        return mAnimView;
    }

    public View getConfirmView() {
        return mConfirm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_basic_function;
    }

    protected void onInitViews() {

    }

    /**
     * onInitViews runs before bindAll, so a subclass can prepare or replace views before the click
     * handlers capture the current field values.
     */
    protected void initViews() {
        onInitViews();
        bindAll();
    }

    protected void bindCancelClick() {

        // Dismisses first and then calls the cancel listener if one has been set.
        ViewClickUtil.setOnDebouncedClickListener(mCancel, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                dismissWithAnimation();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    protected void bindAll() {
        bindOutsideClick();
        bindCancelClick();
        bindConfirmClick();
        bindCloseClick();
    }

    protected void bindCloseClick() {
        ViewClickUtil.setOnDebouncedClickListener(mClose, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                dismissWithAnimation();
            }
        });
    }

    /**
     * BuyCourseSuccessPop overrides this method to add extra steps after the listener call.
     */
    protected void bindConfirmClick() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                dismissWithAnimation();

                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }


    protected void bindOutsideClick() {
        // parent is inherited from BasePopWindow; taps on it close the pop only while
        // shouldSetBackground returns true.
        ViewClickUtil.setOnDebouncedClickListener(parent, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                if (shouldSetBackground()) {
                    dismissWithAnimation();
                }

            }
        });
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface CancelListener {
        void onCancel();
    }


    public interface ConfirmListener {
        void onConfirm();
    }

}
