package com.zalteno.ccoocity.ui.life;

/**
 * One entry of the old life page (a job, a house, a shop, a channel, ...), filled field by field from the reply; every value is kept as text.
 */
public class LifeBean {
    private String address;
    private String areazone;
    private String categoryLabels;
    private String channelImg;
    private String channelName;
    private String channelType;
    private String channelUrl;
    private String cname;
    private String comp_Name;
    private String comp_name;
    private String count;
    private String editTime;
    private String id;
    private String image;
    private String isMQ;
    private String isOpen;
    private String jobID;
    private String mainPic;
    private String memo;
    private String name;
    private String navId;
    private String PType;
    private String pic;
    private String pname;
    private String position;
    private String price;
    private String SPrice;
    private String time;
    private String title;
    private String type;
    private String url;
    private String community;
    private String compName;
    private String description;
    private String isTJ;
    private String linkUrl;
    private String salary;
    private String state;
    private String tel;
    private String zomeName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreazone() {
        return areazone;
    }

    public void setAreazone(String areazone) {
        this.areazone = areazone;
    }

    public String getCategoryLabels() {
        return categoryLabels;
    }

    public void setCategoryLabels(String categoryLabels) {
        this.categoryLabels = categoryLabels;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getComp_Name() {
        return comp_Name;
    }

    public void setComp_Name(String comp_Name) {
        this.comp_Name = comp_Name;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsMQ() {
        return isMQ;
    }

    public void setIsMQ(String isMQ) {
        this.isMQ = isMQ;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getPType() {
        return PType;
    }

    public void setPType(String pType) {
        PType = pType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSPrice() {
        return SPrice;
    }

    public void setSPrice(String sPrice) {
        SPrice = sPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsTJ(String isTJ) {
        this.isTJ = isTJ;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setZomeName(String zomeName) {
        this.zomeName = zomeName;
    }
}
