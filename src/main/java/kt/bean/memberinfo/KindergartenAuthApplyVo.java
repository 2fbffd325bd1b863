/*
 * Mutable request holder for verifying a kindergarten: identity (kid, name, logo), a list of
 * qualification files, an address split into province, city, district and street, the kindergarten
 * type, headmaster contacts, and the applier's platform, position, id and name. Every field has a
 * plain getter and setter with no checks or copies, so a caller fills it field by field and reads
 * back exactly what it set.
 */
package kt.bean.memberinfo;

import java.io.Serializable;
import com.velbemex.client.entity.KindergartenType;
import java.util.List;

/**
 * Asks for a kindergarten to be verified.
 */
public class KindergartenAuthApplyVo implements Serializable {

    private Long kid;
    private String name;
    private String logo;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getQualificationFiles.
     */
    private List<String> qualificationFiles;
    /**
     * The address is kept as four separate strings; nothing here joins or validates them.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * KindergartenType comes from the client entity package, while the applier's platform and
     * position types resolve in this package.
     */
    private KindergartenType type;
    private String headmasterName;
    private String headmasterPhone;
    private KindergartenServicePlatform applierPlatform;
    private KindergartenPositionType applierPosition;
    /**
     * Boxed, so an applier id that was never set stays null rather than 0.
     */
    private Long applierId;
    private String applierName;

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getQualificationFiles() {
        return qualificationFiles;
    }

    /**
     * Stores the given list itself, null included.
     */
    public void setQualificationFiles(List<String> qualificationFiles) {
        this.qualificationFiles = qualificationFiles;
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

    public KindergartenType getType() {
        return type;
    }

    public void setType(KindergartenType type) {
        this.type = type;
    }

    public String getHeadmasterName() {
        return headmasterName;
    }

    public void setHeadmasterName(String headmasterName) {
        this.headmasterName = headmasterName;
    }

    public String getHeadmasterPhone() {
        return headmasterPhone;
    }

    public void setHeadmasterPhone(String headmasterPhone) {
        this.headmasterPhone = headmasterPhone;
    }

    public KindergartenServicePlatform getApplierPlatform() {
        return applierPlatform;
    }

    public void setApplierPlatform(KindergartenServicePlatform applierPlatform) {
        this.applierPlatform = applierPlatform;
    }

    public KindergartenPositionType getApplierPosition() {
        return applierPosition;
    }

    public void setApplierPosition(KindergartenPositionType applierPosition) {
        this.applierPosition = applierPosition;
    }

    public Long getApplierId() {
        return applierId;
    }

    public void setApplierId(Long applierId) {
        this.applierId = applierId;
    }

    public String getApplierName() {
        return applierName;
    }

    public void setApplierName(String applierName) {
        this.applierName = applierName;
    }
}
