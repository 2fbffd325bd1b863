/*
 * Serializable page model holding two folder lists: folders the user created and folders the user
 * pinned.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

public class UserFolderPageViewVo implements Serializable {
    /**
     * The two lists are independent, and each stays null until its setter runs, so callers must
     * check before iterating.
     */
    private List<FolderVo> createFolderVos;
    private List<FolderVo> pinFolderVos;

    public List<FolderVo> getCreateFolderVos() {
        return createFolderVos;
    }

    public List<FolderVo> getPinFolderVos() {
        return pinFolderVos;
    }

    public void setCreateFolderVos(List<FolderVo> createFolderVos) {
        this.createFolderVos = createFolderVos;
    }

    public void setPinFolderVos(List<FolderVo> pinFolderVos) {
        this.pinFolderVos = pinFolderVos;
    }

}
