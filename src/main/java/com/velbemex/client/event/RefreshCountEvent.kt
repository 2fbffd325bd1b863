package com.velbemex.client.event

/**
 * The number of new feeds found by a refresh.
 */
class RefreshCountEvent(val count: Int)
