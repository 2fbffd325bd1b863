package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Asks the server to send a course template message on WeChat.
 */
public class AppCourseMpTemplateMessageVo implements Serializable {

    private String type;
    private Long entityId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
}
