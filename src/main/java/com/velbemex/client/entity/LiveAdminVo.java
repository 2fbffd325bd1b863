package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * An admin of a live broadcast.
 */
public class LiveAdminVo implements Serializable {

    private Long userId;

    public Long getUserId() {
        return userId;
    }
}
