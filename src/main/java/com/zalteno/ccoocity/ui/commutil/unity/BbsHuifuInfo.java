/*
 * Serializable holder for one reply in a topic: its text, author details, like count and state,
 * location, media and two embedded child comments in info1 and info2, either of which may be null.
 * Several getters replace missing values with defaults, while the rest return fields exactly as
 * set. Lists and arrays are handed out and taken in by reference, so changes made through a
 * returned list show up in this object.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbsHuifuInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, not null; setList may still replace it with null.
     */
    private List<String> list = new ArrayList<String>();
    private String Rtitle;//主题名
    private String RoleName;//角色

    private String RoleImg;//头像

    private String AddTime;//时间
    private String ReplyMemo;//内容
    private String Clild;//子评论数量
    private String[] content;//文本内容

    /**
     * Two separate child-comment slots; both are written along with this object when it is
     * serialized.
     */
    private BbsChildInfo info1;
    private BbsChildInfo info2;

    private String ReplyID;//ID
    private String Level;//等级
    private int UP;//点赞数量

    private int IsDz;//点赞状态：1: 点过;0:没点过

    private String AtUser;//@ 用户

    private int UserID;
    private int IsEditPower;

    /**
     * A second list, also starting empty; this class does not link its contents to list, content
     * or the child slots.
     */
    private List<String> listzi = new ArrayList<String>();

    private String Expression;//表情列表
    private String MedalInfo;//勋章列表
    private  int istop;//1下沉(楼主直接回复,回复后楼主未追加评论 ), 2不下沉 ,3直接置顶

    /**
     * Written along with the rest when this object is serialized, so a non-null value must be of a
     * Serializable class or writing throws NotSerializableException.
     */
    private VideoData VideoData;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public VideoData getVideoData() {
        return VideoData;
    }

    public void setVideoData(VideoData videoData) {
        VideoData = videoData;
    }

    /**
     * Kept as a single string, not a list; any splitting into separate images is left to callers.
     */
    private String images;//Array	图片数组

    public String getReplyVideoMemo() {
        return ReplyVideoMemo;
    }

    public void setReplyVideoMemo(String replyVideoMemo) {
        ReplyVideoMemo = replyVideoMemo;
    }

    private String ReplyVideoMemo;

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    public int getIsDz() {
        return IsDz;
    }

    public void setIsDz(int isDz) {
        IsDz = isDz;
    }

    public int getUP() {
        return UP;
    }

    public void setUP(int UP) {
        this.UP = UP;
    }

    public String getAtUser() {
        return AtUser;
    }

    public void setAtUser(String atUser) {
        AtUser = atUser;
    }

    public String getExpression() {
        return Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    public String getMedalInfo() {
        return MedalInfo;
    }

    public void setMedalInfo(String medalInfo) {
        MedalInfo = medalInfo;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    private  String MapPoint;
    private  String MapName;
    public String getMapPoint() {
        return MapPoint;
    }

    public void setMapPoint(String mapPoint) {
        MapPoint = mapPoint;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    /**
     * Leaves every field except the two lists null or 0 until setters run.
     */
    public BbsHuifuInfo() {
        super();
    }

    /**
     * Fills only the six text fields given; counts, ids, lists and the child slots keep their
     * defaults.
     */
    public BbsHuifuInfo(String rtitle, String roleName, String roleImg,
                        String addTime, String replyMemo, String level) {
        super();
        Rtitle = rtitle;
        RoleName = roleName;
        RoleImg = roleImg;
        AddTime = addTime;
        ReplyMemo = replyMemo;
        Level = level;
    }

    public List<String> getListzi() {
        return listzi;
    }

    public void setListzi(List<String> listzi) {
        this.listzi = listzi;
    }

    public BbsChildInfo getInfo1() {
        return info1;
    }

    public void setInfo1(BbsChildInfo info1) {
        this.info1 = info1;
    }

    public BbsChildInfo getInfo2() {
        return info2;
    }

    public void setInfo2(BbsChildInfo info2) {
        this.info2 = info2;
    }

    public String getReplyID() {
        return ReplyID;
    }

    /**
     * Parses ReplyID on every call; any exception, including a null or non-numeric id, is printed
     * and gives 0, so "17" returns 17 and "abc" returns 0.
     */
    public int getReplyIDInt() {
        try {
            return Integer.parseInt(ReplyID);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    /**
     * A null or empty count reads as "0"; any other text, even non-numeric, is returned unchanged.
     */
    public String getClild() {
        if (TextUtils.isEmpty(Clild)) {
            return "0";
        }
        return Clild;
    }

    public void setClild(String clild) {
        Clild = clild;
    }

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getRtitle() {
        // Only null becomes an empty string; an empty Rtitle is returned as is, unlike
        // getRoleName, which checks both.
        if (Rtitle == null) {
            return "";
        }
        return Rtitle;
    }

    public void setRtitle(String rtitle) {
        Rtitle = rtitle;
    }

    /**
     * Both null and empty give "", so the result is never null.
     */
    public String getRoleName() {
        if (TextUtils.isEmpty(RoleName)) {
            return "";
        }
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public void setReplyMemo(String replyMemo) {
        ReplyMemo = replyMemo;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }
}
