/*
 * Two exam placement values, as plain constants with no data or behavior.
 */
package com.velbemex.client.entity;

public enum ExamPosition {
    AS_A_LESSON,
    AFTER_LESSON,
}
