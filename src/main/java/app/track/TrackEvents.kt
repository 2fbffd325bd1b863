package app.track

/**
 * The ids of the app's usage events (see AnalyticsUtils) and the builders of their parameters.
 * Each id is the name of the member that gives it, without a leading "get", e.g.
 * payClickEvent() is "payClickEvent"; a parameter map holds one key and its value.
 */
class TrackEvents {
    companion object {
        const val EVENT_FILTER_STYLE_CHANGE = "event_filter_style_change"
        const val EVENT_NEXT_STEP = "event_next_step"

        val adminHeaderTap = "adminHeaderTap"
        val advClick = "advClick"
        val avatarRecords = "avatarRecords"
        val electiveLessonClick = "electiveLessonClick"
        val learnMoreClick = "learnMoreClick"
        val memberHeaderTap = "memberHeaderTap"

        @JvmStatic
        fun applyInSubmitEvent(): String = "applyInSubmitEvent"
        @JvmStatic
        fun chooseChildClick(): String = "chooseChildClick"
        @JvmStatic
        fun currentPage(): String = "currentPage"
        @JvmStatic
        fun electiveLessonEvent(): String = "electiveLessonEvent"
        @JvmStatic
        fun eventKey(): String = "eventKey"
        @JvmStatic
        fun expertClickEvent(): String = "expertClickEvent"
        @JvmStatic
        fun folderPinned(): String = "folderPinned"
        @JvmStatic
        fun getAreaStageArtsNavClick(): String = "areaStageArtsNavClick"
        @JvmStatic
        fun getAreaStageArtsPreviewNavClick(): String = "areaStageArtsPreviewNavClick"
        @JvmStatic
        fun getBeautyNavClick(): String = "beautyNavClick"
        @JvmStatic
        fun getBeautyPreviewNavClick(): String = "beautyPreviewNavClick"
        @JvmStatic
        fun getCommonServiceSetting(): String = "commonServiceSetting"
        @JvmStatic
        fun getFamousGardenStageArtsNavClick(): String = "famousGardenStageArtsNavClick"
        @JvmStatic
        fun getFamousGardenStageArtsPreviewNavClick(): String = "famousGardenStageArtsPreviewNavClick"
        @JvmStatic
        fun getFirstStepNavClick(): String = "firstStepNavClick"
        @JvmStatic
        fun getFirstStepPreviewNavClick(): String = "firstStepPreviewNavClick"
        @JvmStatic
        fun getKtStageArtsNavClick(): String = "ktStageArtsNavClick"
        @JvmStatic
        fun getKtStageArtsPreviewNavClick(): String = "ktStageArtsPreviewNavClick"
        @JvmStatic
        fun getManageStageArtsNavClick(): String = "manageStageArtsNavClick"
        @JvmStatic
        fun getManageStageArtsPreviewNavClick(): String = "manageStageArtsPreviewNavClick"
        @JvmStatic
        fun getPageEvent(): String = "pageEvent"
        @JvmStatic
        fun getPageName(): String = "pageName"
        @JvmStatic
        fun getParentStageArtsNavClick(): String = "parentStageArtsNavClick"
        @JvmStatic
        fun getParentStageArtsPreviewNavClick(): String = "parentStageArtsPreviewNavClick"
        @JvmStatic
        fun getParentSyncEvent(): String = "parentSyncEvent"
        @JvmStatic
        fun getReadStageArtsNavClick(): String = "readStageArtsNavClick"
        @JvmStatic
        fun getReadStageArtsPreviewNavClick(): String = "readStageArtsPreviewNavClick"
        @JvmStatic
        fun getSettingsEventId(): String = "settingsEventId"
        @JvmStatic
        fun getTalentEventId(): String = "talentEventId"
        @JvmStatic
        fun leaderPlanEvent(): String = "leaderPlanEvent"
        @JvmStatic
        fun listPage(): String = "listPage"
        @JvmStatic
        fun liveElectiveRecommendEvent(): String = "liveElectiveRecommendEvent"
        @JvmStatic
        fun memberBtnEvent(): String = "memberBtnEvent"
        @JvmStatic
        fun memberHeaderEvent(): String = "memberHeaderEvent"
        @JvmStatic
        fun memberInfoFormSubmit(): String = "memberInfoFormSubmit"
        @JvmStatic
        fun memberResourceItemClick(): String = "memberResourceItemClick"
        @JvmStatic
        fun memberResourceTabClick(): String = "memberResourceTabClick"
        @JvmStatic
        fun monthlyGamingProgressEvent(): String = "monthlyGamingProgressEvent"
        @JvmStatic
        fun parkItemEvent(): String = "parkItemEvent"
        @JvmStatic
        fun parkMoreEvent(): String = "parkMoreEvent"
        @JvmStatic
        fun payButtonEvent(): String = "payButtonEvent"
        @JvmStatic
        fun payClickEvent(): String = "payClickEvent"
        @JvmStatic
        fun payCourse(): String = "payCourse"
        @JvmStatic
        fun payScheduledCourse(): String = "payScheduledCourse"
        @JvmStatic
        fun payTeachingPlan(): String = "payTeachingPlan"
        @JvmStatic
        fun pointBtnEvent(): String = "pointBtnEvent"
        @JvmStatic
        fun publishEntrance(): String = "publishEntrance"
        @JvmStatic
        fun publishEvaluationClick(): String = "publishEvaluationClick"
        @JvmStatic
        fun publishTypeClick(): String = "publishTypeClick"
        @JvmStatic
        fun rankingEvent(): String = "rankingEvent"
        @JvmStatic
        fun requestLessonEvent(): String = "requestLessonEvent"
        @JvmStatic
        fun saveEvaluationClick(): String = "saveEvaluationClick"
        @JvmStatic
        fun specialTrainingItemClick(): String = "specialTrainingItemClick"
        @JvmStatic
        fun trainsEvent(): String = "trainsEvent"
        @JvmStatic
        fun visitorHeaderEvent(): String = "visitorHeaderEvent"
        @JvmStatic
        fun webEventKey(): String = "webEventKey"
        @JvmStatic
        fun welfareCourseEvent(): String = "welfareCourseEvent"
        @JvmStatic
        fun welfareFeedEvent(): String = "welfareFeedEvent"

        @JvmStatic
        fun buildLabel(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun buildParam(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun buildParams(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun eventParam(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun param(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun params(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun paramsOf(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun singleParam(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
    }

    object AppConfig {
        val eventName = "eventName"

        @JvmStatic
        fun addRecordEvent(): String = "addRecordEvent"
        @JvmStatic
        fun buyNowEvent(): String = "buyNowEvent"
        @JvmStatic
        fun commentClickEvent(): String = "commentClickEvent"
        @JvmStatic
        fun commentLikeEvent(): String = "commentLikeEvent"
        @JvmStatic
        fun courseDetailEvent(): String = "courseDetailEvent"
        @JvmStatic
        fun courseResourceEvent(): String = "courseResourceEvent"
        @JvmStatic
        fun evaluationSubmitEvent(): String = "evaluationSubmitEvent"
        @JvmStatic
        fun eventExchangeGoods(): String = "eventExchangeGoods"
        @JvmStatic
        fun eventLabel(): String = "eventLabel"
        @JvmStatic
        fun eventName(): String = "eventName"
        @JvmStatic
        fun eventPointTask(): String = "eventPointTask"
        @JvmStatic
        fun eventSignCumulate(): String = "eventSignCumulate"
        @JvmStatic
        fun exchangeEvent(): String = "exchangeEvent"
        @JvmStatic
        fun extraReadClickEvent(): String = "extraReadClickEvent"
        @JvmStatic
        fun feedComment(): String = "feedComment"
        @JvmStatic
        fun feedDownloadMethod(): String = "feedDownloadMethod"
        @JvmStatic
        fun feedFolder(): String = "feedFolder"
        @JvmStatic
        fun feedPublishMethod(): String = "feedPublishMethod"
        @JvmStatic
        fun feedTag(): String = "feedTag"
        @JvmStatic
        fun feedTalent(): String = "feedTalent"
        @JvmStatic
        fun folderItemClick(): String = "folderItemClick"
        @JvmStatic
        fun getEventKey(): String = "eventKey"
        @JvmStatic
        fun getExpertEntryEvent(): String = "expertEntryEvent"
        @JvmStatic
        fun getPageName(): String = "pageName"
        @JvmStatic
        fun getTabEventId(): String = "tabEventId"
        @JvmStatic
        fun getTrackingId(): String = "trackingId"
        @JvmStatic
        fun getTrainingEvent(): String = "trainingEvent"
        @JvmStatic
        fun growRecordEvent(): String = "growRecordEvent"
        @JvmStatic
        fun homeBannerClick(): String = "homeBannerClick"
        @JvmStatic
        fun homeItemClickEvent(): String = "homeItemClickEvent"
        @JvmStatic
        fun homeNoticeClick(): String = "homeNoticeClick"
        @JvmStatic
        fun homeSearchClick(): String = "homeSearchClick"
        @JvmStatic
        fun homeTabClick(): String = "homeTabClick"
        @JvmStatic
        fun homeToolClick(): String = "homeToolClick"
        @JvmStatic
        fun memberCenterShowEvent(): String = "memberCenterShowEvent"
        @JvmStatic
        fun moduleName(): String = "moduleName"
        @JvmStatic
        fun myRecordEvent(): String = "myRecordEvent"
        @JvmStatic
        fun pageName(): String = "pageName"
        @JvmStatic
        fun probationClaimShow(): String = "probationClaimShow"
        @JvmStatic
        fun probationConsultShow(): String = "probationConsultShow"
        @JvmStatic
        fun probationExceedShow(): String = "probationExceedShow"
        @JvmStatic
        fun probationInviteShow(): String = "probationInviteShow"
        @JvmStatic
        fun probationPopClick(): String = "probationPopClick"
        @JvmStatic
        fun probationVideoShow(): String = "probationVideoShow"
        @JvmStatic
        fun publishButtonEvent(): String = "publishButtonEvent"
        @JvmStatic
        fun publishEvent(): String = "publishEvent"
        @JvmStatic
        fun rankClick(): String = "rankClick"
        @JvmStatic
        fun reportManagementEvent(): String = "reportManagementEvent"
        @JvmStatic
        fun resourceFileClickEvent(): String = "resourceFileClickEvent"
        @JvmStatic
        fun selectChildNextEvent(): String = "selectChildNextEvent"
        @JvmStatic
        fun shareClick(): String = "shareClick"
        @JvmStatic
        fun talentClickEvent(): String = "talentClickEvent"
        @JvmStatic
        fun titleBarClickEvent(): String = "titleBarClickEvent"
        @JvmStatic
        fun trainingCenterEvent(): String = "trainingCenterEvent"

        @JvmStatic
        fun buildLabel(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun of(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun pageLabel(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun param(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))
        @JvmStatic
        fun params(key: String, value: String?): Map<String, String> = mapOf(key to (value ?: ""))

        /** The i-th key with the i-th value. */
        @JvmStatic
        fun params(keys: Array<String>, values: Array<String?>): Map<String, String> = buildParams(keys, values)

        /** The i-th key with the i-th value. */
        @JvmStatic
        fun buildParams(keys: Array<String>, values: Array<String?>): Map<String, String> =
            keys.indices.filter { it < values.size }.associate { keys[it] to (values[it] ?: "") }
    }
}
