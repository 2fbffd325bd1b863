/*
 * CommentVo is a comment record that travels between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. Boxed fields go through writeValue and
 * readValue so null survives. The date and user level use -1 for null, the nested PinVo is written
 * as a Parcelable, and top is written as one byte. The sequence does not follow declaration order:
 * replyToCommentId, likeCount, liked and replyContent come last, so both methods must be changed
 * together.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CommentVo implements Parcelable {
    private Long id;
    private Long submiterId;
    private Long replyToId; // to which user
    private Long replyToCommentId; // to which comment
    private String content;
    private Long feedId;
    private Date createDate;
    private String submiterName;
    private String submiterAvatar;
    private UserLevel submiterUserlevel;
    private String replyName;
    private Long pinId; // 表示comment为pin评论
    private Integer likeCount;
    private Boolean liked;
    private PinVo pinVo;
    /**
     * Boxed, so getIsSelf may return null, and unboxing it directly throws NullPointerException.
     */
    private Boolean isSelf;
    private String replyContent; // 回复评论的内容
    /**
     * The only primitive flag. It defaults to false and is never null.
     */
    private boolean top;

    public String getContent() {
        return content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Long getFeedId() {
        return feedId;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsSelf() {
        return isSelf;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getLiked() {
        return liked;
    }

    public Long getPinId() {
        return pinId;
    }

    public PinVo getPinVo() {
        return pinVo;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyName() {
        return replyName;
    }

    public Long getReplyToCommentId() {
        return replyToCommentId;
    }

    public Long getReplyToId() {
        return replyToId;
    }

    public String getSubmiterAvatar() {
        return submiterAvatar;
    }

    public Long getSubmiterId() {
        return submiterId;
    }

    public String getSubmiterName() {
        return submiterName;
    }

    public UserLevel getSubmiterUserlevel() {
        return submiterUserlevel;
    }

    public boolean isTop() {
        return top;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSelf(Boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setPinId(Long pinId) {
        this.pinId = pinId;
    }

    public void setPinVo(PinVo pinVo) {
        this.pinVo = pinVo;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyToCommentId(Long replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }

    public void setReplyToId(Long replyToId) {
        this.replyToId = replyToId;
    }

    public void setSubmiterAvatar(String submiterAvatar) {
        this.submiterAvatar = submiterAvatar;
    }

    public void setSubmiterId(Long submiterId) {
        this.submiterId = submiterId;
    }

    public void setSubmiterName(String submiterName) {
        this.submiterName = submiterName;
    }

    public void setSubmiterUserlevel(UserLevel submiterUserlevel) {
        this.submiterUserlevel = submiterUserlevel;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Leaves every field null and top false.
     */
    public CommentVo() {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this sequence must match CommentVo(Parcel) exactly.
        // Inserting or moving a field on only one side shifts every later value.
        dest.writeValue(this.id);
        dest.writeValue(this.submiterId);
        dest.writeValue(this.replyToId);
        dest.writeString(this.content);
        dest.writeValue(this.feedId);
        // A null date is written as -1 and any other date as its milliseconds since the epoch.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeString(this.submiterName);
        dest.writeString(this.submiterAvatar);
        // The user level is stored by its ordinal, so reordering UserLevel constants changes the
        // meaning of stored values. -1 marks null.
        dest.writeInt(this.submiterUserlevel == null ? -1 : this.submiterUserlevel.ordinal());
        dest.writeString(this.replyName);
        dest.writeValue(this.pinId);
        dest.writeValue(this.isSelf);
        // Writes the object's class name and contents, or a null marker, so a null pinVo reads
        // back as null.
        dest.writeParcelable(this.pinVo, flags);
        // top is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        // The last four values are written after top. Their reads in the constructor sit in the
        // same positions.
        dest.writeValue(this.replyToCommentId);
        dest.writeValue(this.likeCount);
        dest.writeValue(this.liked);
        dest.writeString(this.replyContent);
    }

    /**
     * Reads each value in the same order writeToParcel wrote it. The class loader arguments let
     * the boxed types and PinVo be rebuilt.
     */
    protected CommentVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.submiterId = (Long) in.readValue(Long.class.getClassLoader());
        this.replyToId = (Long) in.readValue(Long.class.getClassLoader());
        this.content = in.readString();
        this.feedId = (Long) in.readValue(Long.class.getClassLoader());
        long tmpCreateDate = in.readLong();
        // A stored -1 becomes null. Any other value, for example 0, becomes a Date that many
        // milliseconds after the epoch.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.submiterName = in.readString();
        this.submiterAvatar = in.readString();
        int tmpSubmiterUserlevel = in.readInt();
        // A stored -1 becomes null, and any other number indexes UserLevel.values(). For example,
        // 2 gives the third constant.
        this.submiterUserlevel = tmpSubmiterUserlevel == -1 ? null : UserLevel.values()[tmpSubmiterUserlevel];
        this.replyName = in.readString();
        this.pinId = (Long) in.readValue(Long.class.getClassLoader());
        this.isSelf = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Uses PinVo's class loader to find the class named in the parcel.
        this.pinVo = in.readParcelable(PinVo.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 written for top.
        this.top = in.readByte() != 0;
        this.replyToCommentId = (Long) in.readValue(Long.class.getClassLoader());
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.replyContent = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild CommentVo objects, for example from Intent
     * extras or a Bundle.
     */
    public static final Parcelable.Creator<CommentVo> CREATOR = new Parcelable.Creator<CommentVo>() {
        @Override
        public CommentVo createFromParcel(Parcel source) {
            return new CommentVo(source);
        }

        @Override
        public CommentVo[] newArray(int size) {
            return new CommentVo[size];
        }
    };
}
