/*
 * Describes one media file on the device, a picture or a video according to the video flag. It can
 * be carried between components either by Java serialization or as a Parcelable. The Parcel
 * constructor must read the eight fields in exactly the order writeToParcel writes them, so a new
 * field has to be added at the same position in both.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picture or video on the phone.
 */
public class LocalVideoModel implements Serializable, Parcelable {

    private String path;
    /**
     * modifyTime, duration and size are longs, and this class does not fix their units.
     */
    private long modifyTime;
    private long duration;
    /**
     * selected is written into the parcel, so a copy rebuilt from a Parcel keeps the flag it had
     * when it was sent.
     */
    private boolean selected;
    private int width;
    private int height;
    private long size;
    private boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }


    public LocalVideoModel() {
    }

    protected LocalVideoModel(Parcel in) {
        path = in.readString();
        modifyTime = in.readLong();
        duration = in.readLong();
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        selected = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(modifyTime);
        dest.writeLong(duration);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte(video ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is found by name when a Parcel is read back; newArray lets arrays of models be
     * rebuilt.
     */
    public static final Creator<LocalVideoModel> CREATOR = new Creator<LocalVideoModel>() {
        @Override
        public LocalVideoModel createFromParcel(Parcel in) {
            return new LocalVideoModel(in);
        }

        @Override
        public LocalVideoModel[] newArray(int size) {
            return new LocalVideoModel[size];
        }
    };
}
