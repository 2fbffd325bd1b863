/*
 * Shows buyer-show posts as cards in a RecyclerView, each card half the container width, with its
 * height following the cover's aspect ratio. setItems stores the list in the base adapter and
 * refreshes it. onCreateItemViewHolder inflates item_buyer_show, and onBindItemViewHolder passes
 * each item to its holder's bind. The holder keeps the item's type and ids, so a tap on the card
 * opens the feed detail for pin posts and a tap on the user panel opens the poster's page.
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
import com.velbemex.client.entity.BuyerShowType;
import com.velbemex.client.entity.BuyerShowViewVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

public class DetailBuyerShowAdapter
        extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, BuyerShowViewVo, BuyerShowViewVo, BuyerShowViewVo> {


    /**
     * When true, every card hides its user name and avatar panel.
     */
    private boolean hideUserPanel;
    RequestManager requestManager;
    /**
     * This value is handed to every holder, which uses half of it as the card width in pixels for
     * its layout params.
     */
    private int containerWidth;

    public DetailBuyerShowAdapter(Context context, int containerWidth, boolean hideUserPanel, RequestManager glide) {
        this.containerWidth=containerWidth;
        List<BuyerShowViewVo> buyerShowViewList = new ArrayList<>();
        this.hideUserPanel = hideUserPanel;
        requestManager = glide;
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    public void setItems(List<BuyerShowViewVo> buyerShowViewVos) {
        super.setItems(buyerShowViewVos);
        // Refreshes the whole list after the base adapter stores the new items.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater(parent).inflate(R.layout.item_buyer_show, parent, false);
        return new BuyerShowViewHolder(view,containerWidth,hideUserPanel, requestManager);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyerShowViewVo viewVo = this.getItem(position);
        ((BuyerShowViewHolder) holder).bind(viewVo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class BuyerShowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pt_pin_count)
        TextView pinCount;
        @BindView(R.id.pt_like_count)
        TextView likeCount;
        @BindView(R.id.pt_comment_count)
        TextView commentCount;
        @BindView(R.id.user_avatar)
        UserLevelAvatar userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pt_user_panel)
        RelativeLayout userPanel;

        /**
         * These are copied from the bound item, so the click handlers act on the item this holder
         * shows now.
         */
        private Long buyerShowId;
        private Long userId;
        private BuyerShowType buyerShowType;

        private boolean hideUserPanel;

        private final Context context;

        RequestManager requestManager;

        private int containerWidth;

        public BuyerShowViewHolder(View itemView, int containerWidth, boolean hideUserPanel, RequestManager glide) {
            super(itemView);
            context = itemView.getContext();

            this.containerWidth=containerWidth;
            requestManager = glide;

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.hideUserPanel = hideUserPanel;
        }

        public void bind(BuyerShowViewVo viewVo) {
            int smallAvatarMeasure = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_small);
            this.buyerShowType = viewVo.getBuyerShowType();
            this.buyerShowId = viewVo.getBuyerShowId();
            this.userId = viewVo.getUserId();

            // With a container 1080 px wide, the card is 540 px wide, and an 800 by 1200 cover
            // gives a height of 540*1200/800 = 810 px. A cover width of zero, or a container under
            // 2 px, makes a division throw ArithmeticException.
            int width=containerWidth/2;
            int height= width*viewVo.getCoverImgHeight()/viewVo.getCoverImgWidth();
            // Cap the image height at three times its width
            if(height/width>3) height=width*3;

            // The image URL is requested at the card's exact size, and a random background color
            // fills the card until Glide draws the image.
            String imageToLoad = AppUtils.getImageUrl(viewVo.getCoverImg(), width, height);
            image.setBackgroundColor(AppUtils.getRandomColor());
            image.setLayoutParams(new LinearLayout.LayoutParams(width,height));
            requestManager.load(imageToLoad).into(image);

            // A null or empty title hides the title view, so the card gets shorter.
            if (viewVo.getTitle() == null || "".equals(viewVo.getTitle())){
                title.setVisibility(View.GONE);
            }else{
                title.setVisibility(View.VISIBLE);
                title.setText(viewVo.getTitle());
            }

            // A null count leaves its text view as it was.
            if (viewVo.getPinCount() != null) {
                pinCount.setText(viewVo.getPinCount().toString());
            }
            if (viewVo.getLikeCount() != null) {
                likeCount.setText(viewVo.getLikeCount().toString());
            }
            if (viewVo.getCommentCount() != null) {
                commentCount.setText(viewVo.getCommentCount().toString());
            }

            if (!hideUserPanel) {
                userPanel.setVisibility(View.VISIBLE);
                if (viewVo.getUserName() != null) {
                    userName.setText(viewVo.getUserName());
                }
                // The avatar is drawn at the small user image size, with level NONE.
                userAvatar.setAvatar(smallAvatarMeasure,viewVo.getUserAvatar(), UserLevel.NONE);
            } else {
                userPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Only pin posts with a positive id open the feed detail; other types ignore the tap.
            if (this.buyerShowType == BuyerShowType.PIN && buyerShowId > 0) {

                KtFeedDetailActivity.Companion.start(this.context, buyerShowId);
            }
        }

        @OnClick
        public void onUserPanelClick() {
            // Opens the user page for the poster id saved by the last bind.
            UserActivity.start(context, userId);
        }

    }

}
