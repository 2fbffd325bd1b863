/*
 * Lists the five content kinds a daily welfare item can be.
 */
package kt.bean.weal;

public enum DailyWelfareType {

	COURSE,

	EMATERIAL,

	FEED_ATTACHMENT,

	URL,

	PRODUCT,
	
	;
}
