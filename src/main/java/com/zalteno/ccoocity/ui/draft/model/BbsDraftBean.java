/*
 * Plain data holder for a forum post draft: board id and name, title, a list of
 * BbsFatieActicity.SaveEntity items, selected friends, and the isWenShi and fromWenShiBan values.
 * Each field is read and written through a getter and setter with no checks.
 */
package com.zalteno.ccoocity.ui.draft.model;

import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import java.util.List;

public class BbsDraftBean {

    private int boardId;
    /**
     * Stored as an int, separate from the boolean fromWenShiBan; both are returned exactly as set.
     */
    private int isWenShi;
    private String boardName;
    private String title;
    /**
     * Null until set, and the getter returns the stored list itself, so changes made through it
     * reach this bean.
     */
    private List<BbsFatieActicity.SaveEntity> saveEntitys;
    private List<TiebaFriendInfo> selFriend;
    private boolean fromWenShiBan;

    public int getIsWenShi() {
        return isWenShi;
    }

    public void setIsWenShi(int isWenShi) {
        this.isWenShi = isWenShi;
    }

    public boolean isFromWenShiBan() {
        return fromWenShiBan;
    }

    public void setFromWenShiBan(boolean fromWenShiBan) {
        this.fromWenShiBan = fromWenShiBan;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BbsFatieActicity.SaveEntity> getSaveEntitys() {
        return saveEntitys;
    }

    public void setSaveEntitys(List<BbsFatieActicity.SaveEntity> saveEntitys) {
        this.saveEntitys = saveEntitys;
    }

    public List<TiebaFriendInfo> getSelFriend() {
        return selFriend;
    }

    public void setSelFriend(List<TiebaFriendInfo> selFriend) {
        this.selFriend = selFriend;
    }
}
