package com.velbemex.client.event

import app.draft2.BitmapPiece

/**
 * A slice of a long banner image for the list named by type.
 */
class DataAddEvent(val type: String, val items: BitmapPiece)
