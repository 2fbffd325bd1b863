/*
 * Credit sources; COURSE_LESSON is the only value.
 */
package kt.bean.kgids;

public enum CreditType {
    COURSE_LESSON
}
