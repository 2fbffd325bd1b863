/*
 * Connects a SecondSliderViewHolder to its item view. The constructor finds the required image
 * view, stores it in the holder's img field and sends its clicks to clickSecondSlider, and unbind
 * undoes both.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class SecondSlideAdapter$SecondSliderViewHolder_ViewBinding implements Unbinder {
  private SecondSlideAdapter.SecondSliderViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View sliderImgView;

  public SecondSlideAdapter$SecondSliderViewHolder_ViewBinding(
      final SecondSlideAdapter.SecondSliderViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.second_slider_img, "field 'img' and method 'clickSecondSlider'");
    target.img = Utils.castView(view, R.id.second_slider_img, "field 'img'", ImageView.class);
    sliderImgView = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled, so
    // rapid taps call clickSecondSlider once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSecondSlider();
      }
    });
  }

  @Override
  public void unbind() {
    SecondSlideAdapter.SecondSliderViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;

    sliderImgView.setOnClickListener(null);
    sliderImgView = null;
  }
}
