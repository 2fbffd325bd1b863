/*
 * Displays saved post drafts in a RecyclerView, each row showing a cover photo, the save time and
 * the title. setItems hands in the list, which is kept as given. Binding reads the draft at each
 * position and stores it on the holder for click handling. Tapping a row opens the edit screen
 * filled from the draft. A remove button, visible only in selection mode, asks the
 * DraftItemListener to delete that draft by id, and removeDraftById then takes the row out and
 * notifies just that position.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.entity.FeedDraftVo;
import com.velbemex.client.listener.DraftItemListener;
import com.velbemex.client.ui.activity.FeedEditActivity;
import app.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedDraftAdapter extends RecyclerView.Adapter{
    Context context;
    RequestManager requestManager;
    /**
     * Null until setItems is called; getItemCount reports zero in that case.
     */
    List<FeedDraftVo> items;
    private boolean selectionMode;
    private DraftItemListener callback;

    public FeedDraftAdapter(Context context, DraftItemListener callback, RequestManager requestManager) {
        this.context = context;
        this.selectionMode = false;
        this.callback = callback;
        this.requestManager = requestManager;
    }

    public FeedDraftViewHolder createDraftViewHolder(final ViewGroup parent, int viewType) {
        View photoCellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_draft, parent, false);
        return new FeedDraftViewHolder(context, photoCellView, callback);
    }
    public void bindDraftViewHolder(FeedDraftViewHolder holder, int position) {
        String feedTitle = items.get(position).getTitle();
        Date draftSaveDate = items.get(position).getCreateDate();
        int coverIndex = items.get(position).getCoverIndex();
        List<String> photos = items.get(position).getPhotos();

        // Cover choice: use the photo at coverIndex when it is in range, otherwise the first
        // photo, otherwise load nothing; with 3 photos and coverIndex 5, photos.get(0) is shown.
        if(coverIndex < photos.size()){
            String coverImg = photos.get(coverIndex);
            ImageLoader.Companion.loadImage(context, coverImg, holder.feedCoverImg);
        } else if(photos.size() > 0){
            String coverImg = photos.get(0);
            ImageLoader.Companion.loadImage(context, coverImg, holder.feedCoverImg);
        }
        // A new formatter per bind gives year-month-day hour:minute in the device's default time
        // zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = sdf.format((Object) draftSaveDate);
        holder.saveTime.setText(format);
        // A null or empty title leaves the title view as it was.
        if(feedTitle != null && !feedTitle.equals("")){
            holder.feedTitle.setText(feedTitle);
        }
        holder.draft = items.get(position);
        // The remove button's visibility follows selectionMode on each bind, which is why
        // toggleSelectionMode redraws every row.
        if(selectionMode){
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.button.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createDraftViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDraftViewHolder((FeedDraftAdapter.FeedDraftViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size());
    }

    public void toggleSelectionMode() {
        this.selectionMode = !this.selectionMode;
        this.notifyDataSetChanged();
    }
    public boolean isSelectionMode() {
        return this.selectionMode;
    }
    public static class FeedDraftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.feedCoverImg)
        ImageView feedCoverImg;
        @BindView(R.id.saveTime)
        TextView saveTime;
        @BindView(R.id.feedTitle)
        TextView feedTitle;
        @BindView(R.id.item_draft_remove)
        ImageView button;

        private Context context;
        private DraftItemListener callback;
        public FeedDraftVo draft;

        public FeedDraftViewHolder(Context context, View itemView, DraftItemListener callback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.callback = callback;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, FeedEditActivity.class);
            Bundle bundle = new Bundle();
            // These casts require the draft's photo and description lists to be ArrayList
            // instances, otherwise a ClassCastException is thrown when the row is tapped.
            bundle.putStringArrayList("selecedImages", (ArrayList<String>)draft.getPhotos());
            bundle.putStringArrayList("selectedImageDescs", (ArrayList<String>)draft.getPhotosDesc());
            intent.putExtra("inDraftMode", true);
            intent.putExtra("coverIndex", draft.getCoverIndex());
            intent.putExtra("title", draft.getTitle());
            intent.putExtra("desc", draft.getDesc());
            intent.putExtra("folderId", Long.valueOf(draft.getFolderId()));
            intent.putExtra("tags", draft.getTags());
            // The draft id is sent as an int and the folder id as a boxed Long, so the receiving
            // screen must read them with matching types.
            intent.putExtra("id", draft.getId().intValue());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        @OnClick(R.id.item_draft_remove)
        public void onButtonClick() {
            // With no listener, tapping remove does nothing.
            if(callback != null) {
                callback.deleteDraft(draft.getId().intValue());
            }
        }
    }

    /**
     * Removes the first draft whose id equals the given id and notifies only that position. The
     * loop breaks right away because continuing a for-each over a list just modified would throw;
     * an id that is not present changes nothing.
     */
    public void removeDraftById(int id){
        for(FeedDraftVo draftVo : items){
            if(draftVo.getId() == id){
                int position = items.indexOf(draftVo);
                items.remove(position);
                this.notifyItemRemoved(position);
                break;
            }
        }
    }

    /**
     * Stores the reference only and sends no change notification, so the caller has to trigger a
     * redraw.
     */
    public void setItems(List<FeedDraftVo> feedDraftVos) {items = feedDraftVos;}
}
