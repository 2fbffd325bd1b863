/*
 * Wires PinterestViewHolder to its item layout: each annotated field receives the view found under
 * its id, and four views get click listeners that call the holder's onUserAvatarClick,
 * onUserNameClick, toggleFollow and toggleLike. Views that carry a listener are also kept in this
 * object's own fields, so unbind can detach the listeners after it has nulled the holder's fields.
 * Construction has to finish before the holder's views are used, and unbind may run only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.FlowImageLayout;
import com.velbemex.client.ui.component.UserLevelAvatar;

import me.gujun.android.taggroup.TagGroup;

public class RecommendPinAdapter$PinterestViewHolder_ViewBinding implements Unbinder {
    private RecommendPinAdapter.PinterestViewHolder target;

    /**
     * These four references are the raw views that received click listeners. unbind needs them
     * because like_btn has no holder field at all, and the other three are nulled on the holder
     * before their listeners are removed.
     */
    private View userAvatarView;

    private View userNameView;

    private View followBtnView;

    private View likeBtnView;

    public RecommendPinAdapter$PinterestViewHolder_ViewBinding(final RecommendPinAdapter.PinterestViewHolder target, View source) {
        this.target = target;

        target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'imagesLayout'", FlowImageLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.pt_title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.pt_content, "field 'content'", TextView.class);
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.pt_like_count, "field 'likeCount'", TextView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.pt_comment_count, "field 'commentCount'", TextView.class);
        target.readCount = Utils.findRequiredViewAsType(source, R.id.pt_read_count, "field 'readCount'", TextView.class);
        // A view that is both a field and a click target is fetched as a plain View first and then
        // cast, so the same reference can hold the listener. The description string names both the
        // field and the method for the error message.
        View view = Utils.findRequiredView(source, R.id.pt_user_avatar, "field 'userAvatar' and method 'onUserAvatarClick'");
        target.userAvatar = Utils.castView(view, R.id.pt_user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
        userAvatarView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
        // run again, so a fast double tap calls the holder method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAvatarClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.pt_user_name, "field 'userName' and method 'onUserNameClick'");
        target.userName = Utils.castView(view, R.id.pt_user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNameClick();
            }
        });

        target.userPanel = Utils.findRequiredViewAsType(source, R.id.pt_user_panel, "field 'userPanel'", RelativeLayout.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.pt_tag_group, "field 'tagGroup'", TagGroup.class);
        target.likeImageView = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'likeImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pt_follow, "field 'followBtn' and method 'toggleFollow'");
        target.followBtn = Utils.castView(view, R.id.pt_follow, "field 'followBtn'", Button.class);
        followBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleFollow();
            }
        });

        target.divider = Utils.findRequiredView(source, R.id.pt_divider_for_tag, "field 'divider'");
        target.titleDivider = Utils.findRequiredView(source, R.id.pt_divider_for_title, "field 'titleDivider'");
        target.originalFeed = Utils.findRequiredViewAsType(source, R.id.org_sign_corner, "field 'originalFeed'", ImageView.class);
        target.videoSign = Utils.findRequiredViewAsType(source, R.id.video_sign_corner, "field 'videoSign'", ImageView.class);
        // like_btn has no holder field, so it is looked up only to attach toggleLike. A layout
        // without like_btn still fails construction here.
        view = Utils.findRequiredView(source, R.id.like_btn, "method 'toggleLike'");
        likeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleLike();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendPinAdapter.PinterestViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagesLayout = null;
        target.title = null;
        target.content = null;
        target.likeCount = null;
        target.commentCount = null;
        target.readCount = null;
        target.userAvatar = null;
        target.userName = null;
        target.userPanel = null;
        target.tagGroup = null;
        target.likeImageView = null;
        target.followBtn = null;
        target.divider = null;
        target.titleDivider = null;
        target.originalFeed = null;
        target.videoSign = null;

        // Listeners are cleared before the references are dropped, so the views no longer hold the
        // anonymous listeners, which capture the holder.
        userAvatarView.setOnClickListener(null);
        userAvatarView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        followBtnView.setOnClickListener(null);
        followBtnView = null;
        likeBtnView.setOnClickListener(null);
        likeBtnView = null;
    }
}
