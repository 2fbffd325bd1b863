/*
 * Binds three views of the image-save screen into the activity and attaches click handlers to its
 * save and back buttons. The handlers call onSave or back on the activity. The clicked views are
 * kept in fields so that unbind can detach both listeners and drop every reference it set. A
 * second unbind throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beizi.ad.R;

public class FeedQRCodeActivity_ViewBinding implements Unbinder {
  private FeedQRCodeActivity target;

  /**
   * Kept so unbind can remove the listener it set on the save button.
   */
  private View qrImageView;

  private View backView;

  @UiThread
  public FeedQRCodeActivity_ViewBinding(FeedQRCodeActivity target, View source) {
    this.target = target;
    // Ids are read from three different R classes. Each id must exist in source, or the lookup
    // throws.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleView'", TextView.class);
    target.qrCodeLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.activity_feed_qr_code_layout, "field 'qrCodeLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, com.velbemex.client.R.id.save_qr_image, "method 'onSave'");
    this.qrImageView = view;
    // The debouncing listener filters rapid repeated taps, so a burst of clicks does not start
    // several saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, com.velbemex.client.R.id.back_img, "method 'back'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedQRCodeActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.imageView = null;
      target.titleView = null;
      target.qrCodeLayout = null;
      // Detaching the listeners releases their anonymous classes' hold on the activity.
      this.qrImageView.setOnClickListener(null);
      this.qrImageView = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
