package com.zalteno.ccoocity.ui.adbook.model;

/**
 * One row of the address book: a contact (type 0, keys as the server sends them), a letter header (type 1) or the head row (type 2).
 */
public class AdBookBean {
    private int type;
    private String ABC;
    private int userID;
    private String userNick;
    private String userFace;
    private int source;

    public AdBookBean(int type, String ABC) {
        this.type = type;
        this.ABC = ABC;
    }

    public int getType() {
        return type;
    }

    public String getABC() {
        return ABC;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserFace() {
        return userFace;
    }

    public int getSource() {
        return source;
    }

    public AdBookBean() {
    }
}
