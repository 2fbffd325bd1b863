/*
 * Shows TagTreeVo materials as a grid of images in a RecyclerView, sized from a caller-supplied
 * item width. Tapping an image records an analytics event and posts a KeywordEvent carrying the
 * tag name on the default EventBus; what happens next is up to the event's subscribers.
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

public class MaterialImageAdapter extends RecyclerView.Adapter<MaterialImageAdapter.MaterialViewHolder> {

    List<TagTreeVo> materials;
    Context context;
    int itemWidth;

    public MaterialImageAdapter(Context context, RequestManager requestManager) {
        this.context = context;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setMaterials(List<TagTreeVo> materials) {
        this.materials = materials;
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_material_img, viewGroup, false);
        return new MaterialViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int pos) {
        TagTreeVo item = materials.get(pos);
        String url = item.getImg();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
        // Both margins are subtracted twice, the remainder is halved for the width, and that is
        // halved again for the height. For example, itemWidth 1080 with 20px margins leaves 1000,
        // so the image is 500 by 250 and is loaded scaled to that size.
        int width = itemWidth - params.leftMargin * 2 - params.rightMargin * 2;
        params.width = width / 2;
        params.height = params.width / 2;
        holder.image.setLayoutParams(params);
        holder.id = item.getId();
        holder.name = item.getName();
        ImageLoader.Companion.loadScaledImage(context, url, params.width, params.height, holder.image);
    }


    public static class MaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public Long id;
        public String name;
        private Context context;

        public MaterialViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            image = (ImageView) itemView.findViewById(R.id.material_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            MobclickAgent.onEvent(context.getApplicationContext(),"discoveryClickMaterial");
            // name is the value set by the most recent bind, so the event carries the material
            // currently shown in the row.
            EventBus.getDefault().post(new KeywordEvent(this.name));
        }
    }


}
