/*
 * Holds the fixed string codes for kinds of resource, among them documents by URL, tables, photo
 * galleries, teaching plans, courses, feeds and folders. Each code is kept in a private companion
 * field and read through a getter with no setter.
 */
package app.content.type

class ResourceType {
    companion object {
        /**
         * EMATERIAL, COURSE, FEED and FOLDER here are the same strings as the matching LinkType
         * codes.
         */
        private var EMATERIAL_TYPE = "EMATERIAL"
        private var DOCUMENT_URL_TYPE = "DOCUMENT_URL"
        private var COURSE_TYPE = "COURSE"
        private var TABLE_TYPE = "TABLE"
        private var PHOTO_GALLERY_TYPE = "PHOTO_GALLARY"
        private var FEED_TYPE = "FEED"
        private var TEACHING_PLAN_TYPE = "TEACHING_PLAN"
        private var FOLDER_TYPE = "FOLDER"
        val ematerialType: String
            get() = EMATERIAL_TYPE
        val documentUrlType: String
            get() = DOCUMENT_URL_TYPE
        val courseType: String
            get() = COURSE_TYPE
        val tableType: String
            get() = TABLE_TYPE
        val photoGalleryType: String
            get() = PHOTO_GALLERY_TYPE
        val feedType: String
            get() = FEED_TYPE
        val teachingPlanType: String
            get() = TEACHING_PLAN_TYPE
        val folderType: String
            get() = FOLDER_TYPE
    }
}
