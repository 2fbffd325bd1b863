/*
 * Wires VideoSearchResultActivity's four view fields and its two annotated handlers. The search
 * field's editor actions go to searchEdit, and clicks on the action-bar back view go to back
 * through a debouncing listener. unbind nulls the fields and detaches both listeners, using the
 * two views it keeps for that purpose.
 */
package com.velbemex.client.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class VideoSearchResultActivity_ViewBinding implements Unbinder {
  private VideoSearchResultActivity target;

  private View searchInputView;
  private View backView;

  public VideoSearchResultActivity_ViewBinding(VideoSearchResultActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_search_result_container, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the editor-action method, so the view is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.video_search_input, "field 'searchInput' and method 'searchEdit'");
    target.searchInput = Utils.castView(view, R.id.video_search_input, "field 'searchInput'", EditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // searchEdit's return value tells the field whether the action was consumed.
        return target.searchEdit(v, actionId, event);
      }
    });
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.video_filter_hint_layout, "field 'hintLayout'", LinearLayout.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.video_filter_hint, "field 'hint'", TextView.class);
    // The back view has no field in the activity; it is kept in backView only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener ignores taps that come in right after an earlier one, so rapid
    // repeat taps call back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    VideoSearchResultActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchInput = null;
    target.hintLayout = null;
    target.hint = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
