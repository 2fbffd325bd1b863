/*
 * Looks up the three views of a category row inside the source view and stores them on the
 * holder's fields; unbind later clears them. Each lookup fails with an error naming the field if
 * the view is missing or has another type, and unbind may run only once per binding.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CategoryAdapter$ContentTypeViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ContentTypeViewHolder target;

    public CategoryAdapter$ContentTypeViewHolder_ViewBinding(CategoryAdapter.ContentTypeViewHolder target, View source) {
        this.target = target;
        // The quoted field name is used only in the error message when the lookup fails.
        target.layout = Utils.findRequiredViewAsType(source, R.id.item_category_layout, "field \'layout\'", RelativeLayout.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.item_category_img, "field \'img\'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.item_category_name, "field \'name\'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.ContentTypeViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.layout = null;
            target.img = null;
            target.name = null;
        }
    }
}
