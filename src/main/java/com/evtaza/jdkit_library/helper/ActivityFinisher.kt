/*
 * Closes the given FragmentActivity through supportFinishAfterTransition, so any pending exit
 * transition plays before the activity finishes.
 */
package com.evtaza.jdkit_library.helper

import androidx.fragment.app.FragmentActivity

/**
 * 关闭Activity
 */
class ActivityFinisher{
    companion object{
        /** 关闭Activity */
        fun closeActivity(activity: FragmentActivity) {
            activity.supportFinishAfterTransition()
        }
    }
}
