/*
 * Implements Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so CREATOR rebuilds an empty instance.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * The product advertised under a feed, as a feed carries it.
 */
public class AdvProductVo implements Parcelable, Serializable {


    public AdvProductVo() {
    }

    protected AdvProductVo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public static final Creator<AdvProductVo> CREATOR = new Creator<AdvProductVo>() {
        @Override
        public AdvProductVo createFromParcel(Parcel in) {
            return new AdvProductVo(in);
        }

        @Override
        public AdvProductVo[] newArray(int size) {
            // Returns an array of size nulls for Android to fill.
            return new AdvProductVo[size];
        }
    };
}
