/*
 * Gives FloatCallback implementations that do nothing, so subclasses override only the methods
 * they need.
 */
package com.yhao.floatwindow.simple

import android.widget.ImageView

open class EmptyFloatCallback : FloatCallback {
    override fun setMode(mode: Int) {
    }

    /**
     * Don't need implement this method
     */
    override fun loadIcon(iconView: ImageView?, path: String?) {
    }
}
