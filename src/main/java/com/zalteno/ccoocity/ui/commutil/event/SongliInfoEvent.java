/*
 * Parcelable holder of a title, image path, flower total, send time and reply text, so it can be
 * passed between Android components.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SongliInfoEvent implements Parcelable {

    private String Title;			//话题标
    private String Images;			//图片路口
    private int Total;				//总送了多少朵花
    private String SendTime;		//最近送花时间
    private String result;			//回复内容

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    /**
     * Android uses this creator to rebuild instances from a parcel through the protected
     * constructor and to allocate typed arrays.
     */
    public static final Creator<SongliInfoEvent> CREATOR = new Creator<SongliInfoEvent>() {

        @Override
        public SongliInfoEvent createFromParcel(Parcel source) {
            return new SongliInfoEvent(source);
        }

        @Override
        public SongliInfoEvent[] newArray(int size) {
            return new SongliInfoEvent[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order Title, Images, Total, SendTime, result, and the Parcel
     * constructor reads them in that same order, so adding or moving a field means changing both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(Images);
        dest.writeInt(Total);
        dest.writeString(SendTime);
        dest.writeString(result);
    }




    public SongliInfoEvent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; readString returns null
     * where null was written.
     */
    protected SongliInfoEvent(Parcel in) {
        this.Title = in.readString();
        this.Images = in.readString();
        this.Total = in.readInt();
        this.SendTime = in.readString();
        this.result = in.readString();
    }
}
