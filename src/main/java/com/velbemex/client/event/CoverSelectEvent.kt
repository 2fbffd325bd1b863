package com.velbemex.client.event

/**
 * The cover picked for a notice.
 */
class CoverSelectEvent(val cover: String?)
