/*
 * Shows the latest pins as cells of fixed size with a cover image, a video badge, a title and the
 * author. The adapter keeps its own pins list and passes it to HeaderRecyclerViewAdapter with
 * setItems after every change. Whenever a header exists, it adds one to indexes in removePin and
 * in the click handler. refreshPin reloads a single pin from PinAPI on an io thread and replaces
 * it at its index on the main thread.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.image.ImageLoader;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import rx.schedulers.Schedulers;

public class LatestPinterestAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, PinVo, PinVo, PinVo> {

    private int itemWidth;
    private int itemHeight;
    private int margin;
    /**
     * The same list is handed to setItems, so changes made here and the items the base adapter
     * shows stay as one list.
     */
    private List<PinVo> pins = new ArrayList<>();

    public LatestPinterestAdapter(int screenWidth) {
        // Cells are half the screen wide, with a 17:22 ratio computed in integers. A screen width
        // of 1080 gives 540, then 540/17 = 31, then 31*22 = 682.
        itemWidth = screenWidth / 2;
        itemHeight = itemWidth / 17 * 22;
        margin = ScreenUtil.dpToPx(20);
    }

    public void setPins(List<PinVo> pins) {
        setItems(pins);
        // Keeps the caller's list itself, so a later appendPins adds to that same list.
        this.pins = pins;
        notifyDataSetChanged();
    }

    public void appendPins(List<PinVo> pins) {
        // Inserts after the old end. With 20 pins and 10 new ones this is
        // notifyItemRangeInserted(20, 10).
        int lastPos = this.pins.size();
        this.pins.addAll(pins);
        setItems(this.pins);
        notifyItemRangeInserted(lastPos, pins.size());
    }

    private LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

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
        View v = inflater(parent).inflate(R.layout.item_latest_pinterest, parent, false);
        // margin is passed as the holder's avatarSize argument.
        final PinterestViewHolder holder = new PinterestViewHolder(v, itemWidth, itemHeight, margin);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows shift after removals and inserts.
                // NO_POSITION means the row is being removed.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The adapter position counts the header, so one is subtracted to index pins.
                long id = pins.get(hasHeader() ? position - 1 : position).getId();
                KtFeedDetailActivity.Companion.start(holder.context, id);
            }
        });
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PinVo pin = getItem(position);
        PinterestViewHolder viewHolder = (PinterestViewHolder) holder;
        viewHolder.bind(pin);
    }

    public void removePin(Long id) {
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(id)) {
                pins.remove(i);
                setItems(pins);
                if (hasHeader()) {
                    // With a header the row on screen sits one below the list index.
                    notifyItemRemoved(i + 1);
                } else {
                    notifyItemRemoved(i);
                }

            }
        }
    }

    /**
     * The hasHeader argument, not hasHeader(), decides the +1 offset. The one-argument form passes
     * false.
     */
    public void refreshPin(final Long id, final boolean hasHeader) {
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(id)) {
                final int position = i;
                ApiClient.getRetrofit().create(PinAPI.class)
                        .loadPinById(id)
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                            @Override
                            public void onSuccess(PinVo data) {
                                // The index is captured before the request, and the reloaded pin
                                // replaces whatever sits there when the response arrives.
                                pins.set(position, data);
                                if (hasHeader) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position);
                                }
                            }
                        });
                // Only the first matching pin is reloaded.
                break;
            }
        }
    }

    public void refreshPin(final Long id) {
        this.refreshPin(id, false);
    }


    public static class PinterestViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        @BindView(R.id.pt_image)
        ImageView image;
        @BindView(R.id.video_sign_corner)
        ImageView videoSign;
        @BindView(R.id.pt_title)
        TextView title;
        @BindView(R.id.pt_user_name)
        TextView userName;
        @BindView(R.id.pt_user_avatar)
        UserLevelAvatar userAvatar;

        private Long authorId;
        private int avatarSize;
        private int imageWidth;
        private int imageHeight;

        public PinterestViewHolder(View itemView, int imageWidth, int imageHeight, int avatarSize) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.avatarSize = avatarSize;
        }

        /**
         * Opens the author stored by the latest bind.
         */
        @OnClick(R.id.ll_avatar_name)
        public void onUserPanelClick() {
            UserActivity.start(context, authorId);
        }

        public void bind(PinVo pin) {

            authorId = pin.getFeedVo().getAuthorId();

            FeedVo feedVo = pin.getFeedVo();

            // Each cover is loaded at the fixed cell size given to the constructor.
            ImageLoader.Companion.loadCoverImage(context, feedVo.getCoverImg(), image, imageWidth, imageHeight);
            title.setText(feedVo.getTitle());

            // The video badge shows only for FeedType.VIDEO and is hidden otherwise, so a recycled
            // cell never keeps it.
            if (pin.getFeedVo().getFeedType() == FeedType.VIDEO) {
                videoSign.setVisibility(View.VISIBLE);
            } else {
                videoSign.setVisibility(View.GONE);
            }

            if (feedVo.getTitle() == null || "".equals(feedVo.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }

            // With no author the name text is left as it was, and the avatar gets a null image and
            // UserLevel.NONE.
            if (feedVo.getAuthor() != null) {
                userName.setText(feedVo.getAuthor().getUserName());
            }
            userAvatar.setAvatar(avatarSize,
                    feedVo.getAuthor() == null ? null : feedVo.getAuthor().getAvatar(),
                    feedVo.getAuthor() == null ? UserLevel.NONE : feedVo.getAuthor().getLevel());

        }
    }

}
