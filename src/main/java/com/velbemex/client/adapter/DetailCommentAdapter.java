/*
 * Binds a list of comments into rows that show the avatar, the name, the date, the like state, a
 * pinned marker, the comment text and, when there is one, the quoted comment being replied to. The
 * list is filled with appendComments and emptied with clear, and each bind stores the current
 * CommentVo on the holder. The like button and the row clicks read the comment from the holder.
 * Tapping the like icon runs toggleLike, which changes the stored flag, the count and the icons
 * locally, then sends an add or cancel request through LikeRequests.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CommentVo;
import com.velbemex.client.entity.LikeParam;
import com.velbemex.client.listener.UserClickListener;
import com.velbemex.client.request.LikeRequests;
import com.evtaza.jdkit_library.jdwidget.text.CommentTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailCommentAdapter extends RecyclerView.Adapter<DetailCommentAdapter.CommentViewHolder> {
    Context context;

    private OnCommentClickListener listener;

    /**
     * This is the backing list for every row. getComments returns this same instance, so edits
     * made through it change the rows without any notify call. clear swaps in a new list, so a
     * reference taken earlier keeps the old items.
     */
    private List<CommentVo> comments = new ArrayList<>();


    public DetailCommentAdapter(Context context) {
        this.context = context;

    }

    public List<CommentVo> getComments() {
        return comments;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {

        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_small);
        // The holder keeps the bound comment so the like and row click actions read the item that
        // is on screen now. A recycled holder then never acts on the comment it showed before.
        holder.comment = comments.get(position);
        holder.position = position;
        final String avatar = comments.get(position).getSubmiterAvatar();
        String name = comments.get(position).getSubmiterName();
        final String content = comments.get(position).getContent();
        final Long submiterId = comments.get(position).getSubmiterId();
        final Long replyToId = comments.get(position).getReplyToId();
        final String replyName = comments.get(position).getReplyName();
        final int likeCount = comments.get(position).getLikeCount();
        final Date date = comments.get(position).getCreateDate();
        ImageLoader.Companion.loadAvatar(context, avatar, ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f), holder.avatar);
        holder.name.setTag(submiterId);
        holder.avatar.setOnClickListener(new UserClickListener(context, submiterId));
        holder.name.setText(name);
        holder.date.setText(TimeUtils.date2String(date, "yyyy/MM/dd"));
        holder.commentId = comments.get(position).getId();
        ImageLoader.Companion.loadResource(context, R.drawable.comment_stick, (ImageView) holder.stickIcon);
        /** 添加评论点赞 */
        ViewUtils.setText(likeCount + "", holder.likeCountView);
        // These colour and icon pairs must match the ones in toggleLike, or a toggled row would
        // look different after it is rebound.
        if (holder.comment.getLiked()) {
            ViewUtils.setTextColorRes(holder.likeCountView, R.color.common_red_e84653);
            ViewUtils.setImageResource(holder.likeIcon, R.drawable.icon_favorite_like);

        } else {
            ViewUtils.setTextColorRes(holder.likeCountView, R.color.text_gray_333);
            ViewUtils.setImageResource(holder.likeIcon, R.drawable.ic_like_black);
        }

        /*** 添加置顶 */

        if (holder.comment.isTop()) {
            ViewUtils.showView(holder.stickIcon);
        } else {
            ViewUtils.hideView(holder.stickIcon);
        }

        // A new CommentInfo is built on each bind, so nicknames from an earlier comment never
        // carry over to a recycled row.
        CommentTextView.CommentInfo commentInfo = new CommentTextView.CommentInfo();
        holder.content.setPlainTextColor(Color.parseColor("#333333"));
        holder.content.setReplyText("回复 ");
        holder.content.setLinkColor(Color.parseColor("#666666"));
        commentInfo.setComment(content);
        // Reply names are set only when the comment targets someone other than its author. A reply
        // to oneself, or a null replyToId, shows the plain text only.
        if (replyToId != null && !replyToId.equals(submiterId)) {
            commentInfo.setNickname("");
            commentInfo.setToNickname(replyName);
        }
        holder.content.setData(commentInfo);

        // The quoted comment appears only when replyContent is non-null. It shows replyName as its
        // nickname and no reply text.
        if (holder.comment.getReplyContent() != null) {
            ViewUtils.showView(holder.originalContent);
            CommentTextView.CommentInfo commentInfo2 = new CommentTextView.CommentInfo();
            holder.originalContent.setPlainTextColor(Color.parseColor("#999999"));
            holder.originalContent.setReplyText("");
            holder.originalContent.setLinkColor(Color.parseColor("#999999"));
            commentInfo2.setComment(holder.comment.getReplyContent());
            commentInfo2.setNickname(replyName);
            commentInfo2.setToNickname("");
            holder.originalContent.setData(commentInfo2);
        } else {
            ViewUtils.hideView(holder.originalContent);
        }


        ViewClickUtil.setOnDebouncedClickListener(holder.likeIcon, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                toggleLike(holder.comment, holder.likeIcon, holder.likeCountView);
            }
        });

        // The row click passes the position as it was when the row was bound, not a value read
        // again at click time. Nothing happens when no listener has been set.
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                if (listener != null) {
                    listener.onCommentClick(holder.comment, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (comments == null) {
            return 0;
        } else {
            return comments.size();
        }

    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {

        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_comment_optimize, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(v);
        return holder;
    }

    /**
     * Updates the flag and the view first, then sends the request. onSuccess only shows a toast.
     * The stored count is updated and shown: stored 5 becomes 6 on like and 4 on unlike.
     */
    private void toggleLike(CommentVo comment, ImageView imageView, TextView countView) {
        boolean liked = !comment.getLiked();
        comment.setLiked(liked);
        if (liked) {
            ViewUtils.setTextColorRes(countView, R.color.common_red_e84653);
            ViewUtils.setImageResource(imageView, R.drawable.icon_favorite_like);

        } else {
            ViewUtils.setTextColorRes(countView, R.color.text_gray_333);
            ViewUtils.setImageResource(imageView, R.drawable.ic_like_black);
        }

        // Unlike is clamped at zero, so unliking a comment whose stored count is 0 keeps it at 0.
        int likeCount = comment.getLikeCount();
        if (liked) {
            likeCount++;
        } else {
            likeCount--;
            if (likeCount < 0) {
                likeCount = 0;
            }
        }
        comment.setLikeCount(likeCount);
        ViewUtils.setText(likeCount + "", countView);

        if (liked) {
            LikeRequests.addLike(new LikeParam(comment.getId(), null, "COMMENT"), new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        ToastUtil.safeToast("点赞成功");
                    }
                }
            });

        } else {
            // A successful cancel gives no feedback. The local flag and count were already changed
            // above.
            LikeRequests.cancelLike(new LikeParam(comment.getId(), null, "COMMENT"), new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                }
            });
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentTextView content;
        public CommentTextView originalContent;
        public TextView date;
        public TextView name;
        public ImageView avatar, likeIcon;
        public View stickIcon;
        public TextView likeCountView;

        /**
         * These three are rewritten on every bind. commentId and position copy the comment's id
         * and the row index at bind time.
         */
        public CommentVo comment;
        public Long commentId;
        public int position;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.comment_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_userName);
            date = (TextView) itemView.findViewById(R.id.comment_createDate);
            content = (CommentTextView) itemView.findViewById(R.id.content);
            stickIcon = itemView.findViewById(R.id.commentStick);
            originalContent = (CommentTextView) itemView.findViewById(R.id.original_comment);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_comment_like);
            likeCountView = (TextView) itemView.findViewById(R.id.favorite_num_tv);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentVo comment, int position);
    }


    public void appendComments(List<CommentVo> extraComments) {
        // The insert starts at the old size. With 10 rows and 5 new comments this becomes
        // notifyItemRangeInserted(10, 5).
        final int insertedItemIndex = getItemCount();
        comments.addAll(extraComments);
        notifyItemRangeInserted(insertedItemIndex, extraComments.size());
    }


    /**
     * Replaces the list instead of clearing it, then redraws every row.
     */
    public void clear() {
        comments = new ArrayList<>();
        notifyDataSetChanged();
    }
}
