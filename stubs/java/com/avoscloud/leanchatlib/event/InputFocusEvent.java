/*
 * Stand-in for the input event of the leanchatlib chat module (com.avoscloud.leanchatlib):
 * posted when the user starts typing in the chat, so the screen can make room for the keyboard.
 */
package com.avoscloud.leanchatlib.event;

public class InputFocusEvent {
}
