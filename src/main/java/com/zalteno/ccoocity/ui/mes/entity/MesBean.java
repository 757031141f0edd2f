/*
 * Holds the fields of a single message or contact record as strings, ints, booleans and one string
 * list, with a getter and setter for each and no logic between them. Setters store exactly what
 * they receive and getters return it unchanged, so any parsing, range check or null handling falls
 * to the callers. Several fields differ only by letter case or spelling, and each is a separate
 * value with its own accessors.
 */
package com.zalteno.ccoocity.ui.mes.entity;

import java.util.List;

/**
 * No equals or hashCode is declared, so two instances compare by identity even when every field
 * matches.
 */
public class MesBean  {

    private String Description;
    private String Tag;
    private String Sort;
    private String IsCheck;
    private String Create;
    private String Source;
    private String FriendID;
    private String GroupID;
    private String requesttime;
    /**
     * Starts false; a new instance reports false from both isAddfriendFlag and getAddfriendFlag
     * until setAddfriendFlag is called.
     */
    private boolean addfriendFlag = false;

    /**
     * UserId, ToUserID, FUserID, FromUserID and FriendID are five independent fields; setting one
     * leaves the others untouched.
     */
    private String UserId;             //           id
    private String UserName;          //            用户名
    private String RoleName;         //             角色名
    private String RoleImg;        //               角色头像
    private String Sex;       //                     性别
    private String MsgType;
    private String SendMsg;
    /**
     * ID and the later Id field differ only in case and are two separate values: getID and setID
     * reach this one, getId and setId reach the other.
     */
    private String ID;
    private String XYZ;
    /**
     * Age, like Zan, PingLun and Hot, holds a number as text; callers that need arithmetic must
     * parse it and deal with null or non-numeric values themselves.
     */
    private String Age;       //                     年龄
    private String Siteid;          //                  城市id
    private String ShowTime;//消息时间
    private String Zan;//点赞数
    private String PingLun;//评论数

    /**
     * Type starts as null, while FirstType, SecondType, TheirID and PartID start as empty strings,
     * so only those four are non-null on a fresh instance.
     */
    private String Type;
    private String FirstType = "";
    private String SecondType = "";
    private String TheirID = "";
    private String TheirTime;
    private String PartID = "";
    private String Url;
    private String Title;
    /**
     * Massage, Massage1 and Message are three distinct text fields with separate accessors;
     * writing one leaves the others unchanged.
     */
    private String Massage;
    private String Massage1;
    private String Image;
    private String erpUserID;
    private String Id;
    private String FromUserID;
    private String FromUserName;
    private String FromRoleName;
    private String FromRoleImg;
    private String FromAddr;
    /**
     * Kept as a string like the other counters, so it is never defaulted to zero; it stays null
     * until set.
     */
    private String Hot;    //阅读量
    private String Expression;//自定义表情字符串
    private String FRoleName;//对方角色名
    private String FRoleImg;//对方头像
    private String ToUserID;
    private String FUserID;
    private String state;
    private String CreateTime;
    private String OWERSIGN;
    private String IsVideo;//是否视频消息
    private String nick;
    private String info;
    /**
     * isShock and isVoice are stored as ints, not booleans, so callers decide which values count
     * as on; a fresh instance holds 0 for both.
     */
    private int isShock;//是否震动消息
    private int isVoice;//是否声音消息
    /**
     * Starts true, unlike addfriendFlag, so a new instance reports true from isBlackFlag until
     * setBlackFlag(false) is called.
     */
    private boolean blackFlag = true;//是否拉黑
    private int IsCitysign;//是否是城市签约
    /**
     * The setter stores the list reference it is given, so later changes made through that
     * reference show up through getVideoPic.
     */
    private List<String> VideoPic;
    private int MsgSource;

    /**
     * Reads the Message field declared just below; Java allows accessors to appear before the
     * field they use.
     */
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Separate from Massage and Massage1 despite the similar name.
     */
    private String Message;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIsCitysign() {
        return IsCitysign;
    }

    public void setIsCitysign(int isCitysign) {
        IsCitysign = isCitysign;
    }

    public int getMsgSource() {
        return MsgSource;
    }

    public void setMsgSource(int msgSource) {
        MsgSource = msgSource;
    }

    public List<String> getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(List<String> videoPic) {
        VideoPic = videoPic;
    }

