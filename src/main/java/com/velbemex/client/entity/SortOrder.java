/*
 * Sort direction: ascending or descending, with no other values.
 */
package com.velbemex.client.entity;

public enum SortOrder {
    ASC,
    DESC
}
