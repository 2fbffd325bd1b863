/*
 * States of a report check: not checked, or finished with or without a ban.
 */
package com.velbemex.client.entity;

public enum ReportProgress {
    NOT_CHECK,
    FINISH_BANNED,
    FINISH_NOT_BANNED
}
