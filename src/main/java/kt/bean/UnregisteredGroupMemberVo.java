/*
 * Serializable bean holding a member's id, phone, name, course level, admin flag and position
 * behind getters and setters.
 */
package kt.bean;

import com.velbemex.client.entity.CourseLevel;

import java.io.Serializable;

import kt.bean.memberinfo.KindergartenPositionType;

public class UnregisteredGroupMemberVo implements Serializable {
    /**
     * Boxed Long, so it is null until set, and unboxing a null getId() into a long throws
     * NullPointerException.
     */
    private Long id;
    private String phone;
    /**
     * Spelled realname here, and the position field is named post, unlike realName and position in
     * GroupMemberVo and GroupMemberViewVo, so mapping between these beans must rename both.
     */
    private String realname;
    private CourseLevel courseLevel;
    private boolean groupMemberAdmin;
    private KindergartenPositionType post;

    public CourseLevel getCourseLevel() {
        return courseLevel;
    }

    public Long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public KindergartenPositionType getPost() {
        return post;
    }

    public String getRealname() {
        return realname;
    }

    public boolean isGroupMemberAdmin() {
        return groupMemberAdmin;
    }

    public void setCourseLevel(CourseLevel courseLevel) {
        this.courseLevel = courseLevel;
    }

    public void setGroupMemberAdmin(boolean groupMemberAdmin) {
        this.groupMemberAdmin = groupMemberAdmin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPost(KindergartenPositionType post) {
        this.post = post;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
