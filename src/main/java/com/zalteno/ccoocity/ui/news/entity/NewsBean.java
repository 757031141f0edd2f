/*
 * Holds one record's worth of string and integer fields for several kinds of news-related data in
 * a single type: list items, comments with nested replies, share-channel details and push-message
 * text sit side by side. Nothing in the class ties a field group to a record kind, so any instance
 * can carry any mix. Each accessor pair reads or writes one field directly, with no validation and
 * no cross-field logic. Five getters differ: getDing, getReplyNum, getBrowse and getId turn a null
 * or empty value into "0", and getUserMedal turns null into "". Replies are held as a list of this
 * same type, so one instance can form a tree, and serialization reaches into that list too.
 */
package com.zalteno.ccoocity.ui.news.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape;
 * adding, removing or retyping a field changes that value and stops previously serialized
 * instances from being read back.
 */
@SuppressWarnings("serial")
public class NewsBean implements Serializable {

    /**
     * These fields and a few others below have no access modifier, so code in the same package can
     * read and write them directly, bypassing the getters; for the nine here that gives the same
     * value, since their getters return the raw field.
     */
    String StyleType;
    String PartID;
    String ChildShow;
    String ID;
    String DataType;
    String IsTj;
    String Sort;
    String WebUrl;
    String IsLock;
    private String RewardpCount;

    public int getReplayIsOpen() {
        return ReplayIsOpen;
    }

    public void setReplayIsOpen(int replayIsOpen) {
        ReplayIsOpen = replayIsOpen;
    }

    public int getRewardIsOpen() {
        return RewardIsOpen;
    }

    public void setRewardIsOpen(int rewardIsOpen) {
        RewardIsOpen = rewardIsOpen;
    }

    /**
     * The int fields in this group start at 0, and nothing records whether a value was ever set,
     * so an unset flag and an explicit 0 read the same through the getters.
     */
    private int RewardIsOpen;
    private int ReplayIsOpen;
    private String ShareChannelUserName;
    private String ShareChannelUserNick;
    private String ShareChannelUserFace;
    private String ShareChannelUserHref;
    private String ShareChannelDesc;
    private int IsShareChannelUserFan;

    public String getShareChannelUserName() {
        return ShareChannelUserName;
    }

    public void setShareChannelUserName(String shareChannelUserName) {
        ShareChannelUserName = shareChannelUserName;
    }

    public String getShareChannelUserNick() {
        return ShareChannelUserNick;
    }

    public void setShareChannelUserNick(String shareChannelUserNick) {
        ShareChannelUserNick = shareChannelUserNick;
    }

    public String getShareChannelUserFace() {
        return ShareChannelUserFace;
    }

    public void setShareChannelUserFace(String shareChannelUserFace) {
        ShareChannelUserFace = shareChannelUserFace;
    }

    public String getShareChannelUserHref() {
        return ShareChannelUserHref;
    }

    public void setShareChannelUserHref(String shareChannelUserHref) {
        ShareChannelUserHref = shareChannelUserHref;
    }

    public String getShareChannelDesc() {
        return ShareChannelDesc;
    }

    public void setShareChannelDesc(String shareChannelDesc) {
        ShareChannelDesc = shareChannelDesc;
    }

    public int getIsShareChannelUserFan() {
        return IsShareChannelUserFan;
    }

    public void setIsShareChannelUserFan(int isShareChannelUserFan) {
        IsShareChannelUserFan = isShareChannelUserFan;
    }

    public int getShareChannelUserId() {
        return ShareChannelUserId;
    }

    public void setShareChannelUserId(int shareChannelUserId) {
        ShareChannelUserId = shareChannelUserId;
    }

    /**
     * Declared after its accessors, which has no effect on behavior; like the other int share
     * fields, ShareChannelUserId and IsShareChannel default to 0.
     */
    private int ShareChannelUserId;
    private int IsShareChannel;

    public int getIsShareChannel() {
        return IsShareChannel;
    }

    public void setIsShareChannel(int isShareChannel) {
        IsShareChannel = isShareChannel;
    }

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    private int IsEditPower;


    /**
     * DataTypeId is an int while DataType is a String; they are separate fields, and setting one
     * leaves the other unchanged.
     */
    int DataTypeId;

    public int getDataTypeId() {
        return DataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        DataTypeId = dataTypeId;
    }

    int HeadStyleType;

    public int getHeadStyleType() {
        return HeadStyleType;
    }
    public void setHeadStyleType(int headStyleType) {
        HeadStyleType = headStyleType;
    }
    /**
     * getID returns the upper-case ID field as stored, null included; it is a different field from
     * the lower-case id at the end of the class, whose getter substitutes "0".
     */
    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String getStyleType() {
        return StyleType;
    }

