/*
 * Fills ContactUSActivity's title bar, two text fields and submit view by id, and reads the
 * please-later string from resources. Unbind clears only the four view fields.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class ContactUSActivity_ViewBinding implements Unbinder {
  private ContactUSActivity target;

  @UiThread
  public ContactUSActivity_ViewBinding(ContactUSActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.contact_us_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contact_us_content, "field 'mContent'", EditText.class);
    target.mWay = Utils.findRequiredViewAsType(source, R.id.contact_style, "field 'mWay'", EditText.class);
    // The submit view is looked up by a raw numeric id instead of an R constant.
    target.mCommit = Utils.findRequiredViewAsType(source, 2131297073, "field 'mCommit'", TextView.class);
    // The string is read once at bind time through the root view's context; the activity uses it
    // as the progress dialog message.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mPleaseLater = res.getString(R.string.please_later);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mTitleBar = null;
    target.mContent = null;
    target.mWay = null;
    // mPleaseLater keeps its value because it holds no view.
    target.mCommit = null;
  }
}
