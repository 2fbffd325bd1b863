/*
 * Serializable view of one broadcast: a carousel id, a type, scheme summaries, three dates, a
 * link, an image, title and description text, plus a few public flags and a counter. Most fields
 * are private with getters and setters. isSerie, kUserCount and reserved are public, though, so
 * any code can write them directly without going through an accessor.
 */
package kt.bean.kgids;

import com.velbemex.client.entity.CarouselUsage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FakeBroadcastViewVo implements Serializable {


    private static final long serialVersionUID = -3825689650516210481L;
    private Long carouselId;

    private String miniProgPath;
    /**
     * broadcastType reuses the CarouselUsage enum and is null until set.
     */
    private CarouselUsage broadcastType;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getCornerSchemeVos.
     */
    private List<CornerSchemeBasicViewVo> cornerSchemeVos;
    /**
     * The three broadcast dates are separate, and nothing checks that start comes before end or
     * where the display date falls.
     */
    private Date broadcastStartDate;
    private Date broadcastEndDate;
    private Date broadcastDisplayDate;
    private String broadcastWechatUrl;
    private String image;

    private String title;

    private String descs;
    /**
     * isSerie starts false and has no getter or setter, so it is read and written only as a public
     * field.
     */
    public boolean isSerie=false;


    /**
     * kUserCount is public and also has getkUserCount and setkUserCount. Both routes touch the
     * same int, which defaults to 0.
     */
    public int kUserCount;

    /**
     * reserved is public and also reachable through isReserved and setReserved; it defaults to
     * false.
     */
    public boolean reserved;

    public Date getBroadcastDisplayDate() {
        return broadcastDisplayDate;
    }

    public Date getBroadcastEndDate() {
        return broadcastEndDate;
    }

    public Date getBroadcastStartDate() {
        return broadcastStartDate;
    }

    public CarouselUsage getBroadcastType() {
        return broadcastType;
    }

    public String getBroadcastWechatUrl() {
        return broadcastWechatUrl;
    }

    public Long getCarouselId() {
        return carouselId;
    }

    public List<CornerSchemeBasicViewVo> getCornerSchemeVos() {
        return cornerSchemeVos;
    }

    public String getDescs() {
        return descs;
    }

    public String getImage() {
        return image;
    }

    public String getMiniProgPath() {
        return miniProgPath;
    }

    public String getTitle() {
        return title;
    }



    public int getkUserCount() {
        return kUserCount;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setBroadcastDisplayDate(Date broadcastDisplayDate) {
        this.broadcastDisplayDate = broadcastDisplayDate;
    }

    public void setBroadcastEndDate(Date broadcastEndDate) {
        this.broadcastEndDate = broadcastEndDate;
    }

    public void setBroadcastStartDate(Date broadcastStartDate) {
        this.broadcastStartDate = broadcastStartDate;
    }

    public void setBroadcastType(CarouselUsage broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setBroadcastWechatUrl(String broadcastWechatUrl) {
        this.broadcastWechatUrl = broadcastWechatUrl;
    }

    public void setCarouselId(Long carouselId) {
        this.carouselId = carouselId;
    }

    public void setCornerSchemeVos(List<CornerSchemeBasicViewVo> cornerSchemeVos) {
        this.cornerSchemeVos = cornerSchemeVos;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMiniProgPath(String miniProgPath) {
        this.miniProgPath = miniProgPath;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setkUserCount(int kUserCount) {
        this.kUserCount = kUserCount;
    }
}
