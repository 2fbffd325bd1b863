/*
 * Defines kindergarten positions and converts them to and from two sets of Chinese labels: a
 * mini-program set and a fuller set that also covers students and parents. Parsing compares whole
 * strings exactly and returns null on no match. Formatting returns "" for a null input or for a
 * constant that has no label.
 */
package kt.bean.memberinfo;

import com.blankj.utilcode.util.StringUtils;

public enum KindergartenPositionType {
	
	PRINCIPAL,//园长
	
	PROTECTION_LEADER, //保教主任
	
	TEACHING_LEADER,//教研主任
	
	TEACHER,//老师
	
	STUDENT,//学生
	
	PARENT, //家长
	
	OTHER; //其他
	
	
	/**
	 * Parses the mini-program label. Only five labels are known, and STUDENT and PARENT have none.
	 * An unknown label gives null, as does input for which StringUtils.isEmpty(name) is true.
	 */
	public static KindergartenPositionType fromMiniName(String name){
		if(StringUtils.isEmpty(name)){
			return null;
		}
		if("园长/副园长".equals(name)){
			return PRINCIPAL;
		}else if("班级教师".equals(name)){
			return TEACHER;
		}else if("保教主任".equals(name)){
			return PROTECTION_LEADER;
		}else if("教研主任".equals(name)){
			return TEACHING_LEADER;
		}else if("其他".equals(name)){
			return OTHER;
		}
		return null;
	}
	
	/**
	 * Parses the fuller label set, which covers all seven constants. Here the teaching leader is
	 * 教研组长, not the mini program's 教研主任, so the two label sets cannot be swapped.
	 */
	public static KindergartenPositionType fromName(String name){
		if(StringUtils.isEmpty(name)){
			return null;
		}
		if("园长".equals(name)){
			return PRINCIPAL;
		}else if("一线教师".equals(name)){
			return TEACHER;
		}else if("学生".equals(name)){
			return STUDENT;
		}else if("家长".equals(name)){
			return PARENT;
		}else if("保教主任".equals(name)){
			return PROTECTION_LEADER;
		}else if("教研组长".equals(name)){
			return TEACHING_LEADER;
		}else if("其他".equals(name)){
			return OTHER;
		}
		return null;
	}
	
	/**
	 * Calls equals on the constant, not on the argument, so a null type falls through every check
	 * and yields "", as STUDENT and PARENT do.
	 */
	public static String toMiniName(KindergartenPositionType type){
		if(KindergartenPositionType.PRINCIPAL.equals(type)){
			return "园长/副园长";
		}
		if(KindergartenPositionType.TEACHER.equals(type)){
			return "班级教师";
		}
		if(KindergartenPositionType.TEACHING_LEADER.equals(type)){
			return "教研主任";
		}
		if(KindergartenPositionType.PROTECTION_LEADER.equals(type)){
			return "保教主任";
		}
		if(KindergartenPositionType.OTHER.equals(type)){
			return "其他";
		}
		return "";
	}
	
	/**
	 * The inverse of fromName: each of the seven labels it returns parses back to the same
	 * constant.
	 */
	public static String toName(KindergartenPositionType type){
		if(KindergartenPositionType.PRINCIPAL.equals(type)){
			return "园长";
		}
		if(KindergartenPositionType.TEACHER.equals(type)){
			return "一线教师";
		}
		if(KindergartenPositionType.STUDENT.equals(type)){
			return "学生";
		}
		if(KindergartenPositionType.PARENT.equals(type)){
			return "家长";
		}
		if(KindergartenPositionType.TEACHING_LEADER.equals(type)){
			return "教研组长";
		}
		if(KindergartenPositionType.PROTECTION_LEADER.equals(type)){
			return "保教主任";
		}
		if(KindergartenPositionType.OTHER.equals(type)){
			return "其他";
		}
		return "";
	}

}
