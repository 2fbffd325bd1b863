/*
 * Shows a list of content categories in a RecyclerView, one row per entry with an icon and a
 * label. replaceItems swaps the whole list and redraws. onCreateViewHolder and onBindViewHolder
 * forward to the create and bind helpers, which inflate a row and fill it from the entry at that
 * position. Tapping a row sends an analytics event when its label is one of eight known labels,
 * then opens the category detail screen with the entry's id and text.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import app.longimage.Logger;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.HomeFeedContentTypeVo;
import com.velbemex.client.ui.activity.CategoryDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter{

    /**
     * Created once in the constructor and never replaced, only cleared and refilled, so the
     * caller's list object is not kept.
     */
    private List<HomeFeedContentTypeVo> items;
    private LayoutInflater inflater;
    private Context context;
    private RequestManager requestManager;


    public CategoryAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    /**
     * Clears first and then adds, so entries never pile up across calls, and every row is redrawn;
     * a null list fails in addAll after the old entries are already gone.
     */
    public void replaceItems(List<HomeFeedContentTypeVo> homeFeedContentTypeVos) {
        this.items.clear();
        this.items.addAll(homeFeedContentTypeVos);
        this.notifyDataSetChanged();
    }

    public ContentTypeViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View videoCellView = inflater.inflate(R.layout.item_category, parent, false);
        return new ContentTypeViewHolder(context, videoCellView);
    }

    public void bindContentViewHolder(ContentTypeViewHolder holder, int position){
        HomeFeedContentTypeVo item = items.get(position);
        holder.item = item;
        // Both sides of the requested icon are 55dp run through AppUtils.dip2px, and Glide loads
        // the resulting URL straight into the row's image.
        requestManager.load(AppUtils.getImageUrl(item.getImg(), AppUtils.dip2px(context, 55.0F), AppUtils.dip2px(context, 55.0F), true))
                .into(holder.img);
        holder.name.setText(item.getText());
    }

    /* Categories */
    public static class ContentTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_category_layout)
        RelativeLayout layout;
        @BindView(R.id.item_category_img)
        ImageView img;
        @BindView(R.id.item_category_name)
        TextView name;

        private Context context;
        /**
         * Reset on every bind, so the click handler of a reused holder acts on the entry it
         * currently shows.
         */
        public HomeFeedContentTypeVo item;

        ContentTypeViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The analytics event is picked by matching the row's label text; a label that matches
            // no case sends no event but still opens the detail screen below.
            switch (item.getText()) {
                case "一周热门":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateHotInWeek");
                    Logger.log("-----------------");
                    break;
                case "小编推荐":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateEditorRecommend");
                    break;
                case "干货文章":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateGoodArticle");
                    break;
                case "优质教案":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateGoodDoc");
                    break;
                case "家长工作":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateFamilyWork");
                    break;
                case "口袋微店":
                    MobclickAgent.onEvent(context.getApplicationContext(), "catePocketShop");
                    break;
                case "视频素材":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateVideoSource");
                    break;
                case "达人分享":
                    MobclickAgent.onEvent(context.getApplicationContext(), "cateGoodShare");
            }
            // The detail screen gets the entry's id and label under these two extra keys.
            Intent intent = new Intent(context, CategoryDetailActivity.class);
            intent.putExtra("homeFeedContentTypeId", item.getId());
            intent.putExtra("homeFeedContentTypeText", item.getText());
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ContentTypeViewHolder
        // instances.
        bindContentViewHolder((ContentTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
