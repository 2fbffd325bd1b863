/*
 * Holds one user's profile: id, name, avatar, text fields, points, role, levels, plan, auth status
 * and organization data. It can travel through an Android Parcel by two independent paths: its own
 * Parcelable implementation, which writes enums as ordinals and Longs through writeValue, and the
 * separate UserBasicInfo$$Parcelable wrapper, which writes enum names and flagged longs. The two
 * byte layouts differ, so a parcel must be read by the same path that wrote it. The string
 * overloads setRole and setPlanType map incoming text onto the enums by comparing it with each
 * constant's toString().
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

import kt.bean.kgids.PlanType;

public  class UserBasicInfo implements Serializable,Parcelable {



    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other misaligns every value after it.
     */
    protected UserBasicInfo(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        avatar = in.readString();
        description = in.readString();
        post = in.readString();
        points = (Long) in.readValue(Long.class.getClassLoader());
        int tmpLevel = in.readInt();
        // The int is an ordinal index into values(): 1 gives BIGV, -1 gives null, and an index
        // outside the array throws ArrayIndexOutOfBoundsException, so reordering constants changes
        // what old parcels decode to.
        level = tmpLevel == -1 ? null : UserLevel.values()[tmpLevel];
        int tmpRole = in.readInt();
        role = tmpRole == -1 ? null : Role.values()[tmpRole];
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        groupMemberAdmin = in.readByte() != 0;
        int tmpPlanType = in.readInt();
        planType = tmpPlanType == -1 ? null : PlanType.values()[tmpPlanType];
        int tmpCurrentTalent = in.readInt();
        currentTalent = tmpCurrentTalent == -1 ? null : TALENT_LEVEL.values()[tmpCurrentTalent];
        int tmpAuthStatus = in.readInt();
        authStatus = tmpAuthStatus == -1 ? null : UserAuthStatus.values()[tmpAuthStatus];
        loginType = in.readString();
        kindergartenId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpUserType = in.readInt();
        userType = tmpUserType == -1 ? null : UserType.values()[tmpUserType];
        kid = (Long) in.readValue(Long.class.getClassLoader());
        orgHeadImg = in.readString();
    }

    /**
     * Used when a parcel holds UserBasicInfo itself rather than the $$Parcelable wrapper.
     */
    public static final Creator<UserBasicInfo> CREATOR = new Creator<UserBasicInfo>() {
        @Override
        public UserBasicInfo createFromParcel(Parcel in) {
            return new UserBasicInfo(in);
        }

        @Override
        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    /**
     * The field is a primitive long, so passing null throws NullPointerException during unboxing.
     */
    public void setId(Long id) {
        this.id = id;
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

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public UserLevel getLevel() {
        return level;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Defaults to 0 until set; getId boxes it, so that getter never returns null.
     */
    public long id;

    public String userName;
    public String avatar;

    public String description;

    public String post;

    public Long points;

    /**
     * The NONE default only survives construction through a path that never assigns level; the
     * Parcel constructor and the wrapper's read() both replace it with null when no value was
     * stored.
     */
    public UserLevel level = UserLevel.NONE;
    public Role role;

    public boolean groupMemberAdmin;


    public PlanType planType;

    // 当前等级
    public TALENT_LEVEL currentTalent = TALENT_LEVEL.NONE;

    /**
     * Private, so the $$Parcelable wrapper reads and writes it by the name "authStatus" through
     * reflection, which means it must not be renamed.
     */
    private UserAuthStatus authStatus ;

    /**
     * Also reached by reflection under the name "loginType" from the $$Parcelable wrapper.
     */
    private String loginType;

    public void setKindergartenId(Long kindergartenId) {
        this.kindergartenId = kindergartenId;
    }

    public Long kindergartenId;
    public UserType userType ;

    public String orgHeadImg;

    public Long kid;

    /**
     * The $$Parcelable wrapper's read() builds through this constructor and then fills the fields.
     */
    public UserBasicInfo() {
    }

    /**
     * Leaves planType, loginType, userType, kid and orgHeadImg unset and currentTalent at NONE. A
     * null id throws NullPointerException when it is unboxed into the primitive field.
     */
    public UserBasicInfo(Long id, String userName, String avatar, String description, String post, Long points, UserLevel
            level, Role role, boolean groupMemberAdmin,UserAuthStatus authStatus , Long kindergartenId) {
        this.id = id;
        this.userName = userName;
        this.avatar = avatar;
        this.description = description;
        this.post = post;
        this.points = points;
        this.level = level;
        this.role = role;
        this.groupMemberAdmin = groupMemberAdmin;
        this.authStatus = authStatus;
        this.kindergartenId  = kindergartenId;
    }

    public UserAuthStatus getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(UserAuthStatus authStatus) {
        this.authStatus = authStatus;
    }

    public void setGroupMemberAdmin(boolean groupMemberAdmin) {
        this.groupMemberAdmin = groupMemberAdmin;
    }

    public boolean getGroupMemberAdmin() {
        return groupMemberAdmin;
    }

    public PlanType getPlanType() {
        return planType;
    }

    /**
     * Strings are matched case-sensitively against each constant's toString(). An unmatched string
     * leaves planType unchanged. It is cleared to null only when StringUtils.isEmpty(planType) returns true.
     */
    public void setPlanType(String planType) {
        if (!StringUtils.isEmpty(planType)){
            if (planType.equals(PlanType.PLAN_A.toString())){
                this.planType = PlanType.PLAN_A;
            }else if (planType.equals(PlanType.PLAN_B.toString())){
                this.planType = PlanType.PLAN_B;
            }else if (planType.equals(PlanType.PLAN_C.toString())){
                this.planType = PlanType.PLAN_C;
            }else if (planType.equals(PlanType.PLAN_D.toString())){
                this.planType = PlanType.PLAN_D;
            }else if (planType.equals(PlanType.PLAN_E.toString())){
                this.planType = PlanType.PLAN_E;
            }else if (planType.equals(PlanType.PLAN_F.toString())){
                this.planType = PlanType.PLAN_F;
            }

        }else {
            this.planType = null;
        }
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Never leaves role null. Unmatched strings, and the case where StringUtils.isEmpty(role) returns true, both
     * fall back to USER.
     */
    public void setRole(String role) {
        if (!StringUtils.isEmpty(role)){
            if (role.equals(Role.ADMIN.toString())){
                // The argument has static type Role, so this call goes to the enum setter rather
                // than back into this String overload.
                this.setRole(Role.ADMIN);
            }else if (role.equals(Role.USER.toString())){
                this.setRole(Role.USER);
            }else if (role.equals(Role.AGENT.toString())){
                this.setRole(Role.AGENT);
            }else if (role.equals(Role.PARTTIME.toString())){
                this.setRole(Role.PARTTIME);
            }else if (role.equals(Role.BPLUS.toString())){
                this.setRole(Role.BPLUS);
            }else if (role.equals(Role.MEMBER_P1.toString())){
                this.setRole(Role.MEMBER_P1);
            }else if (role.equals(Role.MEMBER_G1.toString())){
                this.setRole(Role.MEMBER_G1);
            }else{
                this.setRole(Role.USER);
            }
        }else {
            this.setRole(Role.USER);
        }



    }

    /**
     * Field order here is the wire format for the Parcel constructor, which must stay in step with
     * it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeString(userName);
        out.writeString(avatar);
        out.writeString(description);
        out.writeString(post);
        out.writeValue(points);
        // With UserLevel declared as NONE, BIGV, a BIGV level writes 1, and null writes -1.
        out.writeInt(level == null ? -1 : level.ordinal());
        out.writeInt(role == null ? -1 : role.ordinal());
        out.writeByte((byte) (groupMemberAdmin ? 1 : 0));
        out.writeInt(planType == null ? -1 : planType.ordinal());
        out.writeInt(currentTalent == null ? -1 : currentTalent.ordinal());
        out.writeInt(authStatus == null ? -1 : authStatus.ordinal());
        out.writeString(loginType);
        out.writeValue(kindergartenId);
        out.writeInt(userType == null ? -1 : userType.ordinal());
        // writeValue records a null kid as a null value, and readValue in the constructor returns
        // it as null.
        out.writeValue(kid);
        out.writeString(orgHeadImg);
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
