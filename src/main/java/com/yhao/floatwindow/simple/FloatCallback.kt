/*
 * Declares two hooks: one receiving an integer mode, one loading an icon into a view from a path.
 */
package com.yhao.floatwindow.simple

import android.widget.ImageView

interface FloatCallback {
    fun setMode(mode: Int)
    fun loadIcon(iconView: ImageView?, path: String?)
}
