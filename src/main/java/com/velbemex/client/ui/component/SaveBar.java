/*
 * A title bar with a back control and a save button, inflated from a layout into itself and bound
 * through ButterKnife. Back finishes the hosting activity, and save forwards to a ConfirmListener,
 * ignoring any tap within a second of the previous tap.
 */
package com.velbemex.client.ui.component;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.listener.ConfirmListener;

public class SaveBar extends RelativeLayout {

    /**
     * Kept for onBack, which casts it to Activity, so the bar must be created with an activity
     * context.
     */
    private Context context;
    @BindView(R.id.component_save_bar_back)
    RelativeLayout backBtn;
    @BindView(R.id.component_save_bar_save)
    Button saveBtn;
    @BindView(R.id.component_save_bar_title)
    TextView title;

    private ConfirmListener saveListener;

    public SaveBar(Context context) {
        super(context);
        this.context = context;
        //got layout inflater instance and inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_save_bar, this, true);
        ButterKnife.bind(this);
    }

    @OnClick
    public void onBack() {
        ((Activity) this.context).finish();
    }

    private long lastClickTime;

    /**
     * Compares each tap's uptime with the previous tap's: taps at 5000, 5600 and 6400 ms let only
     * the first through, because an ignored tap also resets lastClickTime. A listener must be set
     * before the first accepted tap.
     */
    @OnClick
    public void onSave() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) return;

        saveListener.onConfirm();
    }

    public void setOnSaveListener(ConfirmListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setSaveText(String txt) {
        saveBtn.setText(txt);
    }

    public void setTitle(String txt) {
        title.setText(txt);
    }


    public SaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_save_bar, this, true);
        ButterKnife.bind(this);
    }
}
