/*
 * Two access levels, public and private, carrying no further data.
 */
package com.velbemex.client.entity;

public enum AccessControl {
    PUBLIC,
    PRIVATE
}
