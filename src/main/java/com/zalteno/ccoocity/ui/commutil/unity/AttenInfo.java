package com.zalteno.ccoocity.ui.commutil.unity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A followed user in the forum's follow list (kept across a restart of the list).
 */
public class AttenInfo implements Parcelable {

    public AttenInfo() {
    }

    protected AttenInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttenInfo> CREATOR = new Creator<AttenInfo>() {
        @Override
        public AttenInfo createFromParcel(Parcel in) {
            return new AttenInfo(in);
        }

        @Override
        public AttenInfo[] newArray(int size) {
            return new AttenInfo[size];
        }
    };
}
