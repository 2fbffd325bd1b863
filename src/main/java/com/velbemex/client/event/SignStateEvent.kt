package com.velbemex.client.event

/**
 * Whether the user has signed in today.
 */
class SignStateEvent(val isSignedIn: Boolean)
