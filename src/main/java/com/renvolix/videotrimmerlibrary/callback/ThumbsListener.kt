/*
 * Receives each batch list of Thumb objects that extractFrames decodes.
 */
package com.renvolix.videotrimmerlibrary.callback

import com.renvolix.videotrimmerlibrary.model.Thumb

interface ThumbsListener {
    fun onThumbsLoaded(thumbs: ArrayList<Thumb>)
}
