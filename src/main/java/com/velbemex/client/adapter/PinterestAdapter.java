/*
 * Shows pins as cards in a RecyclerView through a header-capable base adapter. The adapter keeps
 * its own pins list and hands it to the base class with setItems after every change, then sends
 * the matching notification. That is a range insert for addPins, a full refresh for setPins, and a
 * single removal for removePinById, shifted by one when hasHeader is true. Each card is built by
 * PinterestViewHolder, which sizes the cover from the column width, loads it through the given
 * Glide RequestManager, fills in the counts and author panel, and opens the feed detail screen
 * when tapped. Header and footer holders are created as null here.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.event.TimeRange;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

public class PinterestAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, PinVo, PinVo, PinVo> {

    /**
     * This value is passed to every holder, which uses half of it as the card width, so it must be
     * at least 2.
     */
    private int columnWidth;
    private List<PinVo> pins;
    /**
     * When true, every card hides its author panel.
     */
    private boolean hideUser;
    RequestManager requestManager;

    public PinterestAdapter(Context context, int columnWidth, boolean hideUser, RequestManager requestManager) {
        this.columnWidth = columnWidth;
        this.pins = new ArrayList<>();
        this.hideUser = hideUser;
        this.requestManager = requestManager;
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * The old size is read before appending, so the inserted range starts at the previous end. For
     * example, 10 pins plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void addPins(List<PinVo> list) {
        int oldlLen = pins.size();
        pins.addAll(list);
        // setItems receives the same list object each time, so the base adapter sees the updated
        // contents.
        setItems(pins);
        notifyItemRangeInserted(oldlLen, list.size());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PinVo pin = getItem(position);
        // Every content holder comes from onCreateItemViewHolder, so this cast always holds.
        PinterestViewHolder pinterestViewHolder = (PinterestViewHolder) holder;
        // Every content holder comes from onCreateItemViewHolder, so the cast above holds.
        pinterestViewHolder.bind(pin);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // No header holder is created here.
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater(parent).inflate(R.layout.item_pinterest, parent, false);
        return new PinterestViewHolder(view, columnWidth, hideUser, requestManager);
    }

    /**
     * The given list becomes the adapter's working list by reference. Later addPins and
     * removePinById calls therefore change the caller's list in place.
     */
    public void setPins(List<PinVo> pins) {
        setItems(pins);
        this.pins = pins;
        notifyDataSetChanged();
    }

    public void removePinById(Long pinId) {
        // A pin is removed wherever its id equals pinId. getId must be non-null for every pin
        // scanned.
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(pinId)) {
                pins.remove(i);
                setItems(pins);
                // Positions are shifted by one when a header is shown
                if (hasHeader()) {
                    // For example, with a header shown, the pin at list index 3 sits at adapter
                    // position 4.
                    notifyItemRemoved(i + 1);
                } else {
                    notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * Holds one card. bind stores the pin, author and feed ids, and the click handlers use
     * whichever pin was bound last.
     */
    public static class PinterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        @BindView(R.id.iv_feed_img)
        ImageView image;
        @BindView(R.id.tv_feed_title)
        TextView title;
        @BindView(R.id.pt_pin_count)
        TextView pinCount;
        @BindView(R.id.pt_like_count)
        TextView likeCount;
        @BindView(R.id.pt_comment_count)
        TextView commentCount;
        @BindView(R.id.pt_author_photo)
        UserLevelAvatar userAvatar;
        @BindView(R.id.pt_author_name)
        TextView userName;
        @BindView(R.id.pt_folder)
        TextView folderName;
        @BindView(R.id.pt_user_panel)
        RelativeLayout userPanel;
        @BindView(R.id.video_sign_corner)
        ImageView videoSign;

        private int columnWidth;
        /**
         * These ids are refreshed on each bind and read by onClick and onUserPanelClick.
         */
        private Long pinId;
        private Long authorId;
        private long feedId;
        private boolean hideUser;

        RequestManager requestManager;

        public PinterestViewHolder(View view, int columnWidth, boolean hideUser, RequestManager requestManager) {
            super(view);
            context = view.getContext();
            this.columnWidth = columnWidth;
            this.requestManager = requestManager;

            ButterKnife.bind(this, view);
            // A tap anywhere on the card goes to onClick. The user panel has its own handler from
            // the generated binding.
            view.setOnClickListener(this);
            this.hideUser = hideUser;

        }

        /**
         * The pin's feed must be non-null, and its folder too when the author panel is shown.
         */
        public void bind(PinVo pinVo) {
            //defult author photo size
            int userPhotoSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_small);

            pinId = pinVo.getId();
            authorId = pinVo.getFeedVo().getAuthorId();

            FeedVo feed = pinVo.getFeedVo();
            feedId = feed.getId();

            FolderVo folder = pinVo.getFolderVo();

            // Bind the feed view and resize the image based on the recalculated columnWidth
            int itemWidth = columnWidth / 2;
            // A cover width of 0 falls back to 800, which avoids dividing by zero below.
            int feedImageWidth = feed.getCoverImgWidth();
            feedImageWidth = feedImageWidth == 0 ? 800 : feedImageWidth;

            // Height scales with the cover's aspect ratio. For example, itemWidth 300 and an
            // 800x2000 cover give 2000*300/800 = 750.
            int itemHeight = feed.getCoverImgHeight() * itemWidth / feedImageWidth;
            //长图的裁剪
            if (itemHeight / itemWidth > 3) {
                itemHeight = itemWidth * 3;
            }
            // The image URL asks for the exact card size that was computed above.
            String img = AppUtils.getImageUrl(feed.getCoverImg(), itemWidth, itemHeight);
            // The random background color shows while the image is loading.
            image.setBackgroundColor(AppUtils.getRandomColor());
            // The image's size is fixed before loading, so the card's height is settled before the
            // bitmap arrives.
            image.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            requestManager.load(img).into(image);

            title.setText(feed.getTitle());

            if (pinVo.getFeedVo().getFeedType() == FeedType.VIDEO) {
                videoSign.setVisibility(View.VISIBLE);
            } else {
                videoSign.setVisibility(View.GONE);
            }
            // A null or empty title hides the title view entirely.
            if (feed.getTitle() == null || "".equals(feed.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            //statistics
            if (feed.getPinCount() != null) pinCount.setText(feed.getPinCount().toString());
            // A null count leaves the view's previous text in place.
            if (feed.getLikeCount() != null) likeCount.setText(feed.getLikeCount().toString());
            if (pinVo.getCommentCount() != null)
                commentCount.setText(pinVo.getCommentCount().toString());
            if (!hideUser) {
                userPanel.setVisibility(View.VISIBLE);
                // Without an author, the name is not updated and the avatar gets a null image with
                // UserLevel.NONE.
                if (feed.getAuthor() != null) {
                    userName.setText(feed.getAuthor().getUserName());
                }
                folderName.setText(folder.getName());
                //用户头像
                userAvatar.setAvatar(userPhotoSize, feed.getAuthor() == null ? null : feed.getAuthor().getAvatar(), feed.getAuthor() == null ? UserLevel.NONE : feed.getAuthor().getLevel());
            } else {
                userPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only a positive pin id opens the detail screen. For logged-in users, a TimeRange
            // event with the pin and feed ids is also posted on the default EventBus.
            if (null != pinId && pinId > 0) {
                KtFeedDetailActivity.Companion.start(context, pinId);
                if (UserSession.isLoggedIn()) {
                    EventBus.getDefault().post(new TimeRange(pinId, feedId));
                }
            }
        }

        /**
         * The generated binding wires this method to taps on the user panel. It opens the author's
         * user screen with the authorId from the last bind.
         */
        @OnClick({R.id.pt_user_panel})
        public void onUserPanelClick() {
            UserActivity.start(this.context, this.authorId);
        }
    }
}
