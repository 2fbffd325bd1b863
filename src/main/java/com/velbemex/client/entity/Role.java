/*
 * Roles a user may hold: seven constants, from ADMIN to MEMBER_G1.
 */
package com.velbemex.client.entity;

public enum Role {
    ADMIN, USER, AGENT, PARTTIME, BPLUS, MEMBER_P1, MEMBER_G1
}
