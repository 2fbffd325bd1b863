/*
 * Binds PhotoEditActivity's save bar, cover switch, description field and image view from a source
 * view. It routes debounced clicks on the delete button to onDelete. The delete button has no
 * activity field, so this binding keeps the only reference to it, which unbind uses to detach the
 * listener. unbind nulls the four fields and may run only once; a second call throws.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableSwitch;
import com.velbemex.client.ui.component.SaveBar;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  private PhotoEditActivity target;

  private View viewDeleteBtn;

  @UiThread
  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the field name appears in the error message.
    target.saveBar = Utils.findRequiredViewAsType(source, R.id.activity_photo_edit_save_bar, "field 'saveBar'", SaveBar.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.activity_photo_edit_switch, "field 'switcher'", CommonTableSwitch.class);
    target.photoDesc = Utils.findRequiredViewAsType(source, R.id.activity_photo_edit_desc, "field 'photoDesc'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.activity_photo_edit_image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_photo_edit_delete_btn, "method 'onDelete'");
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditActivity target = this.target;
    // Nulling target right after this check makes a repeated unbind fail here, before it touches
    // fields or views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBar = null;
    target.switcher = null;
    target.photoDesc = null;
    target.imageView = null;

    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
  }
}
