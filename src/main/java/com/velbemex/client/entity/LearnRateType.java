/*
 * Enum of three learning-progress states, with no data attached to the constants.
 */
package com.velbemex.client.entity;

public enum LearnRateType {
	FINISHED,ONGONING,NOTSTART
}
