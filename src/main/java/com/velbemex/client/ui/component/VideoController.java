/*
 * Extends MediaController with a full-screen icon at the bottom-right and a centred hint text,
 * both created in the constructors and added each time setAnchorView runs. Callers set and show
 * the hint through setHintText and setHintVisibility and react to icon taps through
 * setOnFullScreenClickListener.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;

public class VideoController extends MediaController {

    /**
     * Created in the constructors, so the setters work even before setAnchorView adds these views.
     */
    private TextView hintText;
    private ImageView fullScreenIcon;

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullScreenIcon = new ImageView(context);
        hintText = new TextView(context);
    }
    public VideoController(Context context) {
        super(context);
        fullScreenIcon = new ImageView(context);
        hintText = new TextView(context);
    }

    @Override
    public void setAnchorView(View view) {
        // Added after super, so in this FrameLayout both views draw over the standard controls.
        super.setAnchorView(view);
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.fullscreen));
        // A square of AppUtils.sp2px of 30, with a margin of sp2px of 4 on every side.
        int size = AppUtils.sp2px(getContext(), 30);
        LayoutParams params = new LayoutParams(size, size);
        int margin = AppUtils.sp2px(getContext(), 4);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        addView(fullScreenIcon, params);

        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
        // The float overload takes scaled pixels, so this is 14 sp.
        hintText.setTextSize(14);
        // Hidden until setHintVisibility(true) is called.
        hintText.setVisibility(GONE);
        hintText.setTextColor(Color.rgb(255, 255, 255));

        addView(hintText, params1);
    }

    public void setHintText(String hintMsg) {
        hintText.setText(hintMsg);
    }

    public void setFullScreen(boolean fullScreen){
    }

    public void setHintVisibility(boolean visibility) {
        if (visibility) {
            hintText.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(GONE);
        }
    }

    public void setOnFullScreenClickListener(OnClickListener listener) {
        fullScreenIcon.setOnClickListener(listener);
    }

}
