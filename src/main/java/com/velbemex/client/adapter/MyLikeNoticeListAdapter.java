/*
 * Shows a list of like notices as item rows, followed by a footer row, on top of a header-aware
 * adapter base class that maps positions to rows. setNotices passes the list to the base class
 * through setItems and redraws it, and onBindItemViewHolder reads each row back with getItem.
 * During bind, each row holder copies the pin, sender and folder data from its notice, and its
 * click handlers later act on those copies. Tapping a row reloads the pin before opening its
 * detail screen. Tapping the avatar opens the sender's profile, and tapping the folder name opens
 * the folder.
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

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.NoticesCount;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import rx.schedulers.Schedulers;

public class MyLikeNoticeListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, NoticesCount, NoticeVo, String> {

    /**
     * Holds the list last passed to setNotices and is read only by getNotices; the rows themselves
     * are drawn from the base class's items.
     */
    private List<NoticeVo> notices = new ArrayList<>();
    /**
     * Passed to every row holder created in onCreateItemViewHolder.
     */
    RequestManager requestManager;

    public MyLikeNoticeListAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * setItems supplies the rows to the base class, and notifyDataSetChanged then redraws the
     * whole list, since no per-item change is reported.
     */
    public void setNotices(List<NoticeVo> notices) {
        setItems(notices);
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // lets the layout params resolve.
        View htFooterView = getInflater(parent).inflate(R.layout.item_notice_footer, parent, false);
        NoticeFooterViewHolder footerViewHolder = new NoticeFooterViewHolder(htFooterView);
        return footerViewHolder;
    }

    // This list has no header row.
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View htView = getInflater(parent).inflate(R.layout.item_news_like, parent, false);
        LikeNoticeViewHolder likeNoticeViewHolder = new LikeNoticeViewHolder(htView, requestManager);
        return likeNoticeViewHolder;
    }

    public List<NoticeVo> getNotices() {
        return notices;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The footer text is the base class's footer value, the String type argument of this
        // adapter.
        String footerText = this.getFooter();
        ((NoticeFooterViewHolder) holder).setFooterText(footerText);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        // getItem turns the adapter's row index into the notice drawn in that row.
        NoticeVo noticeVo = this.getItem(i);
        ((LikeNoticeViewHolder) holder).bind(noticeVo);
    }


    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * Row holder whose fields set in bind are read later by the click handlers, so each tap acts
     * on the notice last bound into this holder.
     */
    public static class LikeNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PinVo pin;
        private Long pinId;
        private Long senderId;
        private FolderVo folder;
        /**
         * Taken from the row view and used to start every activity this holder opens.
         */
        private final Context context;

        @BindView(R.id.item_news_like_avatar)
        UserLevelAvatar avatar;

        @BindView(R.id.item_news_like_pin_cover)
        ImageView cover;

        @BindView(R.id.item_news_like_sender_name)
        TextView name;

        @BindView(R.id.item_news_like_create_time)
        TextView createTime;

        @BindView(R.id.item_news_like_pin_title)
        TextView title;

        @BindView(R.id.item_news_like_pin_folder_name)
        TextView folderName;

        public LikeNoticeViewHolder(View itemView, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        // Reloads the pin first so a deleted article shows a toast instead of opening.
        @Override
        public void onClick(View v) {
            // A row tap does anything only when pinId is positive; otherwise nothing happens.
            if (pinId > 0) {
                // The pin is fetched on the io scheduler, and the result is handled on the main
                // thread, where the toast is shown and the activity is started.
                ApiClient.getRetrofit().create(PinAPI.class)
                        .loadPinById(pinId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                            @Override
                            public void onSuccess(PinVo data) {
                                // A null pin from the server leads to a toast; any other result
                                // opens the feed detail screen for the cached pinId.
                                if (data == null) {
                                    ToastUtil.success("文章已被删除");
                                } else {
                                    KtFeedDetailActivity.Companion.launcher(context, pinId);
                                }
                            }
                        });
            }
        }

        @OnClick(R.id.item_news_like_avatar)
        void onClickAvatar() {
            // Opens the profile of the sender cached by the last bind.
            UserActivity.start(context, senderId);
        }

        @OnClick(R.id.item_news_like_pin_folder_name)
        void onClickFolder() {
            // When the bound pin has no folder, the tap is ignored.
            if (folder != null) {
                FolderDetailActivity.start(context, folder);
            }
        }

        /**
         * Fills the row from notice and caches pin, pinId, senderId and folder for the click
         * handlers to use.
         */
        public void bind(NoticeVo notice) {
            pin = notice.getPinVo();
            pinId = notice.getPinId();
            senderId = notice.getSenderId();
            name.setText(notice.getSenderName());

            String timeString = AppUtils.formatRelativeTime(notice.getCreateDate());
            createTime.setText(timeString);

            FeedVo feed = pin.getFeedVo();
            // The avatar size is 40sp converted to pixels for this context.
            avatar.setAvatar(AppUtils.sp2px(context, 40.0F), notice.getSenderAvatar(), notice.getSenderUserLevel());

            // Width and height both use this one value, so the cover is loaded as a square 70sp on
            // each side.
            int size = AppUtils.sp2px(context, 70.0F);
            ImageLoader.Companion.loadSizedImage(context, pin.getFeedVo().getCoverImg(), size, size, cover);

            folder = pin.getFolderVo();

            // A null or empty title uses INVISIBLE instead of GONE, so the row keeps its space for
            // the title.
            if (feed.getTitle() == null || feed.getTitle().equals("")) {

                title.setVisibility(View.INVISIBLE);
            } else {
                // Set back to VISIBLE because recycled holders may have hidden the title in an
                // earlier bind.
                title.setVisibility(View.VISIBLE);
                title.setText(feed.getTitle().trim());
            }
            folderName.setText(folder.getName().trim());
        }
    }

    /**
     * Footer holder that shows the adapter's footer string in a single TextView.
     */
    public static class NoticeFooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userNoticeFooter)
        TextView userNoticeFooter;

        public NoticeFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.getContext();
        }

        /**
         * Called from onBindFooterViewHolder each time the footer row is bound.
         */
        public void setFooterText(String text) {
            userNoticeFooter.setText(text);
        }
    }
}
