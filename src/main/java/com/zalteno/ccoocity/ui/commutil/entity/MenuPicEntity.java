/*
 * Holds three picture strings for a menu entry: the default one, the selected one and RelPic. None
 * of them is defaulted, so each stays null until it is set.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

public class MenuPicEntity {
    private String DefPic;
    private String SelPic;
    private String RelPic;

    public String getDefPic() {
        return DefPic;
    }

    public void setDefPic(String defPic) {
        DefPic = defPic;
    }

    public String getSelPic() {
        return SelPic;
    }

    public void setSelPic(String selPic) {
        SelPic = selPic;
    }

    public String getRelPic() {
        return RelPic;
    }

    public void setRelPic(String relPic) {
        RelPic = relPic;
    }
}
