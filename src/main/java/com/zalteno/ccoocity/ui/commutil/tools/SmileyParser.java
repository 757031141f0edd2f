/*
 * Turns message text into styled CharSequences. Substrings equal to an entry of the default smiley
 * name array become bitmap spans, and "[:digits_lettersdigits:]" tokens become bitmaps read from
 * files under the app gif path. Some entry points also make a leading "#topic# " and "@name"
 * mentions into colored, clickable spans. A lazily built singleton holds a map from smiley text to
 * drawable resource id and one regex of all smiley texts, both built from the same array, so every
 * regex match is a map key. Each method wraps its final text in a SpannableStringBuilder and
 * places spans at match offsets, so the matcher must scan exactly the builder's text.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.collection.ArrayMap;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser
{
    /**
     * Cached resource string array; each text's index equals the index of its icon in
     * DEFAULT_SMILEY_RES_IDS.
     */
    private static String[] smileyTexts;
    private static SmileyParser instance;
    /**
     * Created on first use; the null check is repeated inside the class lock so that two threads
     * racing on first use build only one instance.
     */
    public static SmileyParser getInstances(){
        if(instance==null){
            synchronized (SmileyParser.class) {
                if(instance==null) {
                    instance=new SmileyParser();
                }
            }

        }
        return instance;
    }

    public static String[] getSmileyTexts(){
        // Reloads from application resources whenever the cache is null or empty, so an empty
        // array is never kept; CcooApp.getInstance() must be available.
        if(smileyTexts==null || smileyTexts.length<=0) {
            smileyTexts=CcooApp.getInstance().getResources().getStringArray(R.array.default_smiley_name);
        }
        return smileyTexts;
    }

    /**
     * Parallel to smileyTexts by position; construction fails with IllegalStateException if the
     * two lengths differ.
     */
    public static final int[] DEFAULT_SMILEY_RES_IDS = Smileys.sIconIds;

    // 表情名与表情图片资源ID对应关系

    private ArrayMap<String, Integer> smileyMap;
    // 用于查找表情文本的正则表达式：由所有的表情文本组成，用竖线分隔
    private Pattern pattern;

    private SmileyParser()
    {
        // The texts must be loaded before both builders run, since each reads the static array.
        smileyTexts=getSmileyTexts();
        this.smileyMap = buildSmileyToRes();
        this.pattern = buildPattern();
    }

    /** 建立表情文本与表情图片资源ID的对应表 */
    private ArrayMap<String, Integer> buildSmileyToRes()
    {
        if (DEFAULT_SMILEY_RES_IDS.length != smileyTexts.length)
        {
            // 文件在配置时可能出错
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        ArrayMap<String, Integer> smileyToRes =
                new ArrayMap<String, Integer>(smileyTexts.length);
        // With duplicate texts the later index overwrites the earlier one, so the later icon is
        // used.
        for (int i = 0; i < smileyTexts.length; i++)
        {
            smileyToRes.put(smileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
        }

        return smileyToRes;
    }

    /** 建立用于查找表情标志文本的正则表达式 */
    private Pattern buildPattern()
    {
        // This is an initial capacity only; the builder grows as needed.
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts)
        {
            // Pattern.quote makes brackets and other regex characters in a smiley text match
            // literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')'; with texts "[a]" and "[b]" the result is
        // (\Q[a]\E|\Q[b]\E). Java tries alternatives left to right, so when one text is a prefix
        // of another, the one earlier in the array wins.
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * 将文本中的表情符号转换为表情图片
     *
     * @param text
     *            原始文本
     */
    public CharSequence addSmileySpans(String text,boolean change,String huati,String at, final ClickSpanCallBack listener,int size)
    {
        // Null or empty input returns an empty String, not a Spannable.
        if(null==text||text.equals("")){
            return "";
        }
        // A text ending in ']' gets one space appended, so the returned text is one character
        // longer than the input.
        if(text.length()>=1&&text.charAt(text.length()-1)==']'){
            text=text+" ";
        }

        if(!TextUtils.isEmpty(huati)){
            // The topic becomes "#topic# "; for example, "food" gives "#food# " of length 7, and
            // the click span below covers exactly those characters.
            huati="#"+huati+"# ";
        }
        final List<String> ats = new ArrayList<>();
        final List<Integer> atids = new ArrayList<>();
        String tempat = "";
        try {
            if (!TextUtils.isEmpty(at)) {
                // at holds '|'-separated entries of comma-separated fields; field 0 is parsed as
                // the user id and field 2 is the nickname. For "12,x,Ann|34,y,Bo" this gives ats
                // ["@Ann","@Bo"], atids [12,34] and tempat "@Ann、@Bo".
                String[] atarray = at.split("\\|");
                if (atarray.length > 0) {
                    for (String item:atarray) {
                        String[] atsingle = item.split(",");
                        String nickname = "@" + atsingle[2];
                        ats.add(nickname);
                        atids.add(Integer.parseInt(atsingle[0]));
                        if (!tempat.equals("")) {
                            tempat = tempat + "、" + nickname;
                        } else {
                            tempat = nickname;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed entry, with fewer than three fields or a non-numeric id, stops parsing;
            // the stack trace is printed and whatever was collected before it is kept.
            e.printStackTrace();
        }
        if(!tempat.equals("")) tempat = tempat +" ";
        if(change){
            // The topic and mention prefix are joined in front of the text only here. When change
            // is false the text is used as given, yet the topic span below still covers its first
            // huati.length() characters.
            text= JTools.ArrayMethod1(huati+tempat+text, smileyTexts);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (!TextUtils.isEmpty(huati)) {
            ClickableSpan blank = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                    ds.setUnderlineText(false);
                }
            };

            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end part of the link.
            builder.setSpan(blank, 0, huati.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if(!tempat.equals("")){
            for(int i=0;i<ats.size();i++){
                final int id = atids.get(i);
                final String name = ats.get(i);
                // indexOf finds only the first occurrence, so if the nickname also appears earlier
                // in the text, its span lands there.
                int index = text.indexOf(name);
                if(index>=0){
                    ClickableSpan blank = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.atFriendClick(id);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#0099ff"));
                            ds.setUnderlineText(false);
                        }
                    };
                    // The span takes one character past the nickname, either the following '、' or
                    // the space; for "@Ann、@Bo " the first span runs from 0 to 5.
                    builder.setSpan(blank, index, index+name.length()+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

        }

        Matcher matcher = pattern.matcher(text);
        // size is in dp and goes through PublicUtils.dip2px to give the edge, in pixels, of each
        // square scaled icon.
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), size);
        while (matcher.find())
        {
            // Every match is a map key because map and pattern come from the same array, so this
            // unboxing never meets a missing key.
            int resId = smileyMap.get(matcher.group());

            // Each match decodes and scales its own bitmap; no bitmap is shared between matches.
            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 将文本回复msg-reply中的表情符号转换为表情图片
     *
     * @param text
     *            原始文本
     */
    public CharSequence addSmileySpansVideoReply(String text,boolean change,String huati,String at, final ClickSpanCallBack listener,int size)
    {
        if(null==text||text.equals("")){
            return "";
        }
        if(text.length()>=1&&text.charAt(text.length()-1)==']'){
            text=text+" ";
        }

        if(!TextUtils.isEmpty(huati)){
            huati="#"+huati+"# ";
        }
        final List<String> ats = new ArrayList<>();
        final List<Integer> atids = new ArrayList<>();
        String tempat = "";
        try {
            if (!TextUtils.isEmpty(at)) {
                String[] atarray = at.split("\\|");
                if (atarray.length > 0) {
                    for (String item:atarray) {
                        String[] atsingle = item.split(",");
                        String nickname = "@" + atsingle[2];
                        ats.add(nickname);
                        atids.add(Integer.parseInt(atsingle[0]));
                        if (!tempat.equals("")) {
                            tempat = tempat + "、" + nickname;
                        } else {
                            tempat = nickname;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!tempat.equals("")) tempat = tempat +" ";
        if(change){
            // Same steps as addSmileySpans with a size argument, except that when change is true
            // the text is rewritten by JTools.ArrayMethodVideoReply.
            text= JTools.ArrayMethodVideoReply(huati+tempat+text, smileyTexts);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (!TextUtils.isEmpty(huati)) {
            ClickableSpan blank = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                    ds.setUnderlineText(false);
                }
            };

            builder.setSpan(blank, 0, huati.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if(!tempat.equals("")){
            for(int i=0;i<ats.size();i++){
                final int id = atids.get(i);
                final String name = ats.get(i);
                int index = text.indexOf(name);
                if(index>=0){
                    ClickableSpan blank = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.atFriendClick(id);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#0099ff"));
                            ds.setUnderlineText(false);
                        }
                    };
                    builder.setSpan(blank, index, index+name.length()+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

        }

        Matcher matcher = pattern.matcher(text);
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), size);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public CharSequence addSmileySpans(String text,boolean change,String huati,String at, final ClickSpanCallBack listener) {
        // Uses a default icon size of 16 dp.
        return addSmileySpans(text,change,huati,at, listener,16);
    }

    public CharSequence addSmileySpans(CharSequence text,boolean change) {
        return addSmileySpans(text,change, 16);
    }

    public CharSequence addSmileySpans(CharSequence text,boolean change,int size) {
        // Handles smileys only; no topic or mention spans are added.
        if(null==text||text.equals("")){
            return "";
        }
        if(text.length()>=1&&text.charAt(text.length()-1)==']'){
            // String concatenation calls toString, so any spans already on a non-String input are
            // dropped from here on.
            text=text+" ";

        }
        if(change){
            text= JTools.ArrayMethod1(text.toString(), smileyTexts);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), size);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return builder;
    }

    /**
     * at only sets how many leading characters are colored; its content is never searched for in
     * the text.
     */
    public CharSequence addSmileySpans(CharSequence text,String at,boolean change,int size) {
        if(null==text||text.equals("")){
            return "";
        }
        if(text.length()>=1&&text.charAt(text.length()-1)==']'){
            text=text+" ";

        }
        if(change){
            text= JTools.ArrayMethod1(text.toString(), smileyTexts);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), size);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(at)){
            // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The color runs from 0 to
            // at.length()+2, which is 5 characters for at "Ann", and the text must be at least
            // that long.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, at.length()+2, 33);
        }

        return builder;
    }

    public CharSequence addSmileySpansGrid(CharSequence text,boolean change)
    {
        // Unlike the overloads above, empty text is processed and yields an empty builder. No
        // trailing space is added, icons are fixed at 30 dp, and a plain ImageSpan is used.
        if(null==text){
            return "";
        }
        if(change){
            text= JTools.ArrayMethod1(text.toString(), smileyTexts);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), 30);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            ImageSpan imageSpan = new ImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     *	处理SD卡的文件列表上的的表情
     */
    public CharSequence addSmileySpansBySD(CharSequence text,boolean change,int size)
    {
        // text must be non-null; there is no null check here.
        if(change){
            text= JTools.ArrayMethod1(text.toString(), smileyTexts);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), size);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            ImageSpan imageSpan = new ImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Matches tokens such as "[:12_abc3:]": digits, an underscore, lowercase letters and then
        // digits, inside "[:" and ":]". The local pattern shadows the smiley pattern field.
        String patternString = "\\[:\\d+_[a-z]+[0-9]+:\\]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher2 = pattern.matcher(text);
        String path = StroageUtil.getCcooAppGifPath();


        while (matcher2.find()) {

            String name = matcher2.group();
            // For "[:12_abc3:]" the first split gives "12_abc3" and the second gives "abc3".
            name = name.split(":")[1];
            name = name.split("_")[1];

            // The file name is the MD5 of the extracted name plus ".png", placed under the app gif
            // path.
            name = path + Md5Util.md5(name + ".png");
            Bitmap faceBitmap = BitmapFactory.decodeFile(name);

            // A missing or undecodable file leaves the token as plain text.
            if (faceBitmap == null) {
                continue;
            }

            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            ImageSpan imageSpan = new ImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher2.start(), matcher2.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }


    /**
     *	判断文本中是否含有自定义表情标志
     */
    public static boolean hasHigherFace(String text)
    {

        // Uses the same token syntax as addSmileySpansBySD; returns true if any token appears
        // anywhere in text.
        String patternString = "\\[:\\d+_[a-z]+[0-9]+:\\]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher2 = pattern.matcher(text);
        return matcher2.find();

    }
    public static String replaceAlreadyHigherFace(String text1,String text2)
    {
        boolean reply = false;
        // Replacement happens only when both texts contain a token, and then the first token in
        // text1 is replaced by the whole of text2, not just its token. For example, "hi[:1_a1:]"
        // and "[:2_b2:]" give "hi[:2_b2:]". Otherwise text2 is appended.
        if(hasHigherFace(text1)&&hasHigherFace(text2)){

            String patternString = "\\[:\\d+_[a-z]+[0-9]+:\\]";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher2 = pattern.matcher(text1);

            // text2 is quoted so '$' and '\' in it are taken literally.
            text1 = matcher2.replaceFirst(Matcher.quoteReplacement(text2));
            reply = true;
        }
        if(!reply)
            text1 = text1 + text2;

        return text1;

    }

    public CharSequence addSmileySpansAndHuati(String huati,CharSequence text,boolean change)
    {
        // text must be non-null. Unlike addSmileySpans, the topic gets only a color span here,
        // with no click handling.
        if(change){
            text= JTools.ArrayMethod1(text.toString(), smileyTexts);
        }

        SpannableStringBuilder builder;


        if(!TextUtils.isEmpty(huati)){
            // Searches for "#topic#" without a trailing space. If it is absent, it is prepended
            // with no space and the color starts at 0.
            int index = text.toString().indexOf("#"+huati+"#");
            if(index==-1){
                String str = "#"+huati+"#"+text;
                // text is reassigned so that both matchers below scan the same string the builder
                // holds; otherwise every match offset would be off by the length of the prefix.
                text = str;
                builder = new SpannableStringBuilder(str);
                index = 0;
            }else{
                builder = new SpannableStringBuilder(text);
            }
            // The span covers the topic and its two '#' characters; 34 is the value of
            // Spanned.SPAN_EXCLUSIVE_INCLUSIVE. For "food" found at index 3, it runs from 3 to 9.
            builder.setSpan(new ForegroundColorSpan(CcooApp.getInstance().getResources().getColor(R.color.blue)), index, index+huati.length()+2, 34);

        }else{
            builder = new SpannableStringBuilder(text);
        }


        Matcher matcher = pattern.matcher(text);
        // The 16 dp size is also reused for the file-based custom tokens below.
        int imgSize = PublicUtils.dip2px(CcooApp.getInstance(), 16);
        while (matcher.find())
        {
            int resId = smileyMap.get(matcher.group());

            Bitmap faceBitmap = BitmapFactory.decodeResource(
                    CcooApp.getInstance().getResources(), resId);
            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        String patternString = "\\[:\\d+_[a-z]+[0-9]+:\\]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher2 = pattern.matcher(text);
        String path = StroageUtil.getCcooAppGifPath();


        while (matcher2.find()) {

            String name = matcher2.group();
            name = name.split(":")[1];
            name = name.split("_")[1];

            name = path + Md5Util.md5(name + ".png");
            Bitmap faceBitmap = BitmapFactory.decodeFile(name);

            if (faceBitmap == null) {
                continue;
            }

            faceBitmap = Bitmap.createScaledBitmap(faceBitmap, imgSize, imgSize, false);

            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), faceBitmap);
            builder.setSpan(imageSpan, matcher2.start(), matcher2.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }

    public static  void delInstance(){

    }

}
