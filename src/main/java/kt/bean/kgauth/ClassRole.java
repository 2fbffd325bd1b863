/*
 * Fixed set of five class roles, with ordinals in declaration order.
 */
package kt.bean.kgauth;

public enum ClassRole {
    OWNER,TEACHER,PARENT,RELATIVE,KINDERGARTEN_ADMIN
}
