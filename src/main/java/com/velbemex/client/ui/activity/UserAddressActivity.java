/*
 * Lets the user edit a postal address made of three parts: a province/city/district line picked
 * from three linked wheels in a popup, a free-text detail line and a zip code. The address is
 * saved through UserRequests. onCreate fills the fields from intent extras. Tapping the first
 * address field opens the popup, which parses province_data.xml into lookup maps and fills the
 * wheels. Wheel changes cascade downward, province resetting cities and city resetting districts,
 * and each step updates the selection fields. Dismissing the popup copies the selection into the
 * text fields, and a successful save posts a ProfileUpdatedEvent and finishes.
 */
package com.velbemex.client.ui.activity;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CityModel;
import com.velbemex.client.entity.DistrictModel;
import com.velbemex.client.entity.ProvinceModel;
import com.velbemex.client.event.ProfileUpdatedEvent;
import com.velbemex.client.region.AreaXmlHandler;
import com.velbemex.client.request.UserRequests;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class UserAddressActivity extends BaseActivity implements OnWheelChangedListener {

    /**
     * Detail line from the intent, used only to prefill the second address field.
     */
    private String addressDetail;

    @BindView(R.id.simple_action_bar_btn) Button mSaveBtn;
    @BindView(R.id.activity_user_address_part1) EditText mAddressPart1;
    @BindView(R.id.activity_user_address_part2) EditText mAddressPart2;
    @BindView(R.id.activity_user_address_zip) EditText mZip;
    @BindView(R.id.simple_action_bar_title) TextView mTitle;

    protected String province;
    protected String city;
    /**
     * province, city, district and zip hold the current selection; onCreate sets them from the
     * intent, then loading and every wheel change overwrite them.
     */
    protected String district = "";
    protected String zip = "";

    private PopupWindow popupWindow;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;
    Button confirmButton;

    protected String[] provinceNames;
    /**
     * Keyed by province name; each value lists that province's city names in wheel order.
     */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /**
     * Keyed by city name alone, so same-named cities in different provinces share one entry and
     * the one parsed last wins.
     */
    protected Map<String, String[]> districtMap = new HashMap<>();
    /**
     * Maps district name to zip code; for duplicate district names the one parsed last wins.
     */
    protected Map<String, String> zipMap = new HashMap<>();

    /**
     * Vertical offset subtracted from MainActivity.homeBarY when placing the popup.
     */
    private int popupOffset;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        ButterKnife.bind(this);

        mSaveBtn.setText("确定");
        mTitle.setText("编辑地址");
        popupOffset = getResources().getDimensionPixelOffset(R.dimen.address_bottom_layout_diff);

        // getExtras() is dereferenced directly, so the activity must be started with extras.
        addressDetail = getIntent().getExtras().getString("addressDetail", "");
        province = getIntent().getExtras().getString("province", "");
        city = getIntent().getExtras().getString("city", "");
        district = getIntent().getExtras().getString("district", "");
        zip = getIntent().getExtras().getString("zip", "");

        mZip.setText(zip);
        mAddressPart2.setText(addressDetail);
        // Empty parts are skipped together with their separator, e.g. province "A", city "" and
        // district "C" give "A, C".
        String addr = province + (city.equals("") ? "" : ", " + city) + (district.equals("") ? "" : ", " + district);
        mAddressPart1.setText(addr);
    }

    @OnClick
    public void back(){
        finish();
    }

    @OnClick
    public void onPart1(View anchor) {
        showPopup(anchor);
    }

    @OnClick
    public void onSave() {
        // Only the detail line is checked; province, city and district are sent as currently held,
        // even when empty.
        String address = ViewUtils.getTextTrimmed(mAddressPart2);
        if ( TextUtils.isEmpty(address)) {
            ToastUtil.warn("详细地址不能为空");
            return ;
        }

        // This is the dialog that onError, onSuccess and onBackPressed dismiss.
        showProgress();

        UserRequests.updateAddress(province, city, district, address, new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissProgress();
            }

            @Override
            public void onSuccess(Boolean result) {
                dismissProgress();
                ToastUtil.success("更新成功");
                // Posted on EventBus's default bus so any registered subscriber learns the profile
                // changed.
                EventBus.getDefault().post(new ProfileUpdatedEvent());
                finish();
            }
        });
    }

    // Dismisses the progress dialog if it is showing; returns whether it was.
    private boolean dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // While a save is in progress, back only closes the dialog and keeps the screen open; the
        // request keeps running, and its success callback can still finish the activity.
        if ( dismissProgress()) {
            return;
        }
        super.onBackPressed();
    }

    private void showProgress() {
        progressDialog  = ProgressDialog.show(UserAddressActivity.this, null, "更新中，请稍候...");
        // Cancelable, so the user can dismiss the dialog while the request continues.
        progressDialog.setCancelable(true);
    }


    private void showPopup(View anchor) {
        // A new popup and new wheels are built on every tap, so the area file is parsed again each
        // time.
        View content = LayoutInflater.from(this).inflate(R.layout.address_popup_layout, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        popupWindow = new PopupWindow(content, -1, -2);

        cityWheel = (WheelView) content.findViewById(R.id.id_city);
        districtWheel = (WheelView) content.findViewById(R.id.id_district);
        provinceWheel = (WheelView) content.findViewById(R.id.id_province);
        confirmButton = (Button) content.findViewById(R.id.btn_confirm);

        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside close the popup.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        // Placed from the top-left of the anchor parent's window at y = homeBarY - popupOffset,
        // e.g. 1800 - 300 = 1500 px.
        popupWindow.showAtLocation((View) anchor.getParent(), Gravity.NO_GRAVITY, 0, MainActivity.homeBarY -  popupOffset);
        popupWindow.update();
        // Dismissal, from either the confirm button or an outside tap, is the only point where the
        // wheel selection reaches the text fields.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Separators are added here even for empty parts, so an empty district leaves a
                // trailing ", ".
                mAddressPart1.setText(province + ", "+city + ", " + district);
                // zip is null when the selected district has no zipMap entry, and setText then
                // shows an empty field.
                mZip.setText(zip);
            }
        });
        // All three wheels report to this activity's onChanged, which picks the cascade step by
        // comparing the wheel instance.
        bindWheelListeners();
        setUpWheels();
    }


    private void bindWheelListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    private void setUpWheels() {
        // Loading fills provinceNames and the maps, and also resets the selection to the first
        // province, city and district, replacing the values from onCreate.
        loadAreaData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCities already calls updateDistricts, so the next call repeats the district setup
        // for the same city.
        updateCities();
        updateDistricts();
    }


    /**
     * The province wheel's index picks the province, the city wheel is reset to its first entry,
     * and the districts are rebuilt from there; a province missing from cityMap gets a single
     * empty city.
     */
    private void updateCities() {
        int pCurrent = provinceWheel.getCurrentItem();
        this.province = this.provinceNames[pCurrent];
        String[] cities = this.cityMap.get(this.province);
        if (cities == null) {
            cities = new String[]{""};
        }
        this.cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
        this.cityWheel.setCurrentItem(0);
        this.city = cities[0];
        updateDistricts();
    }


    private void updateDistricts() {
        int curCity = cityWheel.getCurrentItem();
        // The city wheel's index is looked up in cityMap under the current province, so that
        // province needs an entry there.
        this.city = this.cityMap.get(this.province)[curCity];
        String[] districts = this.districtMap.get(this.city);
        if (districts == null) {
            districts = new String[]{""};
        }
        this.districtWheel.setViewAdapter(new ArrayWheelAdapter<>(this, districts));
        this.districtWheel.setCurrentItem(0);
        this.district = districts[0];
        // Looked up by district name; the result is null for an absent district, including the
        // single empty placeholder.
        this.zip = this.zipMap.get(this.district);
    }

    protected void loadAreaData() {
        AssetManager asset = this.getAssets();
        try {
            // The asset file is parsed with SAX through AreaXmlHandler, which yields the province
            // list.
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(input, handler);
            input.close();

            List<ProvinceModel> provinceModels = handler.getProvinceList();

            // The first province, its first city and that city's first district become the default
            // selection.
            if (provinceModels != null && !provinceModels.isEmpty()) {
                this.province = provinceModels.get(0).getName();
                List<CityModel> cityModels = provinceModels.get(0).getCityList();

                if (cityModels != null && !cityModels.isEmpty()) {
                    this.city = cityModels.get(0).getName();
                    List<DistrictModel> districtModels = cityModels.get(0).getDistrictList();
                    this.district = districtModels.get(0).getName();
                    this.zip = districtModels.get(0).getZipcode();
                }
            }
            // provinceNames[i] is the i-th province in file order; cityMap and districtMap hold
            // the names beneath it in the same order.
            provinceNames = new String[provinceModels.size()];

            // append provinces
            for (int i = 0; i < provinceModels.size(); i++) {
                this.provinceNames[i] = provinceModels.get(i).getName();
                List<CityModel> cityModels = provinceModels.get(i).getCityList();
                String[] cities = new String[cityModels.size()];

                // append cities
                for (int j = 0; j < cityModels.size(); j++) {
                    cities[j] = cityModels.get(j).getName();
                    List<DistrictModel> districtModels = cityModels.get(j).getDistrictList();
                    String[] districts = new String[districtModels.size()];
                    DistrictModel[] DistrictModelArr = new DistrictModel[districtModels.size()];

                    // append districts
                    for (int k = 0; k < districtModels.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtModels.get(k).getName(), districtModels.get(k).getZipcode());
                        // Zip entries are keyed by district name only.
                        this.zipMap.put(districtModels.get(k).getName(), districtModels.get(k).getZipcode());
                        DistrictModelArr[k] = districtModel;
                        districts[k] = districtModel.getName();
                    }
                    this.districtMap.put(cities[j], districts);
                }
                this.cityMap.put(provinceModels.get(i).getName(), cities);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheelView, int old, int newV) {
        if (wheelView == provinceWheel) {
            updateCities();
        } else if (wheelView == cityWheel) {
            updateDistricts();
        } else if (wheelView == districtWheel) {
            this.district = this.districtMap.get(this.city)[newV];
            this.zip = this.zipMap.get(this.district);
        }
    }
}
