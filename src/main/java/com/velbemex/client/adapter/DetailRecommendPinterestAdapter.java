/*
 * Shows recommended pins in a grid. Each cell has a cover image sized to half of itemWidth, a
 * title, counters and an optional author panel. addPins hands the whole list to
 * HeaderRecyclerViewAdapter through setItems, and onBindItemViewHolder reads items back with
 * getItem. PinterestViewHolder computes the image size, chooses a loader and wires two kinds of
 * tap: the whole cell opens the feed detail, and the user panel opens the author's page.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

public class DetailRecommendPinterestAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, PinVo, PinVo, PinVo> {
    private int itemWidth;
    RequestManager glide;

    /**
     * When true, every holder hides the author panel.
     */
    private boolean hideUser;

    public DetailRecommendPinterestAdapter(final Context context, int itemWidth, boolean hideUser, RequestManager glide) {
        this.itemWidth = itemWidth;
        List<List<PinVo>> pins = new ArrayList<>();
        this.hideUser = hideUser;
        this.glide = glide;
    }

    private LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * Despite its name, this replaces the current items with pins and redraws every row instead of
     * appending.
     */
    public void addPins(List<PinVo> pins) {
        setItems(pins);
        notifyDataSetChanged();
    }

    /**
     * The header and footer hooks build no views and bind nothing, so only item rows are filled
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater(parent).inflate(R.layout.item_detail_recommend_pin, parent, false);
        return new PinterestViewHolder(v, itemWidth, hideUser, glide);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PinVo pin = getItem(position);
        PinterestViewHolder viewHolder = (PinterestViewHolder) holder;
        viewHolder.bind(pin);
    }

    public static class PinterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The context comes from the item view and is used to start activities and load images.
         */
        private final Context context;
        RequestManager glide;
        @BindView(R.id.pt_image)
        ImageView image;
        @BindView(R.id.pt_title)
        TextView title;
        @BindView(R.id.pt_pin_count)
        TextView pinCount;
        @BindView(R.id.pt_like_count)
        TextView likeCount;
        @BindView(R.id.pt_comment_count)
        TextView commentCount;
        @BindView(R.id.pt_user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.pt_user_name)
        TextView userName;
        @BindView(R.id.pt_folder)
        TextView folderName;
        @BindView(R.id.pt_user_panel)
        RelativeLayout userPanel;


        private Long pinId;
        private Long authorId;
        private int itemWidth;
        private boolean hideUserPanel;

        public PinterestViewHolder(View itemView, int itemWidth, boolean hideUser, RequestManager glide) {
            super(itemView);
            this.context = itemView.getContext();
            this.itemWidth = itemWidth;
            this.glide = glide;

            // ButterKnife fills the @BindView fields and hooks up the @OnClick method. The whole
            // cell then uses this holder as its own click listener.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.hideUserPanel = hideUser;
        }

        public void bind(PinVo pin) {

            int imageSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_small);
            pinId = pin.getId();
            // The author id is stored here so onUserPanelClick can open that user without the pin.
            authorId = pin.getFeedVo().getAuthorId();

            FeedVo feedVo = pin.getFeedVo();
            FolderVo folderVo = pin.getFolderVo();
            // The image is half of itemWidth wide. Its height scales from the cover's aspect
            // ratio: with itemWidth 720 the width is 360, and a 1000x1500 cover gives
            // 1500*360/1000 = 540.
            int feedWidth = itemWidth / 2;
            int feedHeight;
            // When the cover width is 0 or less, the raw cover height is used as it stands.
            feedHeight = feedVo.getCoverImgHeight();
            if (feedVo.getCoverImgWidth() > 0) {
                feedHeight = feedVo.getCoverImgHeight() * feedWidth / feedVo.getCoverImgWidth();
            }
            // Integer division sets the cap. A 100x500 cover at width 360 gives 1800, and 1800/360
            // = 5 exceeds 3, so the height becomes 1080. A height of 1400 gives 3 and is kept.
            if (feedHeight / feedWidth > 3) {
                feedHeight = feedWidth * 3;
            }

            String imgUrl = AppUtils.getImageUrl(feedVo.getCoverImg(), feedWidth, feedHeight);
            // A random background colour fills the image area while the picture loads.
            image.setBackgroundColor(AppUtils.getRandomColor());


            image.setLayoutParams(new LinearLayout.LayoutParams(feedWidth, feedHeight));

            // The sized loader runs only when both sizes are positive. Otherwise Glide loads the
            // URL without a target size.
            if (feedWidth > 0 && feedHeight > 0) {
                ImageLoader.Companion.loadSizedImage(context, imgUrl, feedWidth, feedHeight, image);
            } else {
                glide
                        .load(imgUrl)
                        .into(image);
            }
            title.setText(feedVo.getTitle());
            if (feedVo.getTitle() == null || "".equals(feedVo.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }


            // Each counter's text is written only when its value is non-null.
            if (feedVo.getPinCount() != null) {
                pinCount.setText(feedVo.getPinCount().toString());
            }
            if (feedVo.getLikeCount() != null) {
                likeCount.setText(feedVo.getLikeCount().toString());
            }
            if (pin.getCommentCount() != null) {
                commentCount.setText(pin.getCommentCount().toString());
            }

            if (!this.hideUserPanel) {
                userPanel.setVisibility(View.VISIBLE);
                if (feedVo.getAuthor() != null) {
                    userName.setText(feedVo.getAuthor().getUserName());
                }
                if (folderVo != null) {
                    folderName.setText(folderVo.getName());
                }
                // With no author the avatar gets a null image and UserLevel.NONE.
                userAvatar.setAvatar(imageSize,
                        feedVo.getAuthor() == null ? null : feedVo.getAuthor().getAvatar(),
                        feedVo.getAuthor() == null ? UserLevel.NONE : feedVo.getAuthor().getLevel());
            } else {
                userPanel.setVisibility(View.GONE);
            }


        }

        @Override
        public void onClick(View v) {
            // Opens the feed detail only for a positive pin id.
            if (pinId > 0) {
                KtFeedDetailActivity.Companion.start(context, pinId);
            }
        }

        @OnClick(R.id.pt_user_panel)
        public void onUserPanelClick() {
            UserActivity.start(context, authorId);
        }
    }
}
