/*
 * Declares an interface with one no-argument method, onComplete.
 */
package com.renvolix.videotrimmerlibrary.callback

interface FrameThumbCallback{
    fun onComplete()
}
