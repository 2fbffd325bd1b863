/*
 * Closed list of URL entity kinds, with NONE first at ordinal zero.
 */
package kt.bean.kgauth;

public enum UrlEntityType {
    NONE,

    COURSE_LESSON_REFRERENCE,

    CAROUSEL,

    FEED_COLLECTION,

    HOME_FEED, SPECIAL_SUBJECT, GROUP_FEED, HOME_MALL, PARENT_FEED, PIN

}
