/*
 * Serializable holder with public fields: the liked entity's id, a pinId, and a likeType kept as a
 * free-form string.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * 点赞请求参数vo
 */
public class LikeParam implements Serializable {


	public String likeType;
	public Long entityId;
	public Long pinId;

	public LikeParam() {}
	public LikeParam(Long entityId,Long pinId,String likeType){
		this.entityId=entityId;
		this.pinId=pinId;
		this.likeType=likeType;
	}

}
