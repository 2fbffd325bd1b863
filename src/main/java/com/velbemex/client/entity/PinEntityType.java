/*
 * String constants for pin entity type values, kept as a class, not an enum.
 */
package com.velbemex.client.entity;

public class PinEntityType {

    public static final String FEED = "FEED";
    public static final String URL = "URL";
}
