/*
 * Lets a user pick an avatar from the gallery and submit it, together with the text held in
 * `password`, to finish signing in. Tapping the camera image asks for storage permission and then
 * opens the picker. The picked image is shown, resolved to a file path and compressed off the main
 * thread, and kept as a multipart body in uploadFiles. onCommit sends uploadFiles and `password`
 * through UserRequests.updateUserInfoInLogin. On success it saves the returned avatar URL, posts
 * LoginSuccessEvent and shows a popup whose choice decides whether the novice task screen opens
 * before onLoginSuccess. Leaving by back, title bar or finish is blocked while
 * checkPasswordEmpty() returns true.
 */
package com.velbemex.client.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.SnackbarUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.event.LoginSuccessEvent;
import com.velbemex.client.request.UserRequests;

import app.image.ImageLoader;

import com.evtaza.jdkit_library.helper.DeviceCompat;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

import kt.beldario.activity.point.KtNoviceTaskActivity;
import kt.widget.pop.novice.KtNoviceRegisterPop;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

public class LoginCompleteBasicInfoActivity extends ILoginActivity {
    @BindView(R.id.choose_camera)
    ImageView mChooseCamera;

    /**
     * Created lazily by setBackPressCallback and reused on later calls; only its listener is
     * replaced.
     */
    private KtNoviceRegisterPop registerPop;
    private Uri chosenImageUri;
    /**
     * Sent as-is by registerAndSave. Every successful pick writes the same key, so it holds at
     * most one avatar entry. A failed compression replaces it with an empty map, so no stale
     * avatar is sent.
     */
    private Map<String, RequestBody> uploadFiles = new HashMap<>();
    /**
     * Kept so onDestroy can unsubscribe the pending update request.
     */
    private Subscription registerSubscription;

    private void uploadAvatar(String backPressCallbackPath) {
        // Compression runs on the io scheduler and the map write on the main thread, so
        // uploadFiles is only changed from the main thread; loading is hidden when the stream
        // completes.
        Observable.just(backPressCallbackPath)
                .subscribeOn(Schedulers.io())
                .map(f -> AppUtils.compressImage(LoginCompleteBasicInfoActivity.this, f, 480, 960))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(fileUploadItem -> {
                            if (fileUploadItem != null) {
                                byte[] bytes = fileUploadItem.getFileBytes();
                                final RequestBody fileBody = RequestBody.create(
                                        MediaType.parse("multipart/form-data"),
                                        bytes);
                                uploadFiles.put("files\"; filename=\"avatar.png\" ", fileBody);
                            } else {
                                uploadFiles = new HashMap<>();
                                ToastUtil.warn("获取图片出错，请重新选择");
                            }
                        },
                        e -> ToastUtil.warn("获取图片出错，请重新选择"),
                        this::hideLoading);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    private void loadAvatarImage() {
        if (chosenImageUri != null) {
            // Path lookup can query a content provider, so it runs on the io scheduler; an empty
            // or null path gives a warning and skips the upload.
            Observable.just(chosenImageUri)
                    .subscribeOn(Schedulers.io())
                    .map(uri -> getPathFromUri(uri))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((String path) -> {
                                if (TextUtils.isEmpty(path)) {
                                    ToastUtil.warn("获取图片出错，请重新选择");
                                } else {
                                    uploadAvatar(path);
                                }
                            },
                            e -> {
                                ToastUtil.warn("获取图片出错，请重新选择");
                                hideLoading();
                            });
        } else {
            ToastUtil.warn("获取图片出错，请重新选择");
        }
    }

    private void bindChooseCameraClick() {
        ViewClickUtil.setOnDebouncedClickListener(mChooseCamera, (ViewClickUtil.ClickAction) this::requestStoragePermission);
    }

    @Override
    protected void initListener() {
        bindChooseCameraClick();
    }

    @Override
    public void finish() {
        // While checkPasswordEmpty() is true every finish() is swallowed, including the one
        // Activity.onBackPressed triggers.
        if (checkPasswordEmpty()) {
            return;
        }
        super.finish();
    }

    @Override
    protected void onCommit() {
        // Uses the same check as finish(), but warns instead of sending the request.
        if (checkPasswordEmpty()) {
            ToastUtil.warn("昵称不能为空");
            return;
        }
        registerAndSave();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            chosenImageUri = data.getData();
            // The picked image is displayed straight from its URI, before the path is resolved and
            // compressed.
            ImageLoader.Companion.displayImage(
                    activity,
                    chosenImageUri.toString(),
                    mChooseCamera,
                    R.drawable.choose_camera);
            loadAvatarImage();
        }
    }

