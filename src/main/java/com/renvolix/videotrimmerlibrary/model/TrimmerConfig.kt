package com.renvolix.videotrimmerlibrary.model

import com.renvolix.videotrimmerlibrary.IConfig
import com.renvolix.videotrimmerlibrary.callback.TrimOptions

/**
 * The trimmer's settings and what it learned about the video. Times are in milliseconds.
 */
class TrimmerConfig : IConfig {
    var videoPath: String = ""
    var duration: Long = 0
    var videoWidth = 0
    var videoHeight = 0
    /** How much of the video the strip shows across its width at once. */
    var visibleDuration: Long = 10_000L
    var visibleThumbCount = 10
    var thumbWidth = 0
    var thumbHeight = 0
    /** Frames extracted per background step. */
    var batchSize = 10
    var trimOptions: TrimOptions? = null
    private var maxDurationMin = 3

    override fun setMaxDurationMin(minutes: Int) {
        maxDurationMin = minutes
    }

    override fun getMaxDurationMin(): Int = maxDurationMin
}
