package com.renvolix.videotrimmerlibrary.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Conversions {
    /** JPEG at quality 80: a strip frame is small and needs no alpha. */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }
}
