/*
 * Names where a to-do is used; it defines a single constant.
 */
package kt.bean.kgids;

public enum TodoUsage {
	
	MEMBER_CENTER_ADMIN;
}
