/*
 * Opens another app or a system settings screen, and reports whether this app may post
 * notifications, through static helpers on the companion. The settings intent and the permission
 * check each branch on the running SDK level. Before Android N, the check falls back to reflection
 * on AppOpsManager.
 */
package com.evtaza.jdkit_library.helper

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils

class NotificationUtils {


    companion object {

        /**
         * Name of the AppOpsManager method looked up reflectively in isNotificationEnabled. It
         * must match a method taking two ints and a String.
         */
        val CHECK_OP_METHOD_NAME = "checkOpNoThrow"

        /**
         * Name of the static AppOpsManager field whose int value is the op code passed to that
         * method.
         */
        val POST_NOTIFICATION_OP_NAME = "OP_POST_NOTIFICATION"

        /**
         * 打开微信
         *
         * @param context
         */
        fun openWeChat(context: Context) {
            // Only ActivityNotFoundException, thrown when the component is not installed, becomes
            // a toast. Any other failure from startActivity propagates to the caller.
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI"
                )
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能")
            }

        }


        /**
         * 打开本App的通知设置页面
         */
        fun openNotificationSettings(context: Context) {
            val intent = Intent()

            // Android O and later read the standard package extra. Lollipop through N MR1 read the
            // package and uid under these literal keys. Older releases only get the generic app
            // details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getAppPackageName())
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", AppUtils.getAppPackageName())
                intent.putExtra("app_uid", Utils.getApp().getApplicationInfo().uid)
            } else {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", AppUtils.getAppPackageName(), null)
            }

            // Needed when context is not an Activity, because starting an activity from such a
            // context without a new task throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * 判断自己的App是否打开了通知权限
         */
        fun isNotificationEnabled(): Boolean {
            // N and later ask NotificationManager directly. KitKat through M check the
            // notification op, and only MODE_ALLOWED counts as enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val notificationManager =
                    Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                return notificationManager.areNotificationsEnabled()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val mAppOps =
                    Utils.getApp().getSystemService(Context.APP_OPS_SERVICE)
                val appInfo = Utils.getApp().getApplicationInfo()
                val pkg = Utils.getApp().getApplicationContext().getPackageName()
                val uid = appInfo.uid

                try {

                    val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass.getMethod(
                        CHECK_OP_METHOD_NAME, Integer.TYPE, Integer.TYPE, String::class.java
                    )
                    val opPostNotificationValue = appOpsClass.getDeclaredField(POST_NOTIFICATION_OP_NAME)
                    // The field is static, so the object passed to get is ignored.
                    val value = opPostNotificationValue.get(Int::class.javaObjectType) as Int

                    return (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int) == AppOpsManager.MODE_ALLOWED


                } catch (e: Exception) {
                    // A reflection failure is printed and falls through to return true. Releases
                    // below KitKat return true the same way.
                    e.printStackTrace()
                }


            }
            return true
        }
    }

}
