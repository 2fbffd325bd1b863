/*
 * Six scheme types, a FIRST and a SECOND for each of JUNIOR, MIDDLE and SENIOR.
 */
package kt.bean.evalute;

/**
 * 角标方案类型
 */
public enum CornerSchemeType {

    JUNIOR_FIRST, JUNIOR_SECOND,

    MIDDLE_FIRST, MIDDLE_SECOND,

    SENIOR_FIRST, SENIOR_SECOND

}
