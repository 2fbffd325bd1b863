/*
 * Wires the product row holder's cover image, name and price views by id when the holder is
 * created, and unbind nulls them again. All three are required, so a row layout that lacks any of
 * them makes construction throw IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class ProductListAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductListAdapter.ProductViewHolder target;

  @UiThread
  public ProductListAdapter$ProductViewHolder_ViewBinding(
      ProductListAdapter.ProductViewHolder target, View source) {
    this.target = target;

    target.coverImg = Utils.findRequiredViewAsType(source, R.id.item_product_coverImg, "field 'coverImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_product_name, "field 'name'", TextView.class);
    target.pointPrice = Utils.findRequiredViewAsType(source, R.id.item_product_point_price, "field 'pointPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind sees the cleared target and throws instead of clearing twice.
    ProductListAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.name = null;
    target.pointPrice = null;
  }
}