    public void setStyleType(String styleType) {
        StyleType = styleType;
    }

    public String getChildShow() {
        return ChildShow;
    }

    public void setChildShow(String childShow) {
        ChildShow = childShow;
    }

    public String getIsTj() {
        return IsTj;
    }

    public void setIsTj(String isTj) {
        IsTj = isTj;
    }

    public String getPartID() {
        return PartID;
    }

    public void setPartID(String partID) {
        PartID = partID;
    }

    /*个人中心新闻详情URL*/
    public String getWebUrl() {
        return WebUrl;
    }
    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
    /*个人中心新闻详情是否允许查看 0:允许 1：不允许*/
    public String getIsLock() {
        // IsLock is a String, so the 0 and 1 values in the comment above are compared as text, and
        // null, its unset value, matches neither.
        return IsLock;
    }
    public void setIsLock(String isLock) {
        IsLock = isLock;
    }

    public String getSort() {
        return Sort;
    }
    public void setSort(String sort) {
        Sort = sort;
    }

    public String getRewardpCount() {
        return RewardpCount;
    }

    public void setRewardpCount(String rewardpCount) {
        RewardpCount = rewardpCount;
    }

    /**
     * LocationId has no default and reads null until set, unlike the four fields after it, which
     * start as "".
     */
    private String LocationId;//1是对象中文档不显示位置信息
    private String IsNew = "";//是否为新发布的新闻：0非新发布，1最新发布的有效时间顶一天
    private String ZwNavId = "";//招聘频道Id
    private String ZwInfoNavId = "";//招聘栏目Id
    private String NavId = "";//当前频道名称的id


    public String getLocationId() {
        return LocationId;
    }
    public void setLocationId(String locationId) {
        LocationId = locationId;
    }
    public String getIsNew() {
        return IsNew;
    }
    public void setIsNew(String isNew) {
        IsNew = isNew;
    }
    public String getZwNavId() {
        return ZwNavId;
    }
    public void setZwNavId(String zwNavId) {
        ZwNavId = zwNavId;
    }
    public String getZwInfoNavId() {
        return ZwInfoNavId;
    }
    public void setZwInfoNavId(String zwInfoNavId) {
        ZwInfoNavId = zwInfoNavId;
    }
    public String getNavId() {
        return NavId;
    }
    public void setNavId(String navId) {
        NavId = navId;
    }

    /**
     * Pic and LabelInfo start as "" while firstImage starts null, so for unset values an emptiness
     * check and a null check give different answers across these neighbouring fields.
     */
    private String Pic = "";//客户端大标题
    private String LabelInfo = "";//标注字段，服务类信息默认S。
    private String firstImage;//文章中第一张图片地址

    public String getPic() {
        return Pic;
    }
    public void setPic(String pic) {
        Pic = pic;
    }
    public String getLabelInfo() {
        return LabelInfo;
    }
    public void setLabelInfo(String labelInfo) {
        LabelInfo = labelInfo;
    }
    public String getFirstImage() {
        return firstImage;
    }
    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    /**
     * Every field from ZwPic to ZwInfoUrl defaults to "", so its getter returns "" rather than
     * null until a setter runs, unless null is passed in explicitly.
     */
    private String ZwPic = "";//招聘求职大标题
    private String ZwTitle = "";//招聘标题
    private String ZwUrl = "";//招聘跳转url
    private String ZwInfo = "";//招聘内容
    private String ZwInfoUrl = "";
    /**
     * zan and hasZan are independent: setZan does not touch hasZan and setHasZan does not touch
     * zan, so code that reads both must set both itself.
     */
    private boolean zan = false;//个人版是否是赞过的文章
    private String hasZan;//判断是否赞过该文章
    private String cityID;//城市标识

