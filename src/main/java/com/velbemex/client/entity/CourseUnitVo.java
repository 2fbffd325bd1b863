/*
 * Holds one course unit and its lessons, and serves as a top-level, expandable row in a multi-type
 * list adapter whose children are the unit's lessons. It can be written to and rebuilt from an
 * Android Parcel, with writeToParcel and the Parcel constructor handling the same fields in the
 * same order. The expanded flag and index are not parceled, so a rebuilt unit starts collapsed
 * with index 0. Parceling lessonVos writes each CourseLessonVo in full, including its nested play
 * list.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment;

public class CourseUnitVo implements Serializable, Parcelable, MultiItemEntity, IExpandable<CourseLessonVo> {

    /**
     * Fixed stream id for Java serialization, separate from the unversioned Parcel format.
     */
    private static final long serialVersionUID = 7457389365982034612L;

    public CourseUnitVo() {
    }

    /**
     * Public, and it also backs isExpanded and setExpanded, so writing it directly has the same
     * effect as calling the setter.
     */
    public boolean isExpand;

    private Long id;

    private Long courseId;

    private String title;

    private String descs;

    private String coverImg;

    private int orders;

    private Date dispDate;

    private Date prcDate;

    private Date createDate;

    private List<CourseLessonVo> lessonVos;

    public int index;

    public Long getCourseId() {
        return courseId;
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

    public Long getId() {
        return id;
    }

    /**
     * Takes the type from the fragment's companion; the result does not depend on any of this
     * unit's fields.
     */
    @Override
    public int getItemType() {
        return KtMidsLessonSelfFragment.Companion.getUnitItemType();
    }

    /**
     * Always 0, so each unit sits at the top level of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public List<CourseLessonVo> getLessonVos() {
        return lessonVos;
    }

    public int getOrders() {
        return orders;
    }

    public Date getPrcDate() {
        return prcDate;
    }

    /**
     * Returns the same list object as getLessonVos, so the adapter's sub-items and lessonVos are
     * one list and changing either changes both.
     */
    @Override
    public List<CourseLessonVo> getSubItems() {
        return lessonVos;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isExpanded() {
        return isExpand;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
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

    @Override
    public void setExpanded(boolean expanded) {
        this.isExpand = expanded;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLessonVos(List<CourseLessonVo> lessonVos) {
        this.lessonVos = lessonVos;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPrcDate(Date prcDate) {
        this.prcDate = prcDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.courseId);
        dest.writeString(this.title);
        dest.writeString(this.descs);
        dest.writeString(this.coverImg);
        dest.writeInt(this.orders);
        // Dates are stored as epoch milliseconds with -1 for null, so a Date whose getTime() is
        // exactly -1 reads back as null.
        dest.writeLong(this.dispDate != null ? this.dispDate.getTime() : -1);
        dest.writeLong(this.prcDate != null ? this.prcDate.getTime() : -1);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        // writeList writes each lesson through writeValue as a Parcelable; a null list reads back
        // as an empty ArrayList.
        dest.writeList(this.lessonVos);
    }

    protected CourseUnitVo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.courseId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.descs = in.readString();
        this.coverImg = in.readString();
        this.orders = in.readInt();
        long tmpDispDate = in.readLong();
        this.dispDate = tmpDispDate == -1 ? null : new Date(tmpDispDate);
        long tmpPrcDate = in.readLong();
        this.prcDate = tmpPrcDate == -1 ? null : new Date(tmpPrcDate);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        // The list must exist before readList, which only appends; the CourseLessonVo class loader
        // lets it find the lesson type.
        this.lessonVos = new ArrayList<CourseLessonVo>();
        in.readList(this.lessonVos, CourseLessonVo.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android uses to rebuild units from a Parcel or to allocate an empty
     * array.
     */
    public static final Parcelable.Creator<CourseUnitVo> CREATOR = new Parcelable.Creator<CourseUnitVo>() {
        @Override
        public CourseUnitVo createFromParcel(Parcel source) {
            return new CourseUnitVo(source);
        }

        @Override
        public CourseUnitVo[] newArray(int size) {
            return new CourseUnitVo[size];
        }
    };
}
