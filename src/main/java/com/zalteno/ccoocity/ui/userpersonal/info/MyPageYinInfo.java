package com.zalteno.ccoocity.ui.userpersonal.info;

/**
 * One impression tag of a user's page: its id and its text.
 */
public class MyPageYinInfo {
    private String Id;
    private String Name;

    public MyPageYinInfo(String Id, String Name) {
        this.Id = Id;
        this.Name = Name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
