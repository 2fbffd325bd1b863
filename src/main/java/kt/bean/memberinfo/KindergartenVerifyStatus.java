/*
 * Lists the states a kindergarten verification can be in.
 */
package kt.bean.memberinfo;

public enum KindergartenVerifyStatus {
	
	VERIFYING,
	
	APPROVED,
	
	DENY,
	
	MATCH_EXIST_DB,
	
	VOID;

}
