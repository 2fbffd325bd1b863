/*
 * Shows category tags as square, rounded images, four to a row, with each tile sized from the
 * width given to setItemSize. Tapping a tile starts a search for the tag's name. The searchByName
 * flag, fixed in the constructor and copied into every holder, decides whether the name is sent as
 * the search name or as the search key. The tag's id and name are stored on the holder at bind
 * time so that the click handler can read them.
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
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.entity.TagTreeVo;

import app.image.ImageLoader;

import java.util.List;

import kt.search.ui.act.KtSearchResultAct;

public class CategoryTagAdapter extends RecyclerView.Adapter<CategoryTagAdapter.CategoryTagViewHolder>{
    Context context;
    List<TagTreeVo> tags;
    private boolean searchByName;// 是否按照名称搜索
    /**
     * Total row width in pixels, shared by four tiles and their margins.
     */
    int itemSize;
    public CategoryTagAdapter(Context context, RequestManager requestManager, boolean searchByName) {
        this.context = context;
        this.searchByName = searchByName;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        return tags==null? 0: tags.size();
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list after calling it.
     */
    public void setTags(List<TagTreeVo> tags) {
        this.tags = tags;
    }

    @Override
    public CategoryTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_category_tag, parent, false);
        return new CategoryTagViewHolder(context, v, searchByName );
    }

    @Override
    public void onBindViewHolder(CategoryTagViewHolder holder, int position) {
        TagTreeVo tag = tags.get(position);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tagImage.getLayoutParams();
        // 动态计算View宽度以适应条数
        int width = (itemSize - (params.leftMargin * 4) - (params.rightMargin * 4)) / 4;
        params.height = params.width = width;
        holder.tagImage.setLayoutParams(params);
        holder.tagId = tag.getId();
        holder.tagName = tag.getName();

        // 图片圆角展示
        int cornerSize = ScreenUtil.dpToPx(4.0F);
        ImageLoader.Companion.loadRoundedImage(context, tag.getImg(), holder.tagImage, params.width, params.height, cornerSize);

    }

    public static class CategoryTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context   context;
        public ImageView tagImage;
        public Long tagId;
        public String tagName;
        private boolean searchByName;// 是否按照名称搜索


        public CategoryTagViewHolder(Context context, View v, boolean searchByName) {
            super(v);
            this.context = context;
            this.tagImage = (ImageView) v.findViewById(R.id.image);
            this.searchByName=searchByName;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // By name, the tag goes into the analytics query and the first search argument.
            // Otherwise the query is blank and the tag is sent as the second, key argument.
            if(searchByName){
                AnalyticsUtils.trackEventWithQuery("searchPin", tagName,"");
                startSearch(tagName, "");
            }else{
                AnalyticsUtils.trackEventWithQuery("searchPin", "", "");
                startSearch("",tagName);
            }

        }

        private void startSearch(String name, String key) {
            KtSearchResultAct.Companion.startSearch(context,name,key);
        }
    }
}
