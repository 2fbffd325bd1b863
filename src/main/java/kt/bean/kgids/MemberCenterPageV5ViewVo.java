/*
 * Holds the data for the header of a member center page. It covers user identity and tags,
 * membership due date, kindergarten details, the selected class and the classes to switch to,
 * current-month counters, rankings, and lists of recommended, scheduled, compulsory and target
 * courses. Plain getters and setters store and return values directly. The class also implements
 * the adapter library's MultiItemEntity, and getItemType always returns the header type from
 * KtMemberIdsPageNeoAdapter.AdapterNavigator, so a multi-type list adapter lays out any instance
 * as a header row. The fields share no state and may be set in any order.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.KindergartenAuthorityVo;
import com.velbemex.client.entity.MemberCenterPageV5ClassViewVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kt.bean.CornerSchemeRecordRankViewVo;
import kt.bean.evalute.MiniprogClassVo;
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter;

/**
 * Implementing MultiItemEntity lets this object sit in the same adapter list as other row items.
 * Being Serializable means every referenced type must also be serializable for Java serialization
 * to succeed.
 */
public class MemberCenterPageV5ViewVo implements Serializable, MultiItemEntity {
    /**
     * The fixed serialVersionUID keeps earlier serialized instances loadable after compatible
     * field changes. Changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 901739995469478357L;
    private String avatar;
    private String userName;
    private Long userId;
    /**
     * Null when the tags were never set. An empty list is a separate case that callers must handle
     * on their own.
     */
    private List<String> userTagNames;//成长云记标签
    private Date memberDueDate;//会员到期日
    private List<MemberCenterPageV5ClassViewVo> growRecordClassVos;//成长云记班级列表
    private List<CourseBasicViewVo> recommendCourses;//推荐课程
    private List<CourseScheduleViewVo> scheduleCourses;//排课计划
    private List<CourseScheduleReportBasicViewVo> scheduleReportVos;//课程体验

    private List<CourseCompulsoryViewVo> compulsoryCourses;//必修课程
    private Long kindergartenId;//园所Id
    private Integer credit;//学分表现
    private Integer rank;//排名
    private String kindergartenName;//园所名称
    /**
     * A primitive boolean, so it reads false until set. No other field in this class is derived
     * from it.
     */
    private boolean corpAdmin;
    private GroupMemberRole role;
    private List<ResourceLibViewVo> resourceLibs;//主题缩略图
    /**
     * Typed as CourseVo from the client entity package. Code that fills it must pass that type.
     */
    private CourseVo myLessonVo;//我的课程
    private List<FakeBroadcastViewVo> fakeBroadcasts;//课程云记

    private List<KindergartenAuthorityVo> authorityVos;//园所权限
    private List<TrainingViewVo> tranings;//专业培训
    private List<TodoEventVo> todoEventVos;//园所待办

    /**
     * Nothing here checks that classId matches an entry in classVos. Both are set independently,
     * and classId stays null until set.
     */
    private Long classId;//当前选择班级ID
    /**
     * These four counters are primitive ints, so a counter never set reads 0 and cannot be told
     * apart from a real count of zero. By contrast, credit and rank are null when unset.
     */
    private int schemeRecordCountOfCurrentMonth;//当月课程的数量
    private int timelineCountOfCurrentMonth;//当月动态的数量
    private int usedSchemeCountOfCurrentMonth;//当月被使用课程的数量
    private int achieveTargetStudentCountOfCurrentMonth;//当月达标的学生数量
    /**
     * The list element type comes from the kt.bean package, not kgids. Like the other lists, it is
     * stored and returned by reference.
     */
    private List<CornerSchemeRecordRankViewVo> recordRanks;//成长云记排行

    /**
     * 目标课程
     */
    private List<CornerSchemeCornerListVo> recommendCornerSchemeVos;
    /**
     * 切换班级
     */
    private List<MiniprogClassVo> classVos;
    /**
     * 达标分析
     */
    private List<CourseCompulsoryLevelStatsVo> compulsoryLevelStatsVos;
    /**
     * 特权区
     */
    private List<ClassUserListenViewVo> listenVos;

