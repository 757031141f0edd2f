package com.zalteno.ccoocity.ui.map;

/**
 * One row of the map-app choice sheet: its icon (0 none) and its name.
 */
public class BottomListEntity {
    private int icon;
    private String name;

    public BottomListEntity(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
