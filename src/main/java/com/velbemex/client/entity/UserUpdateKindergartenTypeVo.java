/*
 * Holds one KindergartenType behind a getter and setter; it starts null and nothing here validates
 * it.
 */
package com.velbemex.client.entity;

public class UserUpdateKindergartenTypeVo {

    private KindergartenType kindergartenType;



    public KindergartenType getKindergartenType() {
        return kindergartenType;
    }

    public void setKindergartenType(KindergartenType kindergartenType) {
        this.kindergartenType = kindergartenType;
    }
}