    /**
     * 工作月报
     */
    public boolean showClassMonthlyReportRemind;
    /**
     * Stored separately from the flag above. Nothing here requires text when the flag is true, so
     * a reader should allow for null.
     */
    private String classMonthlyReportRemindText;

    /**
     * Counter getters return the int as stored, with no bounds check. Negative values set by a
     * caller pass through unchanged.
     */
    public int getSchemeRecordCountOfCurrentMonth() {
        return schemeRecordCountOfCurrentMonth;
    }

    public void setSchemeRecordCountOfCurrentMonth(int schemeRecordCountOfCurrentMonth) {
        this.schemeRecordCountOfCurrentMonth = schemeRecordCountOfCurrentMonth;
    }

    public int getTimelineCountOfCurrentMonth() {
        return timelineCountOfCurrentMonth;
    }

    public void setTimelineCountOfCurrentMonth(int timelineCountOfCurrentMonth) {
        this.timelineCountOfCurrentMonth = timelineCountOfCurrentMonth;
    }

    public int getUsedSchemeCountOfCurrentMonth() {
        return usedSchemeCountOfCurrentMonth;
    }

    public void setUsedSchemeCountOfCurrentMonth(int usedSchemeCountOfCurrentMonth) {
        this.usedSchemeCountOfCurrentMonth = usedSchemeCountOfCurrentMonth;
    }

    public int getAchieveTargetStudentCountOfCurrentMonth() {
        return achieveTargetStudentCountOfCurrentMonth;
    }

    public void setAchieveTargetStudentCountOfCurrentMonth(int achieveTargetStudentCountOfCurrentMonth) {
        this.achieveTargetStudentCountOfCurrentMonth = achieveTargetStudentCountOfCurrentMonth;
    }

    public List<CornerSchemeRecordRankViewVo> getRecordRanks() {
        return recordRanks;
    }

    public void setRecordRanks(List<CornerSchemeRecordRankViewVo> recordRanks) {
        this.recordRanks = recordRanks;
    }

    public List<MiniprogClassVo> getClassVos() {
        return classVos;
    }

    public void setClassVos(List<MiniprogClassVo> classVos) {
        this.classVos = classVos;
    }

    public List<CourseCompulsoryLevelStatsVo> getCompulsoryLevelStatsVos() {
        return compulsoryLevelStatsVos;
    }

    public void setCompulsoryLevelStatsVos(List<CourseCompulsoryLevelStatsVo> compulsoryLevelStatsVos) {
        this.compulsoryLevelStatsVos = compulsoryLevelStatsVos;
    }

    public List<CornerSchemeCornerListVo> getRecommendCornerSchemeVos() {
        return recommendCornerSchemeVos;
    }

    public void setRecommendCornerSchemeVos(List<CornerSchemeCornerListVo> recommendCornerSchemeVos) {
        this.recommendCornerSchemeVos = recommendCornerSchemeVos;
    }

    public List<String> getUserTagNames() {
        return userTagNames;
    }

    public void setUserTagNames(List<String> userTagNames) {
        this.userTagNames = userTagNames;
    }

    public List<MemberCenterPageV5ClassViewVo> getGrowRecordClassVos() {
        return growRecordClassVos;
    }

