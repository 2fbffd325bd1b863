package com.renvolix.videotrimmerlibrary.model

/**
 * One frame of the strip, compressed.
 */
class Thumb(val bytes: ByteArray)
