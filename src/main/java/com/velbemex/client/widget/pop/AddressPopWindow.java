/*
 * Full-screen popup that picks a province, city and district from three linked wheels, and slides
 * in and out vertically. AddressDataManager is used as a shared singleton: it fills the wheels and
 * keeps the current selection. Each wheel change is forwarded to it so the lower wheels follow the
 * upper ones. The confirm button copies the manager's selection into addressParts and then
 * dismisses. A tap on the root view dismisses without changing addressParts.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.widget.pop.address.AddressDataManager;
import com.velbemex.client.widget.pop.base.BasePopWindow;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 地址选择PopWindow
 */

public class AddressPopWindow extends BasePopWindow implements OnWheelChangedListener {
    @BindView(R.id.id_province)
    WheelView mWheelProvince;
    @BindView(R.id.id_city)
    WheelView mWheelCity;
    @BindView(R.id.id_district)
    WheelView mWheelDistrict;
    @BindView(R.id.btn_confirm)
    Button mConfirm;
    @BindView(R.id.wheels_parent)
    LinearLayout mWheelsParent;
    @BindView(com.umeng.R.id.root)
    RelativeLayout mRoot;

    /**
     * Holds three null entries until the first confirm; after that it is whatever array the
     * manager returned.
     */
    private String[] addressParts = new String[3];

    /**
     * The bound view fields are read straight after super(context), so they must already be bound
     * when the base constructor returns.
     */
    public AddressPopWindow(Context context) {
        super(context);
        initListeners();
        mWheelProvince.setWheelBackground(R.color.white);
        mWheelCity.setWheelBackground(R.color.white);
        mWheelDistrict.setWheelBackground(R.color.white);

        // Loads the initial data into all three wheels through the shared manager, which also
        // holds the selection that confirmSelection later reads.
        AddressDataManager.getInstance().bindPickers(this.context, mWheelProvince, mWheelCity, mWheelDistrict);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void bindWheels(WheelView... wheelViews) {
        for (WheelView wheelView : wheelViews) {
            wheelView.addChangingListener(this);
        }
    }

    /**
     * Stores the selection before dismissing, so getAddressParts returns it once the popup has
     * closed.
     */
    private void confirmSelection() {
        addressParts = AddressDataManager.getInstance().getSelected();
        dismissWithAnimation();
    }

    private void initListeners() {
        bindRootClick();
        bindWheels(mWheelProvince, mWheelCity, mWheelDistrict);
        bindConfirmButton();
    }

    private void bindConfirmButton() {
        ViewClickUtil.setOnDebouncedClickListener(mConfirm, this::confirmSelection);
    }

    private void bindRootClick() {
        ViewClickUtil.setOnDebouncedClickListener(mRoot, this::dismissWithAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_popup_layout;
    }

    @Override
    protected AnimationSet createExitAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(AnimationHelper.createTranslateYAnimation(300, 0, 1, true));
        return animationSet;
    }

    @NonNull
    @Override
    protected AnimationSet createEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(AnimationHelper.createTranslateYAnimation(300, 1, 0, true));
        return animationSet;
    }

    @Override
    protected void onShowEnd() {
        update();
    }

    @Override
    public View getAnimatedView() {
        return contentView;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up on later
     * calls.
     */
    public String[] getAddressParts() {
        return addressParts;
    }

    /**
     * A province change refreshes the city wheel and then the district wheel, in that order, so
     * the districts match the newly shown cities. A city change refreshes only the districts, and
     * a district change just passes its new index to the manager.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mWheelProvince) {
            AddressDataManager.getInstance().onProvinceChanged(context, mWheelProvince, mWheelCity);
            AddressDataManager.getInstance().onCityChanged(context, mWheelCity, mWheelDistrict);

        } else if (wheel == mWheelCity) {
            AddressDataManager.getInstance().onCityChanged(context, mWheelCity, mWheelDistrict);
        } else if (wheel == mWheelDistrict) {
            AddressDataManager.getInstance().onDistrictChanged(newValue);
        }
    }
}
