/*
 * Holds one emoticon of an emoticon pack as three strings: its tag text, the Image address and the
 * ShowImage address. ShowImage has only a getter, so code using this class can read it but not set
 * it.
 */
package com.zalteno.ccoocity.ui.expression.model;

import java.io.Serializable;

/**
 * 表情包里的一个表情（Gson 解析）：表情图、展示图与它的标记文字
 */
public class GifInfoBean implements Serializable {
    private String Tag;
    private String Image;
    private String ShowImage;

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getShowImage() {
        return ShowImage;
    }

}
