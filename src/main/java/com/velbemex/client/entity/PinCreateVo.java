/*
 * Public-field request holding folderId, the pinEntityType string and entityId, with no checks or
 * defaults.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class PinCreateVo  implements Serializable {

    /**
     * 创建的Pin对象的文件夹ID
     */
    public Long folderId;
    /**
     * Pin的实体类型，取值见PinEntityType
     */
    public String pinEntityType;
    /**
     * Pin对应的实体的ID
     */
    public Long entityId;
}
