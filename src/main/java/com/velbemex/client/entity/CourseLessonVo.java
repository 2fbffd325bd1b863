/*
 * Carries one lesson's data, including its media files, nested play list, exam and progress
 * values. It can be written to and rebuilt from an Android Parcel, and it also implements
 * Serializable and the adapter's MultiItemEntity. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel has no field names and any mismatch
 * shifts every later read. posType marks a list position as header, normal or footer, while
 * getItemType takes its value from the lesson fragment's companion. A few fields are not parceled
 * and come back at their defaults after a Parcel round trip.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment;

public class CourseLessonVo implements Serializable, Parcelable, MultiItemEntity {
    /**
     * Defaults to POS_NORMAL (110) and is parceled, so a header or footer marker set on the
     * sending side survives the round trip. The three position values 110, 111 and 112 are all
     * different.
     */
    private int posType = POS_NORMAL;
    public static final int POS_HEADER = 111;
    public static final int POS_NORMAL = 110;
    public static final int POS_FOOTER = 112;

    /**
     * Fixed stream id for Java serialization; it is separate from the Parcel format below, which
     * carries no version.
     */
    private static final long serialVersionUID = -5703980632893368156L;
    private Long id;

    private Long courseId;

    private String courseTitle;

    private Long unitId;

    private String title;

    private String descs;

    private String coverImg;

    private String thumbnail;

    private Long authorDescId;

    private boolean free;

    private int pv;

    private int fakePv;

    private int orders;

    private CourseLessonType lessonType;

    private Date dispDate;

    private Date prcDate;

    private Date createDate;

    private FileVo mainItem;

    private BigDecimal duration;

    private List<FileVo> fileVos;

    /**
     * Holds lessons of this same type, so parceling recurses: each nested lesson writes its own
     * playList too.
     */
    private List<CourseLessonVo> playList;

    private String url;

    private float percent;

    private Date unlockDate;

    /**
     * Public and not written to the Parcel, so a rebuilt copy has index 0.
     */
    public int index;

    private Long lessonScheduleId;

    private Long scheduleId;

    private CourseExamVo examVo;

    private List<FileVo> resources;

    private List<URLVo> references;

    private String manuscript;

    private String topics;

    private int coursePercent;

    private int finishPunch;

    /**
     * courseType, finishAfterClassExam and afterClassTabViewVo are not written to the Parcel
     * either; after a round trip they are null, false and null.
     */
    private CourseType courseType;

    private String courseName;

    private boolean finishAfterClassExam;

    private CourseAfterClassTabViewVo afterClassTabViewVo;

    public CourseAfterClassTabViewVo getAfterClassTabViewVo() {
        return afterClassTabViewVo;
    }

    public Long getAuthorDescId() {
        return authorDescId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCoursePercent() {
        return coursePercent;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getDescs() {
        return descs;
    }

    public Date getDispDate() {
        return dispDate;
    }

    public BigDecimal getDuration() {
        return duration;
    }

    public CourseExamVo getExamVo() {
        return examVo;
    }

    public int getFakePv() {
        return fakePv;
    }

    public List<FileVo> getFileVos() {
        return fileVos;
    }

    public int getFinishPunch() {
        return finishPunch;
    }

    public Long getId() {
        return id;
    }

    /**
     * Reads the type from the fragment's companion without using any of this object's fields, so
     * posType does not affect the reported item type.
     */
    @Override
    public int getItemType() {
        return KtMidsLessonSelfFragment.Companion.getLessonItemType();
    }

    public Long getLessonScheduleId() {
        return lessonScheduleId;
    }

    public CourseLessonType getLessonType() {
        return lessonType;
    }

    public FileVo getMainItem() {
        return mainItem;
    }

    public String getManuscript() {
        return manuscript;
    }

    public int getOrders() {
        return orders;
    }

    public float getPercent() {
        return percent;
    }

    public List<CourseLessonVo> getPlayList() {
        return playList;
    }

    public int getPosType() {
        return posType;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    public int getPv() {
        return pv;
    }

    public List<URLVo> getReferences() {
        return references;
    }

    public List<FileVo> getResources() {
        return resources;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getTopics() {
        return topics;
    }

    public Long getUnitId() {
        return unitId;
    }

    public Date getUnlockDate() {
        return unlockDate;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinishAfterClassExam() {
        return finishAfterClassExam;
    }

    public boolean isFree() {
        return free;
    }

    public void setAfterClassTabViewVo(CourseAfterClassTabViewVo afterClassTabViewVo) {
        this.afterClassTabViewVo = afterClassTabViewVo;
    }

    public void setAuthorDescId(Long authorDescId) {
        this.authorDescId = authorDescId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePercent(int coursePercent) {
        this.coursePercent = coursePercent;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setDispDate(Date dispDate) {
        this.dispDate = dispDate;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public void setExamVo(CourseExamVo examVo) {
        this.examVo = examVo;
    }

    /**
     * Sets fakePv despite the parameter name; pv keeps its value.
     */
    public void setFakePv(int pv) {
        this.fakePv = pv;
    }

    public void setFileVos(List<FileVo> fileVos) {
        this.fileVos = fileVos;
    }

    public void setFinishAfterClassExam(boolean finishAfterClassExam) {
        this.finishAfterClassExam = finishAfterClassExam;
    }

    public void setFinishPunch(int finishPunch) {
        this.finishPunch = finishPunch;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLessonScheduleId(Long lessonScheduleId) {
        this.lessonScheduleId = lessonScheduleId;
    }

    public void setLessonType(CourseLessonType lessonType) {
        this.lessonType = lessonType;
    }

    public void setMainItem(FileVo mainItem) {
        this.mainItem = mainItem;
    }

    public void setManuscript(String manuscript) {
        this.manuscript = manuscript;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setPlayList(List<CourseLessonVo> playList) {
        this.playList = playList;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setReferences(List<URLVo> references) {
        this.references = references;
    }

    public void setResources(List<FileVo> resources) {
        this.resources = resources;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setUnlockDate(Date unlockDate) {
        this.unlockDate = unlockDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Zero means the parceled content holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long fields go through writeValue, which records a type tag and so keeps null distinct
        // from every number.
        dest.writeValue(this.id);
        dest.writeValue(this.courseId);
        dest.writeString(this.courseTitle);
        dest.writeValue(this.unitId);
        dest.writeString(this.title);
        dest.writeString(this.descs);
        dest.writeString(this.coverImg);
        dest.writeString(this.thumbnail);
        dest.writeValue(this.authorDescId);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pv);
        dest.writeInt(this.fakePv);
        dest.writeInt(this.orders);
        // Stores the enum ordinal, with -1 for null. For example, VIDEO is written as 1 and read
        // back through values()[1] as VIDEO, so reordering or inserting CourseLessonType constants
        // changes what stored numbers mean.
        dest.writeInt(this.lessonType == null ? -1 : this.lessonType.ordinal());
        // Dates travel as epoch milliseconds with -1 meaning null, so a Date whose getTime() is
        // exactly -1 comes back as null.
        dest.writeLong(this.dispDate != null ? this.dispDate.getTime() : -1);
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeParcelable(this.mainItem, flags);
        // The BigDecimal goes through Java serialization inside the Parcel; null is written and
        // read back as null.
        dest.writeSerializable(this.duration);
        // Written as a typed list, so the reader must use FileVo.CREATOR; a null list is read back
        // as null by createTypedArrayList.
        dest.writeTypedList(this.fileVos);
        // writeList writes each element with writeValue; on the read side a null list comes back
        // as an empty ArrayList, not null, because the constructor always creates the list first.
        dest.writeList(this.playList);
        dest.writeString(this.url);
        dest.writeInt(this.posType);
        dest.writeFloat(this.percent);
        // Unlike the three dates above, unlockDate goes through Java serialization, so null is
        // kept without a sentinel value.
        dest.writeSerializable(this.unlockDate);
        dest.writeValue(this.lessonScheduleId);
        dest.writeValue(this.scheduleId);
        // The exam object travels by Java serialization, so CourseExamVo and everything it
        // references must be Serializable or writing fails.
        dest.writeSerializable(this.examVo);
        // resources and references are written with writeList, so each element must be a type that
        // writeValue supports, such as a Parcelable or Serializable.
        dest.writeList(this.resources);
        dest.writeList(this.references);
        dest.writeString(this.manuscript);
        dest.writeString(this.topics);
        dest.writeInt(this.coursePercent);
        dest.writeInt(this.finishPunch);
        dest.writeString(this.courseName);
    }

    /**
     * Leaves every field at its default, with posType at POS_NORMAL.
     */
    public CourseLessonVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field means adding it
     * at the same position in both methods.
     */
    protected CourseLessonVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.courseId = (Long) in.readValue(Long.class.getClassLoader());
        this.courseTitle = in.readString();
        this.unitId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.descs = in.readString();
        this.coverImg = in.readString();
        this.thumbnail = in.readString();
        this.authorDescId = (Long) in.readValue(Long.class.getClassLoader());
        this.free = in.readByte() != 0;
        this.pv = in.readInt();
        this.fakePv = in.readInt();
        this.orders = in.readInt();
        int tmpLessonType = in.readInt();
        // Maps -1 back to null; any other number indexes values(), which throws if the number is
        // outside 0 to 4.
        this.lessonType = tmpLessonType == -1 ? null : CourseLessonType.values()[tmpLessonType];
        long tmpDispDate = in.readLong();
        this.dispDate = tmpDispDate == -1 ? null : new Date(tmpDispDate);
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        // The FileVo class loader lets the Parcel find the FileVo type recorded by
        // writeParcelable.
        this.mainItem = in.readParcelable(FileVo.class.getClassLoader());
        this.duration = (BigDecimal) in.readSerializable();
        this.fileVos = in.createTypedArrayList(FileVo.CREATOR);
        // The list is created before readList because readList only appends into an existing list.
        this.playList = new ArrayList<CourseLessonVo>();
        in.readList(this.playList, CourseLessonVo.class.getClassLoader());
        this.url = in.readString();
        this.posType = in.readInt();
        this.percent = in.readFloat();
        this.unlockDate = (Date) in.readSerializable();
        this.lessonScheduleId = (Long) in.readValue(Long.class.getClassLoader());
        this.scheduleId = (Long) in.readValue(Long.class.getClassLoader());
        this.examVo = (CourseExamVo) in.readSerializable();
        // Both lists start empty and are filled by readList; the class loaders let it build FileVo
        // and URLVo elements.
        this.resources = new ArrayList<>();
        in.readList(this.resources, FileVo.class.getClassLoader());
        this.references = new ArrayList<>();
        in.readList(this.references, URLVo.class.getClassLoader());
        this.manuscript = in.readString();
        this.topics = in.readString();
        this.coursePercent = in.readInt();
        this.finishPunch = in.readInt();
        this.courseName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CourseLessonVo> CREATOR = new Parcelable.Creator<CourseLessonVo>() {
        @Override
        public CourseLessonVo createFromParcel(Parcel source) {
            return new CourseLessonVo(source);
        }

        @Override
        public CourseLessonVo[] newArray(int size) {
            return new CourseLessonVo[size];
        }
    };
}
