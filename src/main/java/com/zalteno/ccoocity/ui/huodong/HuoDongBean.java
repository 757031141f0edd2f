/*
 * Plain data holder for four string fields, each reached through a getter and setter that only
 * read or assign the field, with no checks or defaults, so an unset field reads back as null.
 */
package com.zalteno.ccoocity.ui.huodong;

public class HuoDongBean {

    private String Id;
    private String Class1;
    private String Name;
    private String Buju;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getClass1() {
        return Class1;
    }

    public void setClass1(String class1) {
        Class1 = class1;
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
}
