/*
 * Binds the four views of the completion pop after the base bindings, and on unbind nulls them
 * before the base fields. Each lookup is required and type-checked, so a layout that is missing an
 * id or holds a different view type fails at bind time, before the constructor changes their
 * layout params.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class CompleteInfoFinishPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
  private CompleteInfoFinishPopWindow target;

  @UiThread
  public CompleteInfoFinishPopWindow_ViewBinding(CompleteInfoFinishPopWindow target, View source) {
    super(target, source);

    this.target = target;

    target.pop_img = Utils.findRequiredViewAsType(source, R.id.pop_img, "field 'pop_img'", ImageView.class);
    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", ImageView.class);
    target.pop_layout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'pop_layout'", FrameLayout.class);
    target.goMall = Utils.findRequiredViewAsType(source, R.id.go_mall, "field 'goMall'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteInfoFinishPopWindow target = this.target;
    // A second unbind throws here, because target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pop_img = null;
    target.finish = null;
    target.pop_layout = null;
    target.goMall = null;

    super.unbind();
  }
}
