/*
 * Groups user and pin search hits, with flags telling whether each list has entries.
 */
package com.velbemex.client.entity;

import java.util.List;

public class QueryResults {
    private boolean hitUser;
    private boolean hitPin;
    private List<UserQueryResult> userQRs;
    private List<PinQueryResult> pinQRs;


    /**
     * Leaves both lists null and both flags false.
     */
    public QueryResults() {
    }

    public List<PinQueryResult> getPinQRs() {
        return pinQRs;
    }

    public List<UserQueryResult> getUserQRs() {
        return userQRs;
    }

    public boolean isHitPin() {
        return hitPin;
    }

    public boolean isHitUser() {
        return hitUser;
    }

    public void setHitPin(boolean hitPin) {
        this.hitPin = hitPin;
    }

    public void setHitUser(boolean hitUser) {
        this.hitUser = hitUser;
    }

    public void setPinQRs(List<PinQueryResult> pinQRs) {
        this.pinQRs = pinQRs;
    }

    public void setUserQRs(List<UserQueryResult> userQRs) {
        this.userQRs = userQRs;
    }

    /**
     * Derives each flag from its list, where null or empty gives false. For example, (null, [pin])
     * yields hitUser false and hitPin true. The setters do not recompute the flags, so replacing a
     * list later leaves them unchanged.
     */
    public QueryResults(List<UserQueryResult> userQRs, List<PinQueryResult> pinQRs) {
        this.userQRs = userQRs;
        this.pinQRs = pinQRs;
        this.hitPin = pinQRs != null && pinQRs.size() > 0;
        this.hitUser = userQRs != null && userQRs.size() > 0;
    }
}
