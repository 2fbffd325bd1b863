package com.velbemex.client.events;

/**
 * The old login screen was closed without logging in.
 */
public class LoginCloseEvent {
}
