package com.velbemex.client.event

/**
 * A kindergarten folder was created, renamed, deleted or reordered; title is the folder name where one
 * applies.
 */
class FolderEvent(val type: Int, val title: String?)
