/*
 * Pairs a popup type string with an untyped data object, which readers must cast themselves.
 */
package com.velbemex.client.entity;

public class AppPopupViewVo {
    public String appPopupType; //参看AppPopupType
    public Object appPopupData;
}
