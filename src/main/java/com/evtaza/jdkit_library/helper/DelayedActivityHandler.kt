/*
 * Runs delayed callbacks on an Android Handler only while the bound Activity exists and is not
 * finishing. A shared singleton keeps one handler plus the key and callback of the latest
 * replacing task. postDelayed can cancel pending messages, call a different previous task's
 * callback with null to say it was dropped, and then queue the new function as the message object.
 * When the message is handled, the stored key and callback are cleared before the function runs.
 * postDelayedForActivity uses a throwaway handler outside that shared state.
 */
package com.evtaza.jdkit_library.helper

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.StringUtils
import java.lang.ref.WeakReference

/**
 * 绑定Activity的延时任务，Activity结束后不再执行
 */
class DelayedActivityHandler {
    companion object {
        fun getInstance(): DelayedActivityHandler = SingletonHolder.holder
    }

    /**
     * Created on the first postDelayed. Handler() binds to the calling thread's Looper, so every
     * later task of the singleton runs on that thread.
     */
    private var handler: WeakActivityHandler? = null
    private var taskKey: String? = null
    private var callback: ((Message?) -> Unit)? = null


    fun setCallback(func: ((Message?) -> Unit)?) {
        this.callback = func
    }

    fun setTaskKey(taskKey: String?) {
        this.taskKey = taskKey
    }

    fun postDelayed(
        taskKey: String? = "",
        delay: Long = 0,
        mActivty: Activity,
        needReplacePending: Boolean = true,
        func: (Message?) -> Unit
    ) {
        if (null == handler) handler =
            WeakActivityHandler(WeakReference(mActivty))
        // The reference is swapped on every call, so messages queued earlier without replacement
        // are checked against the newest activity, not the one they were posted with.
        handler?.setActivityRef(
            WeakReference(
                mActivty
            )
        )
        if (needReplacePending) {
            // A null token removes every pending message of this handler, including those posted
            // with needReplacePending false.
            handler?.removeCallbacksAndMessages(null)
            // 被替换的是另一个任务时，先以null通知其回调
            if (!StringUtils.isEmpty(this.taskKey)
                && !this.taskKey.equals(taskKey)
            ) {
                this.callback?.invoke(null)
            }
            this.taskKey = taskKey
            this.callback = func
            handler?.setCallback(func = {
                setTaskKey(null)
                setCallback(null)
            })
        }
        val msg = Message.obtain()
        msg.obj = func
        handler?.sendMessageDelayed(msg, delay)
    }

    fun postDelayedForActivity(delay: Long, mActivty: Activity, func: (Message?) -> Unit) {
        // A new handler per call. postDelayed never cancels these messages, and the singleton's
        // key and callback stay as they were.
        val h = WeakActivityHandler(
            WeakReference(mActivty)
        )
        val msg = Message.obtain()
        msg.obj = func
        h.sendMessageDelayed(msg, delay)
    }


    class SingletonHolder {
        companion object {
            val holder = DelayedActivityHandler()
        }
    }


    class WeakActivityHandler(
        private var activty: WeakReference<Activity>,
        private var callback: ((Message?) -> Unit)? = null
    ) :
        Handler() {
        fun setActivityRef(activityRef: WeakReference<Activity>) {
            this.activty = activityRef
        }

        fun setCallback(func: ((Message?) -> Unit)?) {
            this.callback = func
        }


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Activity已结束时不执行任务
            val currentActivity = activty.get()
            if (currentActivity != null && !currentActivity.isFinishing) {
                try {
                    // When a replacing post set this callback, it clears the singleton's key and
                    // callback before the task itself runs. Exceptions from either call are caught
                    // and dropped.
                    callback?.invoke(msg)
                    (msg.obj as ((Message?) -> Unit)).invoke(msg)
                } catch (e: Exception) {
                }
            }
        }
    }
}
