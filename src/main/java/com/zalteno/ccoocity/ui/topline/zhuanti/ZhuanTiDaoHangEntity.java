/*
 * Holds one navigation entry as three Strings, Name, icon and Nav. Each has its own setter and
 * getter, with no check for null or empty values.
 */
package com.zalteno.ccoocity.ui.topline.zhuanti;

/**
 * 专题页头部的导航菜单项
 */
public class ZhuanTiDaoHangEntity {
    private String Name;
    private String icon;
    private String Nav;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String Nav) {
        this.Nav = Nav;
    }
}
