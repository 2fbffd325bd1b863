/*
 * Builds the address strings for web pages the app opens. Most entries join the environment base
 * URL from AppConstants with a page path and fixed query flags. Some are String.format templates
 * whose numbered %1$s and %2$s slots the caller fills, and a few end with an open id= that the
 * caller appends to. The functions rebuild their string on every call, while the companion
 * properties are computed once, when the companion object is initialized. Properties declared var
 * can be reassigned by other code, and every later reader sees the new value.
 */
package kt.beldario.activity.web.react

import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils

class ReactUrls {
    /**
     * All members live in the companion, so they are used as ReactUrls.name without an instance.
     * The property initializers run in declaration order, once, on first access.
     */
    companion object {

        /************************************************************************************  react 页面 */

        fun getCompulsoryLevelProgress(courserId: Long): String {
            // Example: courserId 12 gives base +
            // "/react/compulsoryLevelProgress?bpHideNav=true&bpShare=false&courseId=12", with the
            // id as the last parameter.
            return AppConstants.getBaseUrlForEnvironment() + "/react/compulsoryLevelProgress?bpHideNav=true&bpShare=false&courseId=" + courserId
        }


        fun getClassIntroApply2(courseScheduleId: Long?): String {
            // Builds exactly the same string as getClassIntroApply. A null courseScheduleId is
            // concatenated as the text "null", giving "...courseScheduleId=null".
            return AppConstants.getBaseUrlForEnvironment() + "/react/ClassIntroApply?courseScheduleId=" + courseScheduleId
        }

        fun getCornerPersonalRecord(userId: Long, userName: String): String {
            // Unlike the other entries, this one reads AppConstants.getBaseUrl() rather than
            // getBaseUrlForEnvironment(). userName is concatenated as passed, so its characters go
            // into the query unchanged.
            return AppConstants.getBaseUrl() + "/react/cornerPersonalRecord?bpHideNav=true&userId=" + userId + "&userName=" + userName
        }

        fun getCornerDetailRecord(cornerId: Long): String {
            // Example: cornerId 7 gives base + "/react/cornerDetailRecord?id=7&bpHideNav=true".
            return AppConstants.getBaseUrlForEnvironment() + "/react/cornerDetailRecord?id=" + cornerId + "&bpHideNav=true"
        }

        fun getGardenHome(gardenId: Long): String {
            // The garden id is a path segment, not a query parameter: gardenId 3 gives base +
            // "/react/gardenHome/3".
            return AppConstants.getBaseUrlForEnvironment() + "/react/gardenHome/" + gardenId
        }

        fun getPhoneCourse(courseId: Long): String {
            // Uses the /phone path rather than /react, so courseId 8 yields base +
            // "/phone/course/8".
            return AppConstants.getBaseUrlForEnvironment() + "/phone/course/" + courseId
        }

        /**
         * The lesson's share page, which the sign-in posters put in their QR code.
         */
        fun getCourseLessonUrl(courseLessonId: Long?): String {
            // The format string comes from AppUtils, so the shape of the result depends on its
            // placeholders. The id is the only argument supplied.
            return String.format(AppUtils.getLessonShareUrlFormat(), courseLessonId)
        }

        fun getClassIntroApply(courseScheduleId: Long?): String {
            // Gives the same result as getClassIntroApply2 for the same id, null included.
            return AppConstants.getBaseUrlForEnvironment() + "/react/ClassIntroApply?courseScheduleId=" + courseScheduleId
        }

        fun getCornerDetailWithTab(id: Long, tabIndex: Int): String {
            // Example: id 5 and tabIndex 2 give base +
            // "/react/cornerDetail?id=5&tabIndex=2&bpHideNav=true&bpNewWindow=true".
            return AppConstants.getBaseUrlForEnvironment() + "/react/cornerDetail?id=" + id +
                    "&tabIndex=" + tabIndex +
                    "&bpHideNav=true" +
                    "&bpNewWindow=true"
        }

        fun getKindergartenScheduleReport(kindergartenId: Long): String {
            // The kindergarten id goes in the data parameter, with type fixed to SCHEDULE_REPORT.
            // It shares the page path of the kindergartenStatistics property, which carries no
            // type or data.
            return AppConstants.getBaseUrlForEnvironment() + "/react/kindergartenStatistics?type=SCHEDULE_REPORT&data=" + kindergartenId + "&bpNeedLogin=true&bpHideNav=true"
        }

        val authApply: String
            get() {
                // The getter only returns authApplyUrl. Outside code reaches it only after the
                // companion has finished initializing, so the field declared below is already set.
                return authApplyUrl
            }


        /**
         * Computed once, at companion initialization, from the environment base URL. Later calls
         * to the getter return this same string.
         */
        private val authApplyUrl = AppConstants.getBaseUrlForEnvironment() + "/react/authApply"

        /**
         * Positional template: String.format(punchCardDetail, 5, 9) gives base +
         * "/react/punchCardDetail?examId=5&scheduleId=9". personalPunchCardDetailUrl is the same
         * template with isPersonal=true added.
         */
        val punchCardDetail: String
            get() {
                return punchCardDetailUrl
            }

        /**
         * 打卡详情
         *
         *
         * argv:
         * 1. examId
         * 2. scheduleId
         */
        private val punchCardDetailUrl = AppConstants.getBaseUrlForEnvironment() + "/react/punchCardDetail?examId=%1\$s&scheduleId=%2\$s"

        /**
         * 个人打卡记录的打卡详情（isPersonal）
         *
         *
         * argv:
         * 1. examId
         * 2. scheduleId
         */
        val personalPunchCardDetailUrl = AppConstants.getBaseUrlForEnvironment() + "/react/punchCardDetail?examId=%1\$s&scheduleId=%2\$s&isPersonal=true"

        /**
         * 通过评论按钮跳转，预先加载评论列表
         *
         *
         * argv:
         * 1. punchCard   id
         */
        val punchCardItemComment: String
            get() {
                return punchCardItemCommentUrl
            }

        /**
         * Example: String.format(punchCardItemComment, 42) gives base +
         * "/react/punchCardItem?id=42&comment=true". punchCardItem below uses the same path
         * without the comment flag.
         */
        private val punchCardItemCommentUrl = AppConstants.getBaseUrlForEnvironment() + "/react/punchCardItem?id=%1\$s&comment=true"


        /**
         * 打卡记录详情页面（评论按钮跳转除外）<br></br>
         * argv<br></br>
         * 1. 打卡记录 id<br></br>
         */
        val punchCardItem: String
            get() {
                return punchCardItemUrl
            }

        /**
         * One-slot template. String.format(punchCardItem, 42) ends in "?id=42".
         */
        private val punchCardItemUrl = AppConstants.getBaseUrlForEnvironment() + "/react/punchCardItem?id=%1\$s"

        /**
         * 园所当前排名<br></br>
         */
        // react/appKindergartenRank
        val appKindergartenRank = AppConstants.getBaseUrlForEnvironment() + "/react/appKindergartenRank?bpHideNav=true"

        /**
         * 汇员通
         */
        var huiyuantongUrl = AppConstants.getBaseUrlForEnvironment() + "/react/huiyuantong?bpHideNav=true"

        /**
         * Declared var and not built from the environment base, so it is the same fixed address in
         * every environment unless some code assigns it.
         */
        var feedCollection2006Url = "https://image.media.example/feed_collection_2006.html"

        /**
         * 园所历史排名<br></br>
         */
        // react/kindergartenRank
        val kindergartenRank = AppConstants.getBaseUrlForEnvironment() + "/react/kindergartenRank?bpNeedLogin=true&bpHideNav=true"

        /**
         * 园所统计
         */
        val kindergartenStatistics = AppConstants.getBaseUrlForEnvironment() + "/react/kindergartenStatistics?bpNeedLogin=true&bpHideNav=true"
        /**
         * 某园某班成长统计-园所统计
         */
        val gardenStatReport = AppConstants.getBaseUrlForEnvironment() + "/react/gardenStatReport?bpNeedLogin=true&bpHideNav=true"
        /**
         * 某园某班成长统计-班级统计
         */
        val gardenStatReportClass = AppConstants.getBaseUrlForEnvironment() + "/react/gardenStatReport?bpNeedLogin=true&mode=class&bpHideNav=true"


        /**
         * 园所月数据统计
         */
        val kindergartenMonthReport = AppConstants.getBaseUrlForEnvironment() + "/react/kindergartenMonthReport?bpHideNav=true&reportId=%1\$s"

        /**
         * 会员专属服务主页
         */
        val memberExclusiveService = AppConstants.getBaseUrlForEnvironment() + "/react/memberExclusiveService"

        /**
         * 课程进度
         */
        val statisticsListenList = AppConstants.getBaseUrlForEnvironment() + "/phone/app/statisticsListenList";

        /**
         * 学习进度
         */
        val statisticsProgress = AppConstants.getBaseUrlForEnvironment() + "/phone/app/statisticsProgress?bpNewWindow=true&bpNewWebView=true&courseId=%1\$s"

        /**
         * 园所,班级全部成长统计
         */
        val gardenStatReportAll = AppConstants.getBaseUrlForEnvironment() + "/react/gardenStatReport?bpNeedLogin=true&bpHideNav=true"

        /**
         * Same fixed, reassignable form as feedCollection2006Url.
         */
        var feedCollection2007Url = "https://image.media.example/feed_collection_2007.html"

        /**
         * Both entries load the liveLessonList page with bpNeedLogin. This one passes bpHideNav,
         * the next passes bpHideNavBar instead.
         */
        val liveLessonList = AppConstants.getBaseUrlForEnvironment() + "/react/liveLessonList?bpNeedLogin=true&bpHideNav=true"
        val liveLessonListNavBar = AppConstants.getBaseUrlForEnvironment() + "/react/liveLessonList?bpNeedLogin=true&bpHideNavBar=true"

        /**
         * Private; other code reads it only through the addressList getter below.
         */
        private val addressListUrl = AppConstants.getBaseUrlForEnvironment() + "/react/addressList"
        val addressList: String
            get() {
                return addressListUrl
            }

        /**
         * The type parameter is fixed to CORNER_MATERIAL_BOX, so this constant always points at
         * that one list.
         */
        val serviceAuthListUrl = AppConstants.getBaseUrlForEnvironment() + "/react/serviceAuthList?type=CORNER_MATERIAL_BOX"

        /**
         * 福利区
         */
        val dailyBenefitesUrl = AppConstants.getBaseUrlForEnvironment() + "/react/dailyBenefites"

        /**
         * 教师工具区
         */
        val teacherTools: String
            get() {
                return teacherToolsUrl
            }

        /**
         * Read only through the teacherTools getter above.
         */
        private val teacherToolsUrl = AppConstants.getBaseUrlForEnvironment() + "/react/teacherTools"

        /**
         * 明星专区
         */
        val superstarAreaUrl = AppConstants.getBaseUrlForEnvironment() + "/react/superstarArea"

        /**
         * Plain page path with no query string, as is corpKindergartenAdminUrl below.
         */
        val talentUrl = AppConstants.getBaseUrlForEnvironment() + "/react/talent"

        val corpKindergartenAdminUrl = AppConstants.getBaseUrlForEnvironment() + "/react/corpKindergartenAdmin"


        val cornerHome: String
            get() {
                return cornerHomeUrl
            }

        private val cornerHomeUrl = AppConstants.getBaseUrlForEnvironment() + "/react/cornerHome"

        /**
         * 指定班级进入的cornerHome页面
         */
        val cornerHomeClass: String
            get() {
                return cornerHomeClassUrl
            }

        /**
         * Two-slot template: String.format(cornerHomeClass, 10, 2) gives base +
         * "/react/cornerHome?bpHideNav=true&enterClassId=10&enterClassType=2".
         */
        private val cornerHomeClassUrl = AppConstants.getBaseUrlForEnvironment() + "/react/cornerHome?bpHideNav=true&enterClassId=%1\$s&enterClassType=%2\$s"

        /**
         * 打卡details页面
         */

        val cornerDetail: String
            get() {
                return cornerDetailUrl
            }

        /**
         * Ends in an empty id=, so the id is appended by concatenation rather than String.format:
         * cornerDetail + 6 gives ".../react/cornerDetail?bpHideNav=true&id=6".
         * famousLibraryDetailUrl below follows the same pattern.
         */
        private val cornerDetailUrl = AppConstants.getBaseUrlForEnvironment() + "/react/cornerDetail?bpHideNav=true&id="


        /********************************************************************************** 打卡记录
         * 当前学校下 某班级某日打卡记录列表
         **********************************************************************************
         */
        val activityRecordUrl = AppConstants.getBaseUrlForEnvironment() + "/react/activityRecord?bpHideNav=true&kid=%1\$s&classId=%2\$s"

        /**
         * 当前班级各打卡目标况信息
         */
        val classTargetUrl = AppConstants.getBaseUrlForEnvironment() + "/react/classTarget?bpHideNav=true&kid=%1\$s&classId=%2\$s"

        /**
         * 班级论坛时间轴
         */
        val cornerSchemeTimelineUrl = AppConstants.getBaseUrlForEnvironment() + "/react/cornerSchemeTimeline?bpHideNav=true&kid=%1\$s&classId=%2\$s"

        /**
         * 绘本库
         */
        val famousLibraryUrl = AppConstants.getBaseUrlForEnvironment() + "/react/famousLibrary?bpHideNav=true"

        /**
         * 绘本库详情页
         */
        val famousLibraryDetailUrl = AppConstants.getBaseUrlForEnvironment() + "/react/famousLibraryDetail?bpHideNav=true&id="

        /**
         * Same fixed, reassignable form as feedCollection2006Url.
         */
        var feedCollection1903Url = "https://image.media.example/feed_collection_1903.html"


        val classScheduleUrl = AppConstants.getBaseUrlForEnvironment() + "/react/classSchedule"
        /**
         * Same page as the next entry, which only adds bpHideNavBar=true.
         */
        val liveCourseScheduleUrl = AppConstants.getBaseUrlForEnvironment() + "/react/liveCourseSchedule"
        val liveCourseScheduleNavBarUrl = AppConstants.getBaseUrlForEnvironment() + "/react/liveCourseSchedule?bpHideNavBar=true"

        /********************************************************************************** 会员区域 */
        //AI场景列表
        val aiSceneListUrl = AppConstants.getBaseUrlForEnvironment() + "/react/aiSceneList?bpHideNav=false"
        //园所基础培训
        val vipBasicUrl = AppConstants.getBaseUrlForEnvironment() + "/react/vipExclusiveIntroduction?bpHideNav=true&pageTitle=\u56ed\u6240\u57fa\u7840\u57f9\u8bad&bpNewWindow=true"
        //园所专题培训
        val vipTopicUrl = AppConstants.getBaseUrlForEnvironment() + "/react/vipExclusiveIntroduction?bpHideNav=true&pageTitle=\u56ed\u6240\u4e13\u9898\u57f9\u8bad&bpNewWindow=true&showPop=true"
        //园所资源库
        val vipResourceUrl = AppConstants.getBaseUrlForEnvironment() + "/react/vipExclusiveIntroduction?bpHideNav=true&pageTitle=\u56ed\u6240\u8d44\u6e90\u5e93&bpNewWindow=true"

        //教师培训
        //线上培训
        var teacherTrainingOnlineUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u6559\u5e08\u57f9\u8bad&subTitle=\u7ebf\u4e0a\u57f9\u8bad"
        //专题培训
        var teacherTrainingTopicUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u6559\u5e08\u57f9\u8bad&subTitle=\u4e13\u9898\u57f9\u8bad&showPop=true"

        //家园共育
        //成长记录
        val familyCoEducationUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u5bb6\u56ed\u5171\u80b2&subTitle=\u6210\u957f\u8bb0\u5f55"

        //课程资源
        //资源素材
        val resourceMaterialUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u8bfe\u7a0b\u8d44\u6e90&subTitle=\u8d44\u6e90\u7d20\u6750"
        //精品教案
        val lessonPlanBoutiqueUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u8bfe\u7a0b\u8d44\u6e90&subTitle=\u7cbe\u54c1\u6559\u6848"
        //名园环境
        val gardenEnvironmentUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u8bfe\u7a0b\u8d44\u6e90&subTitle=\u540d\u56ed\u73af\u5883"

        //园所管理
        //表格大全
        val gardenTableUrl = AppConstants.getBaseUrlForEnvironment() + "/react/memberRequestService?bpHideNav=true&title=\u56ed\u6240\u7ba1\u7406&subTitle=\u8868\u683c\u5927\u5168"


        /********************************************************************************** 成长评估 */
        //选择领域评价 targetIds classType canAddNumber
        val selectRealmEvaluationUrl = AppConstants.getBaseUrlForEnvironment() + "/react/selectRealmEvaluation?bpHideNav=true&targetIds=%1\$s&classType=%2\$s&canAddNumber=%3\$s"

        /**
         * Same fixed, reassignable form as the other feedCollection entries. The templates around
         * it are filled positionally, so the argument order must match their %1$s, %2$s and %3$s
         * slots.
         */
        var feedCollection2075Url = "https://image.media.example/feed_collection_2075.html"

        //统计报告页
        val evaluationStatReportUrl = AppConstants.getBaseUrlForEnvironment() + "/react/evaluationStatReport?id=%1\$s&bpHideNav=true&isGrowEvaluation=true"
        //班级月报-react
        val classMonthReportUrl = AppConstants.getBaseUrlForEnvironment() + "/react/classMonthReport?bpHideNav=true&reportId=%1\$s"

        //出月报(选定月份) react
        var selectUserClassRecordUrl = AppConstants.getBaseUrlForEnvironment() + "/react/selectUserClassRecord?bpHideNav=true&classId=%1\$s"
        //成长评估引导页
        val growEvaluationGuideUrl = AppConstants.getBaseUrlForEnvironment() + "/react/growEvaluationGuide"
        //成长评估引导页勋章
        val growEvaluationGuideMedalUrl = AppConstants.getBaseUrlForEnvironment() + "/react/growEvaluationGuide?bpHideStatusBar=true&publishMedal=true&bpHideNav=true"
        //成长评估首页
        val growEvaluationHomeUrl = AppConstants.getBaseUrlForEnvironment() + "/react/growEvaluationHome?bpHideNav=true&bpHideStatusBar=true&adminViewClass=true&classId=%1\$s"


        //详情页
        /**
         * 班级论坛详情
         */
        val cornerDetailRecordUrl = AppConstants.getBaseUrlForEnvironment() + "/react/cornerDetailRecord?id=%1\$s&fromGrowEvaluation=true&bpHideNav=true"

        /**
         * 碎片化记录
         */
        val createCasualRecordUrl = AppConstants.getBaseUrlForEnvironment() + "/react/createRecord?bpShare=false&classId=%1\$s&recordType=casualHandRecord&mode=create&bpHideNav=true"
        /**
         * 教案库
         */
        val lessonPlanLibraryUrl = AppConstants.getBaseUrlForEnvironment() + "/react/lessonPlanLibrary?bpHideNav=true"
        /**
         * 资源库
         */
        val gardenResourceHomeUrl = AppConstants.getBaseUrlForEnvironment() + "/react/gardenResourceHome?mode=GARDEN&bpHideNav=true"
        /**
         * 教案
         */
        val lessonPlanDetailUrl = AppConstants.getBaseUrlForEnvironment() + "/react/lessonPlanDetail?id=%1\$s&bpHideNav=true"
        /**
         * 官方资源库
         */
        val gardenResourceOfficialUrl = AppConstants.getBaseUrlForEnvironment() + "/react/gardenResourceHome?mode=OFFICIAL&bpHideNav=true"

        /**
         * 工作坊培训活动首页
         */
        val trainingIntroduceUrl = AppConstants.getBaseUrlForEnvironment() + "/react/trainingIntroduce?bpHideNav=true"
        /**
         * 专家导师列表页
         */
        val trainingExpertListUrl = AppConstants.getBaseUrlForEnvironment() + "/react/trainingExpertList?bpHideNav=true"
        /**
         * 课程营列表页
         */
        val trainingCampListUrl = AppConstants.getBaseUrlForEnvironment() + "/react/trainingCampList?bpHideNav=true"


        /**
         * Uses the /reactzyt path instead of /react. The %1$s slot takes the phone value, so
         * String.format(mobileHomeUrl, "123") puts phone=123 between bpShare=false and
         * bpHideNav=true.
         */
        val mobileHomeUrl = AppConstants.getBaseUrlForEnvironment() + "/reactzyt/mobileHome?bpShare=false&phone=%1\$s&bpHideNav=true"

    }


}
