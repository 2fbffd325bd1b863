/*
 * Shows a scrolling list of users, each row with a level-decorated avatar and a name, and opens
 * that user's page when a row is tapped. addUsers appends batches to the backing list and reports
 * only the inserted range. onCreateViewHolder inflates a row and gives the adapter's context to
 * the holder. onBindViewHolder copies the avatar, name and user id from the list into that holder.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeAdapter extends RecyclerView.Adapter<MoreLikeAdapter.LikeUserViewHolder> {

    /**
     * Starts empty; addUsers appends to it.
     */
    List<UserQueryResult> users = new ArrayList<>();

    Context context;

    public MoreLikeAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(LikeUserViewHolder holder, int position) {
        // The big avatar dimension, in pixels, is passed with the URL and level so UserLevelAvatar
        // can size and decorate the image.
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_big);
        String avatarUrl = users.get(position).getAvatar();
        String userName = users.get(position).getUserName();
        UserLevel level = users.get(position).getLevel();
        holder.avatar.setAvatar(avatarSize,avatarUrl,level);
        holder.userName.setText(userName);
        // Stored on the holder so a later tap opens the user shown in this row, even after the
        // holder has been recycled for another position.
        holder.userId = users.get(position).getUserId();

    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public LikeUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_user, parent, false);
        return new LikeUserViewHolder(v,context);
    }

    public void addUsers(List<UserQueryResult> users){
        // The old count is the first new position: with 5 rows and 3 added users, positions 5 to 7
        // are reported as inserted. A null list makes addAll throw before anything is reported.
        int start = this.getItemCount();
        this.users.addAll(users);
        this.notifyItemRangeInserted(start,users.size());
    }

    public static class LikeUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context context;
        public UserLevelAvatar avatar;
        public TextView userName;

        public Long userId;

        public LikeUserViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            avatar = (UserLevelAvatar) itemView.findViewById(R.id.userAvatar);
            userName = (TextView) itemView.findViewById(R.id.userName);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Uses the id set by the most recent onBindViewHolder and the adapter's context, not
            // the row view's.
            UserActivity.start(context,userId);
        }
    }
}
