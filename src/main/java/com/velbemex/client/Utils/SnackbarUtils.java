/*
 * Shows one shared Snackbar, restyled as a transparent, top-anchored container for a custom
 * title-and-tips layout. The first call builds it; later calls reuse it and change only the
 * duration and texts, until dismissSnackbar clears it so the next call builds it again.
 */
package com.velbemex.client.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velbemex.client.R;

/**
 * Snackbar 工具类
 */

public class SnackbarUtils {
    /**
     * Shared across all activities, it keeps the view of whichever activity created it.
     */
    private static Snackbar snackbar;

    public static void  showSnackbar(Activity act, View targetView, String snackBarTitle, String snackBarTips, int duration){
        // The whole body is guarded: any exception, such as a failed cast of the Snackbar view, is
        // swallowed and the call returns silently.
        try {
            View view = targetView;
            // The target view matters only when a new Snackbar is built; a null target falls back
            // to the activity's decor view.
            if (view == null){
                view = act.getWindow().getDecorView();
            }
            if (snackbar == null){
                snackbar = Snackbar.make(view,"",duration);
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                    snackbar.getView().setElevation(0);
                }
                snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
                snackbar.getView().setPadding(0,0,0,0);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                // The top margin is in pixels, so the gap varies with screen density.
                params.topMargin = 200;
                layout.setLayoutParams(params);
                // The custom layout is added inside the Snackbar layout, and on reuse its two text
                // views are looked up again by id.
                View view1 = LayoutInflater.from(act).inflate(R.layout.permission_snackbar_layout, null);
                TextView tv_snacl_bar_title = view1.findViewById(R.id.snacl_bar_title);
                tv_snacl_bar_title.setText(snackBarTitle);
                TextView tv_snacl_bar_tips = view1.findViewById(R.id.snacl_bar_tips);
                tv_snacl_bar_tips.setText(snackBarTips);
                layout.addView(view1);
                snackbar.show();
            }else {
                snackbar.setDuration(duration);
                TextView tv_snacl_bar_title = snackbar.getView().findViewById(R.id.snacl_bar_title);
                tv_snacl_bar_title.setText(snackBarTitle);
                TextView tv_snacl_bar_tips=  snackbar.getView().findViewById(R.id.snacl_bar_tips);
                tv_snacl_bar_tips.setText(snackBarTips);
                snackbar.show();
            }

        }catch (Exception ex){}
    }

    public static void dismissSnackbar(){
        if (snackbar != null){
            snackbar.dismiss();
            snackbar = null;
        }
    }

}
