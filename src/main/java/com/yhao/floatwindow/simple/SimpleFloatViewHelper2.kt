/*
 * Shows, dismisses and broadcasts for a floating window built around the view held by
 * SimpleFloatViewHelper.instance. show hands the caller's callback and activity classes to
 * showFloatWindow, which records tag and callback on that instance, loads its view and passes it
 * to the FloatWindow builder with the two listeners kept in this companion. Those listeners feed
 * window events back into the same instance. The broadcast methods reload the view, then send an
 * action-only Intent with size or event extras through FloatEnv.context().
 */
package com.yhao.floatwindow.simple

import android.annotation.SuppressLint
import android.content.Intent
import android.view.animation.AccelerateInterpolator
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.yhao.floatwindow.FloatEnv
import com.yhao.floatwindow.FloatLifecycle
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.IFloatWindow
import com.yhao.floatwindow.PermissionListener
import com.yhao.floatwindow.ViewStateListener

/**
 * 简易浮窗助手类
 */
class SimpleFloatViewHelper2 {

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Most callbacks only act when SimpleFloatViewHelper.isDebug is set. onPositionUpdate,
         * onShow and onSpecialEvent also update the helper's view, even in release builds.
         */
        private val eventListener = object : ViewStateListener {
            // Only x is passed on to the helper; y is used for the debug log alone.
            override fun onPositionUpdate(x: Int, y: Int) {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onPositionUpdate: x=$x y=$y")
                    it.instance.updatePosition(x)
                }
            }

            // When a window is found, the view is refreshed first and only then positioned at the
            // window's current x; with no window, nothing beyond the debug log happens.
            override fun onShow() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onShow")
                    val targetSize: IFloatWindow? = SimpleFloatViewHelper.getFloatWindow()
                    targetSize?.let {targetSize ->
                        SimpleFloatViewHelper.instance.refreshFloatView()
                        SimpleFloatViewHelper.instance.updatePosition(targetSize.getX())
                    }
                }
            }

            override fun onHide() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onHide")
                }
            }

            override fun onDismiss() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onDismiss")
                }
            }

            override fun onMoveAnimStart() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onMoveAnimStart")
                }
            }

            override fun onMoveAnimEnd() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onMoveAnimEnd")
                }
            }

            override fun onBackToDesktop() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onBackToDesktop")
                }
            }

            // The message text only reaches the debug log; every special event triggers the
            // refresh regardless of its content.
            override fun onSpecialEvent(message: String?) {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onSpecialEvent: $message")
                }
                SimpleFloatViewHelper.instance.refreshFloatView()
            }
        }
        /**
         * Permission success and failure are only logged, and only in debug mode; neither outcome
         * changes the helper or retries building the window.
         */
        private val floatListener = object : PermissionListener {
            override fun onSuccess() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onSuccess")
                }
            }

            override fun onFail() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onFail")
                }
            }

        }

        /**
         * 浮窗消失
         */
        fun dismiss() {
            FloatLifecycle.c()
        }

        /**
         * 广播浮窗大小信息
         * @param modifyWidth 调整后的宽度
         * @param modifyHeight 调整后的高度
         */
        fun broadcastSize(modifyWidth: Long, modifyHeight: Long) {
            // The view is loaded before the Intent is built, so every size broadcast also loads
            // the helper's view. Both extras are stored as Long, so receivers must read them as
            // long values.
            SimpleFloatViewHelper.instance.loadFloatView()
            val intent = Intent(SimpleFloatViewHelper.ACTION_FLOAT_SIZE)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_MODIFY_WIDTH, modifyWidth)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_MODIFY_HEIGHT, modifyHeight)
            FloatEnv.context().sendBroadcast(intent)
        }

        /**
         *  发送浮窗广播事件
         */
        fun broadcastEvent(eventId: Int, json: String?, middle: String?) {
            // As in broadcastSize, the view is loaded first; json and middle may be null, and the
            // event id is stored as an Int extra.
            SimpleFloatViewHelper.instance.loadFloatView()
            val intent = Intent(SimpleFloatViewHelper.ACTION_FLOAT_EVENT)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_JSON, json)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_ID, eventId)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_MIDDLE, middle)
            FloatEnv.context().sendBroadcast(intent)
        }

        /**
         * 显示浮窗
         */
        private fun showFloatWindow(floatAppId: String = "default_float_window_tag", floatCallback: FloatCallback? = null,
                                            vararg activities: Class<*>) {
            // Building happens only when no window exists for this tag, so a repeated call with
            // the same tag changes nothing, not even the callback.
            if (SimpleFloatViewHelper.getFloatWindow(floatAppId) == null) {
                // Tag and callback are set before the null check on floatView, so they stay set
                // even when no view exists and no window is built.
                SimpleFloatViewHelper.instance.setFloatTag(floatAppId)
                SimpleFloatViewHelper.instance.loadFloatView()// 加载浮窗视图
                SimpleFloatViewHelper.instance.setFloatCallback(floatCallback)
                SimpleFloatViewHelper.instance.floatView?.let {
                    // The x offset is screen width minus 60 dp; a 1080 px screen at density 3
                    // gives 1080 - 180 = 900 px. Every window built here reports to the
                    // companion's shared listeners.
                    FloatWindow.with(FloatEnv.context())
                            .setView(it)
                            .setX(FloatEnv.screenWidth() - ConvertUtils.dp2px(60f))
                            .setY(1, 0.3f)
                            .setMoveType(3, 0, 0)
                            .setMoveStyle(200L, AccelerateInterpolator())
                            .setFilter(false, *activities)
                            .setViewStateListener(eventListener)
                            .setPermissionListener(floatListener)
                            .setDesktopShow(false)
                            .setTag(floatAppId)
                            .build()
                }
            }
        }

        /**
         * 显示
         * @param vararg activities
         */
        fun show(floatCallback: FloatCallback?, vararg activities: Class<*>) {
            // No tag is passed, so every call checks and builds under the default tag.
            showFloatWindow(floatCallback = floatCallback, activities = *activities)
        }
    }

}
