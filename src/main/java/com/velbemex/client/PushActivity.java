/*
 * Gets the push payload out of the intent, either as Gson JSON under its own extra key or, when
 * that is absent, through the JPush notification parser. It then routes the payload by the first
 * usable id to a detail screen, or to MainActivity when nothing matches, and calls finish in the
 * same onCreate pass.
 */
package com.velbemex.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.longimage.Logger;

import com.google.gson.Gson;
import com.velbemex.client.entity.PushVo;
import com.velbemex.client.jpush.JpushNotificationHandler;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.activity.CourseLessonDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

/**
 * Opens the screen a push notification points at, then finishes. It is started by the JPush
 * receiver (openFromExtra) and by the vendor push channels, which hand over the notification in
 * the intent data or the "JMessageExtra" extra. A notification that names nothing opens the main
 * screen.
 */
public class PushActivity extends Activity {

    private static final String EXTRA_PUSH = "push_extra";

    /**
     * The payload travels as a JSON string because the intent holds no ExtraInfo object; onCreate
     * reads it back under the same EXTRA_PUSH key.
     */
    public static void openFromExtra(Context context, PushVo.ExtraInfo extra) {
        Intent intent = new Intent(context, PushActivity.class);
        intent.putExtra(EXTRA_PUSH, new Gson().toJson(extra));
        // A context that is not an Activity, such as a receiver or the application, cannot start
        // an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushVo.ExtraInfo extra = null;
        // Any exception while reading or parsing is logged and leaves extra null, so a malformed
        // payload leads to the main screen instead of a crash.
        try {
            String json = getIntent().getStringExtra(EXTRA_PUSH);
            // The app's own extra wins; the intent is handed to the JPush parser only when that
            // extra is missing or empty.
            if (!TextUtils.isEmpty(json)) {
                extra = new Gson().fromJson(json, PushVo.ExtraInfo.class);
            } else {
                PushVo.JpushInfo info = JpushNotificationHandler.Companion.parseNotification(getIntent(), true);
                if (info != null) extra = info.n_extras;
            }
        } catch (Exception e) {
            Logger.log("push open failed: " + e);
        }
        // Reached with no payload, or with a payload in which open found no usable id or URL.
        if (extra == null || !open(extra)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing here keeps this routing step out of the back stack, so going back from the
        // opened screen does not land on it.
        finish();
    }

    /**
     * The first id present decides: article, folder, web page, product, course, course lesson.
     */
    private boolean open(PushVo.ExtraInfo extra) {
        // Each condition assigns id as it tests it, so the parsed value is passed to the start
        // call without parsing again.
        long id;
        if ((id = toId(extra.pinId)) > 0) {
            KtFeedDetailActivity.Companion.start(this, id);
        } else if ((id = toId(extra.folderId)) > 0) {
            FolderDetailActivity.openById(this, id);
        } else if (!TextUtils.isEmpty(extra.url)) {
            KtWebEntity entity = new KtWebEntity();
            entity.setUrl(extra.url);
            KtWebAct.Companion.start(this, entity);
        } else if ((id = toId(extra.productId)) > 0) {
            ProductDetailActivity.start(this, id);
        } else if ((id = toId(extra.courseId)) > 0) {
            // The cast to String picks the start overload whose third parameter is a String.
            CourseDetailActivity.start(this, id, (String) null);
        } else if ((id = toId(extra.courseLessonId)) > 0) {
            CourseLessonDetailActivity.start(this, id);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Null, empty or non-numeric text gives -1, and surrounding spaces are trimmed. For example "
     * 42 " gives 42 and "abc" gives -1; "0" parses but still fails the caller's greater-than-zero
     * test.
     */
    private static long toId(String value) {
        try {
            return TextUtils.isEmpty(value) ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
