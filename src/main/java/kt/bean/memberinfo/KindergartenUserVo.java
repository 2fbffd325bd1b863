/*
 * Holder for one member of a kindergarten: record id, user id, kindergarten id, real name,
 * position, class role, contact data, a nested UserVo and two contribution counts. Ids, name,
 * position and role have setters; avatar, phone, userVo and the counts have only getters, so the
 * class itself never changes them.
 */
package kt.bean.memberinfo;

import com.velbemex.client.entity.UserVo;
import java.io.Serializable;
import kt.bean.kgauth.ClassRole;

/**
 * A member of a kindergarten.
 */
public class KindergartenUserVo implements Serializable {

    private Long id;
    /**
     * uid is a primitive long and reads 0 when unset, while id and kid are boxed and read null.
     */
    private long uid;
    private Long kid;
    private String realName;
    private KindergartenPositionType position;
    private ClassRole role;
    private String avatar;
    private String phone;
    private UserVo userVo;
    private int worksCountContributed;
    /**
     * The like count is a long while the works count is an int.
     */
    private long likedCountContributed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public KindergartenPositionType getPosition() {
        return position;
    }

    public void setPosition(KindergartenPositionType position) {
        this.position = position;
    }

    public ClassRole getRole() {
        return role;
    }

    public void setRole(ClassRole role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public int getWorksCountContributed() {
        return worksCountContributed;
    }

    public long getLikedCountContributed() {
        return likedCountContributed;
    }
}
