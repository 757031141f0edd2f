/*
 * Carries an edited image's local path along with the position and address of its small preview,
 * and lets Android pass it between components as a Parcel.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEditPostEntity implements Parcelable {
    private String afterPath;   // 编辑的图片在本地的路径
    private int previewPos;     //    小预览图的位置
    private String previewUrl;  // 小预览图的地址

    public String getAfterPath() {
        return afterPath;
    }

    public void setAfterPath(String afterPath) {
        this.afterPath = afterPath;
    }

    public int getPreviewPos() {
        return previewPos;
    }

    public void setPreviewPos(int previewPos) {
        this.previewPos = previewPos;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing one
        // order without the other mixes up the values.
        dest.writeString(this.afterPath);
        dest.writeInt(this.previewPos);
        dest.writeString(this.previewUrl);
    }

    public ImageEditPostEntity() {
    }

    protected ImageEditPostEntity(Parcel in) {
        this.afterPath = in.readString();
        this.previewPos = in.readInt();
        this.previewUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<ImageEditPostEntity> CREATOR = new Parcelable.Creator<ImageEditPostEntity>() {
        @Override
        public ImageEditPostEntity createFromParcel(Parcel source) {
            return new ImageEditPostEntity(source);
        }

        @Override
        public ImageEditPostEntity[] newArray(int size) {
            return new ImageEditPostEntity[size];
        }
    };
}
