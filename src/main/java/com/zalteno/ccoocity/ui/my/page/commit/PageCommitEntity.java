/*
 * Plain data holders pairing one reply with the topic it was posted under, with getters and
 * setters and no logic. Field names keep their leading capitals as declared. A mapper that matches
 * JSON keys to field names, such as Gson by default, depends on that spelling, so renaming a field
 * changes which key fills it.
 */
package com.zalteno.ccoocity.ui.my.page.commit;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;

import java.util.List;

public class PageCommitEntity extends BaseEntity{
    /**
     * The field shares its name with the nested type. Java keeps type names and variable names
     * apart, so this compiles. Inside the setter, the bare name used as a value means the
     * parameter, which is why the assignment needs this.
     */
    private ReplyInfo ReplyInfo;

    private TopicInfo TopicInfo;

    public void setReplyInfo(ReplyInfo ReplyInfo){
        this.ReplyInfo = ReplyInfo;
    }
    public ReplyInfo getReplyInfo(){
        return this.ReplyInfo;
    }
    public void setTopicInfo(TopicInfo TopicInfo){
        this.TopicInfo = TopicInfo;
    }
    public TopicInfo getTopicInfo(){
        return this.TopicInfo;
    }

    /**
     * Holds the reply's own data. IDs and the reply time stay strings, and nothing here parses or
     * checks their format.
     */
    public static class ReplyInfo extends BaseEntity{
        private String TID;

        private String ReplyID;

        private String ReplyTime;

        private String Body;

        private String Expression;

        public void setTID(String TID){
            this.TID = TID;
        }
        public String getTID(){
            return this.TID;
        }
        public void setReplyID(String ReplyID){
            this.ReplyID = ReplyID;
        }
        public String getReplyID(){
            return this.ReplyID;
        }
        public void setReplyTime(String ReplyTime){
            this.ReplyTime = ReplyTime;
        }
        public String getReplyTime(){
            return this.ReplyTime;
        }
        public void setBody(String Body){
            this.Body = Body;
        }
        public String getBody(){
            return this.Body;
        }
        public void setExpression(String Expression){
            this.Expression = Expression;
        }
        public String getExpression(){
            return this.Expression;
        }
    }
    /**
     * Holds the topic that a reply belongs to. Display fields are strings, while DataType and
     * IsVideo are ints whose meaning is decided by the code that reads them.
     */
    public static class TopicInfo extends BaseEntity{
        private String ID;

        private String SiteID;

        private String UserName;

        private String Nick;

        private String UserFace;

        private String Title;

        private String CreateTime;

        /**
         * The element type is borrowed from the collection entity, so changing that class also
         * changes how this list is filled.
         */
        private List<PageShouChangEntity.PageShouChanImage> Image;

        private String BUrl;
        /**
         * As a primitive int, a value that is never set stays 0 instead of null, so callers cannot
         * tell a missing value from an explicit 0.
         */
        private int DataType;

        private String BName;
        private int IsVideo;
        private String Nav;

        public String getBUrl() {
            return BUrl;
        }

        public void setBUrl(String BUrl) {
            this.BUrl = BUrl;
        }

        public void setID(String ID){
            this.ID = ID;
        }
        public String getID(){
            return this.ID;
        }
        public void setSiteID(String SiteID){
            this.SiteID = SiteID;
        }
        public String getSiteID(){
            return this.SiteID;
        }
        public void setUserName(String UserName){
            this.UserName = UserName;
        }
        public String getUserName(){
            return this.UserName;
        }
        public void setNick(String Nick){
            this.Nick = Nick;
        }
        public String getNick(){
            return this.Nick;
        }
        public void setUserFace(String UserFace){
            this.UserFace = UserFace;
        }
        public String getUserFace(){
            return this.UserFace;
        }
        public void setTitle(String Title){
            this.Title = Title;
        }
        public String getTitle(){
            return this.Title;
        }
        public void setCreateTime(String CreateTime){
            this.CreateTime = CreateTime;
        }
        public String getCreateTime(){
            return this.CreateTime;
        }
        public void setImage(List<PageShouChangEntity.PageShouChanImage> Image){
            this.Image = Image;
        }
        public List<PageShouChangEntity.PageShouChanImage> getImage(){
            return this.Image;
        }

        public int getDataType() {
            return DataType;
        }

        /**
         * The parameter starts with a lowercase letter, so the assignment reaches the field
         * without this. A rename to match the field would need this added.
         */
        public void setDataType(int dataType) {
            DataType = dataType;
        }

        public String getBName() {
            return BName;
        }

        public void setBName(String BName) {
            this.BName = BName;
        }

        /**
         * Returns the raw int without turning it into a boolean, so callers compare the number
         * themselves.
         */
        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }
    }

}
