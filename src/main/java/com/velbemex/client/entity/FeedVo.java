/*
 * Holds one feed entry with its media lists, counters, author and organization details, and lets
 * Android pass it between components as a Parcelable. Getters and setters store and return values
 * as given, with no copies or checks. writeToParcel writes every field in a fixed sequence, and
 * the protected Parcel constructor reads them back in that same sequence; a Parcel carries no
 * field names, so any mismatch shifts every later read. CREATOR is the entry point Android uses to
 * rebuild instances, and it delegates to that constructor.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信息流信息的Vo
 *
 */
public class FeedVo implements Parcelable {

    /**
     * Fields are grouped by topic here; the order that matters for parceling is the one in
     * writeToParcel and the Parcel constructor.
     */
    private Long id;
    private String title;
    private String description;
    private Long advProductId;
    private AdvProductVo advProductVo;

    private Long authorId;
    private UserBasicInfo author;

    private Long pv;

    private String coverImg;
    /**
     * Width and height are Integer, so null means unknown; writeValue carries that null through a
     * parcel.
     */
    private Integer coverImgWidth;
    private Integer coverImgHeight;

    /**
     * Each list is set on its own, and nothing here checks that their sizes agree.
     */
    private List<String> fileNames;
    private List<Integer> heights;
    private List<Integer> widths;
    private List<String> descriptions;
    private List<FileType> fileTypes;
    private List<String> videoCovers;
    private List<FileBasicVo> attachments;

    private Integer likeCount;
    private Integer pinCount;
    private Integer commentCount;
    /**
     * Starts at 0; the Parcel constructor overwrites it with the parceled int, so a score is never
     * null.
     */
    private int score = 0;
    private Date scoreDate;
    private FeedType feedType;
    private Date createDate;
    private Long folderId;
    private boolean disable;

    private String tag;
    private ReportReason report;
    private FeedCategory feedCategory;

    private Long kid;
    private OrganizationType orgType;
    private String kName;
    private Long kUserId;
    private boolean inOrgName;
    /**
     * A Boolean rather than a boolean, so it has three states (true, false, null), and writeValue
     * keeps all three.
     */
    private Boolean groupMemberOnly;

    private String hCoverImg;
    private Integer hCoverImgWidth;
    private Integer hCoverImgHeight;

    /**
     * The three kindergarten flags are independent primitives; setting one never changes the
     * others.
     */
    private boolean relateToKindergarten;
    private boolean canCancelRelateToKindergarten;
    private boolean canRelateToKindergarten;

    /**
     * Parceled with writeSerializable rather than writeParcelable, so ProductVo travels through
     * Java serialization.
     */
    private ProductVo productVo;

    public Long getAdvProductId() {
        return advProductId;
    }

    public AdvProductVo getAdvProductVo() {
        return advProductVo;
    }

    public List<FileBasicVo> getAttachments() {
        return attachments;
    }

