/*
 * Carries no fields; receivers can react only to its type.
 */
package com.velbemex.client.event;

public class WxNoticeEvent {
}
