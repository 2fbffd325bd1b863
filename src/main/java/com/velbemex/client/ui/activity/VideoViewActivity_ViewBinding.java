/*
 * Binds the views of a VideoViewActivity layout into the activity's fields and attaches debounced
 * click handlers to the back, share and like views. The constructor looks up each view under
 * `source` by resource id and casts it to the field's type. A missing id or a wrong view type
 * makes the lookup throw, and the message names the field. The three clickable views are also kept
 * in private fields, so `unbind` can detach their listeners after it has nulled the activity's
 * fields. `unbind` may run only once; a second call throws.
 */
package com.velbemex.client.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.TagGroup;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class VideoViewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until `unbind`, which sets it to null; a null here is how a repeated
     * `unbind` is detected.
     */
    private VideoViewActivity target;

    /**
     * The back, share and like views are kept here only so `unbind` can clear their click
     * listeners once the activity's own fields are nulled.
     */
    private View viewBackBtn;

    private View viewShareBtn;

    private View viewVideoLike;

    /**
     * Every lookup in this constructor is required, so `source` must already contain the whole
     * inflated layout when binding happens.
     */
    public VideoViewActivity_ViewBinding(final VideoViewActivity target, View source) {
        this.target = target;

        View view;
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
        target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", ImageView.class);
        // The back view is fetched once as a plain View and then cast, so the same instance fills
        // `backBtn` and receives the listener.
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'back'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        viewBackBtn = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // call `back()` twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onShare'");
        target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
        viewShareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // `onShare` is passed the clicked view, unlike `back` and `likeToggle`, which take
                // no argument.
                target.onShare(v);
            }
        });
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_like, "field 'videoLike' and method 'likeToggle'");
        target.videoLike = Utils.castView(view, R.id.video_like, "field 'videoLike'", ImageView.class);
        viewVideoLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.likeToggle();
            }
        });
        // The remaining views have no click handling and are only looked up and cast into their
        // fields.
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.video_like_count, "field 'likeCount'", TextView.class);
        target.pvCount = Utils.findRequiredViewAsType(source, R.id.video_pv_count, "field 'pvCount'", TextView.class);
        target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandableTextView'", ExpandableTextView.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.video_tag_group, "field 'tagGroup'", TagGroup.class);
        target.videoChildrenSize = Utils.findRequiredViewAsType(source, R.id.children_size, "field 'videoChildrenSize'", TextView.class);
        target.videoChildren = Utils.findRequiredViewAsType(source, R.id.video_children, "field 'videoChildren'", RecyclerView.class);
        target.authorLayout = Utils.findRequiredViewAsType(source, R.id.lesson_author_layout, "field 'authorLayout'", LinearLayout.class);
        target.authorAvatar = Utils.findRequiredViewAsType(source, R.id.lesson_author_avatar, "field 'authorAvatar'", UserLevelAvatar.class);
        target.authorName = Utils.findRequiredViewAsType(source, R.id.lesson_author_name, "field 'authorName'", TextView.class);
        target.authorDesc = Utils.findRequiredViewAsType(source, R.id.lesson_author_desc, "field 'authorDesc'", TextView.class);
        target.companyLayout = Utils.findRequiredViewAsType(source, R.id.lesson_company_layout, "field 'companyLayout'", LinearLayout.class);
        target.companyAvatar = Utils.findRequiredViewAsType(source, R.id.lesson_company_avatar, "field 'companyAvatar'", UserLevelAvatar.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.lesson_company_name, "field 'companyName'", TextView.class);
        target.companyDesc = Utils.findRequiredViewAsType(source, R.id.lesson_company_desc, "field 'companyDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled first, so a second `unbind` finds null and
        // throws instead of clearing twice.
        VideoViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoLayout = null;
        target.mBottomLayout = null;
        target.mStart = null;
        target.backBtn = null;
        target.shareBtn = null;
        target.videoTitle = null;
        target.videoLike = null;
        target.likeCount = null;
        target.pvCount = null;
        target.expandableTextView = null;
        target.tagGroup = null;
        target.videoChildrenSize = null;
        target.videoChildren = null;
        target.authorLayout = null;
        target.authorAvatar = null;
        target.authorName = null;
        target.authorDesc = null;
        target.companyLayout = null;
        target.companyAvatar = null;
        target.companyName = null;
        target.companyDesc = null;

        // Listeners are removed through the saved views because the activity's fields were just
        // nulled; this also drops each listener's captured reference to the activity.
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
        viewShareBtn.setOnClickListener(null);
        viewShareBtn = null;
        viewVideoLike.setOnClickListener(null);
        viewVideoLike = null;
    }
}
