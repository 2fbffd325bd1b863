/*
 * Lists comment and reply notices, one row per notice plus a footer message, on top of a
 * header/footer adapter base class. That base class routes each position to the create and bind
 * callbacks for items or the footer. setNotices hands the list to the base class, which getItem
 * reads, and keeps its own reference for getNotices. Each row shows the sender, a relative time,
 * the comment text, and the post's cover, title and folder. Tapping a row loads the post by id and
 * opens it only if it still exists, while the avatar and folder name open the sender's profile and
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
import com.velbemex.client.entity.NoticeType;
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

public class MyCommentNoticeListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, NoticesCount, NoticeVo, String> {

    /**
     * The same list object that is passed to setItems, and the one getNotices returns.
     */
    private List<NoticeVo> notices = new ArrayList<>();

    RequestManager requestManager;

    public MyCommentNoticeListAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent).inflate(R.layout.item_notice_footer, parent, false);
        return new NoticeFooterViewHolder(view);
    }

    public void setNotices(List<NoticeVo> notices) {
        // setItems runs before notifyDataSetChanged so that the base class's count and getItem
        // already see the new list when rows are rebound.
        this.setItems(notices);
        this.notices = notices;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent).inflate(R.layout.item_news_comment, parent, false);
        return new CommentNoticeViewHolder(view, requestManager);
    }


    public List<NoticeVo> getNotices() {
        return notices;
    }


    private LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }


    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int viewType) {
        // The footer text comes from the base class's footer value, which is a String according to
        // this adapter's fourth type parameter.
        String footerMessage = this.getFooter();
        ((MyCommentNoticeListAdapter.NoticeFooterViewHolder) holder).setFooterText(footerMessage);

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem resolves the position against the list that was given to setItems.
        NoticeVo item = this.getItem(position);
        ((MyCommentNoticeListAdapter.CommentNoticeViewHolder) holder).bind(item);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int viewType) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // No header view is built here, and onBindHeaderViewHolder above is likewise empty.
        return null;
    }


    public static class CommentNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_news_comment_avatar)
        UserLevelAvatar avatar;

        @BindView(R.id.item_news_comment_pin_cover)
        ImageView cover;

        @BindView(R.id.item_news_comment_sender_name)
        TextView name;

        @BindView(R.id.item_news_comment_create_time)
        TextView createTime;


        @BindView(R.id.item_news_comment_content)
        TextView content;

        @BindView(R.id.item_news_comment_pin_title)
        TextView title;


        @BindView(R.id.item_news_comment_pin_folder_name)
        TextView folderName;

        /**
         * Copied from the notice on each bind so that the click handlers act on the row currently
         * shown.
         */
        private Long pinId;
        private Long senderId;
        private FolderVo folderVo;
        private PinVo pinVo;



        private final Context context;

        public CommentNoticeViewHolder(View view, RequestManager requestManager) {
            super(view);
            final Context context = view.getContext();
            this.context = context;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only positive ids start a lookup. The post is loaded on the IO scheduler and its
            // result delivered on the main thread. There, a null post shows a toast saying it was
            // deleted, and any other result opens the feed detail screen for pinId.
            if(pinId > 0) {
               ApiClient.getRetrofit().create(PinAPI.class).loadPinById(pinId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PinVo>() {
                   @Override
                   public void onSuccess(PinVo pinVo) {
                       if(pinVo==null) {
                           ToastUtil.success("文章已被删除");
                       }else {
                           KtFeedDetailActivity.Companion.launcher(CommentNoticeViewHolder.this.context,pinId);
                       }
                   }
               });
            }

        }


        @OnClick({R.id.item_news_comment_avatar})
        void onClickAvatar() {
            // Called through the generated binding's debounced listener, and opens the profile of
            // the sender that bind stored.
            UserActivity.start(context,this.senderId);
        }

        @OnClick({R.id.item_news_comment_pin_folder_name})
        void onClickFolder() {
            // Tapping the folder name does nothing when the post has no folder; in that case bind
            // also blanked the label.
            if(this.folderVo !=null){
                FolderDetailActivity.start(this.context,folderVo);
            }
        }
        public void bind(final NoticeVo noticeVo) {
            this.pinVo = noticeVo.getPinVo();
            this.pinId = noticeVo.getPinId();
            this.senderId  = noticeVo.getSenderId();
            name.setText(noticeVo.getSenderName());
            String relativeTimeStr = AppUtils.formatRelativeTime(noticeVo.getCreateDate());
            createTime.setText(relativeTimeStr);

            // Comments and replies each get a prefix followed by the memo, or a fixed fallback
            // sentence when the memo is null. Other notice types do not set the content text in
            // this method.
            if(noticeVo.getNoticeType() == NoticeType.COMMENT){
              if(noticeVo.getMemo()!=null){
                  content.setText("评论了："+noticeVo.getMemo());
              }else {
                  content.setText("评论了文章");
              }
            } else if(noticeVo.getNoticeType() == NoticeType.COMMENT_REPLY) {
                if(noticeVo.getMemo()!=null){
                    content.setText("回复了："+noticeVo.getMemo());
                }else {
                    content.setText("回复了文章");
                }
            }

            final FeedVo feedVo = pinVo.getFeedVo();
            // The sizes are given in sp and converted to pixels by AppUtils.sp2px: 40 for the
            // avatar, and 70 for both sides of the square cover.
            avatar.setAvatar(AppUtils.sp2px(context,40.0F), noticeVo.getSenderAvatar(),noticeVo.getSenderUserLevel());
            int coverSize = AppUtils.sp2px(context, 70.0F);
            ImageLoader.Companion.loadWithSize(context, pinVo.getFeedVo().getCoverImg(), coverSize, coverSize, cover);
            this.folderVo = pinVo.getFolderVo();
            // A null or empty title hides the view with INVISIBLE, which keeps its space so the
            // row layout does not shift. A non-empty title is shown trimmed.
            if (feedVo.getTitle() != null && !feedVo.getTitle().equals("")) {
                title.setVisibility(View.VISIBLE);
                title.setText(feedVo.getTitle().trim());
            } else {
                title.setVisibility(View.INVISIBLE);
            }
            if (folderVo != null) {
                folderName.setText(folderVo.getName().trim());
            } else {
                folderName.setText("");
            }
        }
    }

    public static class NoticeFooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userNoticeFooter)
        TextView userNoticeFooter;

        public NoticeFooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.getContext();
        }

        public void setFooterText(String message) {
            userNoticeFooter.setText(message);
        }
    }
}
