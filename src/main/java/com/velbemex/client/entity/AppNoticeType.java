/*
 * A single notice kind, VERSIONUP; the enum has no other constants.
 */
package com.velbemex.client.entity;

public enum AppNoticeType {
    VERSIONUP
}
