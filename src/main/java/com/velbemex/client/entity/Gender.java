/*
 * Two gender values, FEMALE and MALE; ordinal 0 is FEMALE.
 */
package com.velbemex.client.entity;

public enum  Gender {
    FEMALE,
    MALE
}
