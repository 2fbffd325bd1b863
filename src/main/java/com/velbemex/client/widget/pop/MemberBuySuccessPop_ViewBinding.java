/*
 * Binds the background image, the description image and the add-contact view for the member
 * success pop. All three lookups are required; addWChat has no type check because it is only used
 * as a plain View. unbind clears these fields before the inherited ones.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MemberBuySuccessPop_ViewBinding extends BasicFunctionPopWindow_ViewBinding {
  private MemberBuySuccessPop target;

  @UiThread
  public MemberBuySuccessPop_ViewBinding(MemberBuySuccessPop target, View source) {
    super(target, source);

    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.addWChat = Utils.findRequiredView(source, R.id.addWChat, "field 'addWChat'");
  }

  @Override
  public void unbind() {
    MemberBuySuccessPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.img1 = null;
    target.addWChat = null;

    super.unbind();
  }
}
