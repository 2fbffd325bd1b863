/*
 * Wires the rank list's header holder to its layout. The constructor looks up seven views by id in
 * the inflated row and stores each in the matching holder field. It also attaches a debounced
 * click listener on the login button that calls the holder's doLogin. The holder and the clicked
 * view are kept so unbind can undo exactly this work. unbind may run only once after the
 * constructor, because a second call finds no holder and throws.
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

public class UserRankListAdapter$RankHeaderViewHolder_ViewBinding implements Unbinder {
  private UserRankListAdapter.RankHeaderViewHolder target;

  private View loginClickView;

  @UiThread
  public UserRankListAdapter$RankHeaderViewHolder_ViewBinding(final UserRankListAdapter.RankHeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in the message. A layout missing one of these ids therefore fails when the
    // holder is created, not on first use.
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.rank_self_login, "field 'loginLayout'", RelativeLayout.class);
    target.notLoginLayout = Utils.findRequiredViewAsType(source, R.id.rank_self_not_login, "field 'notLoginLayout'", RelativeLayout.class);
    target.rankImg = Utils.findRequiredViewAsType(source, R.id.rank_label_image, "field 'rankImg'", ImageView.class);
    target.rankTxt = Utils.findRequiredViewAsType(source, R.id.rank_label_text, "field 'rankTxt'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'avatar'", UserLevelAvatar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.rankDesc = Utils.findRequiredViewAsType(source, R.id.rank_desc_text, "field 'rankDesc'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.click_login, "method 'doLogin'");
    this.loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankListAdapter.RankHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginLayout = null;
    target.notLoginLayout = null;
    target.rankImg = null;
    target.rankTxt = null;
    target.avatar = null;
    target.name = null;
    target.rankDesc = null;

    // The listener is detached before the reference is dropped, so the view no longer holds an
    // anonymous listener that captures the holder.
    loginClickView.setOnClickListener(null);
    this.loginClickView = null;
  }
}
