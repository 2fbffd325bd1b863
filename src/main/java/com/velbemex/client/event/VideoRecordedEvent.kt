package com.velbemex.client.event

/**
 * A recorded or trimmed video: its file, cover image, size in pixels and length in milliseconds. The
 * cover path may be empty.
 */
class VideoRecordedEvent(val videoPath: String, val coverPath: String?, val width: Int, val height: Int, val duration: Long)
