/*
 * Carries data as a flat set of String properties, each read and written through a plain getter
 * and setter pair that does no parsing, validation or conversion. Values that look numeric or
 * time-like, such as Coin, Score or PayTime, therefore stay as text, and any caller that
 * calculates with them must parse them itself. No method reads or writes more than one field, so
 * the object holds no derived state and its methods may be called in any order. It implements
 * Serializable without declaring serialVersionUID, so the runtime derives one from the class's
 * members. Adding, removing or renaming a field changes that value, and instances serialized
 * before such a change will not deserialize after it.
 */
package com.zalteno.ccoocity.ui.mall.bean;

import java.io.Serializable;

public class MallMainBean implements Serializable {

    /**
     * Every field except UserCount and Id starts as null, so each getter returns null until its
     * setter has run, and callers that display these values need their own null check.
     */
    private String IsUser;
    private String NId;
    private String Sex;
    private String LifeAddr;
    private String Age;
    private String IsCommand;
    private String VirtualID;
    private String VirtualNum;
    private String VirtualGiftID;
    private String Content;
    /**
     * Starts as "0", so getUserCount yields a number-shaped string even when no setter has been
     * called.
     */
    private String UserCount = "0";
    private String Time;
    private String Holiday;
    private String Color;
    /**
     * Stime and STime, like Etime and ETime, are separate fields whose names differ only in letter
     * case. Each has its own accessor pair, for example getStime versus getSTime, and nothing
     * copies one into the other, so setting Stime leaves STime unchanged.
     */
    private String Stime;
    private String Etime;
    private String Coin;
    private String Integral;
    private String Image;
    private String CId;
    private String ProductId;
    private String SendMsg;
    private String SumCoin;//兑换会员积分总和
    private String PayTime;
    private String Score;
    /**
     * UserId here and UserID further down are distinct fields with distinct accessors, so a value
     * stored through setUserId is not returned by getUserID.
     */
    private String UserId;
    /**
     * Starts as an empty string, so getId does not return null before the first setId call,
     * whereas ID has no initializer and does.
     */
    private String Id="";
    private String STime;
    private String ETime;
    private String SType;
    private String Name;
    private String CType;
    private String CTypeName;
    private String ID;
    private String Title;
    private String Description;
    /**
     * Images, Image, ShowImages, Pic, ToPics, BottomPic and VideoPic are independent fields, none
     * derived from another, so each one must be set on its own.
     */
    private String Images;
    private String SCoin;
    private String VCoin;
    private String Money;
    private String ShowSum;
    private String BuySum;
    private String RealSum;
    private String UserName;
    private String ProductName;
    private String Amount;
    private String UserNick;
    private String CreateTime;
    private String ToPics;
    private String ToScore;
    private String ToContent;
    private String UserID;
    private String Ding;
    private String UserFace;
    private String Limit;
    private String Level;

    private String CouponId;//抵价券ID

    private String ShowImages;
    private String IsUserBuy;
    private String TQType;
    private String VideoUrl;
    private String channelInfo;
    private String channelUrl;
    private String channelType;
    private String BottomPic;
    private String VideoPic;
    public String getVideoPic() {
		return VideoPic;
	}

	public void setVideoPic(String videoPic) {
		VideoPic = videoPic;
	}

	public String getBottomPic() {
		return BottomPic;
	}

	public void setBottomPic(String bottomPic) {
		BottomPic = bottomPic;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		// The this prefix is required because the parameter has the same name as the field;
		// without it the assignment would set the parameter to itself and the field would stay
		// null.
		this.channelType = channelType;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getTQType() {
		return TQType;
	}

	public void setTQType(String tQType) {
		TQType = tQType;
	}

	public String getIsUserBuy() {
		return IsUserBuy;
	}

	public void setIsUserBuy(String isUserBuy) {
		IsUserBuy = isUserBuy;
	}

	public String getShowImages() {
		return ShowImages;
	}

	public void setShowImages(String showImages) {
		ShowImages = showImages;
	}

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getCommodityID() {
		return CommodityID;
	}

	public void setCommodityID(String commodityID) {
		CommodityID = commodityID;
	}

	/**
	 * Declared below the accessors that use it, which is legal because a field name resolves
	 * across the whole class body, so moving this declaration does not change behaviour.
	 */
	private String CommodityID;
    private String Comp;

    public String getComp() {
		return Comp;
	}

	public void setComp(String comp) {
		Comp = comp;
	}

	private String SN;
    /**
     * Like channelType, state and ping are lower-case names, so their setters also need the this
     * prefix to reach the field.
     */
    private String state;
    private String ping;

    public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		// The this prefix separates the field from the same-named parameter, just as in
		// setChannelType.
		this.state = state;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
	}

