/*
 * Carries a single public page number that defaults to 0.
 */
package com.velbemex.client.entity;

public class VideoVo {
    public int page;
}
