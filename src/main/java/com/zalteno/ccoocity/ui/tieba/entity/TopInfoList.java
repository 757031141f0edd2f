/*
 * Holds one entry's int Id, Title and UserName. Because every field is an int or a String,
 * Serializable lets the whole object go through Java serialization, for example as an Intent
 * extra.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

/**
 * 社区列表顶部的置顶帖（TopInfoList，Gson 解析）
 */
public class TopInfoList implements Serializable {
    private int Id;
    private String Title;
    private String UserName;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