	/**
	 * Order is another field declared after the methods that read and write it; it starts as null
	 * like the others.
	 */
	private String Order;
    /**
     * Description2 is a separate field from Description, and neither getter falls back to the
     * other when its own field is null.
     */
    private String Description2;
    private String CompanyName;
    private String Memo;
    private String Pic;
    private String UrlType;
    private String Weburl;

    public String getDescription2() {
        return Description2;
    }

    public void setDescription2(String description2) {
        Description2 = description2;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getUrlType() {
        return UrlType;
    }

    public void setUrlType(String urlType) {
        UrlType = urlType;
    }

    public String getWeburl() {
        return Weburl;
    }

    public void setWeburl(String weburl) {
        Weburl = weburl;
    }

    public String getNId() {
        return NId;
    }

    public void setNId(String nId) {
        NId = nId;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getLifeAddr() {
        return LifeAddr;
    }

    public void setLifeAddr(String lifeAddr) {
        LifeAddr = lifeAddr;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getVirtualNum() {
        return VirtualNum;
    }

    public void setVirtualNum(String virtualNum) {
        VirtualNum = virtualNum;
    }

    public String getVirtualGiftID() {
        return VirtualGiftID;
    }

    public void setVirtualGiftID(String virtualGiftID) {
        VirtualGiftID = virtualGiftID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns "0" until a setter call, then whatever the last call stored, including null or
     * non-numeric text, because nothing here checks the format.
     */
    public String getUserCount() {
        return UserCount;
    }

    /**
     * Overwrites the "0" default without any check, so passing null makes later getUserCount calls
     * return null.
     */
    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getHoliday() {
        return Holiday;
    }

    public void setHoliday(String holiday) {
        Holiday = holiday;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * Reads only the Stime field; the upper-case STime field has its own getter further down.
     */
    public String getStime() {
        return Stime;
    }

    public void setStime(String stime) {
        Stime = stime;
    }

    public String getEtime() {
        return Etime;
    }

    public void setEtime(String etime) {
        Etime = etime;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String coin) {
        Coin = coin;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getVirtualID() {
        return VirtualID;
    }

    public void setVirtualID(String virtualID) {
        VirtualID = virtualID;
    }

    public String getIsUser() {
        return IsUser;
    }

    public void setIsUser(String isUser) {
        IsUser = isUser;
    }

    public String getIsCommand() {
        return IsCommand;
    }

    public void setIsCommand(String isCommand) {
        IsCommand = isCommand;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public String getCId() {
        return CId;
    }

    public void setCId(String cId) {
        CId = cId;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    /**
     * Reads UserId; getUserID reads the other field and may return a different value or null.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSumCoin() {
        return SumCoin;
    }

    public void setSumCoin(String sumCoin) {
        SumCoin = sumCoin;
    }

    public String getSendMsg() {
        return SendMsg;
    }

    public void setSendMsg(String sendMsg) {
        SendMsg = sendMsg;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getToScore() {
        return ToScore;
    }

    public void setToScore(String toScore) {
        ToScore = toScore;
    }

    public String getToContent() {
        return ToContent;
    }

    public void setToContent(String toContent) {
        ToContent = toContent;
    }

    public String getToPics() {
        return ToPics;
    }

    public void setToPics(String toPics) {
        ToPics = toPics;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getLimit() {
        return Limit;
    }

    public void setLimit(String limit) {
        Limit = limit;
    }

    public String getRealSum() {
        return RealSum;
    }

    public void setRealSum(String realSum) {
        RealSum = realSum;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * ID has no initializer, so this returns null until setID runs, unlike getId, which returns an
     * empty string by default.
     */
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getSCoin() {
        return SCoin;
    }

    public void setSCoin(String sCoin) {
        SCoin = sCoin;
    }

    public String getVCoin() {
        return VCoin;
    }

    public void setVCoin(String vCoin) {
        VCoin = vCoin;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getShowSum() {
        return ShowSum;
    }

    public void setShowSum(String showSum) {
        ShowSum = showSum;
    }

    public String getBuySum() {
        return BuySum;
    }

    public void setBuySum(String buySum) {
        BuySum = buySum;
    }

    /**
     * Reads STime, not Stime; the two fields share no storage.
     */
    public String getSTime() {
        return STime;
    }

    public void setSTime(String sTime) {
        STime = sTime;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String eTime) {
        ETime = eTime;
    }

    public String getSType() {
        return SType;
    }

    public void setSType(String sType) {
        SType = sType;
    }

    /**
     * Returns "" until setId is called; after setId(null) it returns null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCType() {
        return CType;
    }

    public void setCType(String cType) {
        CType = cType;
    }

    public String getCTypeName() {
        return CTypeName;
    }

    public void setCTypeName(String cTypeName) {
        CTypeName = cTypeName;
    }

    /**
     * VID is declared after its accessors at the very end of the class and is null until setVID is
     * called.
     */
    public String getVID() {
        return VID;
    }

    public void setVID(String vID) {
        VID = vID;
    }

    private String VID;


}
