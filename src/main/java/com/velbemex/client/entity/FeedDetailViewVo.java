/*
 * Gathers what a feed detail page needs in one object. It holds the feed's text and cover; its
 * type, category and show type; the author and the viewer's follow, like and pin flags; the
 * counters; file and attachment lists; the linked product and ad products; its folder; a report
 * reason; and its kindergarten relation. Most fields are read-only. Setters exist only for the pin
 * id, title, cover image, feed type and the can-cancel kindergarten flag.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;
import kt.bean.KtAdvProductViewVo;

/**
 * A feed with its files, author, folder and product, as the detail pages show it.
 */
public class FeedDetailViewVo implements Serializable {

    /**
     * feedId and pinId are separate ids. pinId has a setter and feedId does not.
     */
    private Long feedId;
    private Long pinId;
    private String title;
    private String description;
    private String coverImg;
    private String tag;
    private FeedType feedType;
    private FeedCategory feedCategory;
    private FeedShowType feedShowType;
    private Long authorId;
    private UserBasicInfo authorVo;
    private Long userId;
    private boolean follow;
    private boolean like;
    private boolean pined;
    /**
     * Unlike the other flags, futureFree is a boxed Boolean, so it can be null. isFutureFree
     * returns it as is, and unboxing a null into a boolean throws NullPointerException, so callers
     * must check for null first.
     */
    private Boolean futureFree;
    private boolean attachmentMemberOnly;
    private boolean inOrgName;
    private OrganizationType orgType;
    /**
     * pv and the two counts are primitive ints and read 0 when unset.
     */
    private int pv;
    private int likeCount;
    private int commentCount;
    /**
     * fileViewVos and attachments share the FileViewVo type but are separate lists.
     * attachmentMemberOnly is held as its own flag beside them.
     */
    private List<FileViewVo> fileViewVos;
    private List<FileViewVo> attachments;
    private ProductViewVo productViewVo;
    /**
     * advProductViewVo holds a single ad product. advProductViewVoList holds KtAdvProductViewVo
     * entries from another package, and the two are kept separately.
     */
    private AdvProductViewVo advProductViewVo;
    private List<KtAdvProductViewVo> advProductViewVoList;
    private Long folderId;
    private String folderName;
    /**
     * folderCoverImgs and folderPinCount describe the folder the feed sits in, alongside folderId
     * and folderName.
     */
    private List<String> folderCoverImgs;
    private int folderPinCount;
    /**
     * Public with no accessor, so callers read and write this field directly.
     */
    public boolean groupMemberOnly;
    private ReportReason report;
    /** The kindergarten the feed is related to: whether there is one, its name and its account. */
    private boolean relateToKindergarten;
    private String kName;
    private Long kUserId;
    /**
     * The only kindergarten field with a setter, so it can change on an existing instance while
     * the relation fields keep their received values.
     */
    private boolean canCancelRelateToKindergarten;

    public Long getFeedId() {
        return feedId;
    }

    public Long getPinId() {
        return pinId;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTag() {
        return tag;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public FeedCategory getFeedCategory() {
        return feedCategory;
    }

    public FeedShowType getFeedShowType() {
        return feedShowType;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public UserBasicInfo getAuthorVo() {
        return authorVo;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isPined() {
        return pined;
    }

    public Boolean isFutureFree() {
        return futureFree;
    }

    public boolean isAttachmentMemberOnly() {
        return attachmentMemberOnly;
    }

    public boolean isInOrgName() {
        return inOrgName;
    }

    public OrganizationType getOrgType() {
        return orgType;
    }

    public int getPv() {
        return pv;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<FileViewVo> getFileViewVos() {
        return fileViewVos;
    }

    public List<FileViewVo> getAttachments() {
        return attachments;
    }

    public ProductViewVo getProductViewVo() {
        return productViewVo;
    }

    public AdvProductViewVo getAdvProductViewVo() {
        return advProductViewVo;
    }

    public List<KtAdvProductViewVo> getAdvProductViewVoList() {
        return advProductViewVoList;
    }

    public Long getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<String> getFolderCoverImgs() {
        return folderCoverImgs;
    }

    public int getFolderPinCount() {
        return folderPinCount;
    }

    public ReportReason getReport() {
        return report;
    }

    public boolean isRelateToKindergarten() {
        return relateToKindergarten;
    }

    public String getkName() {
        return kName;
    }

    public Long getkUserId() {
        return kUserId;
    }

    /**
     * Named with get rather than is. It returns the primitive flag, which is false when unset.
     */
    public boolean getCanCancelRelateToKindergarten() {
        return canCancelRelateToKindergarten;
    }

    public void setCanCancelRelateToKindergarten(boolean canCancelRelateToKindergarten) {
        this.canCancelRelateToKindergarten = canCancelRelateToKindergarten;
    }
}
