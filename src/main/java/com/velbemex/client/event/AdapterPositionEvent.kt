package com.velbemex.client.event

/**
 * The reply at this adapter position was deleted.
 */
class AdapterPositionEvent(val position: Int)
