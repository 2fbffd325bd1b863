/*
 * Enum of five resource kinds: DEFAULT, EMATERIAL and three teaching-plan variants.
 */
package com.velbemex.client.entity;

public enum MyResourceType {
	DEFAULT,
	EMATERIAL,
	TEACHING_PLAN,
	TEACHING_PLAN_REAL,
	TEACHING_PLAN_SELECTED
}
