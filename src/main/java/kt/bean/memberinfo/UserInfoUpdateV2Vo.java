/*
 * Mutable holder for a profile update: user id, post as a KindergartenPositionType, working age, a
 * four-part address and a kindergarten id. Every field is an object type, so each one left unset
 * stays null; the class has plain getters and setters and checks nothing.
 */
package kt.bean.memberinfo;

import java.io.Serializable;

/**
 * Changes the user's post, working age, kindergarten and address.
 */
public class UserInfoUpdateV2Vo implements Serializable {

    private Long userId;
    private KindergartenPositionType post;
    /**
     * A boxed Integer, so null (unset) stays distinct from 0 years.
     */
    private Integer workingAge;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * kid is stored beside the address fields, but nothing here ties the two together.
     */
    private Long kid;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public KindergartenPositionType getPost() {
        return post;
    }

    public void setPost(KindergartenPositionType post) {
        this.post = post;
    }

    public Integer getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(Integer workingAge) {
        this.workingAge = workingAge;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }
}
