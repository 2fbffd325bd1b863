/*
 * Public-field pair of pinId and folderId; neither is checked nor defaulted.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class PinMoveVo implements Serializable {
    public Long folderId;
    public Long pinId;
}
