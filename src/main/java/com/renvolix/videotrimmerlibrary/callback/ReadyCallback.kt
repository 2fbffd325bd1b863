/*
 * Declares an interface with one no-argument method, onReady.
 */
package com.renvolix.videotrimmerlibrary.callback

interface ReadyCallback{
    fun onReady()
}
