/*
 * The resource look-ups go through the application object from Utils.getApp, so callers need no
 * context of their own.
 */
package com.evtaza.jdkit_library.util

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Small null and emptiness checks and resource look-ups used across the screens.
 */
object KitUtil {
    /**
     * Both null and an empty collection give false.
     */
    fun isNotEmpty(collection: Collection<*>?): Boolean = collection != null && collection.isNotEmpty()

    /**
     * Gives the same result as isNotEmpty.
     */
    fun isCollectionNotEmpty(collection: Collection<*>?): Boolean = isNotEmpty(collection)

    fun isNotNull(value: Any?): Boolean = value != null

    fun getString(@StringRes id: Int): String = Utils.getApp().getString(id)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)
}
