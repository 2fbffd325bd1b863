package com.velbemex.client.event

import android.content.Context

/**
 * The pay type picked in the buy pop (111, 112 or 113) and the page that showed the pop.
 */
class PayTypeEvent(val payType: Int, val context: Context)
