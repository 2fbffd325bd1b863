/*
 * Feeds a RecyclerView list of pins in a folder, with one header row placed before the data rows.
 * getItemViewType and getItemCount reserve position 0 for the header. bindRow shifts the other
 * positions down by one before passing them to BaseAdapter.onBindViewHolder, and bindItem, the
 * BaseAdapter hook, routes into bindPinItem. bindPinItem picks header, feed or URL binding from
 * the holder's viewType, then attaches a click handler that forwards the row's pin to
 * onItemClickListener. Feed rows collect up to three cover paths and size the cover ImageViews
 * from the screen width before loading images.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FeedViewVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FileViewVo;
import com.velbemex.client.entity.PinInFolderViewVo;
import com.velbemex.client.entity.URLViewVo;
import com.velbemex.client.entity.UserBasicInfo;

import java.util.ArrayList;
import java.util.Date;

import app.image.ImageLoader;

public class FolderDetailAdapter2 extends BaseAdapter<FolderDetailAdapter2.ViewHolder, PinInFolderViewVo> {

    /**
     * This is the text shown in the header row; when it is null or empty, bindHeader hides the
     * header views.
     */
    private String headerText;

    @Override
    protected void bindItem(PinInFolderViewVo pinInFolderViewVo, ViewHolder viewHolder, int i) {
        bindPinItem(pinInFolderViewVo, viewHolder, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Routing through bindRow lets position 0 be bound as the header before any index reaches
        // BaseAdapter.
        bindRow(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FolderDetailAdapter2(Context context, String headerText) {
        super(context);
        this.headerText = headerText;
    }

    public void setHeaderText(String headerText) {
        // A null or empty value is ignored, so this method can never clear the header text. A real
        // change redraws every row through notifyDataSetChanged.
        if (TextUtils.isEmpty(headerText)) return;
        this.headerText = headerText;
        notifyDataSetChanged();
    }

    // -333: header row, -111: common pin, -222: special pin
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return -333;
        // Data rows sit one position after their index in datas, so position 3 reads datas.get(2).
        // A null item falls back to the common type; otherwise the pin's own type decides, and
        // getLayoutId gives the common layout to any value other than -222 or -333.
        PinInFolderViewVo item = datas.get(position - 1);
        if (item != null)
            return item.getPinType();
        return -111;
    }

    @Override
    public int getItemCount() {
        // This is one more than BaseAdapter's count, which makes room for the header row at
        // position 0.
        return super.getItemCount() + 1;
    }



    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        return new ViewHolder(inflateView(layoutId, parent), viewType);
    }

    public void bindRow(ViewHolder holder, int position) {
        if (position == 0) {
            // The header has no pin, so null is passed in; a click bound on the header row
            // therefore hands null to notifyItemClick.
            bindPinItem(null, holder, position);
        } else {
            // Passing position - 1 keeps the index in line with datas: adapter position 1 binds
            // the first pin.
            super.onBindViewHolder(holder, position - 1);
        }
    }


    protected void bindPinItem(PinInFolderViewVo pinInFolderViewVo, ViewHolder holder, int position) {
        // Dispatch uses the viewType the holder was created with, not the pin. Every type other
        // than -333 and -111, including -222, goes to bindUrlItem.
        if (holder.viewType == -333) {
            bindHeader(holder);
        } else if (holder.viewType == -111) {
            bindFeedItem(pinInFolderViewVo, holder, position);
        } else {
            bindUrlItem(pinInFolderViewVo, holder, position);
        }
        bindClick(pinInFolderViewVo,holder,position);
    }

    private void bindHeader(ViewHolder holder) {
        if (TextUtils.isEmpty(headerText)) {
            ViewUtils.hideViews(holder.mHeaderContaiiner, holder.mHeaderDesc);
        } else {
            ViewUtils.showViews(holder.mHeaderContaiiner, holder.mHeaderDesc);
            ViewUtils.setText(headerText, holder.mHeaderDesc);
        }
    }

    private void bindClick(PinInFolderViewVo pinInFolderViewVo, ViewHolder holder, int position) {
        // Each bind sets a new lambda that captures the current row's pin, so a recycled holder
        // reports the pin it was bound to most recently.
        ClickUtils.setOnClick(holder.mParent, () -> notifyItemClick(pinInFolderViewVo));
    }

    private void notifyItemClick(PinInFolderViewVo pinInFolderViewVo) {
        // Clicks are dropped while no listener is set.
        if(onItemClickListener == null) return;
        onItemClickListener.onItemClick(pinInFolderViewVo);
    }

    private void bindUrlItem(PinInFolderViewVo pinInFolderViewVo, ViewHolder holder, int position) {
        URLViewVo urlViewVo = pinInFolderViewVo.urlViewVo;
        // A URL pin without urlViewVo leaves the row's views unchanged.
        if (urlViewVo == null) return;
        // URL rows show only the creation date; the avatar and name views are hidden.
        bindTimeOnly(urlViewVo.createDate, holder);
        bindUrlContent(urlViewVo, holder);

    }

    private void bindUrlContent(URLViewVo urlViewVo, ViewHolder holder) {
        // Only the first cover image is used, and it is loaded into mBigCover.
        if (urlViewVo.coverImages != null && urlViewVo.coverImages.size() > 0) {
            ImageLoader.Companion.loadImage(context, urlViewVo.coverImages.get(0), holder.mBigCover);
        }
        ViewUtils.setText(urlViewVo.title, holder.mTitle);
        ViewUtils.setText(urlViewVo.descs, holder.mDesc);
    }

    private void bindFeedItem(PinInFolderViewVo pinInFolderViewVo, ViewHolder holder, int position) {
        FeedViewVo feedViewVo = pinInFolderViewVo.feedViewVo;
        if (feedViewVo == null) return;
        // Feed rows show the author together with scoreDate, while URL rows show createDate
        // without an author.
        bindFeedHeader(feedViewVo.authorVo, feedViewVo.scoreDate, holder);
        bindFeedContent(feedViewVo, holder);


    }

    private void bindFeedContent(FeedViewVo feedViewVo, ViewHolder holder) {
        ViewUtils.setText(feedViewVo.title, holder.mTitle);
        bindFeedImages(feedViewVo, holder);
    }

    private void bindFeedImages(FeedViewVo feedViewVo, ViewHolder holder) {
        ArrayList<String> coverPaths = getCoverPaths(feedViewVo);
        // null means the feed has no files or is neither VIDEO nor IMAGE; in that case the cover
        // views are not touched.
        if (coverPaths == null) return;
        bindCoverLayout(holder, coverPaths);
        setCoverImages(coverPaths, holder.mCover1, holder.mCover2, holder.mCover3);
    }

    /**
     * @param views  views.length >= images.length
     */
    private void setCoverImages(ArrayList<String> images, ImageView... views) {
        // This guards against more paths than views. With three views and at most three paths from
        // getCoverPaths it passes, and path i is loaded into view i.
        if (views.length < images.size()) return;
        for (int i = 0; i < images.size(); i++) {
            ImageLoader.Companion.loadImage(context, images.get(i), views[i]);

        }
    }

    private void bindCoverLayout(ViewHolder holder, ArrayList<String> coverPaths) {
        // Only sizes 1 to 3 are handled. An empty list, from an IMAGE feed whose files all lack
        // hashName, changes no layout.
        switch (coverPaths.size()) {
            case 1:
                bindOneCover(holder);
                break;
            case 2:
                bindTwoCovers(holder);
                break;
            case 3:
                bindThreeCovers(holder);
                break;
        }

    }

    private void bindThreeCovers(ViewHolder holder) {
        // bindTwoCovers already sizes all three views but hides mCover3, so mCover3 is shown again
        // afterwards.
        bindTwoCovers(holder);
        ViewUtils.showViews(holder.mCover3);
    }

    private void bindTwoCovers(ViewHolder holder) {
        ViewUtils.showViews(holder.mCover2);
        ViewUtils.hideViews(holder.mCover3);
        // context is cast to Activity here, so rows with two or three covers need the adapter to
        // be built with an Activity.
        int[] screenSize = AppUtils.getScreenSize((Activity) context);
        // For a 1080 px screen at density 3, the width becomes 1080 - 108 = 972, then 972 / 3 =
        // 324. The height is (324 / 7) * 6 = 46 * 6 = 276, since integer division truncates at
        // each step.
        int screenWidth = screenSize[0] - SizeUtils.dp2px(36.0F);
        int width = screenWidth / 3;
        int height = (width / 7) * 6;
        setViewSize(width, height, holder.mCover1, holder.mCover2, holder.mCover3);
    }

    public void setViewSize(int width, int height, View... views) {
        // Each view after the first also gets a 6 dp left margin as the gap between covers. The
        // params must be LinearLayout.LayoutParams, or the cast throws ClassCastException.
        for (int i = 0; i < views.length; i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views[i].getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            if (i != 0) {
                layoutParams.leftMargin = SizeUtils.dp2px(6);
            }
            views[i].setLayoutParams(layoutParams);

        }
    }


    private void bindOneCover(ViewHolder holder) {
        // A single cover gets a fixed size of 232 by 119 dp instead of a size based on the screen.
        ViewUtils.hideViews(holder.mCover2, holder.mCover3);
        if (holder.mCover1 != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mCover1.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(232);
            layoutParams.height = SizeUtils.dp2px(119);
            holder.mCover1.setLayoutParams(layoutParams);
        }
    }

    private ArrayList<String> getCoverPaths(FeedViewVo feedViewVo) {
        ArrayList<String> covers = null;
        if (feedViewVo.fileViewVos != null && feedViewVo.fileViewVos.size() > 0) {
            // feedType.equals is called on the field itself, so feedType must be non-null whenever
            // the feed has files.
            if (feedViewVo.feedType.equals(FeedType.VIDEO)) {
                covers = collectVideoCover(feedViewVo);
            } else if (feedViewVo.feedType.equals(FeedType.IMAGE)) {
                covers = collectImageNames(feedViewVo);
            }
        }
        return covers;
    }

    private ArrayList<String> collectImageNames(FeedViewVo feedViewVo) {
        ArrayList<String> covers = new ArrayList<>();
        // Files are walked in order, skipping null entries and empty hashName values, and the loop
        // stops once three names are collected. Five valid images yield only the first three
        // names.
        for (int i = 0; i < feedViewVo.fileViewVos.size(); i++) {
            FileViewVo fileViewVo = feedViewVo.fileViewVos.get(i);
            if (fileViewVo != null && !TextUtils.isEmpty(fileViewVo.hashName)) {
                covers.add(fileViewVo.hashName);
            }
            if (covers.size() >= 3) break;
        }
        return covers;
    }

    private ArrayList<String> collectVideoCover(FeedViewVo feedViewVo) {
        ArrayList<String> covers = new ArrayList<>();
        // Only the first file is read: a VIDEO file contributes its coverHashName, and any other
        // file its hashName. The list always holds exactly one entry, even when that name is
        // empty, so bindCoverLayout always takes the one-cover path.
        FileViewVo fileViewVo = feedViewVo.fileViewVos.get(0);
        String url = "";
        if (fileViewVo.fileType.equals(FileType.VIDEO)) {
            if (!TextUtils.isEmpty(fileViewVo.coverHashName)) {
                url = fileViewVo.coverHashName;
            }
        } else {
            if (!TextUtils.isEmpty(fileViewVo.hashName)) {
                url = fileViewVo.hashName;
            }
        }
        covers.add(url);
        return covers;
    }

    private void bindFeedHeader(UserBasicInfo authorVo, Date scoreDate, ViewHolder holder) {
        // Avatar and name are shown again here because bindTimeOnly hides them, so each bind sets
        // their visibility for its own row kind.
        ViewUtils.showViews(holder.mAvatar, holder.mName);
        bindAuthor(authorVo, holder);
        bindDate(scoreDate, holder);


    }

    private void bindAuthor(UserBasicInfo authorVo, ViewHolder holder) {
        // A null author leaves the avatar and name as they were.
        if (authorVo != null) {
            loadAvatar(authorVo.avatar, holder.mAvatar);
            ViewUtils.setText(authorVo.userName, holder.mName);
        }
    }

    public void bindTimeOnly(Date createDate, ViewHolder holder) {
        ViewUtils.hideViews(holder.mAvatar, holder.mName);
        bindDate(createDate, holder);
    }

    private void bindDate(Date createDate, ViewHolder holder) {
        // A null date leaves mTime unchanged; otherwise the date is written with the pattern
        // yyyy-MM-dd.
        if (createDate != null) {
            ViewUtils.setText(TimeUtils.date2String(createDate, "yyyy-MM-dd"), holder.mTime);
        }
    }

    private int getLayoutId(int viewType) {
        // -111 and any unknown type share the common layout; -222 gets the special layout and -333
        // the header layout.
        if (viewType == -111) {
            return R.layout.item_pinterest_common;
        } else if (viewType == -222) {
            return R.layout.item_pinterest_special;
        } else if (viewType == -333) {
            return R.layout.component_folder_detail_header;
        } else {
            return R.layout.item_pinterest_common;
        }
    }



    /**
     * FolderDetailAdapter2$ViewHolder_ViewBinding fills these fields with optional lookups, so a
     * field stays null when the inflated layout lacks its id.
     */
    static class ViewHolder extends ButterKnifeViewHolder {

        @BindView(R.id.parent)
        View mParent;

        @BindView(2131887209)
        ImageView mAvatar;

        @BindView(2131887232)
        TextView mName;

        @BindView(R.id.time)
        TextView mTime;

        @BindView(R.id.big_cover)
        ImageView mBigCover;

        @BindView(com.lzy.widget.R.id.title)
        TextView mTitle;

        @BindView(2131886472)
        TextView mDesc;

        @BindView(R.id.cover1)
        ImageView mCover1;

        @BindView(R.id.cover2)
        ImageView mCover2;

        @BindView(R.id.cover3)
        ImageView mCover3;

        @Nullable
        @BindView(R.id.component_folder_detail_header_container)
        View mHeaderContaiiner;

        @Nullable
        @BindView(R.id.component_folder_detail_header_desc)
        TextView mHeaderDesc;


        /**
         * This is set once from onCreateViewHolder's viewType, and bindPinItem dispatches on it
         * for every bind.
         */
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }

    }

}