    @Override
    public void onBackPressed() {
        // exitIfAllowed either warns or finishes; super.onBackPressed then calls finish(), which
        // the override blocks while the field is empty.
        exitIfAllowed();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removes the permission tip snackbar that requestStoragePermission may have shown.
        SnackbarUtils.dismissSnackbar();
        switch (requestCode) {
            case 10: {
                // An empty grantResults means the request was interrupted, so it counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtil.safeToast("为了设置头像，需要在系统设置中打开相册、存储权限");
                }
            }
        }
    }

    @Override
    protected void setupTitleBar() {
        if (mTitleBar != null)
            mTitleBar.setBackClickListener(this::exitIfAllowed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_complete_basicinfo;
    }

    @Override
    protected boolean canFinishOnResume() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (registerSubscription != null) {
            registerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected void registerAndSave() {
        // onSuccess receives the avatar URL. The `password` field is stored under the "userName"
        // key, and commit() writes synchronously before the login event is posted.
        registerSubscription = UserRequests.updateUserInfoInLogin(uploadFiles, password, new ErrorHandlingSubscriber<String>() {
            @Override
            public void onSuccess(String avatarUrl) {
                SharedPreferences settings = UserSession.getUserPreferencesInstance();
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("avatar", avatarUrl);
                editor.putString("userName", password);
                editor.commit();
                EventBus.getDefault().post(new LoginSuccessEvent());
                ToastUtil.success("注册成功！");
                // The popup reports a Boolean: false also opens KtNoviceTaskActivity, and
                // onLoginSuccess runs in both cases.
                setBackPressCallback(b -> {
                    if (!b) {
                        KtNoviceTaskActivity.Companion.startActivity(activity);
                    }
                    onLoginSuccess();
                });
            }
        });
    }

    public void exitIfAllowed() {
        if (checkPasswordEmpty()) {
            ToastUtil.warn("昵称不能为空");
        } else {
            // Calls super.finish() so the finish() override, which would repeat the check, is
            // skipped; it is only reached once the check has passed.
            super.finish();
        }
    }

    public void requestStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When the permission is missing, the rationale toast and the device-specific snackbar are
        // shown independently. The request is sent either way with code 10, which
        // onRequestPermissionsResult matches.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.safeToast("为了设置头像，需要打开相册、存储权限");
            }
            if (DeviceCompat.Companion.shouldShowPermissionTip()) {
                SnackbarUtils.showSnackbar(this, null,
                        "权限提示：", "为了设置头像，需要打开相册、存储权限",
                        -2);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else {
            openGallery();
        }
    }

    private void setBackPressCallback(ViewClickUtil.ViewCallback<Boolean> callback) {
        if (registerPop == null) {
            registerPop = new KtNoviceRegisterPop(activity);
        }
        registerPop.setListener(callback);
        // Shown centred over the header view; a second call on the same popup only swaps its
        // listener.
        registerPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Nullable
    private String getPathFromUri(Uri uri) {
        if (uri.toString().startsWith("file://")) {
            try {
                return URLDecoder.decode(uri.toString(), "utf-8").substring(7); // strip "file://"
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return AppUtils.getPathFromCursor(this, uri);
        }
    }
}
