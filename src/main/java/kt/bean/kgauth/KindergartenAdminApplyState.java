/*
 * Possible states of an admin application; only these three values exist.
 */
package kt.bean.kgauth;

public enum KindergartenAdminApplyState {
    PASS, DENY, TODO
}
