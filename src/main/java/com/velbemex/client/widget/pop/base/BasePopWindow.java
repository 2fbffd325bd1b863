/*
 * Base for full-screen popup windows. A constructor inflates the layout that the subclass names
 * (or an explicit id), binds it with ButterKnife, sets it as the content and by default adds a
 * translucent black background with outside touches enabled. showAtLocation shows the window and
 * plays a fade-and-scale enter animation on the subclass's animated view, calling onShowEnd when
 * it ends. dismissWithAnimation plays the reverse and then dismisses. On Android N and later a
 * drop-down is shown as a top-gravity showAtLocation just below the anchor, with the height cut to
 * the space left. The image helpers pass the stored context to ImageLoader.
 */
package com.velbemex.client.widget.pop.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.longimage.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.ScreenUtil;
import com.evtaza.jdkit_library.helper.NavigationBarUtils;

import app.image.ImageLoader;

public abstract class BasePopWindow extends PopupWindow {

    @Nullable
    @BindView(R.id.parent)
    protected View parent;

    /**
     * Both fields are set to the same context in init and stay null when the constructor skips
     * init.
     */
    protected Context context, mContext;
    /**
     * These durations are read once when the static animations below are built, so changing them
     * later does not change those animations.
     */
    protected static long enterDuration = 300, exitDuration = 300;
    /**
     * These animation instances are shared by every popup and added to a new AnimationSet on each
     * show or dismiss.
     */
    protected static AlphaAnimation fadeIn = AnimationHelper.createFadeAnimation(enterDuration, 0f, 1f);
    protected static AlphaAnimation fadeOut = AnimationHelper.createFadeAnimation(exitDuration, 1f, 0f);
    protected static ScaleAnimation scaleIn = AnimationHelper.createScaleAnimation(enterDuration, 0.3f, 1f);
    protected static ScaleAnimation scaleOut = AnimationHelper.createScaleAnimation(exitDuration, 1f, 0.3f);
    protected static TranslateAnimation slideIn = AnimationHelper.createTranslateYAnimation(enterDuration, 1f, 0f, true);
    protected static TranslateAnimation slideOut = AnimationHelper.createTranslateYAnimation(exitDuration, 0f, 1f, true);
    protected static TranslateAnimation slideInBack = AnimationHelper.createTranslateXAnimation(enterDuration, 1f, 0f, true);
    protected static TranslateAnimation slideOutBack = AnimationHelper.createTranslateXAnimation(exitDuration, 0f, 1f, true);
    public View contentView, mRootView;
    protected View animatedView;
    protected boolean animationEnabled = true;

    /**
     * For an Activity that is already destroyed nothing is inflated or bound, so context,
     * contentView and every bound view stay null. getLayoutId is called here, before the
     * subclass's field initializers and constructor body run.
     */
    public BasePopWindow(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        init(context, getLayoutId());
    }

