package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;

/**
 * Container that inflates component_video_tags into itself. parentView is the LinearLayout from
 * that layout.
 */
public class VideoTags extends RelativeLayout {
    @BindView(R.id.video_tag_layout)
    LinearLayout parentView;

    private Context context;

    public VideoTags(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_video_tags, this, true);
        // Binding with this as root works because the inflate call above attached the layout to
        // this view.
        ButterKnife.bind(this);
    }

    public VideoTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_video_tags, this, true);
        ButterKnife.bind(this);
    }
}
