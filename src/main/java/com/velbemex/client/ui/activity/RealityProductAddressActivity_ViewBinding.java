/*
 * Connects the activity's view fields to views found by id in the given root, and clears them
 * again. The constructor looks up each required view, checks its type where the field is typed,
 * and assigns it straight into the target's package-visible fields; a missing id makes the lookup
 * throw. unbind may run only once: it drops the target reference and nulls every field, and a
 * second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class RealityProductAddressActivity_ViewBinding implements Unbinder {
    private RealityProductAddressActivity target;

    @UiThread
    public RealityProductAddressActivity_ViewBinding(RealityProductAddressActivity target, View source) {
        this.target = target;
        // child0, cashP and pointsP are bound without a type check because their fields are
        // declared as plain View.
        target.child0 = Utils.findRequiredView(source, R.id.child0, "field 'child0'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.simple_action_bar, "field 'mTitleBar'", TitleBar.class);
        target.mProductCover = Utils.findRequiredViewAsType(source, R.id.product_cover, "field 'mProductCover'", ImageView.class);
        target.mProductTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'mProductTitle'", TextView.class);
        target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", EditText.class);
        target.mContactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'mContactPhone'", EditText.class);
        target.mContactAddress = Utils.findRequiredViewAsType(source, R.id.contact_address, "field 'mContactAddress'", TextView.class);
        target.mContactPostCode = Utils.findRequiredViewAsType(source, R.id.contact_post_code, "field 'mContactPostCode'", TextView.class);
        target.mContactAddressDetail = Utils.findRequiredViewAsType(source, R.id.contact_address_detail, "field 'mContactAddressDetail'", EditText.class);
        target.cashP = Utils.findRequiredView(source, R.id.cashP, "field 'cashP'");
        target.cash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cash'", TextView.class);
        target.pointsP = Utils.findRequiredView(source, R.id.pointsP, "field 'pointsP'");
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealityProductAddressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a repeated unbind fails the check
        // above.
        this.target = null;
        target.child0 = null;
        target.mTitleBar = null;
        target.mProductCover = null;
        target.mProductTitle = null;
        target.mContactName = null;
        target.mContactPhone = null;
        target.mContactAddress = null;
        target.mContactPostCode = null;
        target.mContactAddressDetail = null;
        target.cashP = null;
        target.cash = null;
        target.pointsP = null;
        target.point = null;
    }
}
