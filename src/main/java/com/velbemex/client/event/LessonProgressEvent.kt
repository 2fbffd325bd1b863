package com.velbemex.client.event

/**
 * The play progress of a lesson, in percent.
 */
class LessonProgressEvent(val lessonId: Long, val progress: Int)
