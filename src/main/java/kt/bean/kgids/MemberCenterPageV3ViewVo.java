/*
 * Holds the data for one member center page as a plain serializable bean. It covers user identity,
 * plan and membership due date, kindergarten details, credit and rank, and lists of courses,
 * resource libraries, broadcasts, trainings, authorities and to-do events. Each getter and setter
 * reads or stores its field directly, with no checks, copying or derived values. The fields share
 * no state, so they may be set in any order. Boxed fields and lists stay null until set; the only
 * primitive, planFAdmin, reads false by default.
 */
package kt.bean.kgids;

import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.KindergartenAuthorityVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Because it is Serializable, Java serialization writes the whole object graph. Every referenced
 * type, including the list elements, must also be serializable, or writing throws
 * NotSerializableException.
 */
public class MemberCenterPageV3ViewVo implements Serializable {
    /**
     * The fixed serialVersionUID keeps streams written by earlier builds readable after compatible
     * field changes. Changing the number makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7860588136538052523L;
    private String avatar;
    private String userName;
    private Long userId;
    /**
     * Holds one PlanType constant, PLAN_A through PLAN_F or PLAN_TRAIL, or null when unset.
     * Nothing in this class derives planFAdmin from it.
     */
    private PlanType planType;//方案
    /**
     * The Date is stored and returned by reference, so a caller that mutates the returned object
     * also changes this bean.
     */
    private Date memberDueDate;//会员到期日
    private MemberCenterAdvVo memberAdvVo;//会员广告
    private List<CourseBasicViewVo> recommendCourses;//推荐课程
    private List<CourseScheduleViewVo> scheduleCourses;//排课计划
    private List<CourseCompulsoryViewVo> compulsoryCourses;//必修课程
    private Long kindergartenId;//园所Id
    /**
     * Credit and rank are boxed Integers, so null means no value was set. Unboxing either into an
     * int without a null check throws NullPointerException.
     */
    private Integer credit;//学分表现
    private Integer rank;//排名
    private String kindergartenName;//园所名称
    /**
     * This is a primitive, so it cannot be null and defaults to false. The class does not check
     * that planType is PLAN_F when the flag is true.
     */
    private boolean planFAdmin;//如会员方案为F则需标识是否为超级管理员还是普通用户
    private GroupMemberRole role;
    private SchoolLibViewVo schoolLib;
    private List<ResourceLibViewVo> resourceLibs;//主题缩略图
    private CourseLessonVo myLessonVo;//我的课程
    /**
     * A single entry of the same type as the two broadcast lists below. It is set separately and
     * is not taken from either list.
     */
    private FakeBroadcastViewVo broadcastSerieEnter;
    private List<FakeBroadcastViewVo> fakeBroadcastSerie;
    private List<FakeBroadcastViewVo> fakeBroadcasts;

    private List<KindergartenAuthorityVo> authorityVos;//园所权限
    private List<TrainingViewVo> tranings;//专业培训
    private List<TodoEventVo> todoEventVos;//园所待办

    /**
     * Getters return the stored list itself, not a copy, so changes made through the returned list
     * show up in this bean.
     */
    public List<KindergartenAuthorityVo> getAuthorityVos() {
        return authorityVos;
    }

    /**
     * Setters keep the reference that is passed in. Passing null clears the field, and later
     * changes to the caller's list are visible here.
     */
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

    public PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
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
     * Uses the JavaBeans is-prefix for a primitive boolean, so tools that follow that convention
     * see a property named planFAdmin.
     */
    public boolean isPlanFAdmin() {
        return planFAdmin;
    }

    public void setPlanFAdmin(boolean planFAdmin) {
        this.planFAdmin = planFAdmin;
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

    public MemberCenterAdvVo getMemberAdvVo() {
        return memberAdvVo;
    }

    public void setMemberAdvVo(MemberCenterAdvVo memberAdvVo) {
        this.memberAdvVo = memberAdvVo;
    }

    public SchoolLibViewVo getSchoolLib() {
        return schoolLib;
    }

    public void setSchoolLib(SchoolLibViewVo schoolLib) {
        this.schoolLib = schoolLib;
    }


    public List<ResourceLibViewVo> getResourceLibs() {
        return resourceLibs;
    }

    public void setResourceLibs(List<ResourceLibViewVo> resourceLibs) {
        this.resourceLibs = resourceLibs;
    }

    public CourseLessonVo getMyLessonVo() {
        return myLessonVo;
    }

    public void setMyLessonVo(CourseLessonVo myLessonVo) {
        this.myLessonVo = myLessonVo;
    }

    public FakeBroadcastViewVo getBroadcastSerieEnter() {
        return broadcastSerieEnter;
    }

    public void setBroadcastSerieEnter(FakeBroadcastViewVo broadcastSerieEnter) {
        this.broadcastSerieEnter = broadcastSerieEnter;
    }

    public List<FakeBroadcastViewVo> getFakeBroadcastSerie() {
        return fakeBroadcastSerie;
    }

    public void setFakeBroadcastSerie(List<FakeBroadcastViewVo> fakeBroadcastSerie) {
        this.fakeBroadcastSerie = fakeBroadcastSerie;
    }

    public List<FakeBroadcastViewVo> getFakeBroadcasts() {
        return fakeBroadcasts;
    }

    public void setFakeBroadcasts(List<FakeBroadcastViewVo> fakeBroadcasts) {
        this.fakeBroadcasts = fakeBroadcasts;
    }

}
