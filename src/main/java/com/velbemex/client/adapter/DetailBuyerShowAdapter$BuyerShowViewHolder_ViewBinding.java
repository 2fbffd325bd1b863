/*
 * Attaches BuyerShowViewHolder's fields to their views and sends debounced clicks on the user
 * panel to onUserPanelClick. Every view is required, so ButterKnife throws if any of these ids is
 * missing from the inflated layout. The panel view is kept so unbind can remove its listener.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class DetailBuyerShowAdapter$BuyerShowViewHolder_ViewBinding implements Unbinder {
    private DetailBuyerShowAdapter.BuyerShowViewHolder target;
    private View userPanelView;

    @UiThread
    public DetailBuyerShowAdapter$BuyerShowViewHolder_ViewBinding(final DetailBuyerShowAdapter.BuyerShowViewHolder target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.pinCount = Utils.findRequiredViewAsType(source, R.id.pt_pin_count, "field 'pinCount'", TextView.class);
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.pt_like_count, "field 'likeCount'", TextView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.pt_comment_count, "field 'commentCount'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        // The panel has its own click listener, so taps inside it go to onUserPanelClick and not
        // to the item-wide listener the holder sets on its root view.
        view = Utils.findRequiredView(source, R.id.pt_user_panel, "field 'userPanel' and method 'onUserPanelClick'");
        target.userPanel = Utils.castView(view, R.id.pt_user_panel, "field 'userPanel'", RelativeLayout.class);
        this.userPanelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserPanelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailBuyerShowAdapter.BuyerShowViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field and removing the panel listener lets the holder let go of its views
        // after unbinding.
        target.image = null;
        target.title = null;
        target.pinCount = null;
        target.likeCount = null;
        target.commentCount = null;
        target.userAvatar = null;
        target.userName = null;
        target.userPanel = null;

        userPanelView.setOnClickListener(null);
        userPanelView = null;
    }
}
