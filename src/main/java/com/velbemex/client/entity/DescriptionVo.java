/*
 * Holds a name, avatar and description. It implements both Parcelable and Serializable, so it can
 * travel in an Intent or Bundle either way. The parcel constructor and writeToParcel must keep the
 * same field order: name, avatar, description.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A speaker or a company as a course describes it.
 */
public class DescriptionVo implements Parcelable, Serializable {

    private String name;
    public String avatar;
    private String description;

    public DescriptionVo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Reordering either side
     * would swap the fields' values.
     */
    protected DescriptionVo(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a parcel and to make typed
     * arrays of them.
     */
    public static final Creator<DescriptionVo> CREATOR = new Creator<DescriptionVo>() {
        @Override
        public DescriptionVo createFromParcel(Parcel in) {
            return new DescriptionVo(in);
        }

        @Override
        public DescriptionVo[] newArray(int size) {
            return new DescriptionVo[size];
        }
    };
}
