/*
 * What a search looks for: feeds or users.
 */
package com.velbemex.client.entity;

public enum QueryType {
    FEED,
    USER,
}
