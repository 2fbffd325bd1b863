/*
 * Fills a UserFolderViewHolder's three thumbnails, name, edit button, bottom view and lock mark
 * from the folder item layout, and routes edit-button taps to the holder's onEdit. unbind nulls
 * each field and removes the button's listener. It works once; a second call throws because the
 * target is already null.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class NewUserFolderAdapter$UserFolderViewHolder_ViewBinding implements Unbinder {
  private NewUserFolderAdapter.UserFolderViewHolder target;

  /**
   * Kept separately so unbind can still remove the listener after the target's editButton field
   * has been nulled.
   */
  private View editButtonView;

  @UiThread
  public NewUserFolderAdapter$UserFolderViewHolder_ViewBinding(
      final NewUserFolderAdapter.UserFolderViewHolder target, View source) {
    this.target = target;

    View view;
    target.thumnail1 = Utils.findRequiredViewAsType(source, R.id.item_folder_thumnail1, "field 'thumnail1'", ImageView.class);
    target.thumnail2 = Utils.findRequiredViewAsType(source, R.id.item_folder_thumnail2, "field 'thumnail2'", ImageView.class);
    target.thumnail3 = Utils.findRequiredViewAsType(source, R.id.item_folder_thumnail3, "field 'thumnail3'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_folder_name, "field 'name'", TextView.class);
    // The button is looked up once as a plain View, so the same object is both cast into the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.item_folder_edit_button, "field 'editButton' and method 'onEdit'");
    target.editButton = Utils.castView(view, R.id.item_folder_edit_button, "field 'editButton'", Button.class);
    editButtonView = view;
    // The debouncing listener ignores a tap that comes too soon after another one, so a double tap
    // starts only one edit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdit(v);
      }
    });
    target.bottomView = Utils.findRequiredView(source, R.id.item_folder_bottom_view, "field 'bottomView'");
    target.lockIV = Utils.findRequiredViewAsType(source, R.id.item_folder_lock_mark, "field 'lockIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserFolderAdapter.UserFolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumnail1 = null;
    target.thumnail2 = null;
    target.thumnail3 = null;
    target.name = null;
    target.editButton = null;
    target.bottomView = null;
    target.lockIV = null;

    // Removing the listener releases its reference to the holder, which the listener calls onEdit
    // on.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
