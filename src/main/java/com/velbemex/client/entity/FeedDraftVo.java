/*
 * Stores a draft feed on the device: an id, folder id, title, description, tags, cover index,
 * creation date, parallel lists of photos and their descriptions, and a video cover. Every field
 * has a getter and a setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A feed the user saved as a draft on this device.
 */
public class FeedDraftVo implements Serializable {

    private Long id;
    /**
     * A String here, while FeedDetailViewVo and FolderDetailPageViewVo hold folder ids as Long, so
     * the caller converts between them.
     */
    private String folderId;
    private String title;
    private String desc;
    private String tags;
    /**
     * An int index that defaults to 0, the first photo. Nothing here checks it against the size of
     * photos.
     */
    private int coverIndex;
    /**
     * The setter keeps the caller's Date reference, not a copy.
     */
    private Date createDate;
    /**
     * photos and photosDesc are separate lists, and nothing here keeps them the same length. For
     * example, with 3 photos and 2 descriptions, photosDesc.get(2) throws
     * IndexOutOfBoundsException.
     */
    private List<String> photos;
    private List<String> photosDesc;
    private String videoCover;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getCoverIndex() {
        return coverIndex;
    }

    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<String> getPhotosDesc() {
        return photosDesc;
    }

    public void setPhotosDesc(List<String> photosDesc) {
        this.photosDesc = photosDesc;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }
}