    public UserBasicInfo getAuthor() {
        return author;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public Integer getCoverImgHeight() {
        return coverImgHeight;
    }

    public Integer getCoverImgWidth() {
        return coverImgWidth;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDescriptions() {
        return descriptions;
    }

    public FeedCategory getFeedCategory() {
        return feedCategory;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public List<FileType> getFileTypes() {
        return fileTypes;
    }

    public Long getFolderId() {
        return folderId;
    }

    /**
     * Returns Boolean, so unboxing the result into a boolean throws NullPointerException when it
     * was never set.
     */
    public Boolean getGroupMemberOnly() {
        return groupMemberOnly;
    }

    public List<Integer> getHeights() {
        return heights;
    }

    public Long getId() {
        return id;
    }

    public Long getKid() {
        return kid;
    }

    /**
     * May return null, so callers doing arithmetic on the count must check first.
     */
    public Integer getLikeCount() {
        return likeCount;
    }

    public OrganizationType getOrgType() {
        return orgType;
    }

    public Integer getPinCount() {
        return pinCount;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public Long getPv() {
        return pv;
    }

    public ReportReason getReport() {
        return report;
    }

    public int getScore() {
        return score;
    }

    public Date getScoreDate() {
        return scoreDate;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getVideoCovers() {
        return videoCovers;
    }

    public List<Integer> getWidths() {
        return widths;
    }

    public String gethCoverImg() {
        return hCoverImg;
    }

    public Integer gethCoverImgHeight() {
        return hCoverImgHeight;
    }

    public Integer gethCoverImgWidth() {
        return hCoverImgWidth;
    }

    public String getkName() {
        return kName;
    }

    public Long getkUserId() {
        return kUserId;
    }

    public boolean isCanCancelRelateToKindergarten() {
        return canCancelRelateToKindergarten;
    }

    public boolean isCanRelateToKindergarten() {
        return canRelateToKindergarten;
    }

    public boolean isDisable() {
        return disable;
    }

    public boolean isInOrgName() {
        return inOrgName;
    }

    public boolean isRelateToKindergarten() {
        return relateToKindergarten;
    }

    public void setAdvProductId(Long advProductId) {
        this.advProductId = advProductId;
    }

    public void setAdvProductVo(AdvProductVo advProductVo) {
        this.advProductVo = advProductVo;
    }

    /**
     * Keeps the caller's list itself; later changes to that list show up here and in the next
     * parcel written.
     */
    public void setAttachments(List<FileBasicVo> attachments) {
        this.attachments = attachments;
    }

    public void setAuthor(UserBasicInfo author) {
        this.author = author;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public void setCanCancelRelateToKindergarten(boolean canCancelRelateToKindergarten) {
        this.canCancelRelateToKindergarten = canCancelRelateToKindergarten;
    }

    public void setCanRelateToKindergarten(boolean canRelateToKindergarten) {
        this.canRelateToKindergarten = canRelateToKindergarten;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCoverImgHeight(Integer coverImgHeight) {
        this.coverImgHeight = coverImgHeight;
    }

    public void setCoverImgWidth(Integer coverImgWidth) {
        this.coverImgWidth = coverImgWidth;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setFeedCategory(FeedCategory feedCategory) {
        this.feedCategory = feedCategory;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setFileTypes(List<FileType> fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setGroupMemberOnly(Boolean groupMemberOnly) {
        this.groupMemberOnly = groupMemberOnly;
    }

    public void setHeights(List<Integer> heights) {
        this.heights = heights;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInOrgName(boolean inOrgName) {
        this.inOrgName = inOrgName;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setOrgType(OrganizationType orgType) {
        this.orgType = orgType;
    }

    public void setPinCount(Integer pinCount) {
        this.pinCount = pinCount;
    }

    public void setProductVo(ProductVo productVo) {
        this.productVo = productVo;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public void setRelateToKindergarten(boolean relateToKindergarten) {
        this.relateToKindergarten = relateToKindergarten;
    }

    public void setReport(ReportReason report) {
        this.report = report;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreDate(Date scoreDate) {
        this.scoreDate = scoreDate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoCovers(List<String> videoCovers) {
        this.videoCovers = videoCovers;
    }

    public void setWidths(List<Integer> widths) {
        this.widths = widths;
    }

    public void sethCoverImg(String hCoverImg) {
        this.hCoverImg = hCoverImg;
    }

    public void sethCoverImgHeight(Integer hCoverImgHeight) {
        this.hCoverImgHeight = hCoverImgHeight;
    }

    public void sethCoverImgWidth(Integer hCoverImgWidth) {
        this.hCoverImgWidth = hCoverImgWidth;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    public void setkUserId(Long kUserId) {
        this.kUserId = kUserId;
    }

    /**
     * Returning 0 declares that the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wrapper types use writeValue, which tags each value with its type, so a null id is kept
        // as null, which a plain writeLong could not encode.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeValue(this.authorId);
        // writeParcelable records the concrete class with the object, and a null author is written
        // so that readParcelable returns null.
        dest.writeParcelable(this.author, flags);
        dest.writeValue(this.pv);
        dest.writeString(this.coverImg);
        dest.writeValue(this.coverImgWidth);
        dest.writeValue(this.coverImgHeight);
        dest.writeValue(this.likeCount);
        dest.writeValue(this.pinCount);
        dest.writeValue(this.commentCount);
        // writeStringList paired with createStringArrayList keeps a null list as null, whereas
        // writeList paired with readList into a fresh ArrayList turns a null heights, widths,
        // fileTypes or attachments list into an empty one.
        dest.writeStringList(this.fileNames);
        dest.writeList(this.heights);
        dest.writeList(this.widths);
        dest.writeStringList(this.descriptions);
        dest.writeList(this.fileTypes);
        dest.writeStringList(this.videoCovers);
        dest.writeInt(this.score);
        // Dates go out as epoch milliseconds with -1 standing for null; e.g. a Date of 1000 ms is
        // written as 1000 and rebuilt as a Date one second after the epoch.
        dest.writeLong(this.scoreDate != null ? this.scoreDate.getTime() : -1);
        // Enums go out as their ordinal, or -1 for null; e.g. VIDEO writes 1 and the reader picks
        // FeedType.values()[1], so both sides need the same constant order in FeedType,
        // ReportReason, FeedCategory and OrganizationType.
        dest.writeInt(this.feedType == null ? -1 : this.feedType.ordinal());
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeValue(this.folderId);
        // A boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeValue(this.advProductId);
        dest.writeParcelable(this.advProductVo, flags);
        dest.writeInt(this.report == null ? -1 : this.report.ordinal());
        dest.writeInt(this.feedCategory == null ? -1 : this.feedCategory.ordinal());
        dest.writeList(this.attachments);
        // Java serialization is used here, so ProductVo and everything it references must be
        // Serializable, or writing fails at runtime.
        dest.writeSerializable(this.productVo);
        dest.writeValue(this.kid);
        dest.writeInt(this.orgType == null ? -1 : this.orgType.ordinal());
        dest.writeString(this.kName);
        dest.writeValue(this.kUserId);
        dest.writeByte(this.inOrgName ? (byte) 1 : (byte) 0);
        dest.writeValue(this.groupMemberOnly);
        dest.writeString(this.hCoverImg);
        dest.writeValue(this.hCoverImgWidth);
        dest.writeValue(this.hCoverImgHeight);
        dest.writeByte(this.relateToKindergarten ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCancelRelateToKindergarten ? (byte) 1 : (byte) 0);
        // These are the last values written; a new field must be appended at the matching point in
        // both this method and the Parcel constructor.
        dest.writeByte(this.canRelateToKindergarten ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every reference null, every boolean false and score 0, so an instance can be built up
     * through setters.
     */
    public FeedVo() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; every read consumes bytes from
     * the parcel, so skipping or reordering one corrupts every field after it.
     */
    protected FeedVo(Parcel in) {
        // readValue returns Object, so this cast relies on the writer having put a Long or null at
        // this position.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.authorId = (Long) in.readValue(Long.class.getClassLoader());
        // The class loader lets readParcelable resolve the concrete class recorded in the parcel.
        this.author = in.readParcelable(UserBasicInfo.class.getClassLoader());
        this.pv = (Long) in.readValue(Long.class.getClassLoader());
        this.coverImg = in.readString();
        this.coverImgWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.coverImgHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pinCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fileNames = in.createStringArrayList();
        // readList appends into an existing list, so a fresh ArrayList is created first; a list
        // written as null therefore comes back empty rather than null.
        this.heights = new ArrayList<Integer>();
        in.readList(this.heights, Integer.class.getClassLoader());
        this.widths = new ArrayList<Integer>();
        in.readList(this.widths, Integer.class.getClassLoader());
        this.descriptions = in.createStringArrayList();
        this.fileTypes = new ArrayList<FileType>();
        in.readList(this.fileTypes, FileType.class.getClassLoader());
        this.videoCovers = in.createStringArrayList();
        this.score = in.readInt();
        long tmpScoreDate = in.readLong();
        // -1 restores null, and any other value becomes a new Date with that many milliseconds.
        this.scoreDate = tmpScoreDate == -1 ? null : new Date(tmpScoreDate);
        int tmpFeedType = in.readInt();
        // values()[n] maps the ordinal back, e.g. 0 gives IMAGE; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.feedType = tmpFeedType == -1 ? null : FeedType.values()[tmpFeedType];
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.folderId = (Long) in.readValue(Long.class.getClassLoader());
        // Any nonzero byte counts as true, matching the 1 that writeToParcel writes.
        this.disable = in.readByte() != 0;
        this.tag = in.readString();
        this.advProductId = (Long) in.readValue(Long.class.getClassLoader());
        this.advProductVo = in.readParcelable(AdvProductVo.class.getClassLoader());
        int tmpReport = in.readInt();
        this.report = tmpReport == -1 ? null : ReportReason.values()[tmpReport];
        int tmpFeedCategory = in.readInt();
        this.feedCategory = tmpFeedCategory == -1 ? null : FeedCategory.values()[tmpFeedCategory];
        this.attachments = new ArrayList<FileBasicVo>();
        in.readList(this.attachments, FileBasicVo.class.getClassLoader());
        // readSerializable returns null when null was written, and the cast requires the stream to
        // hold a ProductVo.
        this.productVo = (ProductVo) in.readSerializable();
        this.kid = (Long) in.readValue(Long.class.getClassLoader());
        int tmpOrgType = in.readInt();
        this.orgType = tmpOrgType == -1 ? null : OrganizationType.values()[tmpOrgType];
        this.kName = in.readString();
        this.kUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.inOrgName = in.readByte() != 0;
        // Reading through readValue keeps a null Boolean as null instead of forcing false.
        this.groupMemberOnly = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hCoverImg = in.readString();
        this.hCoverImgWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hCoverImgHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.relateToKindergarten = in.readByte() != 0;
        this.canCancelRelateToKindergarten = in.readByte() != 0;
        this.canRelateToKindergarten = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR when unparceling a FeedVo, so
     * it must stay public static final and keep that name.
     */
    public static final Parcelable.Creator<FeedVo> CREATOR = new Parcelable.Creator<FeedVo>() {
        @Override
        public FeedVo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes this object's values from the
            // parcel's current position.
            return new FeedVo(source);
        }

        @Override
        public FeedVo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel code that reads arrays
            // of FeedVo.
            return new FeedVo[size];
        }
    };
}
