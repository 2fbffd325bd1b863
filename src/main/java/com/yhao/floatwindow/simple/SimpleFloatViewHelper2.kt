package com.yhao.floatwindow.simple

import android.annotation.SuppressLint
import android.content.Intent
import android.view.animation.AccelerateInterpolator
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.yhao.floatwindow.FloatLifecycle
import com.yhao.floatwindow.d_2
import com.yhao.floatwindow.e_2
import com.yhao.floatwindow.j_2
import com.yhao.floatwindow.n
import com.yhao.floatwindow.o

/**
 * 简易浮窗助手类
 */
class SimpleFloatViewHelper2 {

    /**
     * All state lives in this companion, and every window shown here shares the two listener
     * objects below.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Most callbacks only act when SimpleFloatViewHelper.isDebug is set. a(x, y), c and
         * a(message) also update the helper's view, even in release builds.
         */
        private val eventListener = object : o {
            override fun a(x: Int, y: Int) {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onPositionUpdate: x=$x y=$y")
                    // Only the x coordinate reaches updatePosition; y appears only in the debug
                    // text.
                    it.instance.updatePosition(x)
                }
            }

            override fun c() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onShow")
                    // Looked up without a tag. If it returns null, neither the refresh nor the
                    // repositioning runs.
                    val targetSize: e_2? = SimpleFloatViewHelper.getFloatWindow()
                    targetSize?.let {targetSize ->
                        SimpleFloatViewHelper.instance.refreshFloatView()
                        SimpleFloatViewHelper.instance.updatePosition(targetSize.b())
                    }
                }
            }

            override fun b() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onHide")
                }
            }

            override fun onDismiss() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onDismiss")
                }
            }

            override fun d() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onMoveAnimStart")
                }
            }

            override fun e() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onMoveAnimEnd")
                }
            }

            override fun a() {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onBackToDesktop")
                }
            }

            override fun a(message: String?) {
                SimpleFloatViewHelper.let {
                    if (it.isDebug) LogUtils.iTag(it.TAG, "onSpecialEvent: $message")
                }
                // This runs outside the isDebug check, so every such event refreshes the view.
                SimpleFloatViewHelper.instance.refreshFloatView()
            }
        }
        private val floatListener = object : j_2 {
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
            // The view is loaded before each broadcast, even when no window is showing.
            SimpleFloatViewHelper.instance.loadFloatView()
            val intent = Intent(SimpleFloatViewHelper.ACTION_FLOAT_SIZE)
            // Both sizes are stored as Long extras, so receivers must read them with getLongExtra;
            // getIntExtra would return its default.
            intent.putExtra(SimpleFloatViewHelper.EXTRA_MODIFY_WIDTH, modifyWidth)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_MODIFY_HEIGHT, modifyHeight)
            n.a().sendBroadcast(intent)
        }

        /**
         *  发送浮窗广播事件
         */
        fun broadcastEvent(eventId: Int, json: String?, middle: String?) {
            SimpleFloatViewHelper.instance.loadFloatView()
            val intent = Intent(SimpleFloatViewHelper.ACTION_FLOAT_EVENT)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_JSON, json)
            // json and middle may be null; the extras are still written, with null values.
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_ID, eventId)
            intent.putExtra(SimpleFloatViewHelper.EXTRA_EVENT_MIDDLE, middle)
            n.a().sendBroadcast(intent)
        }

        /**
         * 显示浮窗
         */
        private fun showFloatWindow(floatAppId: String = "default_float_window_tag", floatCallback: FloatCallback? = null,
                                            vararg activities: Class<*>) {
            // One window per tag: if a window with floatAppId already exists, the call does
            // nothing and the new floatCallback is not applied.
            if (SimpleFloatViewHelper.getFloatWindow(floatAppId) == null) {
                // The tag is set before the view is loaded and the callback is attached.
                SimpleFloatViewHelper.instance.setFloatTag(floatAppId)
                SimpleFloatViewHelper.instance.loadFloatView()// 加载浮窗视图
                SimpleFloatViewHelper.instance.setFloatCallback(floatCallback)
                // If floatView is still null after loading, nothing is shown and no error is
                // raised.
                SimpleFloatViewHelper.instance.floatView?.let {
                    d_2.a(n.a())
                            .a(it)
                            .d(n.c() - ConvertUtils.dp2px(60f))
                            .a(1, 0.3f)
                            .a(3, 0, 0)
                            .a(200L, AccelerateInterpolator())
                            .a(false, *activities)
                            .a(eventListener)
                            .a(floatListener)
                            .a(false)
                            .a(floatAppId)
                            .a()
                }
            }
        }

        /**
         * 显示
         * @param vararg activities
         */
        fun show(floatCallback: FloatCallback?, vararg activities: Class<*>) {
            // Always uses the default tag, so repeated calls do nothing while that window exists.
            showFloatWindow(floatCallback = floatCallback, activities = *activities)
        }
    }

}
