/*
 * Injects UpdatePopWindow's five views and its app name string from the inflated layout, after the
 * base binding has set the shared parent view. Unbind clears the views again, first in this class
 * and then in the base class.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class UpdatePopWindow_ViewBinding extends BasePopWindow_ViewBinding {
  private UpdatePopWindow target;

  @UiThread
  public UpdatePopWindow_ViewBinding(UpdatePopWindow target, View view) {
    super(target, view);
    this.target = target;

    // Each required lookup throws if the id is missing from pop_update or the view has another
    // type, so the layout must contain all five views.
    target.mDownLoad = Utils.findRequiredViewAsType(view, R.id.download, "field 'mDownLoad'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(view, R.id.app_update_cancel, "field 'mCancel'", ImageView.class);
    target.mVectorBG = Utils.findRequiredViewAsType(view, R.id.update_vector_bg, "field 'mVectorBG'", ImageView.class);
    target.mUpdateInfo = Utils.findRequiredViewAsType(view, R.id.update_info, "field 'mUpdateInfo'", RelativeLayout.class);
    target.mUpdate_content_tv1 = Utils.findRequiredViewAsType(view, R.id.update_content_tv1, "field 'mUpdate_content_tv1'", TextView.class);
    // The string is read once here, and unbind leaves it in place.
    target.mAppName = view.getContext().getResources().getString(R.string.app_name);
  }

  /**
   * Clears this class's views before calling super.unbind. A second call throws, because the first
   * call already nulled target.
   */
  @Override
  public void unbind() {
    UpdatePopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownLoad = null;
    target.mCancel = null;
    target.mVectorBG = null;
    target.mUpdateInfo = null;
    target.mUpdate_content_tv1 = null;

    super.unbind();
  }
}
