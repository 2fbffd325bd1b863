package com.velbemex.client.event

/**
 * Asks the member tab to show the page at tabIndex.
 */
class NavMemberEvent(val tabIndex: Int)
