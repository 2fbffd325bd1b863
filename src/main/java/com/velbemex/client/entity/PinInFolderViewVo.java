/*
 * Serializable pin record with public fields, optional feed and URL views, and folderName.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;

public class PinInFolderViewVo  implements Serializable {

    private static final long serialVersionUID = 5412200902230238208L;
    public static final int FEED = -111;
    public static final int URL = -222;
    public static final int HEADER = -333;

    public Long id;

    public Long userId;

    public Long entityId;

    public String entityType;

    public Long folderId;

    public Date createDate;

    public FeedViewVo feedViewVo;

    public URLViewVo urlViewVo;

    public String folderName;

    /**
     * Compares entityType with "FEED" and returns FEED (-111), otherwise URL (-222), so HEADER
     * never comes from here; a null entityType throws NullPointerException.
     */
    public int getPinType() {
        return entityType.equals("FEED")?FEED:URL;
    }


}
