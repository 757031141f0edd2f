/*
 * Keeps one giftable item as eight Strings fixed by the constructor, with no setters.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

/**
 * One gift that can be given on a user's page, with its price and the level it needs.
 */
public class MypageGiftInfo {
    private String Id;
    private String Title;
    private String Images;
    /**
     * The price is a String, so a caller comparing prices must parse it and handle null or
     * non-numeric text.
     */
    private String SCoin;
    private String LimitType;
    private String Limit;
    private String Level;
    private String LevelName;

    /**
     * Arguments are stored by position without checks, and all are Strings, so a swapped argument
     * compiles without error.
     */
    public MypageGiftInfo(String Id, String Title, String Images, String SCoin, String LimitType, String Limit, String Level, String LevelName) {
        this.Id = Id;
        this.Title = Title;
        this.Images = Images;
        this.SCoin = SCoin;
        this.LimitType = LimitType;
        this.Limit = Limit;
        this.Level = Level;
        this.LevelName = LevelName;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getImages() {
        return Images;
    }

    public String getSCoin() {
        return SCoin;
    }

    public String getLevelName() {
        return LevelName;
    }
}
