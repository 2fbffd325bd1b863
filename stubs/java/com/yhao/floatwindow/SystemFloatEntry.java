/*
 * Stand-in for the system-overlay window of the app's changed copy of the FloatWindow library
 * (com.yhao.floatwindow): a view added to the WindowManager above all apps (it needs the
 * draw-over-other-apps permission), draggable, and hidden while the app is in the background or
 * one of the given activities is in front.
 */
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SystemFloatEntry extends FloatEntry implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "SystemFloatEntry";

    /** The window's layout; change it, then pass it to updateParams. */
    public static class Params {
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        View view;

        public Params setGravity(int gravity) {
            layoutParams.gravity = gravity | Gravity.TOP;
            return this;
        }

        public Params setWidth(int width) {
            layoutParams.width = width;
            return this;
        }

        public Params setHeight(int height) {
            layoutParams.height = height;
            return this;
        }

        public Params setView(View view) {
            this.view = view;
            return this;
        }
    }

    /** Told the new left edge after each drag. */
    public interface OnMoveListener {
        void onMove(int x);
    }

    private final WindowManager windowManager;
    private final Params params = new Params();
    private final Set<Class<?>> hiddenOn = new HashSet<Class<?>>();
    private OnMoveListener moveListener;
    private boolean added;
    private int startedActivities;

    public SystemFloatEntry(String tag, View view) {
        super(tag, view);
        Context context = FloatEnv.context();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = params.layoutParams;
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.view = view;
    }

    public Params getParams() {
        return params;
    }

    public void setHiddenOn(Class<?>... activities) {
        hiddenOn.addAll(Arrays.asList(activities));
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    /** Applies changed params, putting in the params' view if it is another one. */
    public void updateParams(Params params) {
        if (params.view != null && params.view != view) {
            removeView();
            view = params.view;
        }
        if (added) {
            windowManager.updateViewLayout(view, params.layoutParams);
        } else {
            addView();
        }
    }

    public int getX() {
        return params.layoutParams.x;
    }

    public int getY() {
        return params.layoutParams.y;
    }

    public void setX(int x) {
        params.layoutParams.x = x;
        if (added) {
            windowManager.updateViewLayout(view, params.layoutParams);
        }
    }

    public void setY(int y) {
        params.layoutParams.y = y;
        if (added) {
            windowManager.updateViewLayout(view, params.layoutParams);
        }
    }

    @Override
    public void show() {
        ((Application) FloatEnv.context()).registerActivityLifecycleCallbacks(this);
        view.setOnTouchListener(new DragListener());
        addView();
    }

    @Override
    public void dismiss() {
        ((Application) FloatEnv.context()).unregisterActivityLifecycleCallbacks(this);
        removeView();
    }

    private void addView() {
        if (added) {
            return;
        }
        try {
            windowManager.addView(view, params.layoutParams);
            added = true;
        } catch (RuntimeException e) {
            // Without the overlay permission the system refuses the window.
            Log.w(TAG, "float window not shown", e);
        }
    }

    private void removeView() {
        if (added) {
            windowManager.removeViewImmediate(view);
            added = false;
        }
    }

    /** Moves the window with the finger; a touch that does not move stays a click. */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) < 10) {
                        return false;
                    }
                    dragging = true;
                    params.layoutParams.x = startX + (int) dx;
                    params.layoutParams.y = startY + (int) dy;
                    if (added) {
                        windowManager.updateViewLayout(view, params.layoutParams);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging && moveListener != null) {
                        moveListener.onMove(getX());
                    }
                    return dragging;
                default:
                    return false;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        view.setVisibility(hiddenOn.contains(activity.getClass()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities <= 0) {
            startedActivities = 0;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
