/*
 * Serializable model of one reply: its text, images, author details, audio and video data, and a
 * list of child replies of the same type. Alongside the data it carries paging state for those
 * children: isLoading, curPage, totalCount and an isLoadAll flag. getTchild and isLoadAll work
 * together on the Tchild count string. getTchild raises the stored count up to the child list
 * size. isLoadAll reports true once that count is no more than the list size, and otherwise falls
 * back to the flag set by setLoadAll. info1 and info2 hold up to two TiebaReplyReplyInfo objects
 * and start out null.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiebaReplyInfo implements Serializable {

    /**
     * Fixed so that instances serialized before a compatible change to the class can still be read
     * back.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String Images;
    private String Body;
    private String Ding;
    private String UserName;
    private String Nick;
    private String Userface;
    private String Sex;
    private String Level;
    private String LImage;
    private String Lou;
    private String MapName;
    private String CreateTime;
    private String Tchild;
    /**
     * May be null; getTchild and isLoadAll both treat null as having no children.
     */
    private List<TiebaReplyInfo> ClildReplyList;
    private List<String> ImagesList;
    private VideoData videoData;
    private int IsEditPower;

    public String getExpression() {
        return Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    private String Expression;

    public List<TiebaReplyInfo> getClildReplyList() {
        return ClildReplyList;
    }

    public void setClildReplyList(List<TiebaReplyInfo> clildReplyList) {
        ClildReplyList = clildReplyList;
    }

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public String getAtUser() {
        return AtUser;
    }

    public void setAtUser(String atUser) {
        AtUser = atUser;
    }

    private String AtUser;


    /**
     * When the field is unset this returns a new empty list on every call. Items added to that
     * list are not stored here, so use setImagesList to keep them.
     */
    public List<String> getImagesList() {
        if (null == ImagesList) {
            return new ArrayList<>();
        }
        return ImagesList;
    }

    public void setImagesList(List<String> imagesList) {
        ImagesList = imagesList;
    }

    public TiebaReplyInfo() {
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sets the fourteen text fields only. The lists, video data, audio fields, paging state and
     * info1/info2 keep their defaults of null, 0 or false.
     */
    public TiebaReplyInfo(String ID, String images, String body, String ding, String userName, String nick, String userface, String sex, String level, String LImage, String lou, String mapName, String createTime, String tchild) {
        this.ID = ID;
        Images = images;
        Body = body;
        Ding = ding;
        UserName = userName;
        Nick = nick;
        Userface = userface;
        Sex = sex;
        Level = level;
        this.LImage = LImage;
        Lou = lou;
        MapName = mapName;
        CreateTime = createTime;
        Tchild = tchild;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    private boolean isPlaying = false;

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }

    public int getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    private String Audio;
    private int AudioTime;
    private String UserID;


    public TiebaReplyReplyInfo getInfo1() {
        return info1;
    }

    public void setInfo1(TiebaReplyReplyInfo info1) {
        this.info1 = info1;
    }

    public TiebaReplyReplyInfo getInfo2() {
        return info2;
    }

    public void setInfo2(TiebaReplyReplyInfo info2) {
        this.info2 = info2;
    }

    /**
     * Neither constructor fills these, so callers must handle null until a setter runs.
     */
    private TiebaReplyReplyInfo info1 = null;
    private TiebaReplyReplyInfo info2 = null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String userface) {
        Userface = userface;
    }

    /**
     * Returns "" in place of null so callers can compare or display it without a check; the field
     * itself stays null.
     */
    public String getSex() {
        if (null == Sex) {
            return "";
        }
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getLImage() {
        return LImage;
    }

    public void setLImage(String LImage) {
        this.LImage = LImage;
    }

    public String getLou() {
        return Lou;
    }

    public void setLou(String lou) {
        Lou = lou;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Has side effects: a null or empty Tchild is stored as "0", and the stored value may be
     * raised before it is returned. Example: Tchild "3" with 5 child replies stores and returns
     * "5", while "7" with 5 children stays "7".
     */
    public String getTchild() {
        if (TextUtils.isEmpty(Tchild)) {
            Tchild = "0";
        }
        // A non-numeric Tchild makes parseInt throw; the exception is printed and the unchanged
        // string is returned.
        try {
            // The count never drops below the number of child replies already held
            if (null != ClildReplyList && (ClildReplyList.size() > (Integer.parseInt(Tchild)))) {
                Tchild = "" + ClildReplyList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Tchild;
    }

    public void setTchild(String tchild) {
        Tchild = tchild;
    }


    /**
     * A null or empty child list counts as fully loaded. Otherwise Tchild "4" with 4 children
     * gives true, while "10" with 4 children falls through to the stored flag.
     */
    public boolean isLoadAll() {
        if (null == ClildReplyList || ClildReplyList.size() < 1) {
            return true;
        }

        // Reads Tchild directly rather than through getTchild, so a null or non-numeric count
        // makes parseInt throw and the stored flag decides.
        try {
            if (Integer.parseInt(Tchild) <= ClildReplyList.size()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoadAll;
    }

    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isLoadAll;

    /**
     * Starts at 0; nothing in this class advances it, so the paging caller owns its value.
     */
    private int curPage = 0;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setLoadAll(boolean loadAll) {
        isLoadAll = loadAll;
    }

    /**
     * Kept apart from Tchild; nothing here keeps the two counts in step.
     */
    private int totalCount;


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
