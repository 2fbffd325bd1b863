/*
 * Estimates the bottom navigation bar height in pixels in two independent ways.
 * getNavBarHeightFromMetrics compares the display's real height with its usable height.
 * getNavigationBarHeight instead requires three things: no hardware menu or back key, a system
 * configuration or property override that shows a nav bar, and a vendor setting, chosen via
 * DeviceCompat's checks, that does not mark it hidden. It then reads the system
 * navigation_bar_height dimension. Every method catches exceptions and falls back to a fixed
 * default.
 */
package com.evtaza.jdkit_library.helper

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

class NavigationBarUtils {
    companion object {
        /**
         * 通过屏幕实际高度与可用高度之差计算导航栏高度
         */
        fun getNavBarHeightFromMetrics() : Int {
            return try {
                val windowManager: WindowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Below API 17 the result is 0, because getRealMetrics is only available from that
                // level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val metrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(metrics)
                    // The same DisplayMetrics object is reused, so the usable height must be read
                    // before getRealMetrics overwrites it. Example: real 2400 and usable 2274 give
                    // 126, while equal heights give 0.
                    val realHeight = metrics.heightPixels
                    windowManager.defaultDisplay.getRealMetrics(metrics)
                    val realRealHeight = metrics.heightPixels
                    if (realRealHeight > realHeight) realRealHeight - realHeight else 0
                }
                else
                    0
            }catch (ignored: Exception) {
                0
            }
        }


        /**
        * 判断设备是否存在底部虚拟导航键，
        * 根据虚拟导航键所占据高度确定虚拟导航键所占区域大小。
        *
        * @param context 上下文
        * @return 底部虚拟导航按钮所占高度
        */
        fun getNavigationBarHeight(context: Activity): Int {
            var distance = 0

            //1.判断是否存在底部虚拟键盘
            if (isSoftKeyDevice(context) && hasNavigationBar(context)) {
                //2.判断虚拟导航键状态（隐藏，显示）
                if (!isNavigationBarEnabled(context)) {
                    // A hidden bar returns 0 early and skips the log below.
                    return 0
                }
                // getIdentifier returns 0 when the dimension is absent, which makes
                // getDimensionPixelSize throw. The catch then leaves distance at 0.
                try {
                    val res = context.resources
                    distance = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"))
                } catch (ignored: Exception) {
                }
            }
            LogUtils.d("distance: $distance")
            return distance
        }

        /**
         * 根据系统配置判断是否显示虚拟导航键
         */
        fun hasNavigationBar(context: Context): Boolean {
            val hasNav: Boolean
            try {
                val res = context.resources
                // A resource id of 0 means the flag does not exist and is treated as no nav bar.
                // Any failure here returns false without consulting the property override.
                val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
                hasNav = if (resourceId > 0) res.getBoolean(resourceId) else false
            }catch (ignored: Exception) {
                return false
            }
            // check override flag
            try {
                // The system property is read through reflection. "1" forces false and "0" forces
                // true, while any other value or a failure keeps the configuration result.
                val c = Class.forName("android.os.SystemProperties")
                val m = c.getMethod("get", String::class.java)
                val sNavBarOverride = m.invoke(c, "qemu.hw.mainkeys")
                if ("1" == sNavBarOverride) {
                    return false
                }
                if ("0" == sNavBarOverride) {
                    return true
                }
            } catch (ignored: Exception) {
            }
            return hasNav
        }

        /**
         * 判断设备是否没有实体菜单键和返回键
         */
        fun isSoftKeyDevice (context: Context): Boolean {
            // True only when the device reports neither a permanent menu key nor a back key. An
            // exception counts as having keys.
            try {
                val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
                val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                if (!hasMenuKey && !hasBackKey)
                    return true
            }catch (ignored: Exception) {

            }
            return false
        }

        /**
        * 虚拟导航键是否处于显示状态
        * @param context
        * @return
        */
        fun isNavigationBarEnabled(context: Activity): Boolean {
            // Defaults to true, so devices outside the vendor checks and failed reads all count as
            // shown. For matched vendors a setting value of 0 means shown; 0 is also the default
            // when the key is absent. Any other value means hidden.
            var result = true
            try {
                //通过判断公司名来判断是否有虚拟导航键
                if (DeviceCompat.isHuaweiFamily()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // below API 21
                        result = (Settings.System.getInt(context.contentResolver, "navigationbar_is_min", 0) == 0)
                    } else {
                        // above API 21
                        result = (Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) == 0)
                    }
                } else if (DeviceCompat.isXiaomi()) {
                    result = (Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) == 0)
                } else if (DeviceCompat.isVivo()) {
                    result = (Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) == 0)
                }
            }catch (ignored: Exception) {

            }
            return result
        }
    }
}
