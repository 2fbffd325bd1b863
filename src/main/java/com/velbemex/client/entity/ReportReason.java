/*
 * Reasons a report can give: copying, advertising, or unrelated content.
 */
package com.velbemex.client.entity;

public enum ReportReason {
    COPY,
    ADVERTISEMENT,
    NOT_RELATED_CONTENT
}
