/*
 * Holds a user's profile, login details, address, kindergarten standing, membership and course
 * data. Most fields have getters, many have setters, and a few are public. toBasicInfo copies a
 * chosen subset into a UserBasicInfo for screens that need only that part.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import kt.bean.kgids.PlanType;

/**
 * A user as the server sends it, and the sign-up and login forms the app sends. The kindergarten flags
 * tell how far the user's kindergarten verification has got.
 */
public class UserVo implements Serializable {

    private Long id;
    private String loginId;
    /**
     * password has a setter but no getter, so it can be set but not read back through this class.
     */
    private String password;
    /**
     * code has both accessors, while unionId has only a getter.
     */
    private String code;
    private String unionId;
    private String userName;
    private String avatar;
    private String description;
    private String email;
    private String phone;
    private String realName;
    private String post;
    /**
     * workingAge and points are boxed, so they may be null; callers must check before unboxing.
     */
    private Integer workingAge;
    private UserType userType;
    private Role role;
    private UserLevel level;
    private Long points;
    /**
     * follow has a setter so the screen can flip it locally; denyBindPhone is read-only.
     */
    private boolean follow;
    private boolean denyBindPhone;
    private String province;
    private String city;
    private String district;
    private String addressDetail;
    private String zipcode;
    /**
     * kid and kindergartenId are separate fields; kid has a setter, kindergartenId does not.
     */
    private Long kid;
    private Long kindergartenId;
    /**
     * kindergartenName is public with no accessor, so code reads and writes it directly.
     */
    public String kindergartenName;
    private String orgHeadImg;
    /**
     * The six kindergarten flags are separate primitive booleans and all default to false; nothing
     * here makes them exclusive, so callers decide which one wins when several are true.
     */
    private boolean inAuthedKindergarten;
    private boolean inAuthKindergartenApply;
    private boolean inJoinKindergartenApply;
    private boolean inKindergartenVerify;
    private boolean kindergartenVerifyDenied;
    private boolean authedKindergartenAdmin;
    /**
     * authedKindergartenVo and authorityVos are read-only and null when not given.
     */
    private KindergartenViewVo authedKindergartenVo;
    private List<KindergartenAuthorityVo> authorityVos;
    /**
     * memberDueDate, currentTalent and groupMemberAdmin are public fields with no accessors.
     */
    public Date memberDueDate;
    public TALENT_LEVEL currentTalent;
    public boolean groupMemberAdmin;
    private UserAuthStatus authStatus;
    private Date createDate;
    private PlanType planType;
    /**
     * memberTrail is a primitive boolean and defaults to false.
     */
    private boolean memberTrail;
    private CourseLevel courseLevel;
    /** Whether the user may use the mini-growth (小成长) records; sent by the server. */
    private boolean showMiniGrowBox;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Only stores the value; it is not checked or transformed here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public Integer getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(Integer workingAge) {
        this.workingAge = workingAge;
    }

    public UserType getUserType() {
        return userType;
    }

    public Role getRole() {
        return role;
    }

    public UserLevel getLevel() {
        return level;
    }

    public Long getPoints() {
        return points;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isDenyBindPhone() {
        return denyBindPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getZipcode() {
        return zipcode;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public Long getKindergartenId() {
        return kindergartenId;
    }

    public String getOrgHeadImg() {
        return orgHeadImg;
    }

    public void setOrgHeadImg(String orgHeadImg) {
        this.orgHeadImg = orgHeadImg;
    }

    public boolean isInAuthedKindergarten() {
        return inAuthedKindergarten;
    }

    public boolean isInAuthKindergartenApply() {
        return inAuthKindergartenApply;
    }

    public boolean isInJoinKindergartenApply() {
        return inJoinKindergartenApply;
    }

    public boolean isInKindergartenVerify() {
        return inKindergartenVerify;
    }

    public boolean isKindergartenVerifyDenied() {
        return kindergartenVerifyDenied;
    }

    public boolean isAuthedKindergartenAdmin() {
        return authedKindergartenAdmin;
    }

    public KindergartenViewVo getAuthedKindergartenVo() {
        return authedKindergartenVo;
    }

    public List<KindergartenAuthorityVo> getAuthorityVos() {
        return authorityVos;
    }

    public UserAuthStatus getAuthStatus() {
        return authStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public PlanType getPlanType() {
        return planType;
    }

    public boolean isMemberTrail() {
        return memberTrail;
    }

    public boolean isShowMiniGrowBox() {
        return showMiniGrowBox;
    }

    public CourseLevel getCourseLevel() {
        return courseLevel;
    }

    /**
     * The fields that the screens keep about the logged-in user.
     */
    public UserBasicInfo toBasicInfo() {
        // Passes eleven fields to the constructor in this order; a field added to UserBasicInfo
        // must go in the matching position or be set after.
        UserBasicInfo info = new UserBasicInfo(id, userName, avatar, description, post, points, level, role,
                groupMemberAdmin, authStatus, kindergartenId);
        // These four are set after construction because the constructor does not take them; fields
        // not listed here, such as phone, province or kindergartenName, are left out of the
        // result.
        info.currentTalent = currentTalent;
        info.userType = userType;
        info.kid = kid;
        info.orgHeadImg = orgHeadImg;
        return info;
    }
}
