/*
 * An application record with two groups of fields. kid, realName, position and platform describe
 * the applicant's request and can be set before sending. state, memo, handlerNickName and prcDate
 * have setters too and describe the handling. id, nickName, avatar, createDate and classList only
 * have getters, so the app reads them but cannot build them.
 */
package kt.bean.kgauth;

import java.io.Serializable;
import kt.bean.memberinfo.KindergartenServicePlatform;
import kt.bean.memberinfo.KindergartenPositionType;
import java.util.Date;
import java.util.List;
import kt.bean.memberinfo.ClassWithApplyVo;

/**
 * An application to join a kindergarten: what the user sends and how the admin handled it.
 */
public class KindergartenAdminApplyVo implements Serializable {

    /**
     * Has no setter, so an application the app builds itself has a null id.
     */
    private Long id;
    private Long kid;
    private String realName;
    private KindergartenPositionType position;
    private KindergartenServicePlatform platform;
    private String nickName;
    private String avatar;
    /**
     * createDate is read-only here, while prcDate can be set alongside state.
     */
    private Date createDate;
    private Date prcDate;
    /**
     * A null state only means that it was never set; the enum's values are defined elsewhere.
     */
    private KindergartenAdminApplyState state;
    private String memo;
    private String handlerNickName;
    /**
     * The classes tied to the application; this is read-only, so a request built by the app
     * carries a null list.
     */
    private List<ClassWithApplyVo> classList;

    public Long getId() {
        return id;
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

    public KindergartenServicePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(KindergartenServicePlatform platform) {
        this.platform = platform;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public KindergartenAdminApplyState getState() {
        return state;
    }

    public void setState(KindergartenAdminApplyState state) {
        this.state = state;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHandlerNickName() {
        return handlerNickName;
    }

    public void setHandlerNickName(String handlerNickName) {
        this.handlerNickName = handlerNickName;
    }

    public List<ClassWithApplyVo> getClassList() {
        return classList;
    }
}
