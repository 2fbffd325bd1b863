package com.renvolix.videotrimmerlibrary

/**
 * What the host sets on a VideoTrimmerView before init: the longest piece that may be cut out.
 */
interface IConfig {
    fun setMaxDurationMin(minutes: Int)

    fun getMaxDurationMin(): Int
}
