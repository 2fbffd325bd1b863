/*
 * Holder for a gift entry: ids, a DailyWelfareType, texts, a price string and an unlock Date. Only
 * recentGift has a setter, so that flag is the one field callers can change after creation.
 */
package kt.bean.weal;

import java.io.Serializable;
import java.util.Date;

/**
 * A gift given for signing in.
 */
public class WelfareGiftVo implements Serializable {

    private Long id;
    private Long entityId;
    private DailyWelfareType entityType;
    private boolean recentGift;
    private String title;
    private String desc;
    private String coverImg;
    private String fakePrice;
    /**
     * A java.util.Date is mutable, and the getter returns the stored object itself.
     */
    private Date unlockDate;

    public Long getId() {
        return id;
    }

    public Long getEntityId() {
        return entityId;
    }

    public DailyWelfareType getEntityType() {
        return entityType;
    }

    public boolean isRecentGift() {
        return recentGift;
    }

    public void setRecentGift(boolean recentGift) {
        this.recentGift = recentGift;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getFakePrice() {
        return fakePrice;
    }

    public Date getUnlockDate() {
        return unlockDate;
    }
}
