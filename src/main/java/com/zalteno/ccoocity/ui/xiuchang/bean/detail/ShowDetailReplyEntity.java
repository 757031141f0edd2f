/*
 * Holds one reply, plus its nested child replies, as parsed from show detail JSON, and lets it be
 * passed between Android components as a Parcelable. The getters and setters only store and return
 * fields. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because Parcel data carries no field names. CREATOR connects that constructor to the
 * framework so a parcel can be turned back into an entity.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailReplyEntity implements Parcelable {
    private int IsEditPower;
    private int Id;
    private String Content;
    private String Expression;
    private String MapName;
    private String nick;
    private String userface;
    private String Age;
    private String lastTime;
    private int Level;
    private String Medal;
    private int ReplyCount;
    private String Sex;
    private int UserID;
    /**
     * Nested replies of the same type. The Parcel constructor always sets it to a list. The no-arg
     * constructor leaves it null until setReplyChild is called.
     */
    private List<ShowDetailReplyEntity> ReplyChild; //回复

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExpression() {
        return Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getMedal() {
        return Medal;
    }

    public void setMedal(String medal) {
        Medal = medal;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public List<ShowDetailReplyEntity> getReplyChild() {
        return ReplyChild;
    }

    public void setReplyChild(List<ShowDetailReplyEntity> ReplyChild) {
        this.ReplyChild = ReplyChild;
    }


    /**
     * Required by the Parcelable contract. The framework calls createFromParcel to rebuild one
     * entity and newArray to allocate a typed array of the given size.
     */
    public static final Creator<ShowDetailReplyEntity> CREATOR = new Creator<ShowDetailReplyEntity>() {
        @Override
        public ShowDetailReplyEntity createFromParcel(Parcel source) {
            return new ShowDetailReplyEntity(source);
        }

        @Override
        public ShowDetailReplyEntity[] newArray(int size) {
            return new ShowDetailReplyEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(IsEditPower);
        dest.writeInt(Id);
        dest.writeString(Content);
        dest.writeString(Expression);
        dest.writeString(MapName);
        dest.writeString(nick);
        dest.writeString(userface);
        dest.writeString(Age);
        dest.writeString(lastTime);
        dest.writeInt(Level);
        dest.writeString(Medal);
        dest.writeInt(ReplyCount);
        dest.writeString(Sex);
        dest.writeInt(UserID);
        // writeList writes each child through writeValue, which records the element's type so that
        // the nested entity can be rebuilt with its own CREATOR.
        dest.writeList(ReplyChild);
    }

    /**
     * Used by the JSON parsers, which fill fields through the setters. Until then ints are 0 and
     * strings and the child list are null.
     */
    public ShowDetailReplyEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Ints and strings must match
     * position for position.
     */
    protected ShowDetailReplyEntity(Parcel in) {
        this.IsEditPower = in.readInt();
        this.Id = in.readInt();
        this.Content = in.readString();
        this.Expression = in.readString();
        this.MapName = in.readString();
        this.nick = in.readString();
        this.userface = in.readString();
        this.Age = in.readString();
        this.lastTime = in.readString();
        this.Level = in.readInt();
        this.Medal = in.readString();
        this.ReplyCount = in.readInt();
        this.Sex = in.readString();
        this.UserID = in.readInt();
        // readList appends into an existing list, so a fresh one is created first. The class
        // loader lets it resolve the nested ShowDetailReplyEntity elements.
        this.ReplyChild = new ArrayList<ShowDetailReplyEntity>();
        in.readList(this.ReplyChild, ShowDetailReplyEntity.class.getClassLoader());
    }
}
