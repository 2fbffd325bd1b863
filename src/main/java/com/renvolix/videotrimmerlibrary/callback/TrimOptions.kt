/*
 * Declares read-only trim settings; VideoTrimmer stores an implementation in config.trimOptions.
 */
package com.renvolix.videotrimmerlibrary.callback

interface TrimOptions{
    val minDuration: Int

    val maxDuration: Int

    val frameCount: Int

    val outputPath : String

    val quality: Int
    val isAudioEnabled: Boolean
    val mimeType: String
    val bitRate: Int
}
