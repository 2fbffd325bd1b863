package com.yhao.floatwindow.simple

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.yhao.floatwindow.FloatEnv
import com.yhao.floatwindow.FloatManager
import com.yhao.floatwindow.SystemFloatEntry

/**
 * The app's entry to the audio float window: start-up, showing
 * the window, and the progress and state broadcasts that SimpleFloatViewHelper's receiver turns
 * into the view.
 */
class FloatWindowUtils {
    companion object {
        private const val TAG = "default_float_window_tag"

        /** At application start: the float windows need the application context. */
        fun init() {
            FloatEnv.init(Utils.getApp())
        }

        /**
         * Shows the float control bar unless it is already shown; it stays hidden while one of
         * the given activities is in front.
         */
        fun show(callback: FloatCallback?, vararg activities: Class<*>) {
            if (SimpleFloatViewHelper.get(TAG) != null) {
                return
            }
            val helper = SimpleFloatViewHelper.helper()
            helper.callback = callback
            helper.createControlBar(TAG)
            helper.registerReceiver()
            val entry = SystemFloatEntry(TAG, helper.controlBar!!)
            entry.setHiddenOn(*activities)
            entry.setOnMoveListener(SystemFloatEntry.OnMoveListener { x -> helper.updateBackground(x, TAG) })
            FloatManager.add(entry)
            helper.updateBackground(entry.getX(), TAG)
        }

        /** Playback progress in milliseconds. */
        fun sendProgress(progress: Long, max: Long) {
            send(Intent(SimpleFloatViewHelper.actionProgress)
                .putExtra(SimpleFloatViewHelper.extraPb, progress)
                .putExtra(SimpleFloatViewHelper.extraPbMax, max))
        }

        /** Playback state (2 playing, 3 paused), title and cover picture. */
        fun sendState(state: Int, title: String?, picture: String?) {
            send(Intent(SimpleFloatViewHelper.actionSetting)
                .putExtra(SimpleFloatViewHelper.extraState, state)
                .putExtra(SimpleFloatViewHelper.extraTitle, title)
                .putExtra(SimpleFloatViewHelper.extraPicture, picture))
        }

        private fun send(intent: Intent) {
            val context = FloatEnv.context()
            context.sendBroadcast(intent.setPackage(context.packageName))
        }
    }
}
