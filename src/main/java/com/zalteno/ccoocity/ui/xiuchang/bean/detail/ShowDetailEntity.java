/*
 * Holds a show detail result as plain getters and setters: Extend carries the viewed user's
 * summary and a share payload, while ServerInfo groups the XQ fields with three list wrappers for
 * posts, brand items and gifts. CoverPhotoDetailsInfoEntity, GifEntity and VideoData implement
 * Parcelable. Each writes its fields to a Parcel in one fixed order and reads them back in that
 * same order through its Parcel constructor and CREATOR. A post parcels its video list through
 * VideoData's CREATOR, so the two types must stay in step.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;

import java.util.List;

/**
 * *秀场
 */

public class ShowDetailEntity {

    /**
     * Both top-level parts start null and stay null unless set, so callers must check them before
     * reading nested values.
     */
    private Extend Extend;
    private ServerInfo ServerInfo;

    public Extend getExtend() {
        return Extend;
    }

    public void setExtend(Extend extend) {
        Extend = extend;
    }

    public ServerInfo getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        ServerInfo = serverInfo;
    }

    /**
     * Counts and int flags here are kept exactly as received; this class does no checking or
     * conversion.
     */
    public static class Extend {
        private int CharmValue;//魅力值
        private String UserName;
        private int IsShieldPower;//屏蔽权限
        private int UserImpressionCount;
        /**
         * Unlike the capitalized fields beside it, this one is lowercase; it holds the title,
         * memo, image and url strings for sharing.
         */
        private ReShare reShare;
        private int GiftNum;//当前礼物数量
        private int IsFriend;//是否是好友

        public int getCharmValue() {
            return CharmValue;
        }

        public void setCharmValue(int charmValue) {
            CharmValue = charmValue;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public int getIsShieldPower() {
            return IsShieldPower;
        }

        public void setIsShieldPower(int isShieldPower) {
            IsShieldPower = isShieldPower;
        }

        public int getUserImpressionCount() {
            return UserImpressionCount;
        }

        public void setUserImpressionCount(int userImpressionCount) {
            UserImpressionCount = userImpressionCount;
        }

        public int getGiftNum() {
            return GiftNum;
        }

        public void setGiftNum(int giftNum) {
            GiftNum = giftNum;
        }

        public int getIsFriend() {
            return IsFriend;
        }

        public void setIsFriend(int isFriend) {
            IsFriend = isFriend;
        }

        public ReShare getReShare() {
            return reShare;
        }

        public void setReShare(ReShare reShare) {
            this.reShare = reShare;
        }

        /**
         * Four strings with no defaults, so any getter can return null.
         */
        public static class ReShare {
            private String title;
            private String memo;
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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
        }
    }

    /**
     * The XQ values are stored as given; each of the three object fields wraps a list, so the data
     * nests two levels deep, as in getCoverPhotoDetailsInfo().getCoverPhotoDetailsInfo().
     */
    public static class ServerInfo {
        private int IsXQUser;//是否是星球用户
        private int XQUserId;//在星球的用户Id
        private int XQSiteId;//在星球的站点Id
        private String XQUrl;//跳转地址
        private CoverPhotoDetailsInfoListEntity CoverPhotoDetailsInfo;
        private DivBrandInfoListEntity DivBrandInfoList;
        private GiftListEntity GiftList;

        public int getIsXQUser() {
            return IsXQUser;
        }

        public void setIsXQUser(int isXQUser) {
            IsXQUser = isXQUser;
        }

        public int getXQUserId() {
            return XQUserId;
        }

        public void setXQUserId(int XQUserId) {
            this.XQUserId = XQUserId;
        }

        public int getXQSiteId() {
            return XQSiteId;
        }

        public void setXQSiteId(int XQSiteId) {
            this.XQSiteId = XQSiteId;
        }

        public String getXQUrl() {
            return XQUrl;
        }

        public void setXQUrl(String XQUrl) {
            this.XQUrl = XQUrl;
        }

        public CoverPhotoDetailsInfoListEntity getCoverPhotoDetailsInfo() {
            return CoverPhotoDetailsInfo;
        }

        public void setCoverPhotoDetailsInfo(CoverPhotoDetailsInfoListEntity coverPhotoDetailsInfo) {
            CoverPhotoDetailsInfo = coverPhotoDetailsInfo;
        }

        public DivBrandInfoListEntity getDivBrandInfoList() {
            return DivBrandInfoList;
        }

        public void setDivBrandInfoList(DivBrandInfoListEntity divBrandInfoList) {
            DivBrandInfoList = divBrandInfoList;
        }

        public GiftListEntity getGiftList() {
            return GiftList;
        }

        public void setGiftList(GiftListEntity giftList) {
            GiftList = giftList;
        }
    }

    /**
     * Wraps a post list with a separate Count; nothing in this class ties Count to the list's
     * size, so the two can differ.
     */
    public static class CoverPhotoDetailsInfoListEntity {
        /**
         * 秀场详情
         */
        private List<CoverPhotoDetailsInfoEntity> CoverPhotoDetailsInfo;
        private int Count;

        public List<CoverPhotoDetailsInfoEntity> getCoverPhotoDetailsInfo() {
            return CoverPhotoDetailsInfo;
        }

        public void setCoverPhotoDetailsInfo(List<CoverPhotoDetailsInfoEntity> coverPhotoDetailsInfo) {
            CoverPhotoDetailsInfo = coverPhotoDetailsInfo;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }
    }

    /**
     * One post entry; being Parcelable, it can be written to and rebuilt from a Parcel as a whole.
     */
    public static class CoverPhotoDetailsInfoEntity implements Parcelable {

        private int Id;//秀场Id
        private int UserID;//用户Id
        private String Description;//发表的文字
        private String Photo;//照片地址
        private String MapName;
        private String CreateTime;
        private int LikeTotal;//点赞的数量
        private int ReplyTotal;//回复的数量
        private String nick;//用户昵称
        private int isDZ;//是否点过赞
        private String Age;//年龄
        private String positionName;//用户定位地址
        private String ImName;//聊天名称
        private int ImSum;
        private String userface;//头像
        private int Sex;//性别
        private int IsVideo;//视频判断
        /**
         * Exposed through getVideoData and setVideoData, so the accessor names differ from the
         * field name.
         */
        private List<VideoData> VideoData_2;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        /**
         * The only getter that replaces null: a missing photo reads as an empty string, so callers
         * can test isEmpty without a null check.
         */
        public String getPhoto() {
            return Photo == null ? "" : Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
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

        public int getLikeTotal() {
            return LikeTotal;
        }

        public void setLikeTotal(int likeTotal) {
            LikeTotal = likeTotal;
        }

        public int getReplyTotal() {
            return ReplyTotal;
        }

        public void setReplyTotal(int replyTotal) {
            ReplyTotal = replyTotal;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getIsDZ() {
            return isDZ;
        }

        public void setIsDZ(int isDZ) {
            this.isDZ = isDZ;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getImName() {
            return ImName;
        }

        public void setImName(String imName) {
            ImName = imName;
        }

        public int getImSum() {
            return ImSum;
        }

        public void setImSum(int imSum) {
            ImSum = imSum;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }

        public List<VideoData> getVideoData() {
            return VideoData_2;
        }

        public void setVideoData(List<VideoData> videoData) {
            VideoData_2 = videoData;
        }

        /**
         * 0 means no file descriptors are among the written values; only ints, strings and a typed
         * list are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is the contract: the Parcel constructor must read the same types in the same
         * sequence, so a new field must be added at matching positions in both. Example: Id and
         * UserID go first as two ints, and Description follows as a string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.Id);
            dest.writeInt(this.UserID);
            dest.writeString(this.Description);
            // Writes the raw field rather than getPhoto, so a null photo comes back from the
            // Parcel as null, not as an empty string.
            dest.writeString(this.Photo);
            dest.writeString(this.MapName);
            dest.writeString(this.CreateTime);
            dest.writeInt(this.LikeTotal);
            dest.writeInt(this.ReplyTotal);
            dest.writeString(this.nick);
            dest.writeInt(this.isDZ);
            dest.writeString(this.Age);
            dest.writeString(this.positionName);
            dest.writeString(this.ImName);
            dest.writeInt(this.ImSum);
            dest.writeString(this.userface);
            dest.writeInt(this.Sex);
            dest.writeInt(this.IsVideo);
            // A null list is written as a -1 length marker, which createTypedArrayList turns back
            // into null.
            dest.writeTypedList(this.VideoData_2);
        }

        /**
         * Required because declaring the Parcel constructor removes the implicit no-argument one;
         * every field keeps its default.
         */
        public CoverPhotoDetailsInfoEntity() {
        }

        /**
         * Reads in the exact order writeToParcel wrote; if the two orders drift apart, values land
         * in the wrong fields.
         */
        protected CoverPhotoDetailsInfoEntity(Parcel in) {
            this.Id = in.readInt();
            this.UserID = in.readInt();
            this.Description = in.readString();
            this.Photo = in.readString();
            this.MapName = in.readString();
            this.CreateTime = in.readString();
            this.LikeTotal = in.readInt();
            this.ReplyTotal = in.readInt();
            this.nick = in.readString();
            this.isDZ = in.readInt();
            this.Age = in.readString();
            this.positionName = in.readString();
            this.ImName = in.readString();
            this.ImSum = in.readInt();
            this.userface = in.readString();
            this.Sex = in.readInt();
            this.IsVideo = in.readInt();
            // Rebuilds each video through VideoData.CREATOR, pairing with the writeTypedList call
            // above.
            this.VideoData_2 = in.createTypedArrayList(VideoData.CREATOR);
        }

        /**
         * Lets a Parcel rebuild posts: createFromParcel delegates to the Parcel constructor, and
         * newArray returns an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<CoverPhotoDetailsInfoEntity> CREATOR = new Parcelable.Creator<CoverPhotoDetailsInfoEntity>() {
            @Override
            public CoverPhotoDetailsInfoEntity createFromParcel(Parcel source) {
                return new CoverPhotoDetailsInfoEntity(source);
            }

            @Override
            public CoverPhotoDetailsInfoEntity[] newArray(int size) {
                return new CoverPhotoDetailsInfoEntity[size];
            }
        };
    }

    /**
     * Holds two lists of item types from the main info package; either one may be null.
     */
    public static class DivBrandInfoListEntity {
        private List<MainAdvbanInfo> DivBrandInfoList;
        private List<MainAdcShortinfo> DivShortRangeInfoList;

        public List<MainAdvbanInfo> getDivBrandInfoList() {
            return DivBrandInfoList;
        }

        public void setDivBrandInfoList(List<MainAdvbanInfo> divBrandInfoList) {
            DivBrandInfoList = divBrandInfoList;
        }

        public List<MainAdcShortinfo> getDivShortRangeInfoList() {
            return DivShortRangeInfoList;
        }

        public void setDivShortRangeInfoList(List<MainAdcShortinfo> divShortRangeInfoList) {
            DivShortRangeInfoList = divShortRangeInfoList;
        }
    }

    /**
     * Holds the gift entries, a list of users with coin amounts, and a separate Count that is not
     * computed from either list.
     */
    public static class GiftListEntity {
        /**
         * 礼物列表
         */
        private List<GifEntity> GiftList;
        private List<TuHaoEntity> TuHaoList;
        private int Count;//礼物当前数量

        public List<GifEntity> getGiftList() {
            return GiftList;
        }

        public void setGiftList(List<GifEntity> giftList) {
            GiftList = giftList;
        }

        public List<TuHaoEntity> getTuHaoList() {
            return TuHaoList;
        }

        public void setTuHaoList(List<TuHaoEntity> tuHaoList) {
            TuHaoList = tuHaoList;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }
    }

    /**
     * One gift entry; only its four strings are parceled.
     */
    public static class GifEntity implements Parcelable {
        private String UserNick;//发送礼物人的昵称
        private String Title;//描述
        private String SendTime;//发送时间
        private String UserFace;

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String userNick) {
            UserNick = userNick;
        }

        public String getUserFace() {
            return UserFace;
        }

        public void setUserFace(String userFace) {
            UserFace = userFace;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String sendTime) {
            SendTime = sendTime;
        }


        /**
         * Returns 0 because only strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        public GifEntity() {

        }

        /**
         * Writes UserNick, UserFace, Title and SendTime, an order that differs from the field
         * declarations. The Parcel constructor follows this write order, not the declaration
         * order, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UserNick);
            dest.writeString(this.UserFace);
            dest.writeString(this.Title);
            dest.writeString(this.SendTime);
        }

        /**
         * Mirrors the write order above, field by field.
         */
        protected GifEntity(Parcel in) {
            this.UserNick = in.readString();
            this.UserFace = in.readString();
            this.Title = in.readString();
            this.SendTime = in.readString();
        }

        /**
         * Creator here is the nested Parcelable.Creator type, reachable without the prefix because
         * GifEntity implements Parcelable.
         */
        public static final Creator<GifEntity> CREATOR = new Creator<GifEntity>() {
            @Override
            public GifEntity createFromParcel(Parcel source) {
                return new GifEntity(source);
            }

            @Override
            public GifEntity[] newArray(int size) {
                return new GifEntity[size];
            }
        };
    }

    /**
     * A user entry with an id, a nickname and a coin amount; it does not implement Parcelable, so
     * it cannot be written to a Parcel as it stands.
     */
    public static class TuHaoEntity {
        private int UserId;//用户Id
        private String UserNick;//用户昵称
        private int Coin;//金币

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String userNick) {
            UserNick = userNick;
        }

        public int getCoin() {
            return Coin;
        }

        public void setCoin(int coin) {
            Coin = coin;
        }
    }

    /**
     * Video attachment of a post; both values are strings, VideoSize included, and they are
     * parceled in declaration order.
     */
    public static class VideoData implements Parcelable {
        private String VideoUrl;
        private String VideoSize;

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public String getVideoSize() {
            return VideoSize;
        }

        public void setVideoSize(String videoSize) {
            VideoSize = videoSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.VideoUrl);
            dest.writeString(this.VideoSize);
        }

        /**
         * Public no-argument constructor kept alongside the Parcel one; both fields start null.
         */
        public VideoData() {
        }

        protected VideoData(Parcel in) {
            this.VideoUrl = in.readString();
            this.VideoSize = in.readString();
        }

        /**
         * Used by CoverPhotoDetailsInfoEntity when it reads its video list back from a Parcel.
         */
        public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
            @Override
            public VideoData createFromParcel(Parcel source) {
                return new VideoData(source);
            }

            @Override
            public VideoData[] newArray(int size) {
                return new VideoData[size];
            }
        };
    }
}
