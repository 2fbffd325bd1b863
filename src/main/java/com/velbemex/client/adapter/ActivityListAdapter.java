/*
 * Shows activities as a list of 2:1 cover images, each with a corner badge that depends on the
 * activity's date range. Tapping a row opens the activity's H5 page in the in-app web screen. The
 * caller sets the row width with setItemWidth and fills the list with setItems or addItems.
 * onBindViewHolder stores the bound ActionVo on the holder, and the holder's click handler reads
 * it back.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.ActionVo;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

/**
 * 活动列表 adapter
 */
public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder>{

    Context context;
    /**
     * Starts as an empty list so that addItems can append before setItems is called; setItems may
     * replace it, and getItemCount counts null as zero rows.
     */
    List<ActionVo>              items = new ArrayList<>();
    int itemWidth;

    public ActivityListAdapter(Context context, RequestManager requestManager) {
        this.context = context;
    }

    /**
     * Width in pixels that each row's image is fitted to; set it before rows are bound.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItems(List<ActionVo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null
               ? 0
               : items.size();
    }

    /**
     * Notifies only the appended range, starting at the old size: with 5 items and 3 added,
     * positions 5 to 7 are inserted.
     */
    public void addItems(List<ActionVo> list) {
        int lastCount = items.size();
        this.items.addAll(list);
        this.notifyItemRangeInserted(lastCount, list.size());
    }


    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list, parent, false);
        return new ActivityViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        ActionVo activityVo = items.get(position);
        String uri = activityVo.getCoverImg();
        // 调整ImageView宽度适应父布局宽度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.activityImage.getLayoutParams();
        // Subtracts a 10sp inset on each side and makes the height half of the width. If itemWidth
        // is 1080 and 10sp is 30px, the image is 1020 by 510.
        int width  = itemWidth - AppUtils.sp2px(context, 10.0F) * 2;
        int height = width / 2;
        params.width  = width;
        params.height = height;
        holder.activityImage.setLayoutParams(params);
        // 显示标签
        Date from = activityVo.getFromDate();
        Date to = activityVo.getToDate();
        Date now = new Date();
        // With no end date, the activity counts as active from its start date onwards and has no
        // finished state. With an end date, the badge is active from start to end inclusive,
        // finished after the end, and hidden before the start.
        if (to == null) {
            if (now.compareTo(from) >= 0) {
                holder.signCorner.setVisibility(View.VISIBLE);
                holder.signCorner.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_activity_active));
            }else {
                holder.signCorner.setVisibility(View.GONE);
            }
        } else {
            if(now.compareTo(from) >= 0 && now.compareTo(to) <=0) {
                holder.signCorner.setVisibility(View.VISIBLE);
                holder.signCorner.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_activity_active));
            } else if(now.compareTo(to) > 0) {
                holder.signCorner.setVisibility(View.VISIBLE);
                holder.signCorner.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_activity_finished));
            } else {
                holder.signCorner.setVisibility(View.GONE);
            }
        }
        // Kept on the holder so that onClick opens the activity this row shows now, even after the
        // holder is recycled.
        holder.activityVo = activityVo;
        ImageLoader.Companion.loadImage(context, uri, 0, 0, holder.activityImage);
    }

    /**
     * Finds the cover and badge views once and makes the whole row clickable.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context   context;
        public ActionVo   activityVo;
        public ImageView activityImage;
        public ImageView signCorner;

        public ActivityViewHolder(Context context, View v) {
            super(v);
            this.context = context;
            this.activityImage = (ImageView) v.findViewById(R.id.activity_image);
            this.signCorner = (ImageView) v.findViewById(R.id.activity_sign_corner);
            v.setOnClickListener(this);
        }

        /**
         * The cover image is sent as the page summary and the title as its display name.
         */
        @Override
        public void onClick(View v) {
            KtWebEntity entity = new KtWebEntity();
            entity.setUrl(activityVo.getH5Page());
            entity.setSummary(activityVo.getCoverImg());
            entity.setDisplayName(activityVo.getTitle());
            KtWebAct.LAUNCHER.start(context, entity);
        }
    }
}
