/*
 * Binds the five views of the prompt pop on top of the base bindings, each with a required,
 * type-checked lookup, so a missing id or a mismatched type fails during binding. unbind detaches
 * the target first, so a second call throws IllegalStateException, then nulls this class's fields
 * before the base unbind runs.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class CompleteInfoPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
  private CompleteInfoPopWindow target;

  @UiThread
  public CompleteInfoPopWindow_ViewBinding(CompleteInfoPopWindow target, View source) {
    super(target, source);

    this.target = target;

    // All five must be present, since the constructor reads pop_layout's layout params and the
    // close handler reads no_more_show.
    target.pop_img = Utils.findRequiredViewAsType(source, R.id.pop_img, "field 'pop_img'", ImageView.class);
    target.close_pop = Utils.findRequiredViewAsType(source, R.id.close_pop, "field 'close_pop'", ImageView.class);
    target.pop_layout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'pop_layout'", FrameLayout.class);
    target.no_more_show = Utils.findRequiredViewAsType(source, R.id.no_more_show, "field 'no_more_show'", CheckBox.class);
    target.complete_info = Utils.findRequiredViewAsType(source, R.id.complete_info, "field 'complete_info'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteInfoPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pop_img = null;
    target.close_pop = null;
    target.pop_layout = null;
    target.no_more_show = null;
    target.complete_info = null;

    super.unbind();
  }
}