    public String getZwPic() {
        return ZwPic;
    }
    public void setZwPic(String zwPic) {
        ZwPic = zwPic;
    }
    public String getZwTitle() {
        return ZwTitle;
    }
    public void setZwTitle(String zwTitle) {
        ZwTitle = zwTitle;
    }
    public String getZwUrl() {
        return ZwUrl;
    }
    public void setZwUrl(String zwUrl) {
        ZwUrl = zwUrl;
    }
    public String getZwInfo() {
        return ZwInfo;
    }
    public void setZwInfo(String zwInfo) {
        ZwInfo = zwInfo;
    }
    public String getZwInfoUrl() {
        return ZwInfoUrl;
    }
    public void setZwInfoUrl(String zwInfoUrl) {
        ZwInfoUrl = zwInfoUrl;
    }
    public boolean isZan() {
        return zan;
    }
    public void setZan(boolean zan) {
        this.zan = zan;
    }
    public String getHasZan() {
        return hasZan;
    }
    public void setHasZan(String hasZan) {
        this.hasZan = hasZan;
    }
    public String getCityID() {
        return cityID;
    }
    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    private String memo;
    private String image;
    private String url;
    /**
     * ChildCount starts as "0", but its getter does no substitution, so setChildCount(null) or
     * setChildCount("") makes it return exactly that value.
     */
    private String ChildCount = "0";
    private String Lou;
    private String Class1;
    private String Name;
    private String Buju;

    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getChildCount() {
        return ChildCount;
    }
    public void setChildCount(String childCount) {
        ChildCount = childCount;
    }
    public String getLou() {
        return Lou;
    }
    public void setLou(String lou) {
        Lou = lou;
    }

    public String getClass1() {
        return Class1;
    }
    public void setClass1(String class1) {
        Class1 = class1;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getBuju() {
        return Buju;
    }
    public void setBuju(String buju) {
        Buju = buju;
    }

    public String getWeekTime() {
        return WeekTime;
    }
    public void setWeekTime(String weekTime) {
        WeekTime = weekTime;
    }
    /**
     * WeekTime, like Flag, newDate and NTime below it, has no default and reads null until set.
     */
    private String WeekTime;

    public String getFlag() {
        return Flag;
    }
    public void setFlag(String flag) {
        Flag = flag;
    }
    private String Flag;

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }

    private String newDate;

    public String getNTime() {
        return NTime;
    }
    public void setNTime(String nTime) {
        NTime = nTime;
    }
    private String NTime;

    /*首页新闻列表点赞数*/
    public String getSum() {
        return Sum;
    }
    public void setSum(String sum) {
        Sum = sum;
    }

    /**
     * Sum has no default and its getter returns null when unset, unlike getBrowse and getReplyNum,
     * which fall back to "0".
     */
    private String Sum;


    public String getCount1() {
        return Count1;
    }

    public void setCount1(String count1) {
        Count1 = count1;
    }

    public String getCount2() {
        return Count2;
    }

    public void setCount2(String count2) {
        Count2 = count2;
    }

    public String getCount3() {
        return Count3;
    }

    public void setCount3(String count3) {
        Count3 = count3;
    }

    private String Count1;
    private String Count2;
    private String Count3;


    /**
     * 关于 评论
     */

    private String ReplyID;                //评论ID
    /**
     * The comment fields here start null; only Ding and ReplyNum are guarded by their getters, and
     * the rest return null when unset.
     */
    private String ParentID;            //父级ID，回复的主题ID
    private String UserId;                //用户Id
    private String UserName;            //用户名
    private String ReplyTime;            //评论时间
    private String Address ;            //地址
    private String ReplyContent;        //评论内容
    private String NewsID;                //新闻ID
    private String Ding ;                //顶
    private String DingName;            //顶名
    private String wapSiteName;
    private String ReplyNum;            //跟帖数
    private String DingNum;            //顶数
    private String Level;            //等级
    private String UserFace;            //用户头像
    private String NickName;            //用户昵称
    private String UserMedal;            //用户徽章
    private String Body;                //内容 （作者+标题+内容）

    /**
     * 回复
     */

    private String childNick;
    private String childContent;
    private String childShowTime;
    /**
     * The reply list is created empty with each instance, so getList returns null only after
     * setList(null). setList keeps the passed reference rather than copying it, so changes through
     * either reference show in both. Because the class is Serializable, the list is written with
     * the object, and a List implementation that is not Serializable would make writing fail.
     */
    private List<NewsBean> list = new ArrayList<>();


