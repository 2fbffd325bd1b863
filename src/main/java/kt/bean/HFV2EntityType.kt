/*
 * Kinds of entity an item can point to, from URLs and feeds to courses, members and schedules.
 */
package kt.bean

//实体类型
//url,feedid,folderid,productid,courseid,memberid
enum class HFV2EntityType {
    URL,
    FEED,
    FOLDER,
    PRODUCT,
    COURSE,
    MEMBER,
    MINIPROG_PATH,
    CORNER_SCHEME,
    SCHOOL_LIB,

    /**
     * 幼教榜单排名列表
     */
    KINDERGARTEN_RANK,

    URL_FEED,

    /**
     * 课程表
     */
    COURSE_SCHEDULE
    ;
}
