/*
 * Six scheme kinds, arranged as three levels with a first and second each.
 */
package kt.bean.kgids;

public enum CornerSchemeType {
    JUNIOR_FIRST,JUNIOR_SECOND,MIDDLE_FIRST,MIDDLE_SECOND,SENIOR_FIRST,SENIOR_SECOND
}
