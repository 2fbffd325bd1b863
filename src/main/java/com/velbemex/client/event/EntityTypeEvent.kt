package com.velbemex.client.event

/**
 * Asks the member tab to show the part for this entity type.
 */
class EntityTypeEvent(val entityType: String)
