/*
 * Holds one picture folder as ImageFileTool builds it, plus a selection flag for the screen
 * showing it.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

/**
 * A folder of the phone's pictures: its name, first picture and count.
 */
public class GalleryEntity implements Serializable {

    private String name;
    /**
     * The full path of one picture in the folder; ImageFileTool stores the newest.
     */
    private String path;
    /**
     * Starts at 0 and is raised by one per picture found.
     */
    private int num;
    /**
     * False until set; nothing here keeps only one folder selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
