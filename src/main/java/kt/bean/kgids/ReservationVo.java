/*
 * Mutable holder for a reservation: three boxed ids, a ReservationEntityType and a
 * ReservationUsage, each with a plain getter and setter. Every field is an object type, so any of
 * them stays null until set, and nothing is checked or derived.
 */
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

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public ReservationEntityType getType() {
        return type;
    }

    public void setType(ReservationEntityType type) {
        this.type = type;
    }

    public ReservationUsage getUsages() {
        return usages;
    }

    public void setUsages(ReservationUsage usages) {
        this.usages = usages;
    }
}
