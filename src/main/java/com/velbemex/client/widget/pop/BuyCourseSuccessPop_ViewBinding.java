/*
 * Adds the QR image and id text views to the basic pop bindings. Unlike the inherited fields,
 * these lookups are required and type-checked, so the layout must contain both ids with matching
 * view types or binding fails. unbind clears these two fields and then delegates to the base
 * unbind.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class BuyCourseSuccessPop_ViewBinding extends BasicFunctionPopWindow_ViewBinding {
  private BuyCourseSuccessPop target;

  @UiThread
  public BuyCourseSuccessPop_ViewBinding(BuyCourseSuccessPop target, View source) {
    super(target, source);

    this.target = target;

    target.wechatQR = Utils.findRequiredViewAsType(source, R.id.wechatQR, "field 'wechatQR'", ImageView.class);
    target.wechatNumber = Utils.findRequiredViewAsType(source, R.id.wechatNumber, "field 'wechatNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyCourseSuccessPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechatQR = null;
    target.wechatNumber = null;

    super.unbind();
  }
}
