/*
 * Asks only for the user's region, saves it with one server call and then opens the education
 * background screen. Tapping the region text opens a wheel picker preset to the shown region or a
 * fixed default, with CityPickListener attached as its selection listener. goNext requires city to
 * be non-null before sending. showLoadingPop creates one loading popup on first use, and
 * dismissLoadingPop hides it while keeping the reference.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.UserProvinceCityUpdateVo;
import com.velbemex.client.event.CompleteInfoFinishEvent;
import com.velbemex.client.event.ExitEvent;
import com.velbemex.client.login.pop.LoadingPopWindowWithText;
import com.lljjcoder.citypickerview.widget.CityPicker;

import rx.Observable;
import rx.Observer;

import rx.schedulers.Schedulers;

public class CityInputActivity extends BaseActivity {

    @BindView(R.id.region)
    TextView region;

    @BindView(R.id.goNext)
    TextView goNext;

    protected LoadingPopWindowWithText loadingPopup;

    /**
     * The region parts that goNext sends. city == null means no region has been chosen yet.
     */
    String province;
    String city;
    String district;

    private void initRegionPicker() {
        region.setOnClickListener(view -> {
            // Three space-separated parts preselect that region. Any other text opens the picker
            // on a fixed default province, city and district.
            String[] sp = region.getText().toString().split(" ");
            CityPicker cityPicker;
            if (sp.length == 3) {
                CityPicker.Builder builder = new CityPicker.Builder(CityInputActivity.this);
                builder.textSize(20);
                builder.titleTextColor("#000000");
                builder.backgroundPop(0xa0000000);
                builder.province(sp[0]);
                builder.city(sp[1]);
                builder.district(sp[2]);
                builder.textColor(Color.parseColor("#000000"));
                builder.provinceCyclic(false);
                builder.cityCyclic(false);
                builder.districtCyclic(false);
                builder.visibleItemsCount(7);
                builder.itemPadding(10);
                cityPicker = builder.build();
            } else {
                CityPicker.Builder builder = new CityPicker.Builder(CityInputActivity.this);
                builder.textSize(20);
                builder.titleTextColor("#000000");
                builder.backgroundPop(0xa0000000);
                builder.province("北京市");
                builder.city("北京市");
                builder.district("东城区");
                builder.textColor(Color.parseColor("#000000"));
                builder.provinceCyclic(false);
                builder.cityCyclic(false);
                builder.districtCyclic(false);
                builder.visibleItemsCount(7);
                builder.itemPadding(10);
                cityPicker = builder.build();
            }

            cityPicker.show();

//监听选择点击事件及返回结果
            cityPicker.setOnCityItemClickListener(new CityPickListener(this));
        });
    }

    /**
     * Only the region is checked here. The user id comes from UserSession.getCurrentUserId() when
     * logged in.
     */
    @OnClick
    void goNext() {
        if (city == null) {
            ToastUtil.success("请填写所在地区");
            return;
        }
        final UserProvinceCityUpdateVo userUpdateVo = new UserProvinceCityUpdateVo();
        if (UserSession.isLoggedIn()) {
            userUpdateVo.setUserId(UserSession.getCurrentUserId());
        }
        userUpdateVo.setProvince(province);
        userUpdateVo.setCity(city);
        userUpdateVo.setDistrict(district);

        // Re-enabled in both onError and onNext, so the button is usable again after any outcome.
        goNext.setEnabled(false);

        UserAPI userAPI = ApiClient.getRetrofit().create(UserAPI.class);
        Observable<Boolean> observable = userAPI.updateProvinceCity(userUpdateVo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable th) {
                        goNext.setEnabled(true);
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        // Any emitted value, true or false, moves on to the next screen. Only an
                        // error keeps the user here, and no message is shown.
                        goNext.setEnabled(true);
                        Intent i = new Intent(CityInputActivity.this.getApplicationContext(), EducationBackgroundInputActivity.class);
                        startActivity(i);
                    }
                });

    }

    @Override
    public boolean dismissLoadingPop() {
        // The reference is kept after this, so showLoadingPop() reuses the same popup.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismissWithAnimation();
            return true;
        }
        return false;
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_input);
        ButterKnife.bind(this);
        initRegionPicker();

    }

    public void onEvent(ExitEvent event) {
        finish();
    }

    @Override
    public void showLoadingPop() {
        // Created on the first call with a fixed label, then reused by later calls.
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopWindowWithText(CityInputActivity.this, "定位中");
        }

        if (loadingPopup != null && !loadingPopup.isShowing()) {
            if (!isFinishing()) {
                // Posting with a 0 ms delay shows the popup on a later main-loop pass, centred on
                // the region view's parent, instead of during the current call.
                region.postDelayed(() -> loadingPopup.showAtLocation((View) region.getParent(), Gravity.CENTER, 0, 0), 0);
            }
        }
    }

    public void onEvent(CompleteInfoFinishEvent event) {
        finish();
    }
}
