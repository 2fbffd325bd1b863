/*
 * Declares an interface with one no-argument method, onProgress.
 */
package com.renvolix.videotrimmerlibrary.callback

interface ProgressCallback{
    fun onProgress()
}
