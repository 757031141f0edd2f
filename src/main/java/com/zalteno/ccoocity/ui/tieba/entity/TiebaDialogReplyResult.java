/*
 * Carries a post id, a like flag, a count and a reply payload kept as a JSON string, passed
 * between Android components through Parcel. writeToParcel and the Parcel constructor must use the
 * same field order and types, because Parcel reads values back by position.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区对话框评论结果
 */
public class TiebaDialogReplyResult implements Parcelable {

    private int tieziId;
    private boolean isZan;
    private int count;
    private String replayJson;

    public TiebaDialogReplyResult(int tieziId, boolean isZan, int count, String replayJson) {
        this.tieziId = tieziId;
        this.isZan = isZan;
        this.count = count;
        this.replayJson = replayJson;
    }

    public int getTieziId() {
        return tieziId;
    }

    public void setTieziId(int tieziId) {
        this.tieziId = tieziId;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReplayJson() {
        return replayJson;
    }

    public void setReplayJson(String replayJson) {
        this.replayJson = replayJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tieziId);
        // The flag is written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isZan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
        dest.writeString(this.replayJson);
    }

    /**
     * The no-argument form leaves the ints at 0, the flag false and replayJson null.
     */
    public TiebaDialogReplyResult() {
    }

    protected TiebaDialogReplyResult(Parcel in) {
        this.tieziId = in.readInt();
        this.isZan = in.readByte() != 0;
        this.count = in.readInt();
        this.replayJson = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<TiebaDialogReplyResult> CREATOR = new Creator<TiebaDialogReplyResult>() {
        @Override
        public TiebaDialogReplyResult createFromParcel(Parcel source) {
            return new TiebaDialogReplyResult(source);
        }

        @Override
        public TiebaDialogReplyResult[] newArray(int size) {
            return new TiebaDialogReplyResult[size];
        }
    };
}
