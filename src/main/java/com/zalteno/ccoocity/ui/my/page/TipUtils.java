/*
 * Static helpers that wrap text in a SpannableString and color part of it. They can also shrink
 * part of it. Span offsets are computed from the lengths of the inputs.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TipUtils {
    /**
     * @param tips  标题开头
     * @param content 标题内容
     * @param color 例如（"#0099ff"）
     */
    public static SpannableString tipStr(String tips, String content, String color){
        // The tip is wrapped in '#' marks before the content, and the colored span covers
        // tips.length()+2 characters. For example, with tips "News" (4 characters), characters 0
        // to 6, "#News#", are colored. Color.parseColor throws on an unparsable color string.
        SpannableString spannableString = new SpannableString("#"+tips+"#"+content);
        ForegroundColorSpan greencolorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(greencolorSpan, 0, tips.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public static SpannableString articleTipStr(String tips, String content){
        return tipStr(tips,content,"#0099ff");
    }

    public static SpannableString tipCommitStr(String tips , String content){
        // Eight spaces separate content and tips, so content.length()+8 is the index of the first
        // tips character. For example, content "Hi" gives 10. Both the gray color and the 12dp
        // size (true means the size is in dip) run from there to the end.
        SpannableString spannableString = new SpannableString(content+"        "+tips);
        ForegroundColorSpan greencolorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        spannableString.setSpan(greencolorSpan, content.length()+8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan miniFontSpan = new AbsoluteSizeSpan(12,true);
        spannableString.setSpan(miniFontSpan,content.length()+8,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Only content is shown. The red span covers its first tips.length() characters, so tips must
     * not be longer than content or setSpan throws.
     */
    public static SpannableString colorRedTipStr(String tips , String content){
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan greencolorSpan = new ForegroundColorSpan(Color.parseColor("#E03016"));
        spannableString.setSpan(greencolorSpan, 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
