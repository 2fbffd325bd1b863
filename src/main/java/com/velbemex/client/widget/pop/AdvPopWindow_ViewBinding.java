/*
 * Copies the ad popup's image, close icon and frame from the inflated view into its fields, and
 * throws if any id is missing or has another type. unbind clears these fields before the base
 * binding clears its own.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class AdvPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
    private AdvPopWindow target;

    @UiThread
    public AdvPopWindow_ViewBinding(AdvPopWindow target, View source) {
        super(target, source);

        this.target = target;

        target.adv_img = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'adv_img'", ImageView.class);
        target.close_adv = Utils.findRequiredViewAsType(source, R.id.close_adv, "field 'close_adv'", ImageView.class);
        target.adv_layout = Utils.findRequiredViewAsType(source, R.id.adv_layout, "field 'adv_layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AdvPopWindow target = this.target;
        // Unbinding twice throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adv_img = null;
        target.close_adv = null;
        target.adv_layout = null;

        super.unbind();
    }
}
