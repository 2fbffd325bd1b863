/*
 * Shows the signed-in user's profile as a column of table rows and sends edits through other
 * screens or server requests. onCreate binds the views, picks the title from the "afterBindPhone"
 * extra, loads the position list and hides the save button. On first focus the activity resolves
 * the member-info banner, fills every row with local defaults and then fetches the server profile,
 * whose present fields overwrite those hints. Row clicks open an editor with the current value as
 * extras, pick and upload a new avatar, or choose a position from a wheel dialog. A position
 * update posts ProfileUpdatedEvent, which this activity also receives and answers by reloading the
 * profile, while one shared progress dialog covers each upload.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.request.ActionRequests;
import com.velbemex.client.event.ProfileUpdatedEvent;
import com.velbemex.client.event.RefreshUserInfoEvent;
import com.velbemex.client.ui.component.CommonTableCell;

import de.greenrobot.event.EventBus;

import app.image.ImageLoader;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct;
import kt.beldario.activity.updateprofile.KtProfileUpdatePhoneActivity;
import kt.beldario.activity.updateprofile.KtUpdateGardenActivity;

@Deprecated
public class UserProfileActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the gallery pick; onActivityResult matches it and uploads the chosen image.
     */
    private static final int CHANGE_AVATAR = 100;
    private static final int JUMP_PHONE_EDIT = 106;

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding, so these views are
     * null before that call and after unbind.
     */
    @BindView(R.id.activity_user_profile_avatar)
    CommonTableCell avatarRow;
    @BindView(R.id.activity_user_profile_name)
    CommonTableCell nameRow;
    @BindView(R.id.activity_user_profile_desc)
    CommonTableCell descRow;
    @BindView(R.id.activity_user_profile_realName)
    CommonTableCell realNameRow;
    @BindView(R.id.activity_user_profile_position)
    CommonTableCell positionRow;
    @BindView(R.id.activity_user_profile_garden)
    CommonTableCell gardenRow;
    @BindView(R.id.activity_user_profile_address)
    CommonTableCell addressRow;
    @BindView(R.id.activity_user_profile_phone)
    CommonTableCell phoneRow;
    @BindView(R.id.activity_user_profile_email)
    CommonTableCell emailRow;
    @BindView(R.id.simple_action_bar_btn)
    Button saveButton;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(2131299784)
    RelativeLayout backBtn;
    @BindView(R.id.user_profile_banner)
    ImageView userProfileBanner;

    /**
     * Latest profile from the server, null until loadUserInfo succeeds; the address, email and
     * real-name handlers do nothing while it is null.
     */
    private UserVo userVo;
    /**
     * Nickname and description passed to the editor; seeded from the session and the "userDesc"
     * preference, then replaced by non-empty server values.
     */
    private String userName;
    private String userDesc;
    /**
     * One dialog shared by the avatar and position updates: showProgress replaces it,
     * dismissProgress hides it and onPause drops it.
     */
    private ProgressDialog progressDialog;

    /**
     * Position names from R.array.position_array, loaded in onCreate; the wheel's index selects
     * from this array.
     */
    private String[] positionItems;

    /**
     * Uri returned by the gallery pick, read by uploadAvatar.
     */
    private Uri avatarUri;
    /**
     * Read from the launch intent; true hides the back button, changes the title and makes back
     * open MainActivity instead of finishing.
     */
    private boolean afterBindPhone;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Asks the server whether the user has joined the member-info action; if not, the banner is
     * shown full width and opens KtMemberInfoNeoAct on tap, otherwise it is hidden.
     */
    private void loadMemberInfoBanner() {
        addSubscription(ActionRequests.hasJoinedUserInfoAction(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean has) {
                if (!has) {
                    ViewUtils.showView(userProfileBanner);
                    if (userProfileBanner != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userProfileBanner.getLayoutParams();
                        if (layoutParams != null) {
                            // full screen width, height kept at the banner's 1125:914 ratio
                            layoutParams.width = ScreenUtil.getRealScreenWidth();
                            // For example, a 1080-pixel-wide screen gives 1080 / 1125 * 914 =
                            // 877.44, rounded to a height of 877.
                            layoutParams.height = Math.round(layoutParams.width / 1125.0f * 914.0f);
                            userProfileBanner.setLayoutParams(layoutParams);
                        }
                        ViewClickUtil.setOnDebouncedClickListener(userProfileBanner, () -> {
                            KtMemberInfoNeoAct.Launcher.launch(activity, 0, 0);
                        });
                    }
                } else {
                    ViewUtils.hideView(userProfileBanner);
                }
            }
        }));
    }

    /**
     * The null and isShowing checks let this run after onPause has cleared the field or when no
     * dialog was ever shown.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores the fetched profile in userVo and writes each present field into its row hint; absent
     * fields keep the hint that initRowLabels set.
     */
    private void loadUserInfo() {
        UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
            @Override
            public void onSuccess(UserVo userVo) {
                if (userVo != null) {
                    UserProfileActivity.this.userVo = userVo;
                    // Description, garden and nickname are tested with isEmpty, so "" keeps the
                    // default hint; the later fields only skip null, so an empty string replaces
                    // the default.
                    if (!TextUtils.isEmpty(UserProfileActivity.this.userVo.getDescription())) {
                        UserProfileActivity.this.userDesc = UserProfileActivity.this.userVo.getDescription();
                        UserProfileActivity.this.descRow.setHintText(UserProfileActivity.this.userVo.getDescription());
                    }
                    if (!TextUtils.isEmpty(UserProfileActivity.this.userVo.kindergartenName)) {
                        UserProfileActivity.this.gardenRow.setHintText(UserProfileActivity.this.userVo.kindergartenName);
                    }
                    if (!TextUtils.isEmpty(UserProfileActivity.this.userVo.getUserName())) {
                        UserProfileActivity.this.userName = UserProfileActivity.this.userVo.getUserName();
                        UserProfileActivity.this.nameRow.setHintText(UserProfileActivity.this.userVo.getUserName());
                    }
                    if (userVo.getRealName() != null) {
                        realNameRow.setHintText(userVo.getRealName());
                    }
                    if (userVo.getPost() != null) {
                        positionRow.setHintText(userVo.getPost());
                    }
                    if (userVo.getPhone() != null) {
                        phoneRow.setHintText(userVo.getPhone());
                    }
                    if (userVo.getEmail() != null) {
                        emailRow.setHintText(userVo.getEmail());
                    }
                    // Joins province, city, district and detail with single spaces; with a null
                    // province and city "A" the result is " A", keeping its leading space.
                    String address = "";
                    if (userVo.getProvince() != null) {
                        address += userVo.getProvince();
                    }
                    if (userVo.getCity() != null) {
                        address += " " + userVo.getCity();
                    }
                    if (userVo.getDistrict() != null) {
                        address += " " + userVo.getDistrict();
                    }
                    if (userVo.getAddressDetail() != null) {
                        address += " " + userVo.getAddressDetail();
                    }
                    // If every part is null or blank, the "尚未填写" (not filled in) default stays.
                    if (!address.trim().equals("")) {
                        addressRow.setHintText(address);
                    }

                    loadImageTransformed(UserProfileActivity.this.userVo.getAvatar(), avatarRow.getRightImageView(), R.drawable.default_user_red, new CropCircleTransformation());
                }
            }
        });
    }

    /**
     * Sets each row's label and default hint before the server answers, and resizes the avatar
     * image to a 50 dp square.
     */
    private void initRowLabels() {
        // Row: Avatar
        avatarRow.setText("头像");
        ImageView imageView = avatarRow.getRightImageView();
        imageView.getLayoutParams().height = AppUtils.dp2px(getApplicationContext(), 50);
        imageView.getLayoutParams().width = AppUtils.dp2px(getApplicationContext(), 50);
        imageView.requestLayout();

        nameRow.setText("昵称");
        // Without session basic info, userName keeps its previous value, which is null on the
        // first run.
        if (UserSession.getUserBasicInfo() != null) {
            userName = UserSession.getUserBasicInfo().userName;
        }
        nameRow.setHintText(userName);

        userDesc = UserSession.getUserPreferencesInstance().getString("userDesc", "");
        descRow.setText("个人简介");
        descRow.setHintText(TextUtils.isEmpty(userDesc) ? "尚未填写" : userDesc);

        realNameRow.setText("姓名");
        realNameRow.setHintText("尚未填写");

        positionRow.setText("岗位");
        positionRow.setHintText("尚未填写");

        gardenRow.setText("幼儿园");
        gardenRow.setHintText("尚未填写");

        addressRow.setText("收货地址");
        addressRow.setHintText("尚未填写");

        phoneRow.setText("收货手机");
        phoneRow.setHintText("尚未填写");

        emailRow.setText("Email");
        emailRow.setHintText("尚未填写");
    }

    /**
     * The only reload path, used on first focus and on every ProfileUpdatedEvent.
     */
    private void refreshProfile() {
        loadUserInfo();
    }

    /**
     * Each call creates a new dialog and overwrites the field; being cancelable, back closes it
     * without stopping the request.
     */
    private void showProgress() {
        progressDialog = ProgressDialog.show(this, null, "更新中，请稍候...");
        progressDialog.setCancelable(true);
    }

    /**
     * Sends the chosen position; success hides the dialog, toasts and posts ProfileUpdatedEvent,
     * which reloads the profile through onEvent.
     */
    private void updateField(final String positionValue) {
        showProgress();
        UserRequests.updatePost(positionValue, new ErrorHandlingSubscriber<Boolean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showImageError();
            }

            @Override
            public void onSuccess(Boolean it) {
                dismissProgress();
                ToastUtil.success("更新成功");
                EventBus.getDefault().post(new ProfileUpdatedEvent());
            }
        });
    }

    /**
     * Uploads the image at avatarUri; on success the returned avatar address is shown in the row
     * before onAvatarUploaded hides the dialog and notifies.
     */
    private void uploadAvatar() {
        showProgress();
        UserRequests.updateAvatar(activity, avatarUri, new ErrorHandlingSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showImageError();
            }

            @Override
            public void onSuccess(String avatar) {
                ImageLoader.Companion.loadImage(activity, avatar, 0, 0, avatarRow.getRightImageView());
                onAvatarUploaded();
            }
        });
    }

    private void showImageError() {
        dismissProgress();
        ToastUtil.warn("获取图片出错，请重新选择");
    }

    /**
     * RefreshUserInfoEvent is not handled in this class; it is posted for other subscribers.
     */
    private void onAvatarUploaded() {
        dismissProgress();
        ToastUtil.success("更新成功！");
        EventBus.getDefault().post(new RefreshUserInfoEvent());
    }

    /**
     * Clears the avatar bitmap first, then runs initRowLabels before refreshProfile so that server
     * values overwrite the defaults rather than the reverse.
     */
    @Override
    protected void onFirstFocus() {
        avatarRow.getRightImageView().setImageBitmap(null);
        loadMemberInfoBanner();
        initRowLabels();
        refreshProfile();
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE, requests it under code 10, toasting a hint when a rationale
     * is due, and onRequestPermissionsResult opens the picker later; with it, the gallery opens at
     * once.
     */
    public void pickAvatar() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.success("请允许访问手机相册");
            }
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, CHANGE_AVATAR);
        }
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    /**
     * Builds a wheel dialog over positionItems; confirming sends the item at the wheel's current
     * index to updateField, while cancel does nothing.
     */
    void showPositionPicker() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View popupView = factory.inflate(R.layout.position_popup_layout, null);
        WheelView positionWheel = popupView.getRootView().findViewById(R.id.position_popup_wheel);
        setupWheelAdapter(positionWheel);

        new AlertDialog.Builder(this)
                .setTitle("岗位")
                .setView(popupView)
                .setPositiveButton("确定", (dialog, which) -> {

                    updateField(positionItems[positionWheel.getCurrentItem()]);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @OnClick
    void changeAvatar() {
        pickAvatar();
    }

    @OnClick
    void clickPositionEdit() {
        showPositionPicker();
    }

    /**
     * Opens the address editor only after userVo has loaded, passing the five stored address parts
     * as extras.
     */
    @OnClick
    void jumpAddressEdit() {
        if (userVo != null) {
            Intent intent = new Intent(this, UserAddressActivity.class);
            intent.putExtra("province", userVo.getProvince());
            intent.putExtra("city", userVo.getCity());
            intent.putExtra("district", userVo.getDistrict());
            intent.putExtra("addressDetail", userVo.getAddressDetail());
            intent.putExtra("zip", userVo.getZipcode());
            startActivity(intent);
        }
    }

    @OnClick
    void jumpDescEdit() {
        // The description may be empty, is multi-line, allows up to 800 characters, and -1 becomes
        // InputType.TYPE_NULL.
        startPropertyEdit(PropertyEditActivity.HEADER_USER_INFO_UPDATE, userDesc, true, true, 800, -1);
    }

    @OnClick
    void jumpEmailEdit() {
        if (userVo != null) {
            // The email may be empty, is single-line and is limited to 50 characters.
            startPropertyEdit(PropertyEditActivity.HEADER_EMAIL, userVo.getEmail(), true, false, 50, 32);
        }
    }

    @OnClick
    void jumpNameEdit() {
        // The nickname must not be empty, is single-line and is limited to 20 characters.
        startPropertyEdit(PropertyEditActivity.HEADER_VALIDATED_PUBLISH, userName, false, false, 20, -1);
    }

    @OnClick
    void jumpPhoneEdit() {
        startActivity(new Intent(this, KtProfileUpdatePhoneActivity.class));
    }

    @OnClick
    void jumpRealNameEdit() {
        if (userVo != null) {
            startPropertyEdit(PropertyEditActivity.HEADER_NAME_UPDATE, userVo.getRealName(), true, false, 20, -1);
        }
    }

    @OnClick
    void launchCityAndKinderGardenInputActivity() {
        startActivity(new Intent(this, KtUpdateGardenActivity.class));
    }

    /**
     * A CHANGE_AVATAR result with RESULT_OK uploads the picked image; a JUMP_PHONE_EDIT result
     * with RESULT_OK updates the phone row; other codes or results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANGE_AVATAR: // changeAvatar callback
                if (resultCode == Activity.RESULT_OK) {
                    avatarUri = data.getData();
                    uploadAvatar();
                }
                break;
            case JUMP_PHONE_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    if (userVo == null) return;
                    userVo.setPhone(data.getStringExtra("propertyContent"));
                    // An empty phone restores the default hint instead of showing a blank row.
                    if (userVo.getPhone().equals("")) {
                        phoneRow.setHintText("尚未填写");
                    } else {
                        phoneRow.setHintText(userVo.getPhone());
                    }
                }
                break;
        }
    }

    /**
     * In the afterBindPhone flow, back opens MainActivity; otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (afterBindPhone) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks its views up in it.
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        afterBindPhone = getIntent().getBooleanExtra("afterBindPhone", false);

        if (afterBindPhone) {
            backBtn.setVisibility(View.GONE);
            title.setText("完善个人信息");
        } else {
            title.setText("个人信息");
        }

        positionItems = getResources().getStringArray(R.array.position_array);
        // Shows the circular default avatar until the server image arrives.
        ImageLoader.Companion.loadResIdCircle(activity, R.drawable.default_user_red, avatarRow.getRightImageView());
        ViewUtils.hideView((View) saveButton);
    }

    /**
     * Called by EventBus for every ProfileUpdatedEvent, including the ones that updateField posts
     * from this activity.
     */
    public void onEvent(ProfileUpdatedEvent event) {
        refreshProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing and dropping the dialog here means no dialog stays attached to a paused
        // activity; the next showProgress makes a fresh one.
        dismissProgress();
        progressDialog = null;
    }

    /**
     * Code 10 comes from pickAvatar. Empty results, as when the request is interrupted, count
     * as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only the first result is checked, which matches the single permission requested
                // in pickAvatar.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, CHANGE_AVATAR);
                } else {
                    ToastUtil.success("更换头像需要访问手机相册");
                }
            }
        }
    }

    /**
     * Opens PropertyEditActivity with the current value and its editing rules as extras; an
     * inputType of -1 is sent as InputType.TYPE_NULL.
     */
    public void startPropertyEdit(String header, String content, boolean canEmpty, boolean multiLine,
                                  int maxLength, int inputType) {
        Intent intent = new Intent(this, PropertyEditActivity.class);
        intent.putExtra("propertyHeader", header);
        intent.putExtra("propertyContent", content);
        intent.putExtra("propertyCanEmpty", canEmpty);
        intent.putExtra("propertyMultiLine", multiLine);
        intent.putExtra("propertyMaxLength", maxLength);
        intent.putExtra("propertyInputType", inputType != -1 ? inputType : InputType.TYPE_NULL);
        startActivity(intent);
    }

    /**
     * Each new dialog gets a fresh adapter showing positionItems at text size 18 with seven rows
     * visible, starting at index 0.
     */
    void setupWheelAdapter(WheelView positionWheel) {
        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<String>(this, positionItems);
        adapter.setTextSize(18);
        adapter.setTextColor(R.color.black);
        positionWheel.setViewAdapter(adapter);
        positionWheel.setCurrentItem(0);
        positionWheel.setVisibleItems(7);
    }
}
