package com.velbemex.client.event

/**
 * Images picked for a notice.
 */
class ImageSelectEvent(val images: List<String>?)