    public void setGrowRecordClassVos(List<MemberCenterPageV5ClassViewVo> growRecordClassVos) {
        this.growRecordClassVos = growRecordClassVos;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the returned list change this
     * bean.
     */
    public List<KindergartenAuthorityVo> getAuthorityVos() {
        return authorityVos;
    }

    public void setAuthorityVos(List<KindergartenAuthorityVo> authorityVos) {
        this.authorityVos = authorityVos;
    }

    public List<TrainingViewVo> getTranings() {
        return tranings;
    }

    public void setTranings(List<TrainingViewVo> tranings) {
        this.tranings = tranings;
    }

    public List<TodoEventVo> getTodoEventVos() {
        return todoEventVos;
    }

    public void setTodoEventVos(List<TodoEventVo> todoEventVos) {
        this.todoEventVos = todoEventVos;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<CourseBasicViewVo> getRecommendCourses() {
        return recommendCourses;
    }

    public void setRecommendCourses(List<CourseBasicViewVo> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }

    public List<CourseScheduleViewVo> getScheduleCourses() {
        return scheduleCourses;
    }

    public void setScheduleCourses(List<CourseScheduleViewVo> scheduleCourses) {
        this.scheduleCourses = scheduleCourses;
    }

    public List<CourseCompulsoryViewVo> getCompulsoryCourses() {
        return compulsoryCourses;
    }

    public void setCompulsoryCourses(List<CourseCompulsoryViewVo> compulsoryCourses) {
        this.compulsoryCourses = compulsoryCourses;
    }

    public Long getKindergartenId() {
        return kindergartenId;
    }

    public void setKindergartenId(Long kindergartenId) {
        this.kindergartenId = kindergartenId;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Date getMemberDueDate() {
        return memberDueDate;
    }

    public void setMemberDueDate(Date memberDueDate) {
        this.memberDueDate = memberDueDate;
    }

    public String getKindergartenName() {
        return kindergartenName;
    }

    public void setKindergartenName(String kindergartenName) {
        this.kindergartenName = kindergartenName;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Uses the JavaBeans is-prefix, so tools following that convention see a property named
     * corpAdmin.
     */
    public boolean isCorpAdmin() {
        return corpAdmin;
    }

    public void setCorpAdmin(boolean corpAdmin) {
        this.corpAdmin = corpAdmin;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public GroupMemberRole getRole() {
        return role;
    }

    public void setRole(GroupMemberRole role) {
        this.role = role;
    }


    public List<ResourceLibViewVo> getResourceLibs() {
        return resourceLibs;
    }

    public void setResourceLibs(List<ResourceLibViewVo> resourceLibs) {
        this.resourceLibs = resourceLibs;
    }

    public CourseVo getMyLessonVo() {
        return myLessonVo;
    }

    public void setMyLessonVo(CourseVo myLessonVo) {
        this.myLessonVo = myLessonVo;
    }

    public List<FakeBroadcastViewVo> getFakeBroadcasts() {
        return fakeBroadcasts;
    }

    public void setFakeBroadcasts(List<FakeBroadcastViewVo> fakeBroadcasts) {
        this.fakeBroadcasts = fakeBroadcasts;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public List<CourseScheduleReportBasicViewVo> getScheduleReportVos() {
        return scheduleReportVos;
    }

    public void setScheduleReportVos(List<CourseScheduleReportBasicViewVo> scheduleReportVos) {
        this.scheduleReportVos = scheduleReportVos;
    }

    public List<ClassUserListenViewVo> getListenVos() {
        return listenVos;
    }

    public void setListenVos(List<ClassUserListenViewVo> listenVos) {
        this.listenVos = listenVos;
    }

    /**
     * Reads the same field the setter below writes. That field is public, so code assigning it
     * directly also changes what this returns.
     */
    public boolean isShowClassMonthlyReportRemind() {
        return showClassMonthlyReportRemind;
    }

    public void setShowClassMonthlyReportRemind(boolean showClassMonthlyReportRemind) {
        this.showClassMonthlyReportRemind = showClassMonthlyReportRemind;
    }

    public String getClassMonthlyReportRemindText() {
        return classMonthlyReportRemindText;
    }

    public void setClassMonthlyReportRemindText(String classMonthlyReportRemindText) {
        this.classMonthlyReportRemindText = classMonthlyReportRemindText;
    }

    /**
     * The result ignores every field, so every instance reports the same type. The value is
     * fetched from KtMemberIdsPageNeoAdapter.AdapterNavigator.getTYPE_HEADER() on each call rather
     * than stored, so it always matches what that adapter defines. Changing this return makes the
     * adapter treat the object as a different row kind.
     */
    @Override
    public int getItemType() {
        return KtMemberIdsPageNeoAdapter.AdapterNavigator.getTYPE_HEADER();
    }
}
