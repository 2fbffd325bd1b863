/*
 * Serializable bag of public fields for a user's own page: kindergarten membership and application
 * flags, profile data, role, balance and activity counts. It holds no logic.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class MyPageStatsViewVo implements Serializable{
	public long userId;
	
	
	/**
	 * Set to false explicitly, which matches the boolean default anyway.
	 */
	public boolean honorableKindergarten = false;
	public boolean inJoinKindergartenApply;
	/**
	 * Boxed, so an unset kindergarten id reads as null, whereas the primitive userId reads as 0.
	 */
	public Long kindergartenId;
	
	//判断是否在进行认证
	public boolean inAuthKindergartenApply;
	//是否在付费认证目录
	public boolean paidKindergartenService;
	//是否是付费认证管理员
	public boolean paidKindergartenServiceAdmin;
	//是否进入后台管理查看权限
	public boolean managementEntrance = false;
	
	public String kindergartenName;

	public Date memberDueDate;
	public String userName;
	public String avatar;
	public UserType userType;
	public UserLevel level;
	public boolean groupMemberAdmin;
	public int points;
	public BigDecimal ballance;
	public int likedCount;
	public int followCount;	
	public int likeCount;
	public int fansCount;
	public int publishCount;
	public int folderCount;
	public Role role;
	public Role lastRole;
	public boolean inAuthedKindergarten;

}
