/*
 * Data holder for one group member as shown in a member view: identity and contact fields, course
 * level, registration and admin flags, group member counts, dates and position, all as public
 * fields.
 */
package kt.bean;

import com.velbemex.client.entity.CourseLevel;

import java.io.Serializable;
import java.util.Date;

import kt.bean.memberinfo.KindergartenPositionType;

/**
 * Serializable, so every non-null field value must be serializable too for writing to succeed.
 */
public class GroupMemberViewVo implements Serializable{
	/**
	 * 真实姓名
	 */
	public String realName;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 用户id
	 */
	public long userId;
	/**
	 * 头像
	 */
	public String avatar;
	/**
	 * 手机号
	 */
	public String phone;
	
	
	/**
	 * 课程等级
	 */
	public CourseLevel courseLevel;
	
	/**
	 * 是否为注册用户,是 true
	 */
	public boolean isRegisterUser;
	
	/**
	 * 老师管理员身份
	 */
	public boolean groupMemberAdmin;
	
	/**
	 * 班级所有成员数量
	 */
	public int totalGroupMemberNums;
	/**
	 * 课程剩余班级成员数量
	 */
	public int remainedMemberNums;
	
	/**
	 * 到期时间
	 */
	public Date expiredDate;
	
	/**
	 * 创建时间
	 */
	public Date createDate;
	
	/**
	 * 岗位类型
	 */
	public KindergartenPositionType position;
}
