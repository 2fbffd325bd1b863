/*
 * Three processing states as bare constants; nothing here orders or links them.
 */
package com.velbemex.client.entity;

public enum ExpressProcessStatus {
    INTI,
    EXPORTED,
    IMPORTED,
}
