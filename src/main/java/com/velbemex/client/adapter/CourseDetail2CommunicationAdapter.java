/*
 * Renders one course comment per row on top of BaseAdapter. The base class owns the list, paging
 * and row taps, and calls bindItem for each item row after it has wired the tap to the item
 * listeners. The adapter starts with an empty list of its own, which the base class's refresh and
 * append methods fill.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CourseCommentViewVo;
import com.velbemex.client.entity.UserBasicInfo;

/**
 * The comments of a course on its comment tab: each row shows the commenter's avatar and name,
 * the comment and its like count. A tap on a row is reported to the item listeners.
 */
public class CourseDetail2CommunicationAdapter extends BaseAdapter<CourseDetail2CommunicationAdapter.ViewHolder, CourseCommentViewVo> {

    public CourseDetail2CommunicationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent so the row takes the list's layout params, but not attached,
        // because RecyclerView attaches it itself.
        return new ViewHolder(inflateView(R.layout.item_course_comment, parent));
    }

    @Override
    protected void bindItem(@NonNull CourseCommentViewVo item, @NonNull ViewHolder holder, int position) {
        UserBasicInfo user = item.getUserVo();
        // Both branches write the avatar and the name, so a recycled row never keeps the previous
        // commenter's. With no user, the name is emptied and null goes to the avatar loader.
        if (user != null) {
            loadAvatar(user.getAvatar(), holder.avatar);
            ViewUtils.setText(user.getUserName(), holder.userName);
        } else {
            loadAvatar(null, holder.avatar);
            holder.userName.setText("");
        }
        ViewUtils.setText(item.getContent(), holder.content);
        // The count is shown as its decimal text; for example, 12 likes show "12".
        ViewUtils.setText(String.valueOf(item.getLikeCnt()), holder.likeCount);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView userName;
        final TextView content;
        final TextView likeCount;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.comment_content);
            likeCount = itemView.findViewById(R.id.like_count);
        }
    }
}
