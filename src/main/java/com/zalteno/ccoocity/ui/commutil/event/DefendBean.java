/*
 * Plain bean that holds a Mod code and a Describ text, each with a getter and setter; the code is
 * not validated.
 */
package com.zalteno.ccoocity.ui.commutil.event;

public class DefendBean {

    private int Mod;
    private String Describ;
    //Mod - 维护类型，2:维护中，1:升级中

    public int getMod() {
        return Mod;
    }

    public void setMod(int Mod) {
        this.Mod = Mod;
    }

    public String getDescrib() {
        return Describ;
    }

    public void setDescrib(String Describ) {
        this.Describ = Describ;
    }
}
