/*
 * Lists user notices, each as a row with sender avatar, name, date, a message built from the
 * notice type and title, and a cover thumbnail, followed by a text footer. The header-capable base
 * adapter is given no header views: header creation returns null and header binding does nothing.
 * A row holder caches the fields of the notice it last bound. Its click handlers read those cached
 * values to open the sender's page, or, after checking that the pin still exists, the article
 * detail.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.ui.activity.UserActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import rx.schedulers.Schedulers;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

public class UserNoticeAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, NoticeVo, NoticeVo, String> {
    RequestManager requestManager;
    private List<NoticeVo> notices = new ArrayList<>();

    /**
     * The context argument is not stored; each holder reads its context from its own item view.
     */
    public UserNoticeAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    private LayoutInflater inflaterFor(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * The same list goes to the base adapter and to getNotices, and then the whole list is
     * redrawn.
     */
    public void setNotices(List<NoticeVo> notices) {
        setItems(notices);
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflaterFor(parent).inflate(R.layout.item_user_notice, parent, false);
        return new UserNoticeViewHolder(view, requestManager);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeVo notice = getItem(position);
        // Item rows are always created as UserNoticeViewHolder by onCreateItemViewHolder, so this
        // cast holds.
        UserNoticeViewHolder userNoticeViewHolder = (UserNoticeViewHolder) holder;
        userNoticeViewHolder.bindNotice(notice);
    }

    public List<NoticeVo> getNotices() {
        return notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = inflaterFor(parent).inflate(R.layout.item_notice_footer, parent, false);
        return new UserNoticeFooterViewHolder(view);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer shows the base adapter's footer string as it is.
        String footer = getFooter();
        UserNoticeFooterViewHolder userNoticeFooterViewHolder = (UserNoticeFooterViewHolder) holder;
        userNoticeFooterViewHolder.bindFooterText(footer);
    }

    public static class UserNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.userNoticeAvatar)
        ImageView avatarView;
        @BindView(R.id.userNoticeUserName)
        TextView nameView;
        @BindView(R.id.userNoticeTime)
        TextView timeView;
        @BindView(R.id.userNoticeMsg)
        TextView msgView;
        @BindView(R.id.userNoticeThumbnail)
        ImageView thumbnailView;
        private Context context;
        /**
         * These fields are refreshed by bindNotice and read by onClick and clickAvatar, so a tap
         * acts on the notice last bound to this holder.
         */
        private String senderName;
        private String senderAvatar;
        private String message;
        private String coverImage;
        private Date createDate;

        private Long pinId;
        private Long senderId;
        private NoticeType noticeType;

        public UserNoticeViewHolder(View view, RequestManager requestManager) {
            super(view);
            // Binding here also installs the avatar click listener that calls clickAvatar, while a
            // tap on the row goes to onClick.
            ButterKnife.bind(this, view);
            context = view.getContext();
            view.setOnClickListener(this);
        }

        @OnClick
        void clickAvatar() {
            // Opens the sender's page with the last bound senderId, without the positive-id check
            // that onClick applies.
            UserActivity.start(context, senderId);
        }

        public void bindNotice(NoticeVo notice) {
            Resources res = context.getResources();
            int avatarSize = res.getDimensionPixelSize(R.dimen.user_image_size_big);
            senderName = notice.getSenderName();
            createDate = notice.getCreateDate();
            //默认显示
            thumbnailView.setVisibility(View.VISIBLE);
            // The thumbnail is reset to visible on every bind because a FOLLOW notice makes it
            // invisible and holders are reused. The message follows getOutputNoticeType: a null or
            // empty title gives a generic phrase, otherwise the title is quoted, so FEED with
            // title X becomes 发布了「X」. A type that matches no case keeps the message from the
            // previous bind.
            switch (notice.getOutputNoticeType()) {
                case FEED:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "发布了文章";
                    } else message = "发布了「" + notice.getTitle() + "」";
                    break;
                case FOLLOWING_PIN:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "收纳了文章";
                    } else {
                        message = "收纳了「" + notice.getTitle() + "」";
                    }
                    break;
                case FOLLOWER_PIN:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "收纳了你的文章";
                    } else message = "收纳了你的「" + notice.getTitle() + "」";
                    break;
                case FOLLOWING_LIKE:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "喜欢了文章";
                    } else message = "喜欢了「" + notice.getTitle() + "」";
                    break;
                case FOLLOWER_LIKE:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "喜欢了你的文章";
                    } else message = "喜欢了你的「" + notice.getTitle() + "」";
                    break;
                case COMMENT:
                    if (notice.getTitle() == null || notice.getTitle().equals("")) {
                        message = "评论了你的文章";
                    } else message = "评论了你的「" + notice.getTitle() + "」";
                    break;
                case COMMENT_REPLY:
                    // Reply notices never include the title.
                    message = "回复了你";
                    break;
                case FOLLOW:
                    // 关注不显示缩略图
                    thumbnailView.setVisibility(View.INVISIBLE);
                    message = "关注了你";
                    break;
            }
            senderAvatar = notice.getSenderAvatar();
            coverImage = notice.getCoverImg();
            pinId = notice.getPinId();
            // The click handler uses getNoticeType, not the output type that chose the message.
            noticeType = notice.getNoticeType();
            senderId = notice.getSenderId();
            nameView.setText(senderName);
            timeView.setText(AppUtils.formatDashDate(createDate));
            msgView.setText(message);
            ImageLoader.Companion.loadWithPlaceholderSized(context, senderAvatar, avatarSize, R.drawable.default_user_red, avatarView);
            // The avatar size is reused for the thumbnail load.
            ImageLoader.Companion.loadImage(context, coverImage, avatarSize, thumbnailView);
        }

        @Override
        public void onClick(View view) {
            // noticeType, senderId and pinId are dereferenced or unboxed here, so they must be
            // non-null once bound. A FOLLOW notice opens the sender only for a positive id, and
            // any other type needs a positive pinId.
            if("FOLLOW".equals(noticeType.name())){
                if(senderId > 0) {
                    UserActivity.start(context, senderId);
                }
            }else {
                if (pinId > 0) {
                    // The response only decides between the toast and opening the page; the detail
                    // page is started with the holder's pinId field.
                    PinAPI pinApi = ApiClient.getRetrofit().create(PinAPI.class);
                    // The request runs on the io scheduler and is observed through rx.android.schedulers.AndroidSchedulers.mainThread().
                    // A null pin shows the deleted-article toast instead of opening the detail.
                    pinApi.loadPinById(pinId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PinVo>() {
                        @Override
                        public void onSuccess(PinVo pinVo) {
                            if (pinVo == null) {
                                ToastUtil.success("文章已被删除");
                            } else {
                                KtFeedDetailActivity.Companion.start(context, pinId);
                            }
                        }
                    });
                }
            }
        }
    }

    public static class UserNoticeFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userNoticeFooter)
        TextView userNoticeFooter;

        public UserNoticeFooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.getContext();
        }

        /**
         * Called on every footer bind with getFooter's value, replacing any previous text.
         */
        public void bindFooterText(String text) {
            userNoticeFooter.setText(text);
        }
    }
}
