/*
 * Connects EvlaTraAct's view fields to the views with matching ids under a source view, then
 * releases them again. The constructor looks up each required view and assigns it to the target
 * field, casting where a type is given. unbind nulls the same six fields and refuses a second
 * call.
 */
package evlatra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class EvlaTraAct_ViewBinding implements Unbinder {
  private EvlaTraAct target;

  @UiThread
  public EvlaTraAct_ViewBinding(EvlaTraAct target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.howDownLoad = Utils.findRequiredView(source, R.id.howDownLoad, "field 'howDownLoad'");
    target.evlaTra = Utils.findRequiredView(source, R.id.evlaTra, "field 'evlaTra'");
    target.evlaTraIcon = Utils.findRequiredViewAsType(source, R.id.evlaTraIcon, "field 'evlaTraIcon'", ImageView.class);
    target.evlaTraTv = Utils.findRequiredViewAsType(source, R.id.evlaTraTv, "field 'evlaTraTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvlaTraAct target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.howDownLoad = null;
    target.evlaTra = null;
    target.evlaTraIcon = null;
    target.evlaTraTv = null;
  }
}
