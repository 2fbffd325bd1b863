package com.velbemex.client.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The look of the activity in the system's recent-apps list.
 */
public class StatusBarUtils {

    /** Shows the activity in the recent-apps list with the app's name and the given icon. */
    public static void setIcon(Activity activity, int iconRes) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), iconRes);
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        activity.setTaskDescription(new ActivityManager.TaskDescription(label.toString(), icon));
    }
}
