package com.velbemex.client.event

/**
 * A class album was created or renamed; className is the new name, empty for a new album.
 */
class AlbumUpdateEvent(val className: String?)
