/*
 * Shows user search results in a RecyclerView, one row per user with name, avatar with level,
 * three counts and a follow button. Callers append pages with addUsers or swap the whole list with
 * replaceUsers. onBindViewHolder copies one WrapUserQueryResult into a UserViewHolder and picks
 * the follow button's text and style from the login state and the item's follow flag. Tapping a
 * row opens that user's page. Tapping the follow button calls the follow API and, on an "OK"
 * reply, flips the holder's flag and posts a FollowChangedEvent. toggleFollowById flips the stored
 * flag for a given user id and redraws that row.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.entity.WrapUserQueryResult;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * 查找用户Adapter
 */

public class QueryUserAdapter extends RecyclerView.Adapter<QueryUserAdapter.UserViewHolder> {
    /**
     * Created empty in the constructor and only changed in place, never reassigned.
     */
    private List<WrapUserQueryResult> users;
    private LayoutInflater inflater;

    private Context context;

    public QueryUserAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Reads the count before addAll so it marks the first new position, then reports only the new
     * range. For example, with 20 rows and 10 added, positions 20 to 29 are reported as inserted.
     */
    public void addUsers(List<WrapUserQueryResult> users) {
        int originPos = getItemCount();
        this.users.addAll(users);
        this.notifyItemRangeInserted(originPos, users.size());
    }

    /**
     * Clears and refills the same list rather than keeping the caller's list, then redraws every
     * row.
     */
    public void replaceUsers(List<WrapUserQueryResult> users) {
        this.users.clear();
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_recommend_user, parent, false);
        return new UserViewHolder(v, context);
    }

    /**
     * Scans the whole list, so every entry with a matching id is flipped and redrawn; an id that
     * is not present changes nothing.
     */
    public void toggleFollowById(Long userId) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getResult().getUserId().equals(userId)) {
                users.get(i).setFollow(!users.get(i).isFollow());
                notifyItemChanged(i);
            }

        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Avatar size in pixels from the dimension resource, passed to setAvatar together with the
        // image and the level.
        int width = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_big);
        WrapUserQueryResult user = users.get(position);
        holder.userId = user.getResult().getUserId();
        holder.userName.setText(user.getResult().getUserName());
        // Concatenating with "" turns each count into a string for setText.
        holder.publishCount.setText("" + user.getResult().getPublishCount());
        holder.fansCount.setText("" + user.getResult().getFansCount());
        holder.folderCount.setText("" + user.getResult().getFolderCount());
        holder.userImg.setAvatar(width, user.getResult().getAvatar(), user.getResult().getLevel());
        // Logged-out users always see the unfollowed text and style, and the method returns before
        // the self check and the visibility are applied.
        if (!UserSession.isLoggedIn()) {
            holder.followBtn.setText("+关注");
            holder.followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
            holder.followBtn.setTextColor(0xffe94653);
            return;
        }
        // Compares the logged-in user's id with this row's user; on the user's own row the follow
        // button is hidden.
        holder.isSelf = UserSession.getUserBasicInfo().getId().equals(holder.userId);
        if (!holder.isSelf) {
            // Visibility is set back explicitly because a recycled holder may have been GONE from
            // a self row.
            holder.followBtn.setVisibility(View.VISIBLE);
            // holder.followed mirrors the item's flag so that toggleFollow starts from the state
            // drawn on screen.
            holder.followed = user.isFollow();
            if (holder.followed) {
                holder.followBtn.setText("已关注");
                holder.followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                holder.followBtn.setTextColor(0xff919191);
            } else {
                holder.followBtn.setText("+关注");
                holder.followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                holder.followBtn.setTextColor(0xffe94653);
            }
        } else {
            holder.followBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for one row; userId, isSelf and followed are refreshed on each bind and read by the
     * click handlers.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context context;
        public Long userId;
        public boolean isSelf = false;
        public boolean followed = false;

        @BindView(2131300506)
        UserLevelAvatar userImg;
        @BindView(2131300597)
        TextView userName;
        @BindView(R.id.publish_count)
        TextView publishCount;
        @BindView(R.id.fans_count)
        TextView fansCount;
        @BindView(R.id.folder_count)
        TextView folderCount;
        @BindView(R.id.user_follow)
        TextView followBtn;

        public UserViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // ButterKnife.bind fills the @BindView fields and hooks toggleFollow to the follow
            // view.
            ButterKnife.bind(this, itemView);
            // A tap on the row opens UserActivity for the bound user; a tap on the follow view
            // goes to toggleFollow instead.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            UserActivity.start(context, userId);
        }

        @OnClick
        void toggleFollow() {
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the subscriber reads and writes holder state.
            ApiClient.getRetrofit().create(FollowAPI.class).toggleFollowUser(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onSuccess(String str) {
                            // The body is compared with a JSON-quoted string, so only the reply
                            // "OK" with its quotes counts as success; any other reply changes
                            // nothing.
                            if ("\"OK\"".equals(str)) {
                                // The assignment inside the condition flips followed first, and
                                // the analytics event is sent only when the new value is true,
                                // that is on a follow and not on an unfollow.
                                if (followed = !followed) {
                                    //友盟统计加好友
                                    MobclickAgent.onEvent(context.getApplicationContext(), "addFriend");
                                }
                                // The event carries only the user id, and the button is not
                                // restyled here, so the row shows the new state once it is
                                // rebound.
                                EventBus.getDefault().post(new FollowChangedEvent(null, userId));
                            }
                        }
                    });

        }
    }
}
