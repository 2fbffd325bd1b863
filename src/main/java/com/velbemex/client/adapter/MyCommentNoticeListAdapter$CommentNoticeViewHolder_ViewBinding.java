/*
 * Connects the comment-notice row holder to its views. The constructor looks up each required
 * child by id and stores it on the holder's fields. It also attaches debounced click handlers to
 * the avatar and folder name, which call the holder's onClickAvatar and onClickFolder. unbind
 * reverses this by clearing the holder's fields and the two listeners. It can succeed only once,
 * because it nulls the target that marks the binding as live.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class MyCommentNoticeListAdapter$CommentNoticeViewHolder_ViewBinding implements Unbinder {
    private MyCommentNoticeListAdapter.CommentNoticeViewHolder target;

    /**
     * Kept only so unbind can detach the click listeners set on these two views.
     */
    private View avatarView;
    private View folderNameView;

    @UiThread
    public MyCommentNoticeListAdapter$CommentNoticeViewHolder_ViewBinding(final MyCommentNoticeListAdapter.CommentNoticeViewHolder target,
            View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the inflated row, and the description
        // string names the field and method in that error.
        View avatar = Utils.findRequiredView(source, R.id.item_news_comment_avatar, "field 'avatar' and method 'onClickAvatar'");
        // castView checks that the found view is a UserLevelAvatar before it is stored, and fails
        // with a descriptive error otherwise.
        target.avatar = Utils.castView(avatar, R.id.item_news_comment_avatar, "field 'avatar'", UserLevelAvatar.class);
        avatarView = avatar;
        // DebouncingOnClickListener ignores repeat clicks until the current one has been posted
        // back through the main thread, so a quick double tap starts the action once.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickAvatar();
            }
        });
        target.cover = Utils.findRequiredViewAsType(source, R.id.item_news_comment_pin_cover, "field 'cover'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.item_news_comment_sender_name, "field 'name'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.item_news_comment_create_time, "field 'createTime'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.item_news_comment_content, "field 'content'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_news_comment_pin_title, "field 'title'", TextView.class);
        View folderName = Utils.findRequiredView(source, R.id.item_news_comment_pin_folder_name,
                "field 'folderName' and method 'onClickFolder'");
        target.folderName = Utils.castView(folderName, R.id.item_news_comment_pin_folder_name, "field 'folderName'", TextView.class);
        folderNameView = folderName;
        folderName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickFolder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentNoticeListAdapter.CommentNoticeViewHolder target = this.target;
        // A second call finds target null and throws, so each binding is unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.cover = null;
        target.name = null;
        target.createTime = null;
        target.content = null;
        target.title = null;
        target.folderName = null;

        // Removing the listeners drops the anonymous classes' references to the holder, so the row
        // views no longer keep it reachable.
        avatarView.setOnClickListener(null);
        avatarView = null;
        folderNameView.setOnClickListener(null);
        folderNameView = null;
    }
}
