/*
 * Serializable page model for a member center. It holds the user's credit and rank, a kindergarten
 * id and name, listening duration and lesson counts, and lists of recommended courses, resource
 * libraries, trainings, class ranks and listen records. It also holds a school library, a monthly
 * course, a MemberCenterAdvVo and a group role. All state lives in fields filled by setters, and
 * no getter computes anything. Primitive fields read 0 until set, while the Long ids, nested
 * objects, lists and role read null.
 */
package kt.bean.kgids;

import java.io.Serializable;
import java.util.List;

public class MemberCenterPageV2ViewVo implements Serializable {

    private static final long serialVersionUID = 1205609599033902992L;
    /**
     * credit and rank are primitive int and default to 0, so an unset rank reads as 0 rather than
     * missing.
     */
    private int credit;

    private int rank;

    private Long userId;

    private Long kindergartenId;

    private String kindergartenName;

    /**
     * duration and totalDuration are long, so they hold totals beyond the int range. No check
     * keeps duration at or below totalDuration.
     */
    private long duration;
    private long totalDuration;

    /**
     * courseLessonCount and totalLessonCount are independent. A pair such as 4 and 10 is stored as
     * given, and no ratio or remainder is kept.
     */
    private int courseLessonCount;
    private int totalLessonCount;

    /**
     * Each list is stored by reference as passed; the setters neither copy it nor check it for
     * null.
     */
    private List<CourseBasicViewVo> recommendCourses;

    private List<ResourceLibViewVo> resourceLibs;

    private List<TrainingViewVo> tranings;

    private List<ClassListenRankViewVo> ranks;

    /**
     * downloadEmaterial is an int count, 0 until set.
     */
    private int downloadEmaterial;

    private List<ClassUserListenViewVo> listenVos;

    private SchoolLibViewVo schoolLib;

    /**
     * monthlyCourse holds one CourseCompulsoryViewVo, separate from the recommendCourses list.
     */
    private CourseCompulsoryViewVo monthlyCourse;
    private MemberCenterAdvVo memberAdvVo;

    /**
     * role takes one of the GroupMemberRole values or null, and nothing here maps null to NONE.
     */
    private GroupMemberRole role;

    public int getCourseLessonCount() {
        return courseLessonCount;
    }

    public int getCredit() {
        return credit;
    }

    public int getDownloadEmaterial() {
        return downloadEmaterial;
    }

    public long getDuration() {
        return duration;
    }

    public Long getKindergartenId() {
        return kindergartenId;
    }

    public String getKindergartenName() {
        return kindergartenName;
    }

    public List<ClassUserListenViewVo> getListenVos() {
        return listenVos;
    }

    public MemberCenterAdvVo getMemberAdvVo() {
        return memberAdvVo;
    }

    public CourseCompulsoryViewVo getMonthlyCourse() {
        return monthlyCourse;
    }

    public int getRank() {
        return rank;
    }

    public List<ClassListenRankViewVo> getRanks() {
        return ranks;
    }

    public List<CourseBasicViewVo> getRecommendCourses() {
        return recommendCourses;
    }

    public List<ResourceLibViewVo> getResourceLibs() {
        return resourceLibs;
    }

    public GroupMemberRole getRole() {
        return role;
    }

    public SchoolLibViewVo getSchoolLib() {
        return schoolLib;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getTotalLessonCount() {
        return totalLessonCount;
    }

    public List<TrainingViewVo> getTranings() {
        return tranings;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCourseLessonCount(int courseLessonCount) {
        this.courseLessonCount = courseLessonCount;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setDownloadEmaterial(int downloadEmaterial) {
        this.downloadEmaterial = downloadEmaterial;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setKindergartenId(Long kindergartenId) {
        this.kindergartenId = kindergartenId;
    }

    public void setKindergartenName(String kindergartenName) {
        this.kindergartenName = kindergartenName;
    }

    public void setListenVos(List<ClassUserListenViewVo> listenVos) {
        this.listenVos = listenVos;
    }

    public void setMemberAdvVo(MemberCenterAdvVo memberAdvVo) {
        this.memberAdvVo = memberAdvVo;
    }

    public void setMonthlyCourse(CourseCompulsoryViewVo monthlyCourse) {
        this.monthlyCourse = monthlyCourse;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRanks(List<ClassListenRankViewVo> ranks) {
        this.ranks = ranks;
    }

    public void setRecommendCourses(List<CourseBasicViewVo> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }

    public void setResourceLibs(List<ResourceLibViewVo> resourceLibs) {
        this.resourceLibs = resourceLibs;
    }

    public void setRole(GroupMemberRole role) {
        this.role = role;
    }

    public void setSchoolLib(SchoolLibViewVo schoolLib) {
        this.schoolLib = schoolLib;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalLessonCount(int totalLessonCount) {
        this.totalLessonCount = totalLessonCount;
    }

    public void setTranings(List<TrainingViewVo> tranings) {
        this.tranings = tranings;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
