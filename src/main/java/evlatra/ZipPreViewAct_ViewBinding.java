/*
 * Connects ZipPreViewAct's title bar and list fields to the views with those ids under a source
 * view, and unbind nulls both fields. A second unbind call throws because the target is already
 * cleared.
 */
package evlatra;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class ZipPreViewAct_ViewBinding implements Unbinder {
  private ZipPreViewAct target;

  @UiThread
  public ZipPreViewAct_ViewBinding(ZipPreViewAct target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZipPreViewAct target = this.target;
    // Clearing twice is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
