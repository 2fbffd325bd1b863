/*
 * Feeds a RecyclerView a list of VideoChildVo shown as text items, one of which can be marked
 * selected. setItems replaces the list and refreshes the view. Tapping an item's text calls
 * selectItem, which clears the selected flag on every item, sets it on the tapped one, and
 * refreshes all rows. It then passes the position to the OnItemClickListener. bindViewHolder
 * chooses each background from the flag stored on the VideoChildVo.
 */
package com.velbemex.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.entity.VideoChildVo;
import com.velbemex.client.listener.OnItemClickListener;

import java.util.List;

public class VideoChildAdapter extends RecyclerView.Adapter {
    Context context;
    List<VideoChildVo> videos;
    OnItemClickListener itemClickListener;

    public VideoChildAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<VideoChildVo> videos) {
        this.videos = videos;
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast holds because onCreateViewHolder always creates a VideoChildViewHolder.
        this.bindViewHolder((VideoChildViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so there is only one row layout.
        return this.createChildViewHolder(viewGroup, i);
    }

    public VideoChildAdapter.VideoChildViewHolder createChildViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_video_child, parent, false);

        VideoChildAdapter.VideoChildViewHolder viewHolder = new VideoChildAdapter.VideoChildViewHolder(view, this.context);
        return viewHolder;
    }

    public void selectItem(int position) {
        // setItems must have been called with a non-null list, and position must be within its
        // range.
        for (VideoChildVo video : videos) {
            video.setSelected(false);
        }
        videos.get(position).setSelected(true);
        this.notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    public void bindViewHolder(VideoChildAdapter.VideoChildViewHolder viewHolder, final int position) {
        VideoChildVo video = videos.get(position);

        if (video.isSelected()) {
            viewHolder.text.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.video_child_bg));
        } else {
            viewHolder.text.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.video_child_bg_unselected));
        }
        viewHolder.text.setText(video.getFile().getDescription());
        // The listener keeps the position from bind time. selectItem refreshes every row, which
        // rebinds the listeners.
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the flags already show the
                // tapped item when onClick is called.
                selectItem(position);
                itemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return videos == null ? 0 : videos.size();
    }

    public static class VideoChildViewHolder extends RecyclerView.ViewHolder {
        private Context appContext;
        @BindView(R.id.video_child_name)
        TextView text;

        public VideoChildViewHolder(View itemView, Context context) {
            super(itemView);
            this.appContext = context;
            ButterKnife.bind(this, itemView);
        }
    }
}
