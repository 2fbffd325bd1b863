package kt.bean.kgids;

import java.io.Serializable;

/**
 * A reservation of a live broadcast.
 */
public class ReservationVo implements Serializable {

    private Long kid;
    private Long userId;
    private Long entityId;
    private ReservationEntityType type;
    private ReservationUsage usages;

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setType(ReservationEntityType type) {
        this.type = type;
    }

    public void setUsages(ReservationUsage usages) {
        this.usages = usages;
    }
}
