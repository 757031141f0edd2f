/*
 * Model of one liked post: author nick and face picture, title, data type, video flag, creation
 * time, board name and link, a nav value and a picture list, plus what BaseEntity adds. With no
 * setters, the fields are set by reflection-based parsing that matches the capitalised names to
 * the reply's keys.
 */
package com.zalteno.ccoocity.ui.my.page.zan;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;
import java.util.List;

/**
 * One liked post of "my page": who wrote it, when, its board, its link and its pictures (DataType 2 is a short post).
 */
public class PageZanEntity extends BaseEntity {
    private String Nick;
    private String UserFace;
    private String Title;
    private int DataType;
    /**
     * A video flag kept as an int, 0 when the key is absent.
     */
    private int IsVideo;
    private String CreateTime;
    private String BName;
    private String BUrl;
    private String Nav;
    /**
     * Reuses the picture type of the favourites entity; null when the reply has no Image key.
     */
    private List<PageShouChangEntity.PageShouChanImage> Image;

    public String getNick() {
        return Nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getTitle() {
        return Title;
    }

    public int getDataType() {
        return DataType;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getBName() {
        return BName;
    }

    public String getBUrl() {
        return BUrl;
    }

    public String getNav() {
        return Nav;
    }

    public List<PageShouChangEntity.PageShouChanImage> getImage() {
        return Image;
    }
}
