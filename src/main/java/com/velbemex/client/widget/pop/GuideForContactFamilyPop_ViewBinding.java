/*
 * Adds the icon and description image bindings for the contact-family guide pop on top of the
 * basic pop bindings. Both are required ImageViews, because the pop's constructor changes their
 * layout params. unbind clears them and then the inherited fields.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class GuideForContactFamilyPop_ViewBinding extends BasicFunctionPopWindow_ViewBinding {
  private GuideForContactFamilyPop target;

  @UiThread
  public GuideForContactFamilyPop_ViewBinding(GuideForContactFamilyPop target, View source) {
    super(target, source);

    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.popDesc = Utils.findRequiredViewAsType(source, R.id.pop_desc, "field 'popDesc'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideForContactFamilyPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.popDesc = null;

    super.unbind();
  }
}
