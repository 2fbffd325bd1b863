/*
 * Wraps one nullable FolderVo, kept apart from FolderHolder by its type.
 */
package com.velbemex.client.event

import com.velbemex.client.entity.FolderVo

class FolderSelectionHolder(val folder:FolderVo?)
