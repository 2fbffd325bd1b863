package kt.bean.kgids;

/**
 * Constants are serialized by name, so renaming breaks stored values. The trailing comma after
 * MINIPROG_PATH is legal Java.
 */
public enum ResourceLibEntityType {
    FEED,
    EMATERIAL,
    COURSE,
    TEACHING_PLAN,
    URL,
    FOLDER,//文件夹
    GROUP_FEED_LIST,
    SEARCH_ALL,//全局搜索
    SEARCH_EMATERIAL,//电子书
    SEARCH_TEACHING_PLAN,//活动
    SEARCH_COURSE,//课程
    SEARCH_USER,//用户
    TAB_EMATERIAL,//电子书页
    TAB_COURSE,//实训页
    TAB_TEACHING_PLAN,//活动页
    TAB_PHOTO_GALLARY,//相册
    CORNER_SCHEME,
    MINIPROG_PATH,
}
