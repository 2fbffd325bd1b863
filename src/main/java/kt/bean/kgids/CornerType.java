/*
 * Five corner categories, used by CornerSchemeCornerListVo to label a group.
 */
package kt.bean.kgids;

public enum CornerType {
    ART,QUIZ,LIFE,SCIENCE,LANGUAGE
}
