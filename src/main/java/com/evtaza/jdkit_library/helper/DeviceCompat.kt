/*
 * Classifies the device by substring matches on the upper-cased manufacturer and model from
 * DeviceUtils, and applies workarounds driven by those checks and the API level. Finalizer
 * watchdog timeouts are handled two ways. installWatchdogFilter wraps the current default
 * uncaught-exception handler to drop them, and stopFinalizerWatchdog reflectively disables the
 * watchdog daemon on matched models at API 25 and below. The vendor checks are also read by
 * NavigationBarUtils. setWebViewSuffix gives each non-default process its own WebView data
 * directory on API 28 and above.
 */
package com.evtaza.jdkit_library.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.TimeoutException

class DeviceCompat {
    companion object {

        // 忽略FinalizerWatchdogDaemon抛出的超时异常，其余异常交给原有处理器
        private class FinalizerTimeoutHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
            /**
             * Only a TimeoutException raised on the thread named FinalizerWatchdogDaemon is
             * dropped. Any other throwable, on any thread, goes to the handler that was the
             * default when this one was installed.
             */
            override fun uncaughtException(thread: Thread, e: Throwable) {
                if ("FinalizerWatchdogDaemon" != thread.name || e !is TimeoutException)
                    previous!!.uncaughtException(thread, e)
            }
        }

        /**
         * Matching is by substring on upper-cased strings, so any model name that contains one of
         * the three fragments qualifies, not only exact models.
         */
        private fun needsOppoFix(): Boolean {
            var res = false
            if (DeviceUtils.getManufacturer().toUpperCase().contains("OPPO")) {
                res = DeviceUtils.getModel().toUpperCase().contains("R9")
                        || DeviceUtils.getModel().toUpperCase().contains("A5")
                        || DeviceUtils.getModel().toUpperCase().contains("A3")
            }
            return res
        }

        private fun isVivoV1809A(): Boolean {
            var res = false
            if (DeviceUtils.getManufacturer().toUpperCase().contains("VIVO")) {
                res = DeviceUtils.getModel().toUpperCase().contains("V1809A")
            }
            return res
        }

        /**
         * Wraps whichever default handler is current at call time. A handler set later replaces
         * this filter, and each repeated call adds another wrapping layer.
         */
        fun installWatchdogFilter() {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(FinalizerTimeoutHandler(previous))
        }

        fun stopFinalizerWatchdog() {
            try {
                // 部分OPPO、vivo机型在API 25及以下停止FinalizerWatchdogDaemon
                if (needsOppoFix() || isVivoV1809A()) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        val FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                        // INSTANCE is a static field, hence get(null) below. Both steps act on
                        // members inherited from the daemon's superclass.
                        val INSTANCE = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE")
                        INSTANCE.isAccessible = true
                        try {
                            // First attempt nulls the inherited thread field on the singleton. If
                            // that throws, the catch falls back to invoking the inherited stop
                            // method on the same instance.
                            val thread = FinalizerWatchdogDaemon.superclass.getDeclaredField("thread")
                            thread.isAccessible = true
                            thread.set(INSTANCE.get(null), null)
                            LogUtils.d("success fix oppo 1")
                        } catch (e: Throwable) {
                            LogUtils.d("stopWatchDog: set null error$e")
                            e.printStackTrace()
                            try {
                                val daemon = FinalizerWatchdogDaemon.superclass.getDeclaredMethod("stop")
                                daemon.isAccessible = true
                                daemon.invoke(INSTANCE.get(null))
                            } catch (e1: Throwable) {
                                Log.e(SpeechUtils.TAG, "stopWatchDog: stop error$e1")
                                e1.printStackTrace()
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                LogUtils.d("fail fix oppo$e")
                e.printStackTrace()
            }
        }

        /**
         * 是否华为系列手机
         * 1.包含华为、荣耀和nova
         * 2.小米手机同样返回true
         */
        fun isHuaweiFamily(): Boolean {
            var flag = false
            if (DeviceUtils.getManufacturer().toUpperCase().contains("HUAWEI")
                    || DeviceUtils.getManufacturer().toUpperCase().contains("HONOR")
                    || DeviceUtils.getManufacturer().toUpperCase().contains("NOVA")
                    || isXiaomi()
            ) {
                flag = true
            }
            return flag
        }

        /**
         * 是否vivo系列手机
         * 1.包含vivo
         */
        fun isVivo(): Boolean {
            var flag = false
            if (DeviceUtils.getManufacturer().toUpperCase().contains("VIVO")) {
                flag = true
            }
            return flag
        }

        fun isXiaomi(): Boolean {
            var flag = false
            if (DeviceUtils.getManufacturer().toUpperCase().contains("XIAOMI")) {
                flag = true
            }
            return flag
        }

        /**
         * 是否在申请权限前提示用途：Android 6.0起权限在运行时申请
         */
        fun shouldShowPermissionTip(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }

        /**
         * 设置WebView的DataDirectorySuffix，以功能多进程场景
         */
        fun setWebViewSuffix(context: Context) {

            // The WebView für Android Pie and newer cannot share the same data directory between processes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Must run before WebView is first used in the process, since
                // setDataDirectorySuffix throws after initialization. The main process, whose name
                // equals the package name, keeps the default directory. For example, a process
                // named with a ":remote" suffix uses its full process name as the suffix.
                val processName = getCurrentProcessName(context)
                val packageName = context.packageName
                if (processName == null) return
                if (packageName != processName) { // 判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName)
                }
            }

        }

        /**
         * @return 获取当前进程名
         */
        private fun getCurrentProcessName(context: Context?): String? {
            // Finds the name by scanning the running app processes for the entry whose pid equals
            // myPid. Returns null for a null context or when no entry matches.
            context ?: return null
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in manager.runningAppProcesses) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName
                }
            }
            return null
        }

    }
}
