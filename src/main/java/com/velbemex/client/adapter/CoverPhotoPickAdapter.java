/*
 * Backs a grid of photo paths in which one photo is marked as the chosen cover. checkedStates
 * holds that single selection, and getView applies it to each row's check box. The holder reacts
 * to check changes by tinting the photo and showing or hiding the box. Tapping a photo posts its
 * position as an IntHolder on the default EventBus; the selection itself changes only through
 * setSelectedPosition.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.event.IntHolder;

import de.greenrobot.event.EventBus;

import app.image.ImageLoader;

import java.util.ArrayList;

public class CoverPhotoPickAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList<String> photoPaths = null;
    private SparseBooleanArray checkedStates;

    public CoverPhotoPickAdapter(Context context, ArrayList<String> photoPaths, int selectedPosition, RequestManager glide) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.checkedStates = new SparseBooleanArray();
        this.checkedStates.put(selectedPosition, true);
    }

    /**
     * Clearing first keeps exactly one position marked. The change shows only when rows are next
     * bound by getView, since nothing here redraws them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.checkedStates.clear();
        this.checkedStates.put(selectedPosition, true);
    }

    @Override
    public int getCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        String item = (String) getItem(position);
        CoverPhotoPickViewHolder holder;
        // A new view stores its holder as the tag, and a recycled view reuses the holder from its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.photo_picker_photo_wall_item, null);
            holder = new CoverPhotoPickViewHolder(context, view);
            view.setTag(holder);
        } else {
            holder = (CoverPhotoPickViewHolder) view.getTag();
        }
        // The position is reset on each bind, so a recycled holder posts the row it now shows.
        holder.position = position;
        // Positions absent from checkedStates read as false. setChecked calls checkChange only
        // when the state actually changes.
        holder.checkBox.setChecked(checkedStates.get(position));
        ImageLoader.Companion.load(context,item,200,200,R.drawable.empty_photo,holder.imageView);
        return view;
    }


    public static class CoverPhotoPickViewHolder {
        @BindView(R.id.photo_wall_item_cb)
        CheckBox checkBox;

        @BindView(R.id.photo_wall_item_photo)
        ImageView imageView;

        private int position;

        private Context context;


        public CoverPhotoPickViewHolder(Context context, View view) {
            this.context = context;
            ButterKnife.bind(this, view);
        }

        @OnCheckedChanged
        void checkChange(CompoundButton button, boolean isChecked) {
            // A checked photo gets the image_checked_bg color filter and a visible box. Unchecking
            // removes the filter and hides the box while keeping its space.
            if (isChecked) {
                imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                checkBox.setVisibility(View.VISIBLE);
            } else {
                imageView.setColorFilter(null);
                checkBox.setVisibility(View.INVISIBLE);
            }
        }


        @OnClick
        void clickImage() {
            EventBus.getDefault().post(new IntHolder(this.position));
        }


    }
}
