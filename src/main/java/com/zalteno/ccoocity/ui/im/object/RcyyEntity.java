/*
 * One common phrase: an Id, its Content text and an IsSys flag. Id and Content can be changed,
 * while IsSys can only be read here.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * One common phrase of the chat input.
 */
public class RcyyEntity {
    private int Id;
    private String Content;
    private int IsSys;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getIsSys() {
        return IsSys;
    }
}
