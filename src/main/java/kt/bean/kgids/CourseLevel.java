/*
 * Four course levels, L1 to L4, ordered by declaration.
 */
package kt.bean.kgids;

public enum CourseLevel {

    L1,L2,L3,L4
}
