package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Asks the server to send a course template message on WeChat.
 */
public class AppCourseMpTemplateMessageVo implements Serializable {

    private WxCourseMpTemplateMessageType type;
    private Long entityId;

    public WxCourseMpTemplateMessageType getType() {
        return type;
    }

    public void setType(WxCourseMpTemplateMessageType type) {
        this.type = type;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
}
