package app.imageloader

import android.graphics.Bitmap

/**
 * Called with each loaded bitmap and the integer id passed alongside it.
 */
interface BitmapListener {
    fun onBitmapLoaded(id :Int,bitmap: Bitmap)
}
