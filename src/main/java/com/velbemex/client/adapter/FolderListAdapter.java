/*
 * Lists the user's folders so that one can be picked as the place to save a picture. Each row
 * shows the folder's first cover image as a thumbnail, its name, and a check mark when it matches
 * currentFolderId. Tapping a row posts a FolderSelectedEvent with that folder's id, cover and name
 * on the default EventBus, so a subscriber elsewhere handles the choice.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.event.FolderSelectedEvent;

import app.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收藏画图选择图集
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    Context context;
    List<FolderVo> folders;
    /**
     * -1 means no folder is preselected. The field is dereferenced during binding, so it must not
     * be null.
     */
    private Long currentFolderId;

    public FolderListAdapter(Context context, Long currentFolderId, RequestManager requestManager) {
        this.context = context;
        this.currentFolderId = currentFolderId;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_small);
        // Stays an empty string when the folder has no cover images; that value is also passed on
        // as the cover in the click event.
        String thumbnail = "";
        if (folders.get(position).getCoverImgs().size() > 0) {
            thumbnail = folders.get(position).getCoverImgs().get(0);
        }
        String folderName = folders.get(position).getName();
        ImageLoader.Companion.loadThumbnail(context, thumbnail, size, size, holder.folderImage);
        holder.coverUrl = thumbnail;
        holder.nameView.setText(folderName);
        holder.folderName = folderName;
        holder.folderId = folders.get(position).getId();
        // 设置选中
        if (!currentFolderId.equals(new Long(-1L)) && currentFolderId.equals(holder.folderId)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_to_folder, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(v, context);
        return viewHolder;
    }

    /**
     * Does not notify the adapter; the caller refreshes the list itself.
     */
    public void setFolders(List<FolderVo> folders) {
        this.folders = folders;
    }

    public List<FolderVo> getFolders() {
        return folders;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView folderImage;
        public TextView  nameView;
        public ImageView selectedIcon;
        public Long      folderId;
        public String    folderName;
        public String    coverUrl;


        public FolderViewHolder(View v, Context context) {
            super(v);
            folderImage = (ImageView) v.findViewById(R.id.folderImg);
            nameView = (TextView) v.findViewById(R.id.folderName);
            selectedIcon = (ImageView) v.findViewById(R.id.folderSelected);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the values stored on the holder at its last bind.
            EventBus.getDefault().post(new FolderSelectedEvent(folderId, coverUrl, folderName));
        }


    }
}
