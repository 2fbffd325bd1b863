package com.velbemex.client.event

/**
 * The kindergarten name the user entered.
 */
class GardenSelectEvent(val gardenName: String?)
