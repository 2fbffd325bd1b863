/*
 * Enum with two constants; NONE has ordinal 0 and MONTHLY_TALENT ordinal 1.
 */
package com.velbemex.client.entity;

public enum TALENT_LEVEL {
    /**
     * 无级别
     */
    NONE,
    /**
     * 月度达人
     */
    MONTHLY_TALENT
}
