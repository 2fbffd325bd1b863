/*
 * Shows a list of BroadcastVo entries as cover images in a RecyclerView. Each cover is sized from
 * a caller-supplied item width at a 2:1 ratio. Callers replace the data with setItems or add to
 * its end with appendItems. setItemWidth has to be called before rows bind, because
 * onBindViewHolder reads itemWidth. Each holder keeps the item it last bound, and a tap opens the
 * login screen when no user is logged in.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.login.ui.LoginActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BroadcastAdapter extends RecyclerView.Adapter<BroadcastAdapter.BroadcastViewHolder> {

    /**
     * Starts empty so appendItems can run before any setItems call; setItems stores the caller's
     * list itself, so later appends add to that same list.
     */
    List<BroadcastVo> items = new ArrayList<>();
    Context context;
    int itemWidth;

    public BroadcastAdapter(Context context, RequestManager requestManager) {
        this.context = context;
    }


    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItems(List<BroadcastVo> broadcasts) {
        this.items = broadcasts;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // setItems may store null, which is counted as an empty list here.
        return items == null ? 0 : items.size();
    }

    public void appendItems(List<BroadcastVo> broadcasts) {
        // The new rows start where the old list ended: with 4 items and 3 appended, positions 4 to
        // 6 are reported as inserted.
        int start = items.size();
        items.addAll(broadcasts);
        notifyItemRangeInserted(start, broadcasts.size());
    }


    @Override
    public BroadcastViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_broadcast_list, viewGroup, false);
        return new BroadcastViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(BroadcastViewHolder holder, int pos) {
        BroadcastVo item = items.get(pos);
        String url = item.getHistoryCover();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
        // Subtracts a 10sp inset on each side and uses half the result as the height; with
        // itemWidth 720 and 10sp converting to 30px, the cover is 660 by 330.
        int width = itemWidth - 2 * AppUtils.sp2px(context, 10);
        params.width = width;
        params.height = width / 2;
        holder.cover.setLayoutParams(params);
        holder.broadcast = item;
        ImageLoader.Companion.loadImage(context, url, 0, 0, holder.cover);
    }


    public static class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView cover;
        public BroadcastVo broadcast;
        private Context context;

        public BroadcastViewHolder(final Context context, View itemView) {
            super(itemView);
            this.context = context;
            cover = (ImageView) itemView.findViewById(R.id.class_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // 未登录时跳转登录页
            if (!UserSession.isLoggedIn()) {
                // The activity is started from the application context, which is not an activity,
                // so the intent needs FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }

        }
    }


}
