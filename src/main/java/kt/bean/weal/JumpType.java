/*
 * Lists the ten target kinds a welfare entry can jump to.
 */
package kt.bean.weal;

public enum JumpType {
	
	MINIPROG_PATH,
	
	APP_PUBLISH,
	
	APP_PUSH_SWITCH,
	
	WECHAT_USER_LIST,
	
	HOME,
	
	MP,
	
	URL,
	
	FEED, 
	
	URL_FEED,
	
	COURSE
	;
}
