/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velbemex.client.event;

public class RegistrationVoHolder {
}
