package com.velbemex.client.Utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.entity.AppNoticeVo;

/**
 * Sends the user to the app's page in the installed app store to update.
 */
public class AppUpdater {

    public static void openAppStore() {
        BPlusApplication context = BPlusApplication.instance;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("未找到应用市场，请手动更新");
        }
    }

    /** Shows the notice's message, if it has one, and opens the store. */
    public static void openNoticeOrStore(AppNoticeVo notice) {
        if (notice != null && !TextUtils.isEmpty(notice.getMsg())) {
            ToastUtil.showLongToast(notice.getMsg());
        }
        openAppStore();
    }
}
