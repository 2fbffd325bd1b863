/*
 * Lists recommended users, showing each one's avatar, name and counts of publications, fans and
 * folders. Each row has a follow button, and tapping the row opens the user's profile. Every bind
 * resets the row to the not-followed look without asking the server. A tap on the button sends a
 * toggle request, and a confirmed reply flips the holder's following flag, restyles the button and
 * posts a FollowChangedEvent. The list is replaced as a whole through setItems.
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
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.entity.UserRecommendVo;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class UserRecommendAdapter extends RecyclerView.Adapter<UserRecommendAdapter.UserViewHolder> {

    Context context;
    /**
     * Starts empty. setItems may replace it with any list, including null, which getItemCount
     * reports as zero rows.
     */
    List<UserRecommendVo> items = new ArrayList<>();

    public UserRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // The size comes from a dimension resource in pixels, so the avatar scales with screen
        // density.
        int size = context.getResources().getDimensionPixelSize(R.dimen.user_image_size_big);


        String imgPath = items.get(position).getAvatar();
        String name = items.get(position).getUserName();
        Integer publishCount = items.get(position).getPublishCount();
        Integer fansCount = items.get(position).getFansCount();
        Integer folderCount = items.get(position).getFolderCount();

        holder.userImg.setAvatar(size,imgPath,items.get(position).getLevel());
        holder.userName.setText(name);
        // Concatenating with an empty string passes text to setText, since a bare number would be
        // read as a resource id. A null count displays as null.
        holder.publishCount.setText(publishCount + "");
        holder.fansCount.setText(fansCount + "");
        holder.folderCount.setText(folderCount + "");

        // userId and following are reset because holders are reused; otherwise a recycled holder
        // would keep the previous user's id and follow state.
        holder.userId = items.get(position).getUserId();
        holder.following = false;
        holder.followBtn.setText("+关注");
        holder.followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
        holder.followBtn.setTextColor(0xFFE94653);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_user, parent, false);

        // The adapter's context, not the parent's, goes to the holder, and both click handlers use
        // it.
        return new UserViewHolder(rootView, this.context);
    }

    /**
     * Stores the reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards for rows to update.
     */
    public void setItems(List<UserRecommendVo> items) {
        this.items = items;
    }

    /**
     * The holder is the click listener for the whole row, while the follow button has its own
     * handler, so a tap on the button runs toggleFollow instead of opening the profile.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.user_image)
        UserLevelAvatar userImg;
        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.user_follow)
        TextView followBtn;
        @BindView(R.id.publish_count)
        TextView publishCount;
        @BindView(R.id.fans_count)
        TextView fansCount;
        @BindView(R.id.folder_count)
        TextView folderCount;

        /**
         * Set on each bind and read by both click handlers.
         */
        public Long userId;


        public Context context;

        /**
         * Reset to false on every bind and otherwise changed only by a confirmed toggle.
         */
        public boolean following = false;

        public UserViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            UserActivity.start(context, userId);
        }

        /**
         * Follows the same confirm-then-flip rule as the rank rows: the reply must be exactly "OK"
         * with its quotes for following to flip. Because bind resets following to false, the first
         * confirmed toggle after a bind always moves the row to followed.
         */
        @OnClick
        void toggleFollow() {
            ApiClient.getRetrofit().create(FollowAPI.class)
                    .toggleFollowUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if ("\"OK\"".equals(s)) {
                                // Flips and tests in one step. A true result logs addFriend and
                                // shows the grey followed style; false restores the red style that
                                // bind also sets.
                                if (following = !following) {
                                    MobclickAgent.onEvent(context.getApplicationContext(), "addFriend");

                                    followBtn.setText("已关注");
                                    followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                                    followBtn.setTextColor(0xFF919191);

                                } else {
                                    followBtn.setText("+关注");
                                    followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                                    followBtn.setTextColor(0xFFE94653);

                                }
                                // Posted after either confirmed change, with the row's userId and
                                // null as the first argument.
                                EventBus.getDefault().post(new FollowChangedEvent(null,userId));

                            }
                        }
                    });
        }
    }

}
