/*
 * Serializable request holder naming the user to lock and a memo text.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class LockUserParamVo implements Serializable{
	public Long userId;
	public String memo;
}
