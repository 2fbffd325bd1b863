/*
 * Drives a RecyclerView list of users from a list that it owns and changes in place. setUsers
 * replaces the list, addUsers appends to it, removeUser deletes by id and updateFollowStatus flips
 * follow state, and each one fires the matching notify call so only the affected rows redraw.
 * onBindViewHolder shows the remove button only in edit mode and picks a follow icon from the
 * follow and fans status. In the holder, a row click opens the user page and a remove click passes
 * the id to the IdCallback. A follow click calls the follow API, and on an OK reply it flips the
 * holder's followed flag and posts a FollowChangedEvent.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.entity.FollowStatus;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.listener.IdCallback;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    private Context context;
    /**
     * Created once in the constructor and never replaced; setUsers and addUsers copy entries into
     * it instead of keeping the caller's list.
     */
    private List<UserQueryResult> users;
    private LayoutInflater inflater;
    private boolean editMode;
    private IdCallback listener;


    /**
     * Stops at the first row whose id matches, and returns right after the removal, so the loop
     * never continues over a modified list. If no id matches, nothing changes.
     */
    public void removeUser(Long userId) {
        List<UserQueryResult> list = this.users;

        for (UserQueryResult result : list) {
            if (result.getUserId().equals(userId)) {
                // The index goes to notifyItemRemoved so that only this row animates out.
                int index = users.indexOf(result);
                users.remove(index);
                notifyItemRemoved(index);
                return;
            }
        }

    }

    /**
     * Clears and refills the list, then redraws every row.
     */
    public void setUsers(List<UserQueryResult> users) {
        this.users.clear();
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    public UserAdapter(Context context, IdCallback listener) {
        this.context = context;
        users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        editMode = false;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(context, v, listener);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The old size is taken before appending, so the inserted range starts at the old end; for
     * example, 10 rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void addUsers(List<UserQueryResult> userQueryResults) {
        int size = getItemCount();
        this.users.addAll(userQueryResults);
        notifyItemRangeInserted(size, userQueryResults.size());
    }

    /**
     * Every row with this id is updated, not just the first. YES becomes NO with an unfollow
     * toast, and NO becomes YES with a follow toast; toasts appear only when showResultTip is
     * true. UNKNOWN is left as it is, but the row is still redrawn.
     */
    public void updateFollowStatus(Long userId, boolean showResultTip) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId().equals(userId)) {
                if (users.get(i).getFollowStatus() == FollowStatus.YES) {
                    if (showResultTip) {
                        ToastUtil.success("取消关注:" + users.get(i).getUserName());
                    }
                    users.get(i).setFollowStatus(FollowStatus.NO);
                } else if (users.get(i).getFollowStatus() == FollowStatus.NO) {
                    if (showResultTip) {
                        ToastUtil.success("关注:" + users.get(i).getUserName());
                    }
                    users.get(i).setFollowStatus(FollowStatus.YES);
                }
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        UserQueryResult user = users.get(position);
        // Holders are recycled, so the id that the click handlers read must be reset on every
        // bind.
        holder.setUserId(user.getUserId());
        holder.name.setText(user.getUserName());
        // Reads the big avatar size from dimension resources, in pixels.
        int size = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_big);
        holder.avatar.setAvatar(size,user.getAvatar(),user.getLevel());
        // Both branches set the visibility, because a recycled holder may still show the state of
        // its previous row.
        if (editMode) {
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.button.setVisibility(View.GONE);
        }
        // UNKNOWN hides the follow icon. YES shows a mutual-follow icon when the fans status is
        // also YES, and an already-followed icon otherwise. NO shows the add-follow icon.
        switch (user.getFollowStatus()) {
            case UNKNOWN:
                holder.followLayout.setVisibility(View.GONE);
                break;
            case YES:
                holder.followed = true;
                switch (user.getFansStatus()){
                    case YES://互相关注
                        holder.followLayout.setVisibility(View.VISIBLE);
                        holder.followLayout.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.follow_each_other));
                        break;
                    case UNKNOWN:
                    case NO:
                        holder.followLayout.setVisibility(View.VISIBLE);
                        holder.followLayout.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.already_follow));
                        break;

                }
                break;
            case NO:
                holder.followed = false;
                holder.followLayout.setVisibility(View.VISIBLE);
                holder.followLayout.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(),R.drawable.add_follow));
                break;
        }
    }


    /**
     * Every visible row's remove button changes, so the whole list is redrawn.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Long userId;
        @BindView(R.id.item_user_avatar)
        UserLevelAvatar avatar;
        @BindView(R.id.item_user_name)
        TextView name;
        @BindView(R.id.item_user_remove)
        ImageView button;
        @BindView(R.id.item_user_follow_btn)
        ImageView followLayout;
        private Context context;
        private IdCallback listener;
        /**
         * Set from the follow status in onBindViewHolder and flipped by toggleFollow after a
         * successful request.
         */
        public boolean followed = false;

        UserViewHolder(Context context, View itemView, IdCallback listener) {
            super(itemView);
            // Binds the annotated fields and the @OnClick methods below to views in itemView.
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @OnClick(R.id.item_user_remove)
        public void onButtonClick() {
            if (listener != null) {
                listener.onIdSelected(userId);
            }
        }

        @Override
        public void onClick(View v) {
            UserActivity.start(context, userId);
        }

        @OnClick(R.id.item_user_follow_btn)
        void toggleFollow() {
            ApiClient.getRetrofit()
                    .create(FollowAPI.class)
                    .toggleFollowUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onSuccess(String o) {
                            if ("\"OK\"".equals(o)) {
                                // Flip the local state; log the event only when it became a follow
                                if (followed = !followed) {
                                    MobclickAgent.onEvent(context.getApplicationContext(), "addFriend");
                                }
                                EventBus.getDefault().post(
                                        new FollowChangedEvent(null, userId, true)
                                );
                            }
                        }
                    });
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }
}
