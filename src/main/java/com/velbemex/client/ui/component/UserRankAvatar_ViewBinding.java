/*
 * Binder that ButterKnife.bind locates for UserRankAvatar by its name: the constructor fills the
 * five view fields from source by id, and unbind nulls them and drops the target, so it can run
 * only once.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserRankAvatar_ViewBinding implements Unbinder {
  private UserRankAvatar target;

  @UiThread
  public UserRankAvatar_ViewBinding(UserRankAvatar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'layout'", FrameLayout.class);
    target.crown = Utils.findRequiredViewAsType(source, R.id.crown, "field 'crown'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.rankSign = Utils.findRequiredViewAsType(source, R.id.rank_sign, "field 'rankSign'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserRankAvatar target = this.target;
    // A second unbind ends here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.crown = null;
    target.background = null;
    target.avatar = null;
    target.rankSign = null;
  }
}
