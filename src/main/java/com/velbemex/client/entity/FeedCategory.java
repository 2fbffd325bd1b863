/*
 * Four feed categories as plain constants with no attached data.
 */
package com.velbemex.client.entity;

public enum FeedCategory {
    DEFAULT,
    TEACHING_PLAN,
    TEACHING_PLAN_REAL,
    EMATERIAL,
}
