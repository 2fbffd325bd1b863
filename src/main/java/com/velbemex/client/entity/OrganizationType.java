/*
 * Four organization categories; each ordinal follows declaration order.
 */
package com.velbemex.client.entity;

public enum OrganizationType {
    AUTHED_KINDERGARTEN,
    AUTHED_ORGANIZATION,
    FAMOUS_TEACHER,
    INVITED_MEDIA
}
