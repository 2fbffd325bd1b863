/*
 * Shows a list of liked items as one of two card shapes. Feed cards carry the author, a date, a
 * title and up to three cover images; link cards carry a date, one big cover, a title and a
 * description. getItemViewType reports each item's like type, and onCreateViewHolder picks a
 * layout for it and stores that type in the holder. onBindItem uses the stored type to route
 * binding to the feed path or the link path, then attaches the click handler. Cover layout and
 * image loading share one list of cover names, so the number of names decides which cover views
 * are sized, shown and filled.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FeedViewVo;
import com.velbemex.client.entity.FileViewVo;
import com.velbemex.client.entity.LikeViewVo;
import com.velbemex.client.entity.URLViewVo;
import com.velbemex.client.entity.UserBasicInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.image.ImageLoader;

public class UserLikeDetailAdapter  extends BaseAdapter<UserLikeDetailAdapter.ViewHolder, LikeViewVo> {

    /**
     * A separate copy of the constructor's context; layoutTwoCovers casts it to Activity, so the
     * adapter must be created with an Activity or two- and three-cover feeds throw
     * ClassCastException.
     */
    private Context context2;
    public UserLikeDetailAdapter(Context context) {
        super(context);
        context2=context;
    }

    @Override
    protected void onBindItem(@NonNull LikeViewVo data, ViewHolder holder, int position) {
        // Only type -111 takes the feed path; every other type, -222 included, is bound as a link
        // card.
        if(holder.viewType==-111)
            bindFeed(data,holder,position);
        else {
            bindUrlItem(data,holder,position);
        }

        bindClick(data,holder,position);
    }


    @Override
    public int getItemViewType(int position) {
        // A null element reports -111, which gives it the common layout and the feed path.
        LikeViewVo likeViewVo=datas.get(position);
        if(likeViewVo!=null){
            return likeViewVo.getLikeType();
        }
        return -111;
    }

    private void bindUrlItem(LikeViewVo data, ViewHolder holder, int position) {
        // Link items show only the link's own creation date, with avatar and name hidden; a null
        // urlViewVo leaves the holder's views as they were.
        URLViewVo urlViewVo=data.urlViewVo;
        if(urlViewVo!=null) {
            bindTimeOnly(urlViewVo.createDate, holder);
            bindUrlCard(urlViewVo, holder);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is kept on the holder so that binding follows the layout actually
        // inflated, rather than re-reading the data.
        final int layoutId = getLayoutId(viewType);
        final View itemView = inflateView(layoutId, parent);
        return new UserLikeDetailAdapter.ViewHolder(itemView,viewType);
    }

    /**
     * Holds views for both layouts; every view field is nullable because each layout contains only
     * some of these ids.
     */
    static class ViewHolder extends ButterKnifeViewHolder {
        public int viewType;

        @BindView(R.id.desc)
        @Nullable
        TextView mDesc;
        @BindView(R.id.title)
        @Nullable
        TextView mTitle;
        @BindView(R.id.big_cover)
        @Nullable
        ImageView mBigCover;
        @BindView(R.id.time)
        @Nullable
        TextView mTime;
        @BindView(R.id.feed_item_user_name)
        @Nullable
        TextView mName;
        @BindView(R.id.feed_item_user_avatar)
        @Nullable
        ImageView mAvatar;
        @BindView(R.id.cover1)
        @Nullable
        ImageView mCover1;
        @BindView(R.id.cover2)
        @Nullable
        ImageView mCover2;
        @BindView(R.id.cover3)
        @Nullable
        ImageView mCover3;
        @BindView(R.id.parent)
        @Nullable
        View mParent;

        @BindView(R.id.component_folder_detail_header_container)
        @Nullable
        View mHeaderContaiiner;
        @BindView(R.id.component_folder_detail_header_desc)
        @Nullable
        TextView mHeaderDesc;

        public ViewHolder(View view,int viewType) {
            super(view);
            this.viewType=viewType;
        }
    }

    private void bindClick(LikeViewVo data, ViewHolder holder, int position) {
        // onItemClickListener is read at click time, so setting it after binding still takes effect.
        ViewClickUtil.setOnDebouncedClickListener(holder.mParent, new ViewClickUtil.ClickAction() { @Override public void perform() {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        }});
    }
    private void bindFeed(LikeViewVo data, ViewHolder holder, int position) {
        // Feed items show the author together with the like's own createDate, not a date taken
        // from the feed; a null feedViewVo binds nothing.
        FeedViewVo feedViewVo=data.feedViewVo;
        if(feedViewVo!=null) {
            bindUserAndTime(feedViewVo.authorVo, data.createDate, holder);

            bindFeedCard(feedViewVo, holder);
        }
    }

    /**
     * 布局卡片
     * @param holder
     * @param covers
     */
    private void layoutCovers(ViewHolder holder,ArrayList<String> covers){
        // Only sizes 1, 2 and 3 change the layout; an empty list falls through, and the cover
        // views keep their previous size and visibility.
        switch (covers.size()){
            case 1:
                layoutOneCover(holder);
                break;
            case 2:
                layoutTwoCovers(holder);
                break;
            case 3:
                layoutThreeCovers(holder);
                break;
        }
    }

    /**
     * 布局一张图片
     * @param holder
     */
    private void layoutOneCover(ViewHolder holder){
        // A single cover gets a fixed size of ConvertUtils.dp2px(232) by ConvertUtils.dp2px(119), and the other two are
        // hidden.
        ViewUtils.hideViews(holder.mCover2,holder.mCover3);
        //temp 暂时写死
        if(holder.mCover1!=null) {
            // The cast requires mCover1 to sit in a LinearLayout.
            LinearLayout.LayoutParams coverParam = (LinearLayout.LayoutParams) holder.mCover1.getLayoutParams();
            coverParam.width = ConvertUtils.dp2px(232);
            coverParam.height = ConvertUtils.dp2px(119);
            holder.mCover1.setLayoutParams(coverParam);
        }
    }

    /**
     * 布局二张图片
     * @param holder
     */
    private void layoutTwoCovers(ViewHolder holder){
        ViewUtils.showView(holder.mCover2);
        ViewUtils.hideView(holder.mCover3);

        int screenWidth= AppUtils.getScreenSize((Activity) context2)[0];
        // Three equal columns share the screen width after ConvertUtils.dp2px(36) is taken off.
        int coverWidth=(screenWidth-ConvertUtils.dp2px(12*3))/3;
        // Example: a screen 1080 px wide at density 3 gives (1080 - 108) / 3 = 324 px of width.
        // The height divides first, 324 / 7 = 46, then 46 * 6 = 276 px rather than 277.
        int coverHeight=coverWidth/7*6;

        // All three covers get the same size, including the hidden third one, so the three-cover
        // layout only has to make it visible.
        applyCoverSize(coverWidth,coverHeight,holder.mCover1,holder.mCover2,holder.mCover3);

    }

    /**
     * The first view keeps its left margin and each later one gets ConvertUtils.dp2px(6). Every view must sit
     * in a LinearLayout or the cast fails.
     */
    public void applyCoverSize(int coverWidth,int coverHeight,View... covers){
        // Each passed view must be non-null, since getLayoutParams is called on it directly;
        // re-applying is harmless because every value is set absolutely.
        for (int i=0;i<covers.length;i++){
            LinearLayout.LayoutParams coverParam = (LinearLayout.LayoutParams) covers[i].getLayoutParams();
            coverParam.width=coverWidth;
            coverParam.height=coverHeight;
            if(i!=0)
                coverParam.leftMargin=ConvertUtils.dp2px(6);
            covers[i].setLayoutParams(coverParam);

        }
    }

    /**
     * 布局三张图片
     * @param holder
     */
    private void layoutThreeCovers(ViewHolder holder){
        // Order matters: layoutTwoCovers hides the third cover, so it has to be shown after that
        // call.
        layoutTwoCovers(holder);
        ViewUtils.showView(holder.mCover3);
    }

    private ArrayList<String> getCoverNames(FeedViewVo feedViewVo) {
        // Returns null when the feed has no files or is neither VIDEO nor IMAGE; when files are
        // present, feedType must be non-null because equals is called on it.
        if (feedViewVo.fileViewVos!=null&&feedViewVo.fileViewVos.size() > 0) {
            if (feedViewVo.feedType.equals(FeedType.VIDEO)) {
                return getVideoCoverNames(feedViewVo);
            }

            if (feedViewVo.feedType.equals(FeedType.IMAGE)) {
                return getImageNames(feedViewVo);
            }
        }
        return null;
    }

    private ArrayList<String> getVideoCoverNames(FeedViewVo feedViewVo) {
        ArrayList<String> covers = new ArrayList<>();
        // Only the first file counts, and its hashName is preferred over coverHashName. When both
        // are empty the list still holds one empty entry, so one cover slot is laid out and a load
        // is requested for it.
        FileViewVo f = feedViewVo.fileViewVos.get(0);

        String coverHashNameF = "";
        if (!TextUtils.isEmpty(f.hashName)) {
            coverHashNameF = f.hashName;
        } else if (!TextUtils.isEmpty(f.coverHashName)) {
            coverHashNameF = f.coverHashName;
        }

        covers.add(coverHashNameF);

        return covers;

    }

    private ArrayList<String> getImageNames(FeedViewVo feedViewVo) {
        ArrayList<String> covers = new ArrayList<>();

        // Skips null files and files with an empty hashName, and stops at three names. Example:
        // files null, a, empty, b, c, d give [a, b, c].
        for (int f = 0; f < feedViewVo.fileViewVos.size(); f++) {
            FileViewVo fileViewVo = feedViewVo.fileViewVos.get(f);
            if (fileViewVo != null) {
                if (!TextUtils.isEmpty(fileViewVo.hashName)) {
                    covers.add(fileViewVo.hashName);
                }
                if (covers.size() >= 3) break;
            }
        }

        return covers;
    }

    private void bindFeedCard(FeedViewVo feedViewVo, ViewHolder holder) {
        ViewUtils.setText(feedViewVo.title, holder.mTitle);

        bindFeedCovers(feedViewVo, holder);
    }



    private void bindFeedCovers(FeedViewVo feedViewVo, ViewHolder holder) {
        ArrayList<String> covers= getCoverNames(feedViewVo);
        // A null result becomes an empty list, which makes both the layout step and the loading
        // step do nothing.
        if(covers==null) covers=new ArrayList<>();
        layoutCovers(holder,covers);

        // Names map to covers by position, so the first name goes to mCover1.
        ImageView[] viewsArray=new ImageView[]{holder.mCover1,holder.mCover2,holder.mCover3};
        loadCovers(covers,viewsArray);
    }

    private void bindUrlCard(URLViewVo urlViewVo, ViewHolder holder) {

        //temp 先暂时只绑定第一张图
        if(urlViewVo.coverImages!=null&&urlViewVo.coverImages.size()>0) {
            // With no cover images, mBigCover is not cleared and keeps its previous content.
            ImageLoader.Companion.loadImage(context, urlViewVo.coverImages.get(0), holder.mBigCover);
        }

        ViewUtils.setText(urlViewVo.title,holder.mTitle);
        ViewUtils.setText(urlViewVo.descs,holder.mDesc);
    }

    private void loadCovers(ArrayList<String> covers,ImageView...imageViews){
        // Loads nothing when there are more names than views; the name builders cap at three for
        // images and one for video, so with three views this check passes here.
        if(imageViews.length>=covers.size()){
            for (int i=0;i<covers.size();i++){
                ImageLoader.Companion.loadImage(context, covers.get(i),imageViews[i]);
            }
        }

    }



    private void bindUserAndTime(UserBasicInfo author, Date createDate, ViewHolder holder){
        // The counterpart of bindTimeOnly, which hides these two views for link cards.
        ViewUtils.showViews(holder.mAvatar,holder.mName);
        bindUser(author,holder);
        bindTime(createDate,holder);
    }

    private void bindUser(UserBasicInfo author,ViewHolder holder){
        // A null author leaves the avatar and name untouched.
        if(author!=null){
            loadImageFit(author.avatar,holder.mAvatar);
            ViewUtils.setText(author.userName,holder.mName);
        }
    }

    /**
     * 给sub item 使用，时间单独显示
     * @param createDate
     * @param holder
     */
    public void bindTimeOnly(Date createDate,ViewHolder holder){
        ViewUtils.hideViews(holder.mAvatar,holder.mName);
        bindTime(createDate,holder);
    }

    private void bindTime(Date createDate,ViewHolder holder){
        // A null date leaves the time text as it was; otherwise only the day is shown, in
        // yyyy-MM-dd form with no time part.
        if(createDate!=null) {
            ViewUtils.setText(TimeUtils.date2String(createDate,"yyyy-MM-dd"), holder.mTime);
        }
    }


    private int getLayoutId(int viewType) {
        // -111 and any unlisted type map to the common layout; only -222 uses the special one.
        if(viewType==-111) {
            return R.layout.item_pinterest_common;
        }
        if(viewType==-222){
            return R.layout.item_pinterest_special;
        }
        return R.layout.item_pinterest_common;
    }
}
