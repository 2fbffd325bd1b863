package com.velbemex.client.events;

/**
 * The old login screen ended a session.
 */
public class SessionEndEvent {
}
