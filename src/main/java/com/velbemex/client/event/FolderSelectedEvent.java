package com.velbemex.client.event;

/**
 * A folder was picked from the list.
 */
public class FolderSelectedEvent {

    public Long folderId;
    public String cover;
    public String name;

    public FolderSelectedEvent(Long folderId, String cover, String name) {
        this.folderId = folderId;
        this.cover = cover;
        this.name = name;
    }
}
