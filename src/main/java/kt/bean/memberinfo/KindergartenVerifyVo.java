/*
 * Mutable holder for adding a kindergarten: the requesting user's id, a name and an address in
 * four parts. Each field has a plain getter and setter with no validation, so null or empty values
 * pass through as set.
 */
package kt.bean.memberinfo;

import java.io.Serializable;

/**
 * Adds a kindergarten that is not yet known.
 */
public class KindergartenVerifyVo implements Serializable {

    /**
     * Boxed, so it stays null until setUserId is called.
     */
    private Long userId;
    private String name;
    private String province;
    private String city;
    private String district;
    private String address;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
