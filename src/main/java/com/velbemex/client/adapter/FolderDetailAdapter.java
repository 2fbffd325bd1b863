/*
 * Feeds a folder's pin grid: one optional header row showing the folder description, then pin
 * cells drawn by PinterestAdapter's PinterestViewHolder. The base HeaderRecyclerViewAdapter stores
 * the header value and the items given through setHeader and setItems. This class keeps its own
 * pins list alongside that and turns a list index into an adapter position by adding one when a
 * header exists. Callers set the description and the pins, then add a page of pins, remove one, or
 * reload one from the server through PinAPI.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.PinVo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FolderDetailAdapter extends com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, String, PinVo, PinVo> {

    com.bumptech.glide.RequestManager glideManager;

    private int columnCount;
    private boolean showSelection;
    private List<PinVo> pins = new ArrayList<>();

    public FolderDetailAdapter(Context context, int columnCount, boolean showSelection, com.bumptech.glide.RequestManager glideManager) {
        // columnCount and showSelection are handed unchanged to every pin holder built in
        // onCreateItemViewHolder.
        this.columnCount = columnCount;
        this.showSelection = showSelection;
        this.glideManager = glideManager;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        View view = getInflater(parent).inflate(R.layout.component_folder_detail_header, parent, false);
        FolderDetailHeaderViewHolder viewHolder = new FolderDetailHeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int pinViewType) {
        View view = getInflater(parent).inflate(R.layout.item_pinterest, parent, false);
        RecyclerView.ViewHolder viewHolder = new PinterestAdapter.PinterestViewHolder(view, columnCount,showSelection,glideManager);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        // The adapter sets no footer value, so it builds no footer holder.
        return null;
    }



    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderDetailHeaderViewHolder viewHolder = (FolderDetailHeaderViewHolder) holder;
        // getHeader returns the value last passed to setDescription, which may be null or empty;
        // bindDescription handles both.
        String description = getHeader();
        viewHolder.bindDescription(description);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PinVo vo = getItem(position);
        PinterestAdapter.PinterestViewHolder viewHolder = (PinterestAdapter.PinterestViewHolder) holder;
        viewHolder.bind(vo);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        //footer nothing
    }

    /**
     * The folder's description for the header row; an empty one collapses the header.
     */
    public void setDescription(String description) {
        setHeader(description);
        notifyDataSetChanged();
    }

    /**
     * Replaces all the pins. The list is kept, and addPins adds to it.
     */
    public void setPins(List<PinVo> pins) {
        // The caller's list object itself is stored, so later addPins and removePin change that
        // same list in place.
        this.pins = pins;
        setItems(pins);
        notifyDataSetChanged();
    }

    /**
     * Adds a page of pins after the ones shown.
     */
    public void addPins(List<PinVo> newPins) {
        // start is the list index the first new pin takes. With a header its adapter position is
        // one higher: with 10 pins and a header, adding 5 reports 5 insertions from position 11.
        int start = pins.size();
        pins.addAll(newPins);
        setItems(pins);
        notifyItemRangeInserted(hasHeader() ? start + 1 : start, newPins.size());
    }

    /**
     * Removes the pin with the given id.
     */
    public void removePin(Long pinId) {
        // Only the first pin with a matching id is removed, and no match changes nothing. The
        // reported position is shifted by one when a header is shown.
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(pinId)) {
                pins.remove(i);
                notifyItemRemoved(hasHeader() ? i + 1 : i);
                return;
            }
        }
    }

    /**
     * Loads the pin with the given id again and shows the fresh copy in its place. With a header,
     * the adapter position is one past the list index.
     */
    public void updatePin(Long pinId, boolean hasHeader) {
        // Only the first match is reloaded, and the loop ends after sending one request. No match
        // sends no request.
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(pinId)) {
                // The index is captured before the request. The request runs on the io scheduler
                // and the reply arrives on the main thread, so the list and the view change there.
                final int position = i;
                ApiClient.getRetrofit().create(PinAPI.class)
                        .loadPinById(pinId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                            // A failed load goes to ErrorHandlingSubscriber, and the old pin stays
                            // in its place.
                            @Override
                            public void onSuccess(PinVo pin) {
                                pins.set(position, pin);
                                notifyItemChanged(hasHeader ? position + 1 : position);
                            }
                        });
                return;
            }
        }
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }


    /**
     * The container's layout params decide whether the header row takes any space in the staggered
     * grid.
     */
    public static class FolderDetailHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.component_folder_detail_header_desc) TextView desc;
        @BindView(R.id.component_folder_detail_header_container) LinearLayout container;

        private final Context context;

        public FolderDetailHeaderViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this,itemView);

        }

        /**
         * A non-empty description gives the container full width and content height and shows it.
         * Null or empty shrinks it to 0 by 0 and hides it, so the header collapses while still
         * being an adapter row. Both branches set StaggeredGridLayoutManager.LayoutParams, so the
         * cast before setFullSpan always succeeds.
         */
        public void bindDescription(String description) {
            if (description != null && !"".equals(description)) {
                desc.setText(description);
                container.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.setVisibility(View.VISIBLE);
            }else{
                container.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(0,0));
                container.setVisibility(View.GONE);
            }
            //横跨所有列
            ((StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams()).setFullSpan(true);
        }
    }

}
