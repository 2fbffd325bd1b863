/*
 * Displays a list of TagTreeVo entries as images in a RecyclerView and turns a tap on one into a
 * keyword search event. setTags supplies the data and setParentWidth the container width, and both
 * must be set before rows are bound. onBindViewHolder uses that width to give each image half the
 * usable width and a 2:1 shape, then loads the picture at exactly that size. Each holder keeps the
 * bound tag's id and name, and its click handler logs an analytics event and posts a KeywordEvent
 * carrying the name on the default EventBus.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.event.KeywordEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import app.image.ImageLoader;

import java.util.List;

public class SubjectTagAdapter extends RecyclerView.Adapter<SubjectTagAdapter.TagViewHolder> {

    /**
     * Null until setTags is called, and getItemCount then reports zero rows.
     */
    List<TagTreeVo> tags;

    Context context;

    /**
     * Container width in pixels. It stays zero until setParentWidth runs, and a zero width makes
     * the computed image width negative.
     */
    int parentWidth;

    /**
     * Only the context is kept and used for inflating holders, for analytics and for image
     * loading; the RequestManager argument is not stored.
     */
    public SubjectTagAdapter(Context context, RequestManager glideRequestManager) {
        this.context = context;
    }

    public void setParentWidth(int width) {
        this.parentWidth = width;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, and makes no notify call, so the
     * caller must refresh the adapter itself.
     */
    public void setTags(List<TagTreeVo> tags) {
        this.tags = tags;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_tag, parent, false);
        TagViewHolder tagViewHolder = new TagViewHolder(context, view);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        TagTreeVo tagTreeVo = tags.get(position);
        String avatar = tagTreeVo.getImg();
        // The cast requires the item_subject_tag image to sit inside a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
        // Each horizontal margin is subtracted twice, once for each of two images side by side.
        // For example, width 1080 with margins of 10 gives (1080 - 20 - 20) / 2 = 520, and the
        // next line makes the height 260.
        layoutParams.width = (parentWidth - layoutParams.leftMargin*2 - layoutParams.rightMargin*2) / 2;
        layoutParams.height = layoutParams.width / 2;
        holder.image.setLayoutParams(layoutParams);
        // topicId is stored on the holder, but onClick only sends topicName.
        holder.topicId = tagTreeVo.getId();
        holder.topicName = tagTreeVo.getName();
        // Passes the computed size so the image is loaded at the size it will be displayed.
        ImageLoader.Companion.loadImage(context, avatar, layoutParams.width, layoutParams.height, holder.image);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;

        public Long topicId;

        public String topicName;

        private Context context;

        public TagViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            image = (ImageView) itemView.findViewById(R.id.subject_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The analytics event is recorded before the event is posted. It uses the application
            // context so the holder does not hold on to an Activity.
            MobclickAgent.onEvent(context.getApplicationContext(), "discoveryClickTopic");
            // Subscribers receive only the tag name. If no row has been bound to this holder yet,
            // topicName is null.
            EventBus.getDefault().post(new KeywordEvent(topicName));
        }
    }

}
