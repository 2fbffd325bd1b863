package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.NoticesCount;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.ui.activity.CommentNoticeListActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.LikeNoticeListActivity;
import com.velbemex.client.ui.activity.OrderNoticeListActivity;
import com.velbemex.client.ui.activity.PinNoticeListActivity;
import com.velbemex.client.ui.activity.SystemNoticeListActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.FlowImageLayoutNew;
import com.velbemex.client.ui.component.UserLevelAvatar;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;

import rx.schedulers.Schedulers;

/**
 * Adapter for the notice list: a header with unread counts per category (from b()), one row per
 * NoticeVo (from getItem), and a footer whose text comes from a().
 */
public class MyNoticeListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, NoticesCount, NoticeVo, String> {

    private int columnCount;
    /**
     * Used for both horizontal and vertical spacing of the image grid. Holders copy it when
     * created, so a later change only reaches holders built afterwards.
     */
    private int spacing = 6;
    private int singleImageSize;
    private int imageSize;

    /**
     * One pin notice row showing the author, time, title, up to six thumbnails, counts and folder.
     * Tapping the row reloads the pin before opening it.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        @BindView(R.id.item_news_publish_avatar)
        UserLevelAvatar avatar;
        @BindView(R.id.item_news_publish_pin_author_name)
        TextView name;
        @BindView(R.id.item_news_publish_pin_create_time)
        TextView createTime;
        @BindView(R.id.item_news_publish_pin_title)
        TextView title;
        @BindView(R.id.item_news_publish_pin_images_layout)
        FlowImageLayoutNew imagesLayout;
        @BindView(R.id.item_news_publish_pin_images_count)
        TextView imageCount;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.item_news_publish_pin_like_count)
        TextView likeCount;
        @BindView(R.id.item_news_publish_pin_comment_count)
        TextView commentCount;
        @BindView(R.id.item_news_publish_pin_folder_name)
        TextView folderName;

        private Long authorId;
        private Long pinId;
        private PinVo pinVo;
        private FolderVo folderVo;
        /**
         * Nine slots, but setImageSizes writes at most the first six. Entries are not cleared
         * between binds.
         */
        private int[] imageWidths = {0,0,0,0,0,0,0,0,0};
        private int[] imageHeights = {0,0,0,0,0,0,0,0,0};
        private int columnCount;
        private int spacing;
        private int singleImageSize;
        private int imageSize;

