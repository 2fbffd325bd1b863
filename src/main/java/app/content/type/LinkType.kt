/*
 * Holds the fixed string codes for kinds of link target, such as URL, pin, product, course, course
 * lesson, feed, folder, EMATERIAL, coupon and member. Each code sits in a private companion field
 * and is read only through a getter with no setter.
 */
package app.content.type

class LinkType {
    companion object {
        /**
         * The backing fields are vars, but nothing in this class assigns them, so each getter
         * always returns the literal it starts with. Callers should compare against the getters
         * rather than retyping the literals.
         */
        private var DEFAULT_TYPE = "DEFAULT"
        private var URL_TYPE = "URL"
        private var PIN_TYPE = "PIN"
        private var PRODUCT_TYPE = "PRODUCT"
        private var COURSE_TYPE = "COURSE"
        private var COURSE_LESSON_TYPE = "COURSELESSON"
        private var FEED_TYPE = "FEED"
        private var FOLDER_TYPE = "FOLDER"
        private var EMATERIAL_TYPE = "EMATERIAL"
        private var YOUZAN_URL_TYPE = "YOUZAN_URL"
        private var COUPON_TYPE = "COUPON"
        private var MEMBER_TYPE = "MEMBER"
        val defaultType: String
            get() = DEFAULT_TYPE
        val urlType: String
            get() = URL_TYPE
        val pinType: String
            get() = PIN_TYPE
        val productType: String
            get() = PRODUCT_TYPE
        val courseType: String
            get() = COURSE_TYPE
        val courseLessonType: String
            get() = COURSE_LESSON_TYPE
        val feedType: String
            get() = FEED_TYPE
        val folderType: String
            get() = FOLDER_TYPE
        val ematerialType: String
            get() = EMATERIAL_TYPE
        val youzanUrlType: String
            get() = YOUZAN_URL_TYPE
        val couponType: String
            get() = COUPON_TYPE
        val memberType: String
            get() = MEMBER_TYPE
    }
}
