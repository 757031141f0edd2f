/*
 * A Serializable holder with a plain getter and setter for each of four string fields. Every field
 * starts null, which is all that an object made with the implicit no-argument constructor holds.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

/**
 * 社区列表里的秀场封面（NewTCoverInfoList，Gson 解析）；无参构造的空对象在列表里标出封面条的位置。
 */
public class NewTCoverInfoList implements Serializable {
    private String Id;
    private String Photo;
    /**
     * nick is lower case while the other fields start with a capital, so any name-based mapping
     * has to match that spelling.
     */
    private String nick;
    private String Userface;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String Userface) {
        this.Userface = Userface;
    }
}
