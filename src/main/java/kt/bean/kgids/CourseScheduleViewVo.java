/*
 * Serializable view of one course schedule: identifiers, display images and text, link fields, a
 * progress percent, three dates, punch counters, enrolment state and details of a lesson to
 * unlock. Every field is set and read through plain accessors, with no derived values or checks.
 * Boxed fields (Long, Integer) can stay null. percent, enrolled and unlockLessonPunch are
 * primitives that default to 0 or false, so for those a missing value cannot be told apart from a
 * real zero or false.
 */
package kt.bean.kgids;

import com.velbemex.client.entity.CourseLessonType;

import java.io.Serializable;
import java.util.Date;

public class CourseScheduleViewVo implements Serializable {

    private static final long serialVersionUID = 1140008580436281915L;

    /**
     * id and courseId are separate Long values, and nothing here links them.
     */
    private Long id;
    private Long courseId;
    /**
     * Both link fields are plain strings, stored without any format check.
     */
    private String mpQrcodeUrl;
    private String mpArticleUrl;

    private String coverImg;

    private String bannerImg;

    private String name;

    private String target;

    private String title;

    private String descImg;

    private String miniprogPath;

    /**
     * No range is enforced on percent; whatever int the setter receives is stored.
     */
    private int percent;


    /**
     * reviewDate, startDate and endDate are independent, and no check keeps startDate before
     * endDate.
     */
    private Date reviewDate;

    private Date startDate;

    private Date endDate;

    /**
     * unlockLessonPunch is a primitive flag, false by default. The unlock fields below are boxed
     * and can be null.
     */
    private boolean unlockLessonPunch;

    private String unlockLessonTitle;

    /**
     * unlockLessonId and unlockExamId are both boxed. They may both be set, both be null, or have
     * one each, since nothing here makes them exclusive.
     */
    private Long unlockLessonId;
    private Long unlockExamId;
    /**
     * unlockLessonOrder is boxed, so null stays distinct from order 0.
     */
    private Integer unlockLessonOrder;

    /**
     * The four punch counters are boxed Integer, so null means no value was set. Unboxing a null
     * one, as in int n = getTodayPunch(), throws NullPointerException.
     */
    private Integer totalPunchCount;


    private Integer todayPunch;

    private Integer myPunchCount;

    /**
     * needPunchCount and myPunchCount are stored independently. For example, myPunchCount 3 and
     * needPunchCount 5 are kept as given, and no remainder is derived.
     */
    private Integer needPunchCount;

    private String teacherWechat;

    /**
     * enrolled stays false until setEnrolled is called.
     */
    private boolean enrolled;

    /**
     * userCount is boxed, unlike the int counts, so it can be null.
     */
    private Integer userCount;
    /**
     * Type of the lesson named by the unlock fields; null until set.
     */
    private CourseLessonType unlockLessonType;







    public String getBannerImg() {
        return bannerImg;
    }

    public Long getCourseId() {
        return courseId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescImg() {
        return descImg;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Long getId() {
        return id;
    }

    public String getMiniprogPath() {
        return miniprogPath;
    }

    public String getMpArticleUrl() {
        return mpArticleUrl;
    }

    public String getMpQrcodeUrl() {
        return mpQrcodeUrl;
    }

    public Integer getMyPunchCount() {
        return myPunchCount;
    }

    public String getName() {
        return name;
    }

    public Integer getNeedPunchCount() {
        return needPunchCount;
    }

    public int getPercent() {
        return percent;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTarget() {
        return target;
    }

    public String getTeacherWechat() {
        return teacherWechat;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTodayPunch() {
        return todayPunch;
    }

    public Integer getTotalPunchCount() {
        return totalPunchCount;
    }

    public Long getUnlockExamId() {
        return unlockExamId;
    }

    public Long getUnlockLessonId() {
        return unlockLessonId;
    }

    public Integer getUnlockLessonOrder() {
        return unlockLessonOrder;
    }

    public String getUnlockLessonTitle() {
        return unlockLessonTitle;
    }

    public CourseLessonType getUnlockLessonType() {
        return unlockLessonType;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public boolean isUnlockLessonPunch() {
        return unlockLessonPunch;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDescImg(String descImg) {
        this.descImg = descImg;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMiniprogPath(String miniprogPath) {
        this.miniprogPath = miniprogPath;
    }

    public void setMpArticleUrl(String mpArticleUrl) {
        this.mpArticleUrl = mpArticleUrl;
    }

    public void setMpQrcodeUrl(String mpQrcodeUrl) {
        this.mpQrcodeUrl = mpQrcodeUrl;
    }

    public void setMyPunchCount(Integer myPunchCount) {
        this.myPunchCount = myPunchCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedPunchCount(Integer needPunchCount) {
        this.needPunchCount = needPunchCount;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setReviewDate(Date reviewDate) {
        this.reviewDate = reviewDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTeacherWechat(String teacherWechat) {
        this.teacherWechat = teacherWechat;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodayPunch(Integer todayPunch) {
        this.todayPunch = todayPunch;
    }

    public void setTotalPunchCount(Integer totalPunchCount) {
        this.totalPunchCount = totalPunchCount;
    }

    public void setUnlockExamId(Long unlockExamId) {
        this.unlockExamId = unlockExamId;
    }

    public void setUnlockLessonId(Long unlockLessonId) {
        this.unlockLessonId = unlockLessonId;
    }

    public void setUnlockLessonOrder(Integer unlockLessonOrder) {
        this.unlockLessonOrder = unlockLessonOrder;
    }

    public void setUnlockLessonPunch(boolean unlockLessonPunch) {
        this.unlockLessonPunch = unlockLessonPunch;
    }

    public void setUnlockLessonTitle(String unlockLessonTitle) {
        this.unlockLessonTitle = unlockLessonTitle;
    }

    public void setUnlockLessonType(CourseLessonType unlockLessonType) {
        this.unlockLessonType = unlockLessonType;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
