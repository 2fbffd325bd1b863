package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A person the user invited, and how far the invitation got.
 */
public class UserInviteVo implements Serializable {

    private String phone;
    private UserInvitePhase phase;

    public String getPhone() {
        return phone;
    }

    public UserInvitePhase getPhase() {
        return phase;
    }
}
