/*
 * Lays out video filter tags as rows inside the bound video_tag_layout container. setTags clears
 * the container and adds one horizontal RecyclerView per tag group, each driven by an HgvAdapter
 * that gets the group's index, its tags and a shared click callback.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.adapter.HgvAdapter;
import com.velbemex.client.entity.VideoTagVo;
import com.velbemex.client.listener.EmptyMarkerListener;
import com.velbemex.client.listener.FilterClickListener;
import com.velbemex.client.listener.OnTagClickListener;

import java.util.List;

public class VideoTags extends RelativeLayout {
    @BindView(R.id.video_tag_layout)
    LinearLayout parentView;

    private Context context;

    public VideoTags(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_video_tags, this, true);
        // The one-argument bind searches this view's own hierarchy, which already holds the
        // children inflated just above.
        ButterKnife.bind(this);
    }

    public VideoTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_video_tags, this, true);
        ButterKnife.bind(this);
    }

    /**
     * One row of tags per filter group. A tapped tag becomes the group's selected one and, when
     * the listener is a FilterClickListener, is reported with the group's index.
     */
    public void setTags(List<List<VideoTagVo>> tagGroups, EmptyMarkerListener listener) {
        // Cleared before the null check, so a second call replaces all rows and a null list leaves
        // none.
        parentView.removeAllViews();
        if (tagGroups == null) {
            return;
        }
        // Only a FilterClickListener yields a callback, bound to its onClick; any other listener
        // type, or null, gives every row a null callback.
        OnTagClickListener tagListener = listener instanceof FilterClickListener ? ((FilterClickListener) listener)::onClick : null;
        for (int i = 0; i < tagGroups.size(); i++) {
            RecyclerView row = new RecyclerView(context);
            row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Index i tells each adapter its group; two groups give rows with indices 0 and 1.
            row.setAdapter(new HgvAdapter(context, i, tagGroups.get(i), tagListener));
            parentView.addView(row);
        }
    }
}
