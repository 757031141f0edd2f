/*
 * Carries one chosen picture's edited path and its selected flag between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen picture: its path after editing, and whether it stays chosen.
 */
public class ImageBean implements Parcelable {

    private String afterImagePath;
    private boolean selected;

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        afterImagePath = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    public String getAfterImagePath() {
        return afterImagePath;
    }

    public void setAfterImagePath(String afterImagePath) {
        this.afterImagePath = afterImagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(afterImagePath);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this CREATOR field by name to rebuild ImageBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
