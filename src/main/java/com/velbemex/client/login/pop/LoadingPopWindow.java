/*
 * Shows a spinning progress wheel in a pop window with a fully transparent background. The wheel
 * starts spinning when the enter animation starts and stops when the window is dismissed. The
 * wheel field is filled by LoadingPopWindow_ViewBinding.
 */
package com.velbemex.client.login.pop;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoadingPopWindow extends BasePopWindow {
    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    public LoadingPopWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        mProgressWheel.stopSpinning();
        // The wheel is stopped first, and any exception from the base dismiss is caught and
        // dropped, so dismiss errors never reach the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public View getAnimatedView() {
        // The frame layout inside the content view is the view handed to the base class for
        // animation.
        return contentView.findViewById(R.id.frameLayout);
    }

    @Override
    protected void startEnterAnimation() {
        super.startEnterAnimation();
        mProgressWheel.spin();
    }

    @Override
    public int getBackgroundColor() {
        // 0x00FFFFFF: white with zero alpha
        return 16777215;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login2_loading;
    }
}
