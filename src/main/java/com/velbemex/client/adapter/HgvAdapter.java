/*
 * Shows a row of video tag chips for one category. Each chip's colour and background come from its
 * tag's selected flag. A tap moves the selection with selectTag, which redraws every chip, then
 * reports the category id and the selected tag's name to the OnTagClickListener. The tags' own
 * selected flags are the only selection state, and binding, clicking and getSelectedTag all read
 * them.
 */
package com.velbemex.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.entity.VideoTagVo;
import com.velbemex.client.listener.OnTagClickListener;

import java.util.List;

//video tag filter adapter
public class HgvAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept, and selectTag changes the selected flags on its elements
     * directly.
     */
    List<VideoTagVo> videoTags;
    Context context;
    /**
     * Not used for display; it is only passed back to the listener on each tap.
     */
    int categoryId;
    OnTagClickListener listener;

    public HgvAdapter(Context context, int categoryId, List<VideoTagVo> videoTags, OnTagClickListener listener) {
        this.context = context;
        this.categoryId = categoryId;
        this.videoTags = videoTags;
        this.listener = listener;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterViewHolder((FilterViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent,viewType);
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int filterViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_filter, parent, false);
        return new FilterViewHolder(view,context);
    }

    /**
     * Clears every tag's flag, then sets only the one at position, and redraws all rows because
     * any chip may have changed. An out-of-range position throws from List.get after the flags are
     * already cleared.
     */
    public void  selectTag(int position){
        for (VideoTagVo tag:videoTags){
            tag.setSelected(false);
        }
        videoTags.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    public void bindFilterViewHolder(FilterViewHolder holder, int position) {
        final VideoTagVo tag = videoTags.get(position);

        // Selected and unselected chips differ in both text colour and background drawable, and
        // each bind sets both, so a recycled holder never keeps the other state's look.
        if (tag.isSelected()){
            holder.filterName.setTextColor(Color.parseColor("#ED7E24"));
            holder.filterName.setBackground(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.video_tag_bg));
        }else{
            holder.filterName.setTextColor(Color.parseColor("#808080"));
            holder.filterName.setBackground(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.video_tag_bg_unselected));
        }

        holder.filterName.setText(tag.getTagName());

        holder.filterName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //筛选
                        if (tag.isSelected()){
                            selectTag(0);
                        }else{
                            selectTag(position);
                        }
                        if (listener!=null){
                            // getSelectedTag runs after selectTag, so it returns the new choice.
                            listener.onClick(categoryId,getSelectedTag().getTagName());
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // A null tag list shows no rows.
        if(videoTags==null){
            return 0;
        }else{
            return videoTags.size();
        }
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_name) TextView filterName;

        private Context context;

        public FilterViewHolder(final View itemView,Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

    }


    /**
     * Returns the first tag whose flag is set, or null when none is set.
     */
    public VideoTagVo getSelectedTag(){
        for (VideoTagVo tag:videoTags){
            if (tag.isSelected()){
                return tag;
            }
        }
        return null;
    }
}
