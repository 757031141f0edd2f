/*
 * Serializable holder for the Id, Classs, Name and Buju strings plus an int LocationId, filled
 * through one of two constructors and read back through plain getters and setters with no
 * validation.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

public class TiebaPeizhiInfo implements Serializable {

    private String Id;
    private String Classs;
    private String Name;
    private String Buju;
    private int LocationId;

    /**
     * Leaves LocationId at its default 0, so objects built here cannot be told apart from ones
     * built with location id 0.
     */
    public TiebaPeizhiInfo(String id, String classs, String name, String buju) {
        Id = id;
        Classs = classs;
        Name = name;
        Buju = buju;
    }

    public TiebaPeizhiInfo(String id, String classs, String name, String buju, int locationId) {
        Id = id;
        Classs = classs;
        Name = name;
        Buju = buju;
        LocationId = locationId;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getClasss() {
        return Classs;
    }

    /**
     * Writes Classs even though its name does not pair with the getClasss getter, so tools that
     * match accessor pairs by name will see no setter for it.
     */
    public void setClass(String aClass) {
        Classs = aClass;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBuju() {
        return Buju;
    }

    public void setBuju(String buju) {
        Buju = buju;
    }

    @Override
    public String toString() {
        // Prints every field, with LocationId as a bare number and the strings quoted.
        return "TiebaPeizhiInfo{" +
                "Id='" + Id + '\'' +
                ", Classs='" + Classs + '\'' +
                ", Name='" + Name + '\'' +
                ", Buju='" + Buju + '\'' +
                ", LocationId=" + LocationId +
                '}';
    }
}
