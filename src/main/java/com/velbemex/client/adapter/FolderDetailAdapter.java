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
import com.velbemex.client.entity.PinVo;

/**
 * Folder detail list with a description header followed by pin cells. This adapter creates no
 * footer view.
 */
public class FolderDetailAdapter extends com.c.a.a_2<RecyclerView.ViewHolder, String, PinVo, PinVo> {

    com.bumptech.glide.RequestManager glideManager;

    private int columnCount;
    private boolean showSelection;

    @Override
    protected RecyclerView.ViewHolder a(ViewGroup parent, int headerViewType) {
        View view = getInflater(parent).inflate(R.layout.component_folder_detail_header, parent, false);
        FolderDetailHeaderViewHolder viewHolder = new FolderDetailHeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder b(ViewGroup parent, int pinViewType) {
        View view = getInflater(parent).inflate(R.layout.item_pinterest, parent, false);
        // Each pin cell reuses PinterestAdapter's holder, set up with this adapter's column count,
        // selection flag and Glide manager.
        RecyclerView.ViewHolder viewHolder = new PinterestAdapter.PinterestViewHolder(view, columnCount,showSelection,glideManager);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder c(ViewGroup parent, int footerViewType) {
        return null;
    }



    @Override
    protected void a(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because header views are always created as FolderDetailHeaderViewHolder
        // above.
        FolderDetailHeaderViewHolder viewHolder = (FolderDetailHeaderViewHolder) holder;
        String description = b();
        viewHolder.bindDescription(description);
    }

    @Override
    protected void b(RecyclerView.ViewHolder holder, int position) {
        PinVo vo = a(position);
        PinterestAdapter.PinterestViewHolder viewHolder = (PinterestAdapter.PinterestViewHolder) holder;
        viewHolder.bindPin(vo);
    }

    @Override
    protected void c(RecyclerView.ViewHolder holder, int position) {
        //footer nothing
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }


    /**
     * Header row of the staggered grid that spans every column and collapses when there is no
     * description.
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

        public void bindDescription(String description) {
            // Null and empty descriptions both collapse the header.
            if (description != null && !"".equals(description)) {
                desc.setText(description);
                // Both branches install fresh StaggeredGridLayoutManager params, so the cast below
                // always succeeds. Full span has to be set after this replacement, or the new
                // params would drop it.
                container.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.setVisibility(View.VISIBLE);
            }else{
                // Zero size together with GONE keeps an empty header from taking any room in the
                // grid.
                container.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(0,0));
                container.setVisibility(View.GONE);
            }
            //横跨所有列
            ((StaggeredGridLayoutManager.LayoutParams) container.getLayoutParams()).setFullSpan(true);
        }
    }

}