        /**
         * Layout values are copied here, so the holder keeps the sizes the adapter had when the
         * holder was created.
         */
        public NoticeViewHolder(View itemView, int columnCount, int spacing, int singleImageSize, int imageSize) {
            super(itemView);
            context = itemView.getContext();
            this.columnCount = columnCount;
            this.spacing = spacing;
            this.singleImageSize = singleImageSize;
            this.imageSize = imageSize;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null or non-positive pinId means the notice has no pin, and the tap does nothing.
            if (pinId != null && pinId > 0){
                // The load runs on Schedulers.io(). The detail screen is started with the stored
                // pinId, not an id from the response. A null response shows a toast instead of
                // opening.
                ApiClient.getRetrofit().create(PinAPI.class).loadPinById(pinId)
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PinVo>() {
                    @Override
                    public void onSuccess(PinVo pinVo) {
                        if (pinVo == null){
                            ToastUtil.success("文章已被删除");
                        }else{
                            KtFeedDetailActivity.Companion.start(context, pinId);
                        }
                    }
                });
            }
        }

        @OnClick(R.id.item_news_publish_avatar)
        void onClickAvatar() {
            // authorId comes from the last bind that had a pin. Before any such bind it is null.
            UserActivity.start(context, authorId);
        }

        @OnClick(R.id.item_news_publish_pin_folder_name)
        void onClickFolder() {
            // The tap does nothing until a bound pin has supplied a folder.
            if (folderVo != null) {
                FolderDetailActivity.start(context, folderVo);
            }
        }

        // Sizes the first `length` image slots; a single image uses its own size.
        private void setImageSizes(int length) {
            // Only lengths 1 to 6 are handled. A length of 0 or above 6 leaves both arrays
            // untouched. For 2 to 6, every slot gets imageSize with height equal to width, so each
            // thumbnail is square.
            if (length == 1){
                imageWidths[0] = singleImageSize;
                imageHeights[0] = imageWidths[0];
            }else if (length == 2){
                imageWidths[0] = imageSize;
                imageWidths[1] = imageSize;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
            }else if (length == 3){
                imageWidths[2] = imageSize;
                imageWidths[1] = imageSize;
                imageWidths[0] = imageSize;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
            }else if (length == 4) {
                imageWidths[3] = imageSize;
                imageWidths[2] = imageSize;
                imageWidths[1] = imageSize;
                imageWidths[0] = imageSize;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
            }else if (length == 5) {
                imageWidths[4] = imageSize;
                imageWidths[3] = imageSize;
                imageWidths[2] = imageSize;
                imageWidths[1] = imageSize;
                imageWidths[0] = imageSize;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
            }else if (length == 6) {
                imageWidths[5] = imageSize;
                imageWidths[4] = imageSize;
                imageWidths[3] = imageSize;
                imageWidths[2] = imageSize;
                imageWidths[1] = imageSize;
                imageWidths[0] = imageSize;
                imageHeights[0] = imageWidths[0];
                imageHeights[1] = imageWidths[1];
                imageHeights[2] = imageWidths[2];
                imageHeights[3] = imageWidths[3];
                imageHeights[4] = imageWidths[4];
                imageHeights[5] = imageWidths[5];
            }
        }

        /**
         * pinId is always taken from the notice, but every view is updated only when the notice
         * carries a pin. Without a pin the views keep what an earlier bind set.
         */
        public void bind(NoticeVo noticeVo){
            this.pinVo = noticeVo.getPinVo();
            this.pinId = noticeVo.getPinId();
            if (pinVo != null) {
                authorId = pinVo.getFeedVo().getAuthorId();
                String authorName = pinVo.getFeedVo().getAuthor().getUserName();
                name.setText(authorName);
                int fileCount = pinVo.getFeedVo().getFileNames().size();
                String relativeTime = AppUtils.formatRelativeTime(pinVo.getCreateDate());
                createTime.setText(relativeTime);
                FeedVo feedVo = pinVo.getFeedVo();
                // With no author, the avatar gets UserLevel.NONE and a null image. Its size is 40
                // converted through sp2px.
                UserLevel userLevel = feedVo.getAuthor() == null ? UserLevel.NONE : feedVo.getAuthor().getLevel();
                avatar.setAvatar(AppUtils.sp2px(context, 40.0F), feedVo.getAuthor() == null ? null : feedVo.getAuthor().getAvatar(), userLevel);
                folderVo = pinVo.getFolderVo();

                imagesLayout.setHorizontalSpacing(spacing);
                imagesLayout.setVerticalSpacing(spacing);
                imagesLayout.setAvailableWidth(columnCount	, columnCount);


                // At most six thumbnails are drawn. For example, 9 files gives number = 6 and an
                // overlay reading "+3".
                int number = pinVo.getFeedVo().getFileNames().size() > 6 ? 6 : pinVo.getFeedVo().getFileNames().size();
                if (pinVo.getFeedVo().getFileNames().size() > 6){
                    imageCount.setVisibility(View.VISIBLE);
                    // The "+N" overlay is sized to one grid cell of imageSize by imageSize. The
                    // cast requires its parent to be a FrameLayout.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageCount.getLayoutParams();
                    lp.width = imageSize;
                    lp.height = imageSize;
                    imageCount.setLayoutParams(lp);
                    imageCount.setText("+" + (fileCount - 6));
                }else{
                    imageCount.setVisibility(View.GONE);
                }

                // Sizes must be written before setImages, because the callback reads imageWidths
                // and imageHeights.
                setImageSizes(number);
                // Index i must line up across getFileNames, getFileTypes and getVideoCovers, so
                // those lists must share order for every shown file.
                imagesLayout.setImages(number, (images, playIcons) -> {
                    for(int i=0; i<images.size(); i++) {
                        // Keeps i inside the file list when the layout supplies more views than
                        // there are files.
                        if (i < pinVo.getFeedVo().getFileNames().size()) {
                            FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(imageWidths[i], imageHeights[i]);
                            imageLp.gravity = Gravity.CENTER;
                            images.get(i).setLayoutParams(imageLp);
                            // IMAGE loads the file itself, and VIDEO loads the cover at the same
                            // index. Any other type leaves the slot without a new image.
                            if (pinVo.getFeedVo().getFileTypes().get(i) == FileType.IMAGE) {
                                ImageLoader.Companion.loadRoundedWithRadius(context, pinVo.getFeedVo().getFileNames().get(i), images.get(i), imageWidths[i], imageHeights[i], 12);
                                playIcons.get(i).setVisibility(View.GONE);
                            } else if (pinVo.getFeedVo().getFileTypes().get(i) == FileType.VIDEO) {
                                ImageLoader.Companion.loadRoundedWithRadius(context, pinVo.getFeedVo().getVideoCovers().get(i), images.get(i), imageWidths[i], imageHeights[i], 12);
                                playIcons.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // A null or empty title hides the view. A whitespace-only title is still shown and
                // is empty after trim.
                if (feedVo.getTitle() != null && !feedVo.getTitle().equals("")){
                    title.setVisibility(View.VISIBLE);
                    title.setText(feedVo.getTitle().trim());
                }else{
                    title.setVisibility(View.GONE);
                }

                /**
                 * 设置点赞数
                 */
                likeCount.setText(feedVo.getLikeCount()==null?"0":feedVo.getLikeCount().toString());

                /**
                 * 设置评论数
                 */
                commentCount.setText(pinVo.getCommentCount()!=null?pinVo.getCommentCount().toString():"0");

                /**
                 * 设置精选集名称
                 */
                folderName.setText(folderVo == null ? "" : folderVo.getName().trim());

            }
        }
    }

    /**
     * Footer row showing one line of text supplied by the adapter.
     */
    public static class NoticeFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userNoticeFooter)
        TextView userNoticeFooter;

        public NoticeFooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.getContext();
        }

        public void setFooterText(String footer) {
            userNoticeFooter.setText(footer);
        }
    }

    /**
     * Header with one badge per notice category: like, comment, pin, system and order.
     */
    public static class NoticeHeaderViewHolder extends RecyclerView.ViewHolder{
        private final Context context;
        @BindView(R.id.news_like_count_layout)
        FrameLayout likeCountLayout;
        @BindView(R.id.news_comment_count_layout)
        FrameLayout commentCountLayout;
        @BindView(R.id.news_pin_count_layout)
        FrameLayout pinCountLayout;
        @BindView(R.id.news_system_count_layout)
        FrameLayout systemCountLayout;
        @BindView(R.id.news_order_count_layout)
        FrameLayout orderCountLayout;
        @BindView(R.id.news_like_count)
        TextView likeCount;
        @BindView(R.id.news_comment_count)
        TextView commentCount;
        @BindView(R.id.news_pin_count)
        TextView pinCount;
        @BindView(R.id.news_system_count)
        TextView systemCount;
        @BindView(R.id.news_order_count)
        TextView orderCount;

        public NoticeHeaderViewHolder(View view) {
            super(view);
            context = view.getContext();
            ButterKnife.bind(this, view);
        }

        public void bindCounts(NoticesCount noticesCount) {
            // Each badge is hidden when its count is 0 or less. Otherwise it shows the count
            // capped at "99", so 150 shows "99" and 7 shows "7".
            if (noticesCount.getLikeCount() > 0) {
                likeCountLayout.setVisibility(View.VISIBLE);
                if (noticesCount.getLikeCount() > 99){
                    likeCount.setText("99");
                }else {
                    likeCount.setText("" + noticesCount.getLikeCount());
                }
            } else {
                likeCountLayout.setVisibility(View.GONE);
            }
            if (noticesCount.getCommentCount() > 0) {
                commentCountLayout.setVisibility(View.VISIBLE);
                if (noticesCount.getCommentCount() > 99){
                    commentCount.setText("99");
                }else{
                    commentCount.setText("" + noticesCount.getCommentCount());
                }
            } else {
                commentCountLayout.setVisibility(View.GONE);
            }
            if (noticesCount.getPinCount() > 0) {
                pinCountLayout.setVisibility(View.VISIBLE);
                if (noticesCount.getPinCount() > 99){
                    pinCount.setText("99");
                }else {
                    pinCount.setText("" + noticesCount.getPinCount());
                }
            } else {
                pinCountLayout.setVisibility(View.GONE);
            }
            if (noticesCount.getSystemCount() > 0) {
                systemCountLayout.setVisibility(View.VISIBLE);
                if (noticesCount.getSystemCount() > 99){
                    systemCount.setText("99");
                }else{
                    systemCount.setText("" + noticesCount.getSystemCount());
                }
            } else {
                systemCountLayout.setVisibility(View.GONE);
            }
            if (noticesCount.getOrderCount() > 0) {
                orderCountLayout.setVisibility(View.VISIBLE);
                if (noticesCount.getOrderCount() > 99){
                    orderCount.setText("99");
                }else{
                    orderCount.setText("" + noticesCount.getOrderCount());
                }
            } else {
                orderCountLayout.setVisibility(View.GONE);
            }

        }

        @OnClick(R.id.news_pin_layout)
        void clickPinLayout(){
            // Opening a category hides its badge at once. The next bindCounts sets it again from
            // NoticesCount.
            Intent intent = new Intent(context, PinNoticeListActivity.class);
            context.startActivity(intent);
            pinCountLayout.setVisibility(View.GONE);
        }
        @OnClick(R.id.news_comment_layout)
        void clickCommentLayout(){
            Intent intent = new Intent(context, CommentNoticeListActivity.class);
            context.startActivity(intent);
            commentCountLayout.setVisibility(View.GONE);
        }
        @OnClick(R.id.news_like_layout)
        void clickLikeLayout(){
            Intent intent = new Intent(context, LikeNoticeListActivity.class);
            context.startActivity(intent);
            likeCountLayout.setVisibility(View.GONE);
        }
        @OnClick(R.id.news_system_layout)
        void clickSystemLayout(){
            Intent intent = new Intent(context, SystemNoticeListActivity.class);
            context.startActivity(intent);
            systemCountLayout.setVisibility(View.GONE);
        }
        @OnClick(R.id.news_order_layout)
        void clickOrderLayout(){
            Intent intent = new Intent(context, OrderNoticeListActivity.class);
            context.startActivity(intent);
            orderCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The context argument is not kept; only columnCount is stored.
     */
    public MyNoticeListAdapter(Context context, int columnCount) {
        this.columnCount = columnCount;
        new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Builds the footer holder. viewType is not read, and the row kind is decided by which of
        // a, b or c is called.
        View view = getInflater(parent).inflate(R.layout.item_notice_footer, parent, false);
        NoticeFooterViewHolder vh = new NoticeFooterViewHolder(view);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Builds the header holder.
        View view = getInflater(parent).inflate(R.layout.component_news_header, parent, false);
        NoticeHeaderViewHolder vh = new NoticeHeaderViewHolder(view);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater(parent).inflate(R.layout.item_news_publish, parent, false);
        // Passes the adapter's current layout values, which the holder copies.
        NoticeViewHolder vh = new NoticeViewHolder(view, columnCount, spacing, singleImageSize, imageSize);
        return vh;
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer, header and row bind methods cast the holder, so each must get the holder
        // built by the creator with the same letter.
        String footer = getFooter();
        NoticeFooterViewHolder footerViewHolder = (NoticeFooterViewHolder) holder;
        footerViewHolder.setFooterText(footer);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        NoticesCount noticesCount = getHeader();

        NoticeHeaderViewHolder headerViewHolder = (NoticeHeaderViewHolder) holder;
        headerViewHolder.bindCounts(noticesCount);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is passed to getItem unchanged.
        NoticeVo noticeVo = getItem(position);
        NoticeViewHolder pinViewHolder = (NoticeViewHolder) holder;
        pinViewHolder.bind(noticeVo);
    }

    public void updateNotices(List<NoticeVo> pinNoticeList) {
        // The list is replaced through a(...), and the whole adapter is redrawn, header and footer
        // included.
        setItems(pinNoticeList);
        notifyDataSetChanged();
    }

}
