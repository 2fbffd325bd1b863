/*
 * Enum of kindergarten kinds with a two-way mapping between each constant and one fixed label
 * string.
 */
package com.velbemex.client.entity;

public enum KindergartenType {
	PRIVATE, PUBLIC, OTHER, INSTITUTION;
	public static KindergartenType fromName(String name){
		// The literal sits on the left of each equals call, so a null or unknown name falls
		// through to return null instead of throwing.
		if("\u516c\u529e".equals(name)){
			return PUBLIC;
		}else if("\u6c11\u529e".equals(name)){
			return PRIVATE;
		}else if("\u5176\u4ed6".equals(name)){
			return OTHER;
		}else if("\u57f9\u8bad\u673a\u6784".equals(name)){
			return INSTITUTION;
		}
		return null;
	}
	
	public static String toName(KindergartenType krdgartenType){
		// Calling equals on a constant is null-safe, so a null argument misses every branch and
		// returns an empty string. Each label returned here is the one fromName maps back to the
		// same constant.
		if(PUBLIC.equals(krdgartenType)){
			return "\u516c\u529e";
		}else if(PRIVATE.equals(krdgartenType)){
			return "\u6c11\u529e";
		}else if(OTHER.equals(krdgartenType)){
			return "\u5176\u4ed6";
		}else if(INSTITUTION.equals(krdgartenType)){
			return "\u57f9\u8bad\u673a\u6784";
		}
		return "";
	}
}
