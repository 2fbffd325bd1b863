package com.velbemex.client.event

/**
 * A feed was related to the kindergarten; from is passed on to the reload and is null when unknown.
 */
class RelateSuccessEvent(val from: String? = null)
