/*
 * Carries a type, a loadType and a params string between Android components as a Parcelable.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheDataBean implements Parcelable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    private String params;
    private int loadType;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(loadType);
        dest.writeString(params);
    }
    public CacheDataBean() {
    }

    /**
     * loadType stays 0 unless setLoadType is called.
     */
    public CacheDataBean(int type, String params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor, and allocate typed
     * arrays of them.
     */
    public static final Creator<CacheDataBean> CREATOR = new Creator<CacheDataBean>() {
        @Override
        public CacheDataBean createFromParcel(Parcel source) {
            return new CacheDataBean(source);
        }

        @Override
        public CacheDataBean[] newArray(int size) {
            return new CacheDataBean[size];
        }
    };
    protected CacheDataBean(Parcel in) {
        this.type = in.readInt();
        this.loadType = in.readInt();
        this.params = in.readString();
    }

    /**
     * loadType is left out of this text.
     */
    @Override
    public String toString() {
        return "CacheDataBean{" +
                "type=" + type +
                ", params='" + params + '\'' +
                '}';
    }
}
