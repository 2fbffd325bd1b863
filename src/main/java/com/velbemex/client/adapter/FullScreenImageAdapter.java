/*
 * Shows a list of image URLs at full width in a RecyclerView. Each bind cancels the holder's
 * previous Glide request and loads a bitmap from an encoded URL sized to the real screen. When the
 * bitmap arrives, the ImageView width is set to the longer screen side and the height is scaled to
 * keep the bitmap's aspect ratio. The screen size is cached in maxWidth and maxHeight and read
 * again if it is still zero.
 */
package com.velbemex.client.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;

import java.util.ArrayList;

public class FullScreenImageAdapter extends RecyclerView.Adapter<FullScreenImageAdapter.FullScreenImageViewHolder> {

    private ArrayList<String> urls;

    public FullScreenImageAdapter(ArrayList<String> urls) {
        this.urls = urls;
        updateScreenSize();
    }

    @Override
    public int getItemCount() {
        // urls must not be null; the constructor stores the list it is given.
        return urls.size();
    }

    private int maxWidth, maxHeight;

    /**
     * 更新屏幕的宽、高数据
     */
    private void updateScreenSize() {

        // On a 1080 by 2340 screen, maxWidth becomes 2340 and maxHeight 1080 whatever the current
        // orientation.
        int width = ScreenUtil.getRealScreenWidth();
        int height = ScreenUtil.getRealScreenHeight();

        //宽高中较大者作为最大宽度，较小者作为最大高度
        maxWidth = width > height ? width : height;
        maxHeight = width > height ? height : width;

    }

    @Override
    public FullScreenImageAdapter.FullScreenImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FullScreenImageViewHolder(View.inflate(parent.getContext(), R.layout.item_course_lesson_full_screen, null));
    }

    @Override
    public void onBindViewHolder(FullScreenImageViewHolder holder, int position) {

        // Clearing first stops an earlier request on a recycled holder from delivering its bitmap
        // into this row after the new item is bound.
        com.bumptech.glide.Glide.with(holder.itemView.getContext()).clear(holder.target);
        holder.target = com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(AppUtils.getEncodedImageUrl(urls.get(position),
                        ScreenUtil.getRealScreenWidth(),
                        ScreenUtil.getRealScreenHeight(),
                        null
                ))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();

                        // The cast needs the image view's parent to be a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                        //屏幕宽高尚未取到时重新获取
                        if (maxWidth <= 0 || maxHeight <= 0) {
                            updateScreenSize();
                        }
                        params.width = maxWidth;
                        // Height is scaled by the same factor as width: a 1000 by 500 bitmap with
                        // maxWidth 2340 gets height 500 * 2.34 = 1170.
                        params.height = (int) (bitmapHeight * ((float) params.width / bitmapWidth));
                        holder.image.setLayoutParams(params);

                        holder.image.setImageBitmap(resource);
                    }
                });

    }


    class FullScreenImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        /**
         * Kept per holder so that the next bind can clear this request.
         */
        SimpleTarget<Bitmap> target;

        public FullScreenImageViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(com.beizi.fusion.R.id.content);
        }
    }
}
