/*
 * Holds one record as plain data: author nick and face image, title, type and kind text, an int
 * video flag, creation time and more strings, plus one nested ShouChangData block and a list of
 * PageShouChanImage entries. The outer class and both nested classes extend BaseEntity and only
 * store and return values. Nothing is checked or derived, so an unset field stays null, or 0 for
 * the int flags. Getters hand back the stored list and object themselves, so callers share them
 * rather than getting copies.
 */
package com.zalteno.ccoocity.ui.my.page.shouchang;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class PageShouChangEntity extends BaseEntity {

    private String id;
    /**
     * These fields keep their capitalised spelling, so any name-based binding, such as Gson's
     * default, matches keys of exactly this case, and renaming a field changes which key fills it.
     */
    private String Nick;
    private String UserFace;
    private String Title;
    private String DataType;
    /**
     * Stored as an int, not a boolean; this class gives its values no meaning and leaves it 0
     * until set.
     */
    private int IsVideo;
    private String CreateTime;
    private String BName;
    private String TagUrl;
    private String Nav;
    private String Kind;
    /**
     * Stays null until setData is called, so readers must check it before calling its getters.
     */
    private ShouChangData Data;
    /**
     * May be null or empty; the list keeps the order given to setImage.
     */
    private List<PageShouChanImage> Image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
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

    public List<PageShouChanImage> getImage() {
        return Image;
    }

    public void setImage(List<PageShouChanImage> image) {
        Image = image;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getBName() {
        return BName;
    }

    public void setBName(String BName) {
        this.BName = BName;
    }

    public String getTagUrl() {
        return TagUrl;
    }

    public void setTagUrl(String tagUrl) {
        TagUrl = tagUrl;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String nav) {
        Nav = nav;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public ShouChangData getData() {
        return Data;
    }

    public void setData(ShouChangData data) {
        Data = data;
    }

    /**
     * Inner, non-static class, so every instance belongs to an enclosing PageShouChangEntity; it
     * carries one picture string, its own int video flag and a scale kept as text.
     */
    public class PageShouChanImage extends BaseEntity{

        private String Pic;
        private int IsVideo;
        private String VideoScale;

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }

        public String getVideoScale() {
            return VideoScale;
        }

        public void setVideoScale(String videoScale) {
            VideoScale = videoScale;
        }
    }

    /**
     * Inner class with five generic string slots plus price and button text, all kept as raw
     * strings with no parsing or number conversion.
     */
    public class ShouChangData extends BaseEntity{

        private String var1;
        private String var2;
        private String var3;
        private String var4;
        private String var5;
        private String Price;
        private String ButtonTxt;

        public String getVar1() {
            return var1;
        }

        public void setVar1(String var1) {
            this.var1 = var1;
        }

        public String getVar2() {
            return var2;
        }

        public void setVar2(String var2) {
            this.var2 = var2;
        }

        public String getVar3() {
            return var3;
        }

        public void setVar3(String var3) {
            this.var3 = var3;
        }

        public String getVar4() {
            return var4;
        }

        public void setVar4(String var4) {
            this.var4 = var4;
        }

        public String getVar5() {
            return var5;
        }

        public void setVar5(String var5) {
            this.var5 = var5;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getButtonTxt() {
            return ButtonTxt;
        }

        public void setButtonTxt(String buttonTxt) {
            ButtonTxt = buttonTxt;
        }

        /**
         * Lists all seven fields in declaration order; a null field prints as the word null inside
         * the quotes.
         */
        @Override
        public String toString() {
            return "ShouChangData{" +
                    "var1='" + var1 + '\'' +
                    ", var2='" + var2 + '\'' +
                    ", var3='" + var3 + '\'' +
                    ", var4='" + var4 + '\'' +
                    ", var5='" + var5 + '\'' +
                    ", Price='" + Price + '\'' +
                    ", ButtonTxt='" + ButtonTxt + '\'' +
                    '}';
        }
    }
}
