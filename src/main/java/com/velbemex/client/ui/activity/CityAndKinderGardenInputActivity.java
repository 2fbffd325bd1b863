/*
 * Collects a user's region, kindergarten name and kindergarten type, then saves them with three
 * chained server calls before opening the working-age screen. The region comes from a wheel picker
 * opened by tapping the region text. The type comes from three tag views whose clicks are posted
 * as TextHolder events and handled in onEvent. The name comes from an EditText whose debounced
 * text changes query an autocomplete service. Choosing a suggestion arrives as a RecommendHolder
 * event, which fills the name, sets skipNextSearch so the resulting text change does not search
 * again, and keeps the suggestion so its poi can be sent. updateGoNextState is re-run after each
 * input change to restyle the next button.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.adapter.RecommendKinderGardenListAdapter;
import com.velbemex.client.api.KindergartenAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.KindergartenRecommendVo;
import com.velbemex.client.entity.KindergartenType;
import com.velbemex.client.entity.UserKindergartenUpdateVo;
import com.velbemex.client.entity.UserProvinceCityUpdateVo;
import com.velbemex.client.entity.UserUpdateKindergartenTypeVo;
import com.velbemex.client.event.CompleteInfoFinishEvent;
import com.velbemex.client.event.ExitEvent;
import com.velbemex.client.event.RecommendHolder;
import com.velbemex.client.event.TextHolder;
import com.velbemex.client.login.pop.LoadingPopWindowWithText;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.lljjcoder.citypickerview.widget.CityPicker;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class CityAndKinderGardenInputActivity extends BaseActivity {

    @BindView(R.id.private_teacher)
    TextView privateTeacher;

    @BindView(R.id.public_teacher)
    TextView publicTeacher;

    @BindView(R.id.other_teacher)
    TextView otherTeacher;

    @BindView(R.id.region)
    TextView region;

    @BindView(R.id.kinderGarden)
    protected EditText kinderGarden;

    @BindView(R.id.goNext)
    TextView goNext;

    @BindView(R.id.outer_layout)
    RelativeLayout outerLayout;

    /**
     * dismissLoadingPop hides this popup with an animation and then clears the reference.
     */
    protected LoadingPopWindowWithText loadingPopup;

    private PopupWindow pickerPopup;
    private PopupWindow autocompletePopup;
    private RecyclerView autocompleteList;
    private RecommendKinderGardenListAdapter autocompleteAdapter;

    /**
     * Region parts as last chosen in the picker. All three stay null until the first selection,
     * and goNext and updateGoNextState treat city == null as "no region yet".
     */
    protected String province;
    protected String city;
    protected String district;
    /**
     * Set when a suggestion is chosen, so the debounced text change caused by filling the field is
     * ignored once. That next change clears it again.
     */
    protected boolean skipNextSearch;
    /**
     * The last chosen suggestion. Its poi is sent only if the field text still equals its name
     * when goNext runs.
     */
    protected KindergartenRecommendVo selectedKindergarten;

    /**
     * Holds "public", "private" or "other" once a tag is tapped. The empty string means no type is
     * chosen yet, and goNext stops on it.
     */
    private String kindergartenType = "";

    private void initRegionPicker() {
        region.setOnClickListener(view -> {
            // Splits the shown region on spaces. Three parts, as written by onSelected, preselect
            // that region in the picker. Any other text, such as the initial hint, falls back to a
            // fixed default province, city and district.
            String[] sp = region.getText().toString().split(" ");
            CityPicker cityPicker;
            if (sp.length == 3) {
                CityPicker.Builder builder = new CityPicker.Builder(CityAndKinderGardenInputActivity.this);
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
                CityPicker.Builder builder = new CityPicker.Builder(CityAndKinderGardenInputActivity.this);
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

            // The selection listener is attached right after show(). onSelected receives province,
            // city and district in that order.
            cityPicker.show();

//监听选择点击事件及返回结果
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSelected(String... citySelected) {
                    // Writes the region back space-joined, e.g. "A B C", which is the form the
                    // split above reads on the next tap.
                    region.setText(citySelected[0] + " " + citySelected[1] + " " + citySelected[2]);
                    province = citySelected[0];
                    city = citySelected[1];
                    district = citySelected[2];
                    updateGoNextState();
                }
            });
        });
    }

    /**
     * Only changes the button's look. The selected background needs a type, a region and a
     * non-empty name. The button still accepts clicks either way, and goNext re-checks each value
     * itself.
     */
    private void updateGoNextState() {
        if (kindergartenType.equals("") || city == null || TextUtils.isEmpty(kinderGarden.getText().toString())) {
            goNext.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_round_corner_box));
        } else {
            goNext.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_round_corner_box_selected));
        }
    }

    /**
     * Checks region, name and type in that order, showing a toast and stopping at the first
     * missing one. It then builds three request objects and sends them one after another.
     */
    @OnClick
    protected void goNext() {
        if (city == null) {
            ToastUtil.success("请填写所在地区");
            return;
        }
        if (TextUtils.isEmpty(kinderGarden.getText().toString())) {
            ToastUtil.success("请填写幼儿园名称");
            return;
        }
        if (kindergartenType.equals("")) {
            ToastUtil.success("请填写幼儿园类型");
            return;
        }
        final UserProvinceCityUpdateVo userUpdateVo = new UserProvinceCityUpdateVo();
        // The user id is set only for a logged-in session; otherwise the request is sent without
        // it.
        if (UserSession.isLoggedIn()) {
            userUpdateVo.setUserId(UserSession.getUserBasicInfo().getId());
        }
        userUpdateVo.setProvince(province);
        userUpdateVo.setCity(city);
        userUpdateVo.setDistrict(district);

        final UserUpdateKindergartenTypeVo t = new UserUpdateKindergartenTypeVo();
        // Maps the type string to the enum. A value matching no case leaves the type unset on the
        // request.
        switch (kindergartenType) {
            case "public":
                t.setKindergartenType(KindergartenType.PUBLIC);
                break;
            case "private":
                t.setKindergartenType(KindergartenType.PRIVATE);
                break;
            case "other":
                t.setKindergartenType(KindergartenType.OTHER);
                break;
            case "institution":
                t.setKindergartenType(KindergartenType.INSTITUTION);
                break;
        }

        final UserKindergartenUpdateVo userKindergartenUpdateVo = new UserKindergartenUpdateVo();
        userKindergartenUpdateVo.setProvince(province);
        userKindergartenUpdateVo.setCity(city);
        userKindergartenUpdateVo.setDistrict(district);
        if (UserSession.isLoggedIn()) {
            userKindergartenUpdateVo.setUserId(UserSession.getUserBasicInfo().getId());
        }
        userKindergartenUpdateVo.setName(kinderGarden.getText().toString());
        // The poi is attached only when the name was not edited after picking a suggestion. A name
        // typed by hand is sent by name alone.
        if (selectedKindergarten != null && kinderGarden.getText().toString().equals(selectedKindergarten.getName())) {
            userKindergartenUpdateVo.setPoi(selectedKindergarten.getPoi());
        }

        // Disabled until the chain ends so repeated taps cannot send the updates twice. Each
        // outcome below re-enables it.
        goNext.setEnabled(false);

        UserAPI userAPI = ApiClient.getRetrofit().create(UserAPI.class);
        // Sends the region update first, then the kindergarten, then the type. Each step runs only
        // if the previous one emitted true, so a false at any step skips the remaining calls and
        // reaches onNext as false.
        userAPI.updateProvinceCity(userUpdateVo).subscribeOn(Schedulers.io())
                . observeOn(Schedulers.io())
                    .flatMap(ok -> {
                        if (ok) {
                            return userAPI.updateKindergarten(userKindergartenUpdateVo);
                        }
                        // A failed region update emits false instead of sending the kindergarten,
                        // so onNext shows the failure toast.
                        return Observable.create(s -> s.onNext(false));
                    })
                            .observeOn(Schedulers.io())
                            .flatMap(ok -> {
                                if (ok) {
                                    return userAPI.updateKindergartenType(t);
                                }
                                // The same short-circuit applies after a failed kindergarten
                                // update, so the type is not sent.
                                return Observable.create(s -> s.onNext(false));
                            })
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable th) {
                                    // An error in any of the three calls ends the whole chain
                                    // here, and no later call is made.
                                    goNext.setEnabled(true);
                                    ToastUtil.success("信息更新失败，请稍候再试");
                                }

                                @Override
                                public void onNext(Boolean ok) {
                                    // True only when all three updates reported success.
                                    if (ok) {
                                        Intent i = new Intent(CityAndKinderGardenInputActivity.this.getApplicationContext(), WorkingAgeInputActivity.class);
                                        startActivity(i);
                                        goNext.setEnabled(true);
                                    } else {
                                        ToastUtil.success("信息更新失败，请稍候再试");
                                        goNext.setEnabled(true);
                                    }
                                }
                            });

    }

    @Override
    public boolean dismissLoadingPop() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismissWithAnimation();
            loadingPopup = null;
            return true;
        }
        return false;
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    @OnClick
    void onClickOther() {
        // Posts the choice as a TextHolder event, the type that onEvent(TextHolder) below handles
        // by restyling the tags and storing the type.
        if (kindergartenType != "other") {
            EventBus.getDefault().post(new TextHolder("other"));
        }
    }

    @OnClick
    void onClickPrivate() {
        if (kindergartenType != "private") {
            EventBus.getDefault().post(new TextHolder("private"));

        }
    }

    @OnClick
    void onClickPublic() {
        if (kindergartenType != "public") {
            EventBus.getDefault().post(new TextHolder("public"));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId() so it can be overridden.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initRegionPicker();

        // Drives the autocomplete. skip(1) drops the emission made on subscribe for the current
        // text. debounce then waits 1000 ms after the last change, so typing "abc" quickly gives
        // one search for "abc".
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(kinderGarden)
                .skip(1)
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<CharSequence, Observable<List<KindergartenRecommendVo>>>() {
                    @Override
                    public Observable<List<KindergartenRecommendVo>> call(CharSequence text) {
                        // This runs on the io thread, so view work is posted to the UI thread. The
                        // button state is refreshed for every debounced change, including ones
                        // that don't search.
                        CityAndKinderGardenInputActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateGoNextState();
                            }
                        });
                        // The text was just filled in from a chosen suggestion, so no new search
                        if (skipNextSearch) {
                            skipNextSearch = false;
                            return null;
                        }
                        // Non-empty text first closes any open suggestion list, then queries with
                        // the current region. The region fields may still be null if no region was
                        // picked.
                        if (text.length() > 0) {
                            CityAndKinderGardenInputActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (autocompletePopup != null && autocompletePopup.isShowing()) {
                                        autocompletePopup.dismiss();
                                        autocompletePopup = null;
                                    }
                                }
                            });
                            KindergartenAPI api = ApiClient.getRetrofit().create(KindergartenAPI.class);
                            // A failed query is turned into an empty stream, so it shows nothing
                            // and does not end the text-change subscription.
                            return api.autocomplete(text.toString(), city, province, district)
                                    .onErrorResumeNext(Observable.<List<KindergartenRecommendVo>>empty());
                        } else {
                            CityAndKinderGardenInputActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (autocompletePopup != null && autocompletePopup.isShowing()) {
                                        autocompletePopup.dismiss();
                                        autocompletePopup = null;
                                    }
                                }
                            });
                            return null;
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<KindergartenRecommendVo>>() {
                    @Override
                    public void onSuccess(List<KindergartenRecommendVo> results) {

                        // An empty result list shows no popup; any earlier list was already
                        // dismissed before the query.
                        if (results.size() > 0) {
                            showAutocompletePopup(kinderGarden, results);
                        }
                    }
                });
    }

    public void onEvent(ExitEvent event) {
        finish();
    }

    /**
     * A tap on the type already selected only refreshes the button. Otherwise the old tag is reset
     * to the grey unselected style, and the new one is highlighted and stored.
     */
    public void onEvent(TextHolder event) {
        if (!kindergartenType.equals(event.getText())) {
            // The empty-string start state matches no case, so nothing is reset on the first
            // choice.
            switch (kindergartenType) {
                case "public":
                    publicTeacher.setTextColor(Color.parseColor("#989898"));
                    publicTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));

                    break;
                case "private":
                    privateTeacher.setTextColor(Color.parseColor("#989898"));
                    privateTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;

                case "other":
                    otherTeacher.setTextColor(Color.parseColor("#989898"));
                    otherTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
            }
            switch (event.getText()) {
                case "public":
                    publicTeacher.setTextColor(Color.parseColor("#E94653"));
                    publicTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    kindergartenType = "public";
                    break;
                case "private":
                    privateTeacher.setTextColor(Color.parseColor("#E94653"));
                    privateTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    kindergartenType = "private";
                    break;

                case "other":
                    otherTeacher.setTextColor(Color.parseColor("#E94653"));
                    otherTeacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    kindergartenType = "other";
                    break;
            }
        }
        updateGoNextState();
    }

    /**
     * Builds a fresh popup on each call and replaces the reference to any earlier one.
     */
    private void showAutocompletePopup(View anchor, List<KindergartenRecommendVo> results) {
        // Returns early when the activity is going away, so no window gets attached to it.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // inflate the layout of the popup window
        LayoutInflater inflater = LayoutInflater.from(CityAndKinderGardenInputActivity.this);
        View popupView = inflater.inflate(R.layout.autocomplete_kindergarden_popup_layout, null);

        // create the popup window
        int width = kinderGarden.getWidth() + 4;
        // The height fits at most five rows of 45 sp. For example, 3 results give 3 rows, and 8
        // results give 5 rows with the rest scrolled.
        int height = AppUtils.sp2px(getApplicationContext(), 45.0F) * (results.size() > 5 ? 5 : results.size());
        autocompletePopup = new PopupWindow(popupView, width, height);
        autocompleteList = (RecyclerView) popupView.findViewById(R.id.autocomplete_kinderGarden_list);
        autocompleteList.setLayoutManager(new LinearLayoutManager(CityAndKinderGardenInputActivity.this));
        autocompleteAdapter = new RecommendKinderGardenListAdapter(CityAndKinderGardenInputActivity.this);
        autocompleteList.setAdapter(autocompleteAdapter);
        autocompleteAdapter.setItems(results);
        // The 1 is the vertical orientation, so a divider is drawn between rows.
        autocompleteList.addItemDecoration(new DividerItemDecoration(CityAndKinderGardenInputActivity.this, 1));

        // Touches outside the popup dismiss it. The popup is not made focusable, so typing keeps
        // going to the field.
        autocompletePopup.setOutsideTouchable(true);
        autocompletePopup.showAsDropDown(anchor, -2, 1);
    }

    /**
     * Handles a tapped suggestion. A null recommend still hides the keyboard and closes the
     * popups.
     */
    public void onEvent(RecommendHolder event) {
        if (event.getRecommend() != null) {
            // Must be set before setText, because setText fires the text change that the search
            // pipeline checks this flag for.
            skipNextSearch = true;
            selectedKindergarten = event.getRecommend();
            kinderGarden.setText(event.getRecommend().getName());
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(kinderGarden.getWindowToken(), 0);

        if (pickerPopup != null && pickerPopup.isShowing()) {
            pickerPopup.dismiss();
            pickerPopup = null;
        }

        if (autocompletePopup != null && autocompletePopup.isShowing()) {
            autocompletePopup.dismiss();
            autocompletePopup = null;
        }
        updateGoNextState();
    }

    public void onEvent(CompleteInfoFinishEvent event) {
        finish();
    }

    /**
     * A subclass may return another layout, but it must still contain every view bound here, since
     * the bindings treat each of them as required.
     */
    protected int getLayoutId() {
        return R.layout.activity_city_kindergarden_input;
    }
}
