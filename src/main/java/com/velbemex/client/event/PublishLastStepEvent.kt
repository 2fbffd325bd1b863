package com.velbemex.client.event

/**
 * The folder and the original flag chosen on the last publish step.
 */
class PublishLastStepEvent(val folderId: Long, val isOriginal: Boolean)
