/*
 * Connects ShortVideoAct's three bound fields to views. The constructor finds rv_page2, back and
 * guideImg in the source view using ButterKnife's required-view helpers, with the quoted field
 * names used in their error messages. unbind clears the fields and the target.
 */
package shortvideo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class ShortVideoAct_ViewBinding implements Unbinder {
  private ShortVideoAct target;

  @UiThread
  public ShortVideoAct_ViewBinding(ShortVideoAct target, View source) {
    this.target = target;

    target.rvPage2 = Utils.findRequiredViewAsType(source, R.id.rv_page2, "field 'rvPage2'", RecyclerView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guideImg, "field 'guideImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoAct target = this.target;
    // Clearing target first means a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPage2 = null;
    target.back = null;
    target.guideImg = null;
  }
}
