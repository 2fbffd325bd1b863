/*
 * Binds the basic pop's views from the inflated source after the base binding has run, and clears
 * them again on unbind. It uses plain findViewById and an optional typed lookup, so a missing id
 * leaves the field null rather than failing, which matches the @Nullable fields.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class BasicFunctionPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
  private BasicFunctionPopWindow target;

  @UiThread
  public BasicFunctionPopWindow_ViewBinding(BasicFunctionPopWindow target, View source) {
    super(target, source);

    this.target = target;

    target.mAnimView = source.findViewById(R.id.anim_view);
    target.mContent = Utils.findOptionalViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mConfirm = source.findViewById(R.id.confirm);
    target.mCancel = source.findViewById(R.id.cancel);
    target.mClose = source.findViewById(R.id.close);
  }

  @Override
  public void unbind() {
    BasicFunctionPopWindow target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice; this
    // class's fields are cleared before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimView = null;
    target.mContent = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mClose = null;

    super.unbind();
  }
}