    public List<NewsBean> getList() {
        return list;
    }
    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    public String getChildNick() {
        return childNick;
    }
    public void setChildNick(String childNick) {
        this.childNick = childNick;
    }
    public String getChildContent() {
        return childContent;
    }
    public void setChildContent(String childContent) {
        this.childContent = childContent;
    }
    public String getChildShowTime() {
        return childShowTime;
    }
    public void setChildShowTime(String childShowTime) {
        this.childShowTime = childShowTime;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getReplyTime() {
        return ReplyTime;
    }
    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getReplyContent() {
        return ReplyContent;
    }
    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getNewsID() {
        return NewsID;
    }
    public void setNewsID(String newsID) {
        NewsID = newsID;
    }
    public String getDing() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both give "0"; a
        // value of " " has length one and comes back unchanged.
        if(TextUtils.isEmpty(Ding)){
            return "0";
        }else{
            return Ding;
        }

    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getDingName() {
        return DingName;
    }
    public void setDingName(String dingName) {
        DingName = dingName;
    }

    public String getWapSiteName() {
        return wapSiteName;
    }

    public void setWapSiteName(String wapSiteName) {
        this.wapSiteName = wapSiteName;
    }

    public String getReplyNum() {
        // Same fallback as getDing: an unset or "" ReplyNum reads as "0", while "12" comes back as
        // "12".
        if(TextUtils.isEmpty(ReplyNum)){
            return "0";
        }else {
            return ReplyNum;
        }
    }
    public void setReplyNum(String replyNum) {
        ReplyNum = replyNum;
    }


    /**
     * getDingNum has no fallback, so unlike getDing it returns null when unset.
     */
    public String getDingNum() {
        return DingNum;
    }
    public void setDingNum(String dingNum) {
        DingNum = dingNum;
    }
    public String getLevel() {
        return Level;
    }
    public void setLevel(String level) {
        Level = level;
    }
    public String getUserFace() {
        return UserFace;
    }
    public void setUserFace(String userFace) {
        UserFace = userFace;
    }
    public String getNickName() {
        return NickName;
    }
    public void setNickName(String nickName) {
        NickName = nickName;
    }
    public String getUserMedal() {
        // Only null is replaced here; an empty string already equals the fallback, so the result
        // is never null, but it is "" in both of those cases.
        if (UserMedal == null){
        	return "";
        }else{
        	 return UserMedal;
        }
    }
    public void setUserMedal(String userMedal) {
        UserMedal = userMedal;
    }

    public String getBody() {
        return Body;
    }
    public void setBody(String body) {
        Body = body;
    }

    /**
     * 关于 新闻/社区
     */
    private String ShowTime;                //发时间
    /**
     * These news fields start null, and among them only getBrowse substitutes a value.
     */
    private String Title;                //标题
    private String Content;                //内容
    private String NewsImage;                //图象
    private String Browse ;                //浏览
    private String Reply ;                //回复

    private String ReplyDaKaFace;
    private String ReplyDaKaNick;
    private String SeeUserFace;
    private String SeeUserNick;
    private String SeeUserIsDaRen;

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
    public String getNewsImage() {
        return NewsImage;
    }
    public void setNewsImage(String newsImage) {
        NewsImage = newsImage;
    }
    public String getBrowse() {
        // An unset or empty Browse reads as "0", so the view count is never null; any other
        // string, including a non-numeric one, passes through unchanged.
        if(TextUtils.isEmpty(Browse)){
            return "0";
        }else {
            return Browse;
        }


    }

    public void setBrowse(String browse) {
        Browse = browse;
    }
    /**
     * getReply returns the raw field, null included, unlike the guarded getReplyNum.
     */
    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getReplyDaKaFace() {
        return ReplyDaKaFace;
    }
    public void setReplyDaKaFace(String replyDaKaFace) {
        ReplyDaKaFace = replyDaKaFace;
    }
    public String getReplyDaKaNick() {
        return ReplyDaKaNick;
    }
    public void setReplyDaKaNick(String replyDaKaNick) {
        ReplyDaKaNick = replyDaKaNick;
    }
    public String getSeeUserFace() {
        return SeeUserFace;
    }

    public void setSeeUserFace(String seeUserFace) {
        SeeUserFace = seeUserFace;
    }

    public String getSeeUserNick() {
        return SeeUserNick;
    }

    public void setSeeUserNick(String seeUserNick) {
        SeeUserNick = seeUserNick;
    }

    public String getSeeUserIsDaRen() {
        return SeeUserIsDaRen;
    }
    public void setSeeUserIsDaRen(String seeUserIsDaRen) {
        SeeUserIsDaRen = seeUserIsDaRen;
    }

    //分享时的标题字段
    String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    //资讯实时推送消息时的标题字段
    String appTitle;

    public String getAppTitle() {return appTitle;}
    public void setAppTitle(String appTitle) {this.appTitle = appTitle;}


    //资讯实时推送消息时的内容字段
    String appMemo;

    public String getAppMemo() {return appMemo;}
    public void setAppMemo(String appMemo) {this.appMemo = appMemo;}

    /**
     * HotFlag has no default and its getter does no substitution, so it reads null until set.
     */
    private String HotFlag;

    public String getHotFlag() {
        return HotFlag;
    }

    public void setHotFlag(String hotFlag) {
        HotFlag = hotFlag;
    }

    private String id;

    public String getId() {
        // This lower-case id is separate from ID above; null or "" gives "0", so getId never
        // returns null even when getID does.
        if(TextUtils.isEmpty(id)){
            return "0";
        }else{
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

}
