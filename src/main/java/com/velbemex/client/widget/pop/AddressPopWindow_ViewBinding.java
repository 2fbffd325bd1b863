/*
 * Copies the address popup's six views from the inflated layout into its fields and clears them
 * again on unbind. Each lookup throws if the id is missing or the view has another type, so the
 * layout must contain all six. unbind works only once: it nulls this class's fields, then lets the
 * base binding clear its own.
 */
package com.velbemex.client.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

import kankan.wheel.widget.WheelView;

public class AddressPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
    private AddressPopWindow target;

    @UiThread
    public AddressPopWindow_ViewBinding(AddressPopWindow target, View source) {
        // The base binding runs first, so its views are set before the subclass fields are filled.
        super(target, source);

        this.target = target;

        target.mWheelProvince = Utils.findRequiredViewAsType(source, R.id.id_province, "field 'mWheelProvince'", WheelView.class);
        target.mWheelCity = Utils.findRequiredViewAsType(source, R.id.id_city, "field 'mWheelCity'", WheelView.class);
        target.mWheelDistrict = Utils.findRequiredViewAsType(source, R.id.id_district, "field 'mWheelDistrict'", WheelView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirm'", Button.class);
        target.mWheelsParent = Utils.findRequiredViewAsType(source, R.id.wheels_parent, "field 'mWheelsParent'", LinearLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, com.umeng.R.id.root, "field 'mRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddressPopWindow target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWheelProvince = null;
        target.mWheelCity = null;
        target.mWheelDistrict = null;
        target.mConfirm = null;
        target.mWheelsParent = null;
        target.mRoot = null;

        super.unbind();
    }
}
