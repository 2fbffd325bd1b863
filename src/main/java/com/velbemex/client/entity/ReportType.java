/*
 * Kinds of report target; only FEED exists.
 */
package com.velbemex.client.entity;

public enum ReportType {
    FEED //举报主题
}
