/*
 * Pairs one UserQueryResult with a follow flag; result starts null and follow false until the
 * setters are called.
 */
package com.velbemex.client.entity;

public class WrapUserQueryResult {
    private UserQueryResult result;
    private boolean follow;

    public UserQueryResult getResult() {
        return result;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setResult(UserQueryResult result) {
        this.result = result;
    }
}
