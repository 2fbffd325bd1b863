/*
 * Enum of six order states, with no transitions between them enforced here.
 */
package com.velbemex.client.entity;

public enum OrderState {
	NOT_PAY, PAYED, CANCEL, DELIVERED, REFUND, ERROR
}
