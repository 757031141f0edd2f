package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsTieListInfo {
    public static class ThumbsImagesEntity {
    }
}
