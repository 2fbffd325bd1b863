/*
 * Fills search-result rows for users through BaseAdapter, which runs onBindItem once per item.
 * Each bind sets the avatar, name, publish and fans counts, a debounced row click, and the follow
 * icon, in that order. The avatar size is turned from 40dp into pixels once, in the constructor. A
 * row click passes the user to onItemClickListener. A click on the follow icon goes through a
 * login-required listener, and then to the FollowClickListener with the user and its bound
 * position.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder;
import com.velbemex.client.entity.FollowStatus;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserFollowResultAdapter extends BaseAdapter<UserFollowResultAdapter.ViewHolder, UserQueryResult> {
    private int avatarSize = 0;
    private FollowClickListener followClickListener;

    public UserFollowResultAdapter(Context context) {
        super(context);
        // dp2px scales by the screen density, so 40dp becomes about 120 px at density 3.0.
        avatarSize = ConvertUtils.dp2px(40.0F);
    }

    @Override
    public UserFollowResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return new UserFollowResultAdapter.ViewHolder(this.inflateView(R.layout.item_search_result_follow_user, parent));
    }

    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    @Override
    protected void onBindItem(@NonNull final UserQueryResult user, ViewHolder holder, final int position) {
        this.bindAvatar(user, holder);
        this.bindUserName(user, holder);
        this.bindUserInfo(user, holder);
        this.bindParentClick(user, holder, position);
        this.bindFollowState(user, holder, position);
    }

    private void bindUserInfo(UserQueryResult user, ViewHolder holder) {
        // Builds a line such as "发布: 12    粉丝: 340", which gives the publish count and then the
        // fans count, with four spaces between them.
        String userInfo = "发布: " + user.getPublishCount().intValue() + "    粉丝: " + user.getFansCount().intValue();
        AppUtils.setTextIfNotEmpty(userInfo, holder.mUserInfo);
    }

    private void bindAvatar(UserQueryResult user, ViewHolder holder) {
        holder.mUserAvatar.setAvatarWithLevel(avatarSize, user.getAvatar(), user.getLevel(), user.getCurrentTalent(), null);
    }

    private void bindUserName(UserQueryResult user, ViewHolder holder) {
        AppUtils.setTextIfNotEmpty(user.getUserName(), holder.mUserName);
    }

    private void bindParentClick(final UserQueryResult user, ViewHolder holder, int position) {
        // onItemClickListener is read when the click happens, not when the row is bound, so a
        // listener set later still works.
        ViewClickUtil.setOnDebouncedClickListener(holder.mParent, () -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(user);
            }
        });
    }

    /**
     * Returns early if the layout has no follow view. A null follow or fans status counts as NO.
     * The icon state that applyFollowStatus returns is saved on the user as customFollowStatus.
     * The context is cast to Activity, so this adapter must be built with an Activity context.
     */
    private void bindFollowState(final UserQueryResult user, ViewHolder holder, final int position) {
        if (holder.mFollowStates == null) {
            return;
        }
        FollowStatus followStatus = user.getFollowStatus();
        FollowStatus fansStatus = user.getFansStatus();
        followStatus = followStatus == null ? FollowStatus.NO : followStatus;
        fansStatus = fansStatus == null ? FollowStatus.NO : fansStatus;
        user.customFollowStatus = AppUtils.applyFollowStatus(holder.mFollowStates, followStatus, fansStatus);
        ViewClickUtil.setOnLoginRequiredClickListener(holder.mFollowStates, (Activity) context, () -> {
            if (followClickListener != null) {
                followClickListener.onFollowClick(user, position);
            }
        });
    }

    /**
     * Gets the user and the position that was captured when the row was last bound.
     */
    public interface FollowClickListener {
        void onFollowClick(UserQueryResult user, int position);
    }

    static class ViewHolder extends ButterKnifeViewHolder {
        @BindView(R.id.parent)
        RelativeLayout mParent;
        @BindView(R.id.user_avatar)
        UserLevelAvatar mUserAvatar;
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.user_info)
        TextView mUserInfo;
        @BindView(R.id.user_follow_states)
        ImageView mFollowStates;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
