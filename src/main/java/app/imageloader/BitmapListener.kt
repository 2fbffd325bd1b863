package app.imageloader

import android.graphics.Bitmap

/**
 * Called with each loaded bitmap (null when none could be had) and the integer id passed alongside it.
 */
interface BitmapListener {
    fun onBitmapLoaded(id :Int,bitmap: Bitmap?)
}
