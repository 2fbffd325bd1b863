package com.velbemex.client.event

/**
 * Watched time of a lesson was recorded. The two-argument form is used by the player, which knows no
 * schedule.
 */
class PlayRecordEvent(val recordId: Long, val scheduleId: Long, val courseId: Long) {
    constructor(recordId: Long, courseId: Long) : this(recordId, 0, courseId)
}
