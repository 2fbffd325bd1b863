/*
 * Result of a mall operation: a status code, optional product id, order id and order view, and a
 * flag for whether cash payment is needed. Plain accessors only, with no logic.
 */
package com.velbemex.client.entity;

public class MallResult {

	public MallResult() {
	}

	/**
	 * Sets only the status code, so the ids and ordersVo stay null.
	 */
	public MallResult(StatusCode code) {
		this.code = code;
	}

	private StatusCode code;
	private Long productId;
	private Long orderId;
	/**
	 * Defaults to true, so a result reports that cash is due unless a caller clears the flag.
	 */
	private boolean needPayCash = true;
	private OrdersVo ordersVo;

	public StatusCode getCode() {
		return code;
	}

	public Long getOrderId() {
		return orderId;
	}

	public OrdersVo getOrdersVo() {
		return ordersVo;
	}

	public Long getProductId() {
		return productId;
	}

	public boolean isNeedPayCash() {
		return needPayCash;
	}

	public void setCode(StatusCode code) {
		this.code = code;
	}

	public void setNeedPayCash(boolean needPayCash) {
		this.needPayCash = needPayCash;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setOrdersVo(OrdersVo ordersVo) {
		this.ordersVo = ordersVo;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

}
