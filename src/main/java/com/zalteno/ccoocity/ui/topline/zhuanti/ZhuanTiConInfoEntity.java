/*
 * Holds six board values as a plain data object on top of BaseEntity: four strings and two ints,
 * each with one getter and one setter. No method checks or converts anything. A setter stores
 * exactly what it is given, null strings included, and the getter returns it unchanged. The int
 * fields read 0 until set.
 */
package com.zalteno.ccoocity.ui.topline.zhuanti;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class ZhuanTiConInfoEntity extends BaseEntity {
    private String BoardId;
    private String BoardName;
    private String PeopleTitle;
    private int OpenPeople;
    private int OpenBBS;
    private String ReleaseImg;

    public int getOpenBBS() {
        return OpenBBS;
    }

    public void setOpenBBS(int openBBS) {
        OpenBBS = openBBS;
    }

    public String getBoardId() {
        return BoardId;
    }

    public void setBoardId(String boardId) {
        BoardId = boardId;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        BoardName = boardName;
    }

    public int getOpenPeople() {
        return OpenPeople;
    }

    public void setOpenPeople(int openPeople) {
        OpenPeople = openPeople;
    }

    public String getPeopleTitle() {
        return PeopleTitle;
    }

    public void setPeopleTitle(String peopleTitle) {
        PeopleTitle = peopleTitle;
    }

    public String getReleaseImg() {
        return ReleaseImg;
    }

    public void setReleaseImg(String releaseImg) {
        ReleaseImg = releaseImg;
    }
}
