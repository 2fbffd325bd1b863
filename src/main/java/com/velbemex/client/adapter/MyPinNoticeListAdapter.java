/*
 * Backs a RecyclerView of pin notices on top of HeaderRecyclerViewAdapter. setNotices hands the
 * list to setItems, and the base class then asks this adapter to create and bind item rows and a
 * footer row showing the String footer; no header row is created. Each item row is a
 * PinNoticeViewHolder, whose bind copies the sender, time, cover, title and folder into the views
 * and keeps the ids and folder for its click handlers. A row click reloads the pin before opening
 * it, while the avatar and folder name open the sender and the folder.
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
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.api.ApiClient;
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

import kt.beldario.activity.feed.KtFeedDetailActivity;

import rx.schedulers.Schedulers;

/**
 * The type arguments are the holder type, the NoticesCount header, NoticeVo items and a String
 * footer.
 */
public class MyPinNoticeListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, NoticesCount, NoticeVo, String> {
    /**
     * Mirrors the list last passed to setNotices, for getNotices; rows are read through getItem,
     * not from this field.
     */
    private List<NoticeVo> notices = new ArrayList<>();

    RequestManager requestManager;

    public MyPinNoticeListAdapter(Context mContext, RequestManager requestManager) {

        this.requestManager = requestManager;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder view, int position) {
        // Only NoticeFooterViewHolder is created for the footer, so the cast holds for whatever
        // footer the base adapter has.
        String footer = getFooter();
        ((NoticeFooterViewHolder) view).setFooterText(footer);

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent).inflate(R.layout.item_notice_footer, parent, false);
        return new NoticeFooterViewHolder(view);
    }

    public void setNotices(List<NoticeVo> notices) {
        // setItems runs first so the base adapter already holds the new list when
        // notifyDataSetChanged makes the RecyclerView rebind every row.
        setItems(notices);
        this.notices = notices;
        MyPinNoticeListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        // No header layout exists for this list, and onBindHeaderViewHolder below does nothing
        // either.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int par1) {
        View view = getLayoutInflater(parent).inflate(R.layout.item_news_pin, parent, false);
        return new PinNoticeViewHolder(view, requestManager);
    }


    public List<NoticeVo> getNotices() {
        return notices;
    }


    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder view, int position) {
        NoticeVo noticeVo = getItem(position);
        ((PinNoticeViewHolder) view).bind(noticeVo);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder view, int position) {

    }

    private LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * One holder per notice row. It is also the row's click listener, and its fields hold the ids
     * of the notice it was last bound to, so a recycled holder acts on its newest notice.
     */
    public static class PinNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        @BindView(R.id.item_news_pin_avatar)
        UserLevelAvatar avatar;
        @BindView(R.id.item_news_pin_pin_cover)
        ImageView cover;
        @BindView(R.id.item_news_pin_sender_name)
        TextView name;
        @BindView(R.id.item_news_pin_create_time)
        TextView createTime;
        @BindView(R.id.item_news_pin_pin_title)
        TextView title;
        @BindView(R.id.item_news_pin_pin_folder_name)
        TextView folderName;
        private PinVo pinVo;
        private Long pinId;
        private Long senderId;
        private FolderVo folderVo;

        public PinNoticeViewHolder(View itemView, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            // The whole row opens the pin, while the avatar and folder name, bound through
            // ButterKnife, handle their own clicks.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // pinId is a Long unboxed here; only a positive id starts the request, and otherwise
            // the click does nothing.
            if (pinId > 0) {
                // Reload the pin first so a deleted one is reported instead of opened
                ApiClient.getRetrofit().create(PinAPI.class).loadPinById(pinId)
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PinVo>() {
                    @Override
                    public void onSuccess(PinVo pinVo1) {
                        if (pinVo1 == null){
                            ToastUtil.success("文章已被删除");
                        } else {
                            // pinId is read again when the answer arrives, so it is the id of
                            // whatever notice the holder shows at that moment.
                            KtFeedDetailActivity.Companion.launcher(context,pinId);
                        }
                    }
                });
            }
        }

        /**
         * The notice's PinVo and its FeedVo are dereferenced without checks, so both must be
         * non-null. A pin without a folder shows an empty folder name.
         */
        public void bind(NoticeVo noticeVo) {
            this.pinVo = noticeVo.getPinVo();
            this.pinId = noticeVo.getPinId();
            this.senderId = noticeVo.getSenderId();
            name.setText(noticeVo.getSenderName());
            String createTimeFormated = AppUtils.formatRelativeTime(noticeVo.getCreateDate());
            createTime.setText(createTimeFormated);
            FeedVo feedVo = pinVo.getFeedVo();
            // Sizes are given in sp and converted to pixels for the current display: 40 for the
            // avatar and 70 for the square cover.
            int avatarSize = AppUtils.sp2px(context, 40.0F);
            avatar.setAvatar(avatarSize, noticeVo.getSenderAvatar(), noticeVo.getSenderUserLevel());
            int coverSize = AppUtils.sp2px(context, 70.0F);
            ImageLoader.Companion.loadImage(context, pinVo.getFeedVo().getCoverImg(), coverSize, coverSize, cover);
            // Kept on the holder so onClickFolder opens the folder shown on this row.
            folderVo = pinVo.getFolderVo();
            // A null or empty title hides the text with INVISIBLE, which keeps its space so the
            // row height stays the same.
            if (feedVo.getTitle() != null && !feedVo.getTitle().equals("")) {
                title.setVisibility(View.VISIBLE);
                title.setText(feedVo.getTitle().trim());

            } else {
                title.setVisibility(View.INVISIBLE);
            }
            folderName.setText(folderVo == null ? "" : folderVo.getName().trim());
        }

        @OnClick({R.id.item_news_pin_avatar})
        void onClickAvatar() {
            UserActivity.start(context, senderId);
        }

        @OnClick({R.id.item_news_pin_pin_folder_name})
        void onClickFolder() {
            // Without a folder the click is ignored, matching the empty folder name.
            if (folderVo != null) {
                FolderDetailActivity.start(this.context, folderVo);
            }
        }

    }

    /**
     * Footer row holding a single TextView whose text setFooterText replaces on every bind.
     */
    public static class NoticeFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userNoticeFooter)
        TextView userNoticeFooter;

        public NoticeFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final Context context = itemView.getContext();
        }

        public void setFooterText(String footerText) {
            userNoticeFooter.setText(footerText);
        }
    }
}