    public String getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(String isVideo) {
        IsVideo = isVideo;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public int getIsShock() {
        return isShock;
    }

    public void setIsShock(int isShock) {
        this.isShock = isShock;
    }

    /**
     * isAddfriendFlag and getAddfriendFlag both return the same addfriendFlag field, so either
     * accessor gives the same answer.
     */
    public boolean isAddfriendFlag() {
        return addfriendFlag;
    }

    /**
     * Returns the blackFlag field, which defaults to true.
     */
    public boolean isBlackFlag() {
        return blackFlag;
    }

    public void setBlackFlag(boolean blackFlag) {
        this.blackFlag = blackFlag;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExpression() {
        return Expression;
    }
    public void setExpression(String expression) {
        Expression = expression;
    }
    public String getMsgType() {
        return MsgType;
    }
    public void setMsgType(String msgType) {
        MsgType = msgType;
    }
    public String getRequesttime() {
        return requesttime;
    }
    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }
    public String getGroupID() {
        return GroupID;
    }
    public void setGroupID(String groupID) {
        GroupID = groupID;
    }
    public String getSource() {
        return Source;
    }
    public void setSource(String source) {
        Source = source;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }
    public String getTag() {
        return Tag;
    }
    public void setTag(String tag) {
        Tag = tag;
    }
    public String getSort() {
        return Sort;
    }
    public void setSort(String sort) {
        Sort = sort;
    }
    public String getIsCheck() {
        return IsCheck;
    }
    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }
    public String getShowTime() {
        return ShowTime;
    }
    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }
    public String getSendMsg() {
        return SendMsg;
    }
    public void setSendMsg(String sendMsg) {
        SendMsg = sendMsg;
    }
    public String getAge() {
        return Age;
    }
    public void setAge(String age) {
        Age = age;
    }
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getToUserID() {
        return ToUserID;
    }
    public void setToUserID(String toUserID) {
        ToUserID = toUserID;
    }
    public String getFUserID() {
        return FUserID;
    }
    public void setFUserID(String FUserID) {
        // The parameter has the same name as the field, so this. is needed; without it the
        // assignment would only overwrite the parameter.
        this.FUserID = FUserID;
    }
    public String getFRoleName() {
        return FRoleName;
    }
    public void setFRoleName(String FRoleName) {
        this.FRoleName = FRoleName;
    }
    public String getFRoleImg() {
        return FRoleImg;
    }
    public void setFRoleImg(String FRoleImg) {
        this.FRoleImg = FRoleImg;
    }
    public String getCreate() {
        return Create;
    }
    public void setCreate(String create) {
        Create = create;
    }
    public String getFriendID() {
        return FriendID;
    }
    public void setFriendID(String friendID) {
        FriendID = friendID;
    }
    /**
     * Second getter for addfriendFlag, alongside isAddfriendFlag.
     */
    public boolean getAddfriendFlag() {
        return addfriendFlag;
    }
    public void setAddfriendFlag(boolean addfriendFlag) {
        this.addfriendFlag = addfriendFlag;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getRoleName() {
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
    public String getOWERSIGN() {
        return OWERSIGN;
    }
    public void setOWERSIGN(String OWERSIGN) {
        // Needs this. because the parameter shadows the field of the same name.
        this.OWERSIGN = OWERSIGN;
    }
    public String getZan() {
        return Zan;
    }
    public void setZan(String zan) {
        Zan = zan;
    }
    public String getPingLun() {
        return PingLun;
    }
    public void setPingLun(String pingLun) {
        PingLun = pingLun;
    }
    public String getTheirTime() {
        return TheirTime;
    }
    public void setTheirTime(String theirTime) {
        TheirTime = theirTime;
    }
    public String getXYZ() {
        return XYZ;
    }
    /**
     * Uses this. for the same reason as setOWERSIGN: the parameter shares the field's name.
     */
    public void setXYZ(String XYZ) {
        this.XYZ = XYZ;
    }
    public String getFromAddr() {
        return FromAddr;
    }
    public void setFromAddr(String fromAddr) {
        FromAddr = fromAddr;
    }
    public String getFromUserName() {
        return FromUserName;
    }
    public void setFromUserName(String fromUserName) {
        FromUserName = fromUserName;
    }
    public String getSiteid() {
        return Siteid;
    }
    public void setSiteid(String siteid) {
        Siteid = siteid;
    }
    public String getSex() {
        return Sex;
    }
    public void setSex(String sex) {
        Sex = sex;
    }
    /**
     * Reaches the lower-case Id field, not ID.
     */
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        // this. is optional here because the parameter name differs in case; the field is still
        // assigned.
        this.Id = id;
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        this.Type = type;
    }
    public String getFirstType() {
        return FirstType;
    }
    public void setFirstType(String firstType) {
        this.FirstType = firstType;
    }
    public String getSecondType() {
        return SecondType;
    }
    public void setSecondType(String secondType) {
        this.SecondType = secondType;
    }
    public String getTheirID() {
        return TheirID;
    }
    public void setTheirID(String theirID) {
        this.TheirID = theirID;
    }
    public String getPartID() {
        return PartID;
    }
    public void setPartID(String partID) {
        this.PartID = partID;
    }
    public String getUrl() {
        return Url;
    }
    public void setUrl(String url) {
        this.Url = url;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title = title;
    }
    /**
     * Returns Massage, not Message or Massage1.
     */
    public String getMassage() {
        return Massage;
    }
    public void setMassage(String massage) {
        this.Massage = massage;
    }
    /**
     * Returns Massage1, a field separate from both Massage and Message.
     */
    public String getMassage1() {
        return Massage1;
    }
    public void setMassage1(String massage1) {
        Massage1 = massage1;
    }
    public String getImage() {
        return Image;
    }
    public void setImage(String image) {
        this.Image = image;
    }
    public String getErpUserID() {
        return erpUserID;
    }
    public void setErpUserID(String erpUserID) {
        this.erpUserID = erpUserID;
    }
    public String getFromUserID() {
        return FromUserID;
    }
    public void setFromUserID(String fromUserID) {
        FromUserID = fromUserID;
    }
    public String getFromRoleName() {
        return FromRoleName;
    }
    public void setFromRoleName(String fromRoleName) {
        FromRoleName = fromRoleName;
    }
    public String getFromRoleImg() {
        return FromRoleImg;
    }
    public void setFromRoleImg(String fromRoleImg) {
        FromRoleImg = fromRoleImg;
    }
    public String getHot() {
        return Hot;
    }
    public void setHot(String hot) {
        Hot = hot;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


}
