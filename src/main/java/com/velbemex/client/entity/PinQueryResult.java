/*
 * Holds one pin search hit: a feed id, plain text fields with their highlight counterparts, a
 * folder name and a PinVo. The six-argument constructor fills only the plain text fields; the
 * highlight fields and pinVo are set afterwards through setters, and every field stays mutable.
 * Unlike most neighbouring entities, it does not implement Serializable.
 */
package com.velbemex.client.entity;

/**
 * 收藏搜索V1接口返回的结果类
 */
public class PinQueryResult {
    /**
     * Boxed and never given a default, so it stays null unless a constructor argument or setter
     * supplies it.
     */
    private Long feedId;

    private String feedDesc;
    private String feedTitle;
    private String feedTag;
    private String folderName;
    private String feedDescDetails;
    private String feedDescHighlight;
    private String feedTitleHighlight;
    private String feedTagHighlight;
    private String folderNameHighlight;
    private PinVo pinVo;

    /**
     * Parameter order puts feedTitle before feedDesc, the reverse of the field order; both are
     * String, so passing arguments in field order silently swaps title and description.
     */
    public PinQueryResult(Long feedId, String feedTitle, String feedDesc, String feedTag, String folderName, String feedDescDetails) {
        this.feedId = feedId;
        this.feedDesc = feedDesc;
        this.feedTitle = feedTitle;
        this.feedTag = feedTag;
        this.folderName = folderName;
        this.feedDescDetails = feedDescDetails;
    }

    /**
     * Leaves every field null so that values can be filled through setters.
     */
    public PinQueryResult() {
    }

    public String getFeedDesc() {
        return feedDesc;
    }

    public String getFeedDescDetails() {
        return feedDescDetails;
    }

    public String getFeedDescHighlight() {
        return feedDescHighlight;
    }

    public Long getFeedId() {
        return feedId;
    }

    public String getFeedTag() {
        return feedTag;
    }

    public String getFeedTagHighlight() {
        return feedTagHighlight;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getFeedTitleHighlight() {
        return feedTitleHighlight;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderNameHighlight() {
        return folderNameHighlight;
    }

    public PinVo getPinVo() {
        return pinVo;
    }

    public void setFeedDesc(String feedDesc) {
        this.feedDesc = feedDesc;
    }

    public void setFeedDescDetails(String feedDescDetails) {
        this.feedDescDetails = feedDescDetails;
    }

    public void setFeedDescHighlight(String feedDescHighlight) {
        this.feedDescHighlight = feedDescHighlight;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setFeedTag(String feedTag) {
        this.feedTag = feedTag;
    }

    public void setFeedTagHighlight(String feedTagHighlight) {
        this.feedTagHighlight = feedTagHighlight;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public void setFeedTitleHighlight(String feedTitleHighlight) {
        this.feedTitleHighlight = feedTitleHighlight;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderNameHighlight(String folderNameHighlight) {
        this.folderNameHighlight = folderNameHighlight;
    }

    public void setPinVo(PinVo pinVo) {
        this.pinVo = pinVo;
    }
}
