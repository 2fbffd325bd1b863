/*
 * Reads a QR code from the camera or from a picked gallery image and acts on its text. Both paths
 * end in scanCallback. Web links open in the in-app web screen, text starting with session: offers
 * to switch the login to that session, and anything else is shown with a copy button. onCreate
 * starts the scanner only when camera permission is already granted; otherwise an error dialog
 * closes the screen. The session_login preference written by loginWithSession is also read by the
 * qrLogin link branch.
 */
package com.velbemex.client.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.MediaUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.event.UserInfoChangedEvent;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import de.greenrobot.event.EventBus;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

public class QrCodeScanActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, QrCodeScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared by the live scanner and the album path, so the same text gives the same outcome
     * either way.
     */
    private final CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Log.d("QrCodeScanActivity", "onAnalyzeSuccess: " + result);
            if (result.startsWith("https://") || result.startsWith("http://")) {
                KtWebEntity entity = new KtWebEntity();
                if(result.contains("/apponly/qrLogin")){
                    boolean isSessionLogin = UserSession.getUserPreferencesInstance().getBoolean("session_login", false);
                    // For qrLogin links the flag is appended. Before any session login, a link
                    // ending in ?code=x becomes ?code=x&isSessionLogin=false.
                    result += "&isSessionLogin=" + isSessionLogin;
                }
                entity.setUrl(result);
                KtWebAct.Companion.start(activity, entity);
                finish();
            } else if(result.startsWith("session:")){
                // The text is trimmed and split on ':', and index 1 is the session id. So
                // 'session:abc' gives abc, 'session:a:b' gives only a, and 'session:' splits to
                // one element and shows the invalid-session toast.
                String[] split = result.trim().split(":");
                if(split.length < 2){
                    ToastUtil.safeToast("无效session");
                    return;
                }
                final String sessionId = split[1];
                // Cancelling or dismissing this dialog closes the screen; only confirming logs in.
                new AlertDialog.Builder(QrCodeScanActivity.this)
                        .setTitle("通过session登录")
                        .setMessage("将切换为该二维码中的登录状态，是否继续？")
                        .setNegativeButton("取消", (dialog, which) -> finish())
                        .setPositiveButton("确定", (dialog, which) -> loginWithSession(sessionId))
                        .setOnCancelListener(dialog -> finish())
                        .create().show();
            } else {
                // Unlike the session dialog, cancelling here only closes the dialog and leaves the
                // activity open.
                final String content = result;
                new AlertDialog.Builder(QrCodeScanActivity.this)
                        .setTitle("二维码内容：")
                        .setMessage(result)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("复制", (dialog, which) -> {
                            AppUtils.copyToClipboard(content, getApplicationContext());
                            ToastUtil.success("内容已复制");
                        }).create().show();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Log.d("QrCodeScanActivity", "onAnalyzeFailed: ");
            finish();
        }
    };

    /**
     * Switches the stored sid to the scanned session, then syncs cookies, refreshes the current
     * user, notifies listeners and closes the screen.
     */
    private void loginWithSession(String sessionId) {
        SharedPreferences preferences = UserSession.getUserPreferencesInstance();
        SharedPreferences.Editor edit = preferences.edit();
        // The previous sid is saved to old_sid only on the first session login. Later session
        // logins therefore keep the user's own sid instead of a previously scanned one.
        if(!preferences.getBoolean("session_login", false)){
            edit.putString("old_sid", UserSession.getSid());
        }
        // Stored with a sid= prefix. commit() writes synchronously, so the write completes before
        // the cookie sync and user refresh below.
        edit.putString("sid", "sid="+ sessionId);
        edit.putBoolean("session_login", true);
        edit.commit();
        AppUtils.syncCookies(activity, AppUtils.getApiBaseUrl(), UserSession.getSid());
        AppUtils.refreshCurrentUser();
        EventBus.getDefault().post(new UserInfoChangedEvent());
        EventBus.getDefault().post(new RefreshEvent(UserSession.getCurrentUserId()));
        ToastUtil.safeToast("通过session登录");
        finish();
    }

    private void showScanner() {
        final CaptureFragment captureFragment = new CaptureFragment();
        // The fragment gets frag_qr_code_scan as its layout and scanCallback before it is placed.
        // replace swaps out any fragment already in fl_qr_code_scan.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.frag_qr_code_scan);
        captureFragment.setAnalyzeCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_qr_code_scan, captureFragment).commit();
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, (dialog, i) -> finish());
        builder.setOnCancelListener(dialog -> finish());
        builder.show();
    }

    private void openAlbum() {
        // Request code 1 is matched in onActivityResult.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that returns data is decoded; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                // The picked URI is turned into a file path and decoded, and the result goes to
                // scanCallback. Any exception thrown here shows a failure toast and leaves the
                // screen open.
                CodeUtils.analyzeBitmap(MediaUtils.getPathFromUri(activity, data.getData()), scanCallback);
            } catch (Exception e) {
                LogUtils.dTag("failed: " + e.getMessage(), e);
                ToastUtil.safeToast("二维码解析失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
        ImageButton gotoAlbum = (ImageButton) findViewById(R.id.ib_album);
        gotoAlbum.setOnClickListener(l -> openAlbum());
        backButton.setOnClickListener(v -> finish());
        // The permission is only checked here, never requested. Without it, the error dialog's
        // button or cancel closes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showScanner();
        } else showCameraErrorDialog();
    }
}