    public BasePopWindow(Context context, int popResId) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        init(context, popResId);
    }

    protected void init(Context context, int popResId) {
        this.context = mContext = context;
        setAnimationStyle(R.style.adv_popwin_anim_style);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied; setFullScreen sizes the window instead.
        mRootView = contentView = inflater.inflate(popResId, null);
        ButterKnife.bind(this, contentView);
        //设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽高
        setFullScreen();
        // When a subclass returns false, no background is set and outside touch keeps its default.
        if (shouldSetBackground()) {
            // 设置弹出窗体的背景
            setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            // 点击外部隐藏界面
            setOutsideTouchable(true);
        }
        // This runs after binding, so a subclass can return a bound view. If it throws, enter
        // animations are switched off, and dismissWithAnimation falls back to a plain dismiss
        // because animatedView stays null.
        try {
            animatedView = getAnimatedView();
        } catch (Exception e) {
            animationEnabled = false;
        }
    }

    /** The content view, as the Kotlin popups name it (mRootView). */
    protected View getMRootView() {
        return contentView;
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    protected <T extends View> T mFindViewById(int id) {
        return findView(id);
    }

    protected void loadImage(int resId, ImageView target) {
        ImageLoader.Companion.loadResId(context, resId, target);
    }

    protected void loadImageRes(int resId, ImageView target) {
        ImageLoader.Companion.loadResIdPlain(context, resId, target);
    }

    /**
     * Loads ids[i] into targets[i]. If the two arrays differ in length, it logs and loads nothing.
     */
    protected void loadImages(int[] ids, ImageView[] targets) {
        if (ids.length != targets.length) {
            Logger.log("长度不一样");
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            loadImageRes(ids[i], targets[i]);
        }
    }

    protected void loadImageUrl(String url, int defaultResId, ImageView target) {
        ImageLoader.Companion.loadWithPlaceholderSized(context, url, 0, defaultResId, target);
    }

    protected void loadImageUrlSized(String url, int rw, int rh, ImageView target) {
        ImageLoader.Companion.loadSizedWithPlaceholder(context, url, rw, rh, target);
    }

    public abstract int getLayoutId();

    /**
     * ARGB black with alpha 0xb0, which is 176 of 255 or about 69% opaque.
     */
    public int getBackgroundColor(){
        return 0xb0000000;
    };

    public abstract View getAnimatedView();

    protected boolean shouldSetBackground(){
        return true;
    }

    protected void onShowEnd() {
    }

    /**
     * Each call builds a new set, so each show gets its own listener, while the fade and scale
     * animations inside are the shared static ones.
     */
    @NonNull
    protected AnimationSet createEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.addAnimation(scaleIn);
        return set;
    }

    protected AnimationSet createExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeOut);
        set.addAnimation(scaleOut);
        return set;
    }

    /**
     * onAnimationEnd posts dismiss to the content view's queue instead of calling it directly, so
     * the window is removed after the animation callback returns. Without an animated view the
     * window is dismissed at once.
     */
    public void dismissWithAnimation() {
        Animation exitAnim = createExitAnimation();
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (animatedView != null) {
            animatedView.clearAnimation();
            animatedView.startAnimation(exitAnim);
        } else {
            dismiss();
        }
    }

    protected boolean isAnimationEnabled() {
        return animationEnabled;
    }

    protected void setFullScreen() {
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener is attached after startAnimation but before any frame is drawn, so it still
     * receives the end callback. Without an animated view, nothing runs and onShowEnd is never
     * called.
     */
    protected void startEnterAnimation() {
        AnimationSet enterAnimation = createEnterAnimation();
        if (animatedView != null) {
            animatedView.clearAnimation();
            animatedView.startAnimation(enterAnimation);
        }
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShowEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Routed through showDropDown, so drop-downs on N and later go through showAtLocation and get
     * the enter animation.
     */
    @Override
    public void showAsDropDown(View anchor) {
        showDropDown(anchor);
    }

    /**
     * Does nothing when init was skipped (null context) or the Activity is finishing or destroyed.
     * Any exception from showing is printed, not thrown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            if (context == null)
                return;
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                }
            }
            super.showAtLocation(parent, gravity, x, y);
            if (isAnimationEnabled()) {
                startEnterAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected <T extends View> T findViewSafe(int id) {
        if (contentView != null) {
            return (T) contentView.findViewById(id);
        }
        return null;
    }

    /**
     * Example: an anchor at screen y=200 with a measured height of 48 shows the window with
     * Gravity.TOP at y=248. Below N the platform drop-down is used, which does not call
     * showAtLocation, so there is no enter animation.
     */
    private void showDropDown(View mView) {
        adjustHeight(mView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] xy = new int[2];
            mView.getLocationOnScreen(xy);
            int y = xy[1] + mView.getMeasuredHeight();
            Logger.log("showAsDropDown " + y);
            showAtLocation(mView, Gravity.TOP, 0, y);
        } else {
            super.showAsDropDown(mView);
        }
    }

    /**
     * On N and later, height = real screen height minus the anchor's visible bottom, minus the
     * navigation bar when the context is an Activity. For example, 2340 - 248 - 132 = 1960. Older
     * versions keep the full-screen height.
     */
    protected void adjustHeight(View mView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            mView.getGlobalVisibleRect(rect);
            final int height = ScreenUtil.getRealHeight(context) - rect.bottom;
            int h = height;
            NavigationBarUtils.Companion helper = NavigationBarUtils.Companion;
            if (context instanceof Activity) {
                h = height - helper.getNavigationBarHeight((Activity) context);
            }
            setHeight(h);
        }
    }
}
