/*
 * Drives a user ranking list with an optional header row. The header shows the signed-in user's
 * own place, or a login prompt when no session exists. Each item row shows a ranked user's avatar,
 * name, publish, like and pin counts, a medal or number for the place, and a follow button. The
 * header's Integer rank counts from 0, while item rows get a rank from 1 computed from the list
 * position. Both holders load medals through the shared RequestManager. Follow changes reach the
 * server before the button changes and a FollowChangedEvent is posted.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserPublishStatsVo;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import rx.schedulers.Schedulers;

/**
 * The type arguments are, in order: the header data (a 0-based rank, negative when unranked), the
 * item type, and a footer type that the footer hooks below do not use.
 */
public class UserRankListAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Integer, UserPublishStatsVo, String> {


    /**
     * Handed to every holder created here, which use it to load the medal drawables.
     */
    RequestManager requestManager;

    /**
     * The context is not stored; holders take their Context from the inflated view instead.
     */
    public UserRankListAdapter(Context context, RequestManager requestManager) {
        new ArrayList<>();
        this.requestManager = requestManager;
    }

    private LayoutInflater getInflater(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the layout parameters resolve against it.
        View rootView = getInflater(parent).inflate(R.layout.user_rank_header, parent, false);
        return new RankHeaderViewHolder(rootView, requestManager);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = getInflater(parent).inflate(R.layout.item_user_rank, parent, false);
        return new RankViewHolder(rootView, requestManager);
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getHeader returns the Integer set as header data. RankHeaderViewHolder.bind unboxes it
        // when a user is logged in, so it must not be null then.
        Integer headerData = getHeader();
        RankHeaderViewHolder headerViewHolder = (RankHeaderViewHolder) viewHolder;
        headerViewHolder.bind(headerData);
    }


    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserPublishStatsVo item = getItem(position);
        RankViewHolder itemViewHolder = (RankViewHolder) viewHolder;
        // position is the row's place in the list, which counts the header row when there is one.
        // With a header, the first item sits at 1 and gets ranking 1; without one it sits at 0 and
        // gets 0 + 1 = 1.
        if (hasHeader()) {
            itemViewHolder.bind(item, position);
        }else{
            itemViewHolder.bind(item, position + 1);
        }
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }


    /**
     * Replaces the items and redraws every row. This also rebinds the header and reruns the
     * follow-status request of each visible logged-in row.
     */
    public void setData(List<UserPublishStatsVo> data) {
        setItems(data);
        notifyDataSetChanged();
    }


    /**
     * Row for one ranked user. userId is set on each bind and read by both click handlers.
     * following holds what the server last reported, or the result of the last confirmed toggle.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_image)
        UserLevelAvatar avatar;
        @BindView(R.id.user_name)
        TextView name;

        @BindView(R.id.user_follow)
        TextView followBtn;

        @BindView(R.id.publish_count)
        TextView publishCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.pin_count)
        TextView pinCount;

        @BindView(R.id.rank_label_image)
        ImageView rankImg;
        @BindView(R.id.rank_label_text)
        TextView rankTxt;

        RequestManager requestManager;

        Context context;
        public boolean following = false;

        private Long userId;

        public RankViewHolder(View itemView, RequestManager requestManager) {
            super(itemView);
            this.context = itemView.getContext();
            this.requestManager = requestManager;
            ButterKnife.bind(this, itemView);
        }


        /**
         * Opens the profile for whatever userId the most recent bind set.
         */
        @OnClick
        void clickAvatar() {
            UserActivity.start(context, userId);
        }

        /**
         * Sends one toggle request for the bound user and changes the button only after the server
         * confirms. The reply is compared as raw text including its double quotes, so only a body
         * of exactly "OK" in quotes counts. Any other body leaves following and the button
         * unchanged.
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
                                // The condition is an assignment: following is flipped first and
                                // the branch is chosen on its new value. For example, false
                                // becomes true, which takes the followed branch and logs the
                                // addFriend analytics event.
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
                                // Posted after either direction of change, carrying userId with
                                // null as the first argument.
                                EventBus.getDefault().post(new FollowChangedEvent(null, userId));
                            }
                        }
                    });
        }

        /**
         * Fills the row for item at a 1-based ranking. The follow button is hidden on the
         * signed-in user's own row. For other rows while logged in, the follow state is fetched in
         * the background and applied when the reply arrives. When logged out, the button is shown
         * without any request.
         */
        public void bind(UserPublishStatsVo item, int ranking) {

            UserBasicInfo userBasicInfo = item.getUserVo();
            userId = item.getUserId();
            // isLoggedIn is checked first, so getUserBasicInfo is read only when a session exists.
            if (UserSession.isLoggedIn() && userId.equals(UserSession.getUserBasicInfo().getId())) {
                this.followBtn.setVisibility(View.GONE);
            } else {
                this.followBtn.setVisibility(View.VISIBLE);
                if (UserSession.isLoggedIn()) {
                    final Long requestedUserId = userId;
                    ApiClient.getRetrofit().create(FollowAPI.class)
                            .isFollowingUser(userId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isFollowing) {
                                    // Holders are recycled, so by the time the reply arrives this
                                    // holder may show another user. The captured id is compared
                                    // with the current userId, and a reply for an earlier user is
                                    // dropped instead of restyling the wrong button.
                                    if (!requestedUserId.equals(userId)) {
                                        return;
                                    }
                                    // following is updated only from a current reply, so the next
                                    // toggle starts from the state the button shows.
                                    following = isFollowing;
                                    if (isFollowing) {
                                        followBtn.setText("已关注");
                                        followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_grey));
                                        followBtn.setTextColor(0xFF919191);

                                    } else {
                                        followBtn.setText("+关注");
                                        followBtn.setBackground(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.button_border_red));
                                        followBtn.setTextColor(0xFFE94653);
                                    }
                                }
                            });

                }
            }
            avatar.setAvatar(AppUtils.sp2px(context, 45), userBasicInfo.getAvatar(), userBasicInfo.getLevel());
            this.name.setText(userBasicInfo.getUserName());

            // Concatenating with an empty string passes text to setText, since a bare int would be
            // read as a resource id.
            this.publishCount.setText(item.getPublishCount() + "");
            this.likeCount.setText(item.getTotalLikeCount() + "");
            this.pinCount.setText(item.getTotalPinCount() + "");

            // Places 1 to 3 show a medal and hide the number. For example, ranking 2 loads
            // rank_second_big, while ranking 7 hides the image and shows the text 7.
            if (ranking == 1) {
                rankImg.setVisibility(View.VISIBLE);
                rankTxt.setVisibility(View.GONE);
                requestManager.load(R.drawable.rank_first_big).into(rankImg);
            } else if (ranking == 2) {
                rankImg.setVisibility(View.VISIBLE);
                rankTxt.setVisibility(View.GONE);
                requestManager.load(R.drawable.rank_second_big).into(rankImg);

            } else if (ranking == 3) {
                rankImg.setVisibility(View.VISIBLE);
                rankTxt.setVisibility(View.GONE);
                requestManager.load(R.drawable.rank_third_big).into(rankImg);
            } else {
                rankImg.setVisibility(View.GONE);
                rankTxt.setVisibility(View.VISIBLE);
                rankTxt.setText(ranking + "");

            }
        }
    }

    /**
     * Header row that shows either the signed-in user's own entry or a login prompt, decided from
     * the current session on each bind.
     */
    public static class RankHeaderViewHolder extends RecyclerView.ViewHolder {

        Context context;
        @BindView(R.id.user_image)
        UserLevelAvatar avatar;
        @BindView(R.id.rank_self_not_login)
        RelativeLayout notLoginLayout;
        @BindView(R.id.rank_self_login)
        RelativeLayout loginLayout;
        @BindView(R.id.rank_label_image)
        ImageView rankImg;
        @BindView(R.id.rank_label_text)
        TextView rankTxt;
        @BindView(R.id.user_name)
        TextView name;
        @BindView(R.id.rank_desc_text)
        TextView rankDesc;

        RequestManager requestManager;

        public RankHeaderViewHolder(View itemView, RequestManager requestManager) {
            super(itemView);
            context = itemView.getContext();
            this.requestManager = requestManager;
            ButterKnife.bind(this, itemView);

        }


        /**
         * The header does not change on its own after a login; it shows the logged-in layout only
         * on a later bind, such as after setData.
         */
        @OnClick
        void doLogin() {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }

        /**
         * rank counts from 0, and a negative value means the user is not on the list. It is
         * unboxed in the comparisons, so it must be non-null while a user is logged in; a
         * logged-out bind never reads it.
         */
        public void bind(Integer rank) {
            if (UserSession.isLoggedIn()) {
                loginLayout.setVisibility(View.VISIBLE);
                notLoginLayout.setVisibility(View.GONE);

                name.setText(UserSession.getUserBasicInfo().getUserName());
                avatar.setAvatar(AppUtils.sp2px(context, 45), UserSession.getUserBasicInfo().getAvatar(), UserSession.getUserBasicInfo().getLevel());

                // Example: rank 0 loads the first-place medal and the text says place 1. Rank 4
                // hides the medal, shows 5 and uses the second wording. Rank -1 hides both and
                // shows the not-ranked message.
                if (rank >= 0 && rank < 3) {
                    rankImg.setVisibility(View.VISIBLE);
                    rankTxt.setVisibility(View.GONE);

                    if(rank == 0){
                        requestManager.load(R.drawable.rank_first_big).into(rankImg);
                    }else if(rank == 1){
                        requestManager.load(R.drawable.rank_second_big).into(rankImg);
                    }else if(rank == 2){
                        requestManager.load(R.drawable.rank_third_big).into(rankImg);
                    }

                    rankDesc.setText("您当前排名第" + (rank+1) + "位，目测您会红！");

                } else if (rank >= 3) {
                    rankImg.setVisibility(View.GONE);
                    rankTxt.setVisibility(View.VISIBLE);
                    // rank + 1 is added before the string concatenation because evaluation runs
                    // left to right, so rank 4 shows 5, not 41.
                    rankTxt.setText(rank + 1 + "");

                    rankDesc.setText("您当前排名第" + (rank+1) + "位，为您点赞！");
                } else {
                    rankImg.setVisibility(View.GONE);
                    rankTxt.setVisibility(View.GONE);
                    rankDesc.setText("您暂未进入榜单，快去发帖攒人气吧！");

                }
            } else {
                // Logged out, only the two layouts' visibility changes and rank is never read.
                loginLayout.setVisibility(View.GONE);
                notLoginLayout.setVisibility(View.VISIBLE);
            }

        }
    }

}
