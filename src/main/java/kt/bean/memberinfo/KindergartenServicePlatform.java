/*
 * Names the two service platforms, app and miniprog, in lowercase.
 */
package kt.bean.memberinfo;

public enum KindergartenServicePlatform {
	
	app,
	miniprog;
}
