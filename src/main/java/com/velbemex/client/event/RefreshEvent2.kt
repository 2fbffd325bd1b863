package com.velbemex.client.event

/**
 * Asks the main screen to refresh; type tells which part (0 to 3) the poster came from.
 */
class RefreshEvent2(val type: Int)
