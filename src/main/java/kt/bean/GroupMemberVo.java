/*
 * Plain holder of a group member's name, phone, id, course level, confirmation and admin flags,
 * and position, all as public fields.
 */
package kt.bean;

import com.velbemex.client.entity.CourseLevel;

import kt.bean.memberinfo.KindergartenPositionType;

/**
 * Unlike GroupMemberViewVo, it is not Serializable.
 */
public class GroupMemberVo {
	/**
	 * 真实姓名
	 */
	public String realName;
	
	/**
	 * 手机号码
	 */
	public String phone;
	
	/**
	 * 用户ID
	 */
	public long userId;
	
	/**
	 * 课程等级
	 */
	public CourseLevel courseLevel;
	
	/**
	 * 是否确认	
	 */
	public boolean isKidConfirmed;
	
	/**
	 * 是否管理员
	 */
	public boolean groupMemberAdmin;
	
	/**
	 * 岗位类型
	 */
	public KindergartenPositionType position;
	
}
