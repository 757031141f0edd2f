/*
 * Turns forum post markup into plain display text and pulls image and video addresses out of it,
 * using only static regular-expression passes with no shared state. TurnString runs a fixed chain
 * of replacements in which each pass works on the output of the one before, so the order decides
 * what later patterns can still see. getImage and getVideo scan the raw markup instead. getImage
 * sends each address it finds through turnImage to pick a medium-size picture, while getVideo and
 * turnVieo both use getValues to rebuild embeddable player links for three video hosts.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 正则处理 内容归类
 */
public class BbsZhengZeTool {


    /**
     * 替换内容
     */
    public static String TurnString(String content) {
        //图片
        Pattern pImage = Pattern.compile("<img\\b[^<>]*?\\bsrc[\\s\\t\\r\\n]*=[\\s\\t\\r\\n]*[\"\"']?[\\s\\t\\r\\n]*([^\\s\\t\\r\\n\"\"'<>]*)[^<>]*?[\\s\\t\\r\\n]*>");
        // HTML img tags are collapsed to the placeholder [img] first, because the catch-all tag
        // removal near the end would otherwise delete them without leaving any marker.
        Matcher mImage = pImage.matcher(content);
        content = mImage.replaceAll("[img]");

        content = Pattern.compile("\\％").matcher(content).replaceAll("%");
        //消除标签
        Pattern p = Pattern.compile("&nbsp;|\\[(\\/?)(b|u|i|s|sup|sub)\\]|\\[color\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[font\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[\\/(color|font)\\]|\\[float=(center|left|right)\\]((?:(?!\\[\\/float\\])[\\s\\S])*)|\\[\\/float\\]|\\[size\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[log\\][^\\[]*\\[\\/log\\]");
        // Formatting codes are deleted but the text they wrap stays. [float=...] and
        // [log]...[/log] are removed together with the text that follows them, up to their closing
        // tag.
        Matcher m = p.matcher(content);
        content = m.replaceAll("");

        // A whole [media=w,h,bool,bool]...[/media] block is removed with its contents. The [back]
        // and [align] openers and the listed closing tags are removed on their own.
        p = Pattern.compile("\\[back\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[\\/(size|back|editlog)\\]|\\[align\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\](((?!\\[align(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)|\\[\\/align\\]|\\[media=([\\d]*),([\\d]*),(true|false),(true|false)\\]((?:(?!\\[\\/media\\])[\\s\\S])*)\\[\\/media\\]");
        m = p.matcher(content);
        content = m.replaceAll("");
        //缩进
        p = Pattern.compile("\\[indentcon\\]|\\[\\/indentcon\\]|\\[indent\\]|\\[\\/indent\\]|\\[Flash=([0-9]*)\\,([0-9]*)\\]([^]]*)\\[\\/Flash\\]|(\\[fly\\])(.[^\\[]*)(\\[\\/fly\\])|(\\[shu\\])(.[^\\[]*)(\\[\\/shu\\])|(\\[move\\])(.*)(\\[\\/move\\])|\\[doc\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]\\s*([\\s\\S]*?)\\s*\\[\\/doc\\]|\\[table\\s*(?:=\\s*(\\d{1,4}%?)\\s*(?:,\\s*([^\\]']+)(?:'[^\\]]*?)?)?)?\\s*\\]");
        m = p.matcher(content);
        content = m.replaceAll("");


        // Table, row and cell codes are removed, which leaves the cell texts running together.
        p = Pattern.compile("\\[td\\s*(?:=\\s*(\\d{1,2})\\s*,\\s*(\\d{1,2})\\s*(?:,\\s*(\\d{1,4}%?))?)?\\s*\\]|\\[(tr|td)\\]|\\[\\/(table|tr|td)\\]|\\[\\/list\\]");
        m = p.matcher(content);
        content = m.replaceAll("");

        p = Pattern.compile("(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/\\w+\\.board\\.example\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]");
        m = p.matcher(content);
        content = m.replaceAll("[$3]");

        p = Pattern.compile("(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/\\w+\\.picboard\\.example\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]");
        m = p.matcher(content);
        content = m.replaceAll("[$3]");

        p = Pattern.compile("(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/img\\.picboard\\.example\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]");
        m = p.matcher(content);
        content = m.replaceAll("[$3]");

        // Sized img openers are reduced to a bare [img], so the single [img]url[/img] pattern
        // below covers all of them.
        p = Pattern.compile("\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=([0-9]*),([0-9]*)\\]");
        m = p.matcher(content);
        content = m.replaceAll("[img]");

        p = Pattern.compile("(\\[\\/img\\])(\\[img\\])");
        m = p.matcher(content);
        content = m.replaceAll("$1" + " " + "$2");

        // The address class excludes whitespace, '[', '#', '(', ')' and '|', so an address that
        // contains any of these is left as it was.
        p = Pattern.compile("\\[img\\][^(\\s|\\[|#)]+\\[\\/img\\]");
        m = p.matcher(content);
        content = m.replaceAll("[img]");

        p = Pattern.compile("\\[IMG\\][^(\\s|\\[|#)]+\\[\\/IMG\\]");
        m = p.matcher(content);
        content = m.replaceAll("[img]");

        p = Pattern.compile("<IMG src=\\'([^'']*)\\'>");
        m = p.matcher(content);
        content = m.replaceAll("[img]");
        // An img opener whose size fields are not all digits is removed together with its address
        // and closing tag. [list] openers are removed in the same pass.
        p = Pattern.compile("((\\[img=[^\\d]*,[^\\d]*,[^\\d]*]|\\[img=[^\\d]*,.*,.*]|\\[img=.*,[^\\d]*,.*]|\\[img=.*,.*,[^\\d]*]|\\[img=[^\\d]*,[^\\d]*]|\\[img=[^\\d]*,.*]|\\[img=.*,[^\\d]*]|\\[img=[^\\d]*])([^\\[]*\\[/img]))|\\[list]|\\[list=[0-9]*]");
        m = p.matcher(content);
        content = m.replaceAll("");

        p = Pattern.compile("(\\[FLASH\\])(.[^\\[]*)(\\[\\/FLASH\\])");
        m = p.matcher(content);
        content = m.replaceAll("");
        // This lowercase form has no closing bracket after 'flash', so [flash=w,h]url[/flash] is
        // also removed. Both Flash passes need at least one character between the tags and stop at
        // the first '['.
        p = Pattern.compile("(\\[flash)(.[^\\[]*)(\\[\\/flash\\])");
        m = p.matcher(content);
        content = m.replaceAll("");

        p = Pattern.compile("(\\[hide\\])|(\\[\\/hide\\])");
        m = p.matcher(content);
        content = m.replaceAll("");

        // A link keeps only its visible text. The lookahead stops that text from running past
        // another [url] opener.
        p = Pattern.compile("\\[url\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\](((?!\\[url(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)\\[\\/url\\]");
        m = p.matcher(content);
        content = m.replaceAll("$2");

        p = Pattern.compile("\\[url\\](((?!\\[url(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)\\[\\/url\\]");
        m = p.matcher(content);
        content = m.replaceAll("$1");

        p = Pattern.compile("\\[email\\]\\s*(((?!')[\\s\\S])+?)(?:'[\\s\\S]*?)?\\s*\\[\\/email\\]");
        m = p.matcher(content);
        content = m.replaceAll("$1");

        p = Pattern.compile("\\[email\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]\\s*([\\s\\S]+?)\\s*\\[\\/email\\]");
        m = p.matcher(content);
        content = m.replaceAll("$2");//邮箱名

        //列表
        p = Pattern.compile("\\[\\*\\]((?:(?!\\[\\*\\]|\\[\\/list\\]|\\[list\\s*(?:=[^\\]]+)?\\])[\\s\\S])+)");
        m = p.matcher(content);
        content = m.replaceAll("$1");

        // Line breaks become CRLF here, before the catch-all tag removal further down, so they
        // survive as text.
        p = Pattern.compile("\\<br \\/>");
        m = p.matcher(content);
        content = m.replaceAll("\r\n");

        p = Pattern.compile("\\[\\*\\]((?:(?!\\[\\*\\]|\\[\\/list\\]|\\[list\\s*(?:=[^\\]]+)?\\])[\\s\\S])+)");
        m = p.matcher(content);
        content = m.replaceAll("$1");

        // [at=id]name[/at] becomes @name, and the id is dropped.
        p = Pattern.compile("\\[at=([\\w\\d]*)\\]([^]]*)\\[\\/at\\]");
        m = p.matcher(content);
        content = m.replaceAll("@" + "$2");

        // In a final sweep, MP blocks, edit notices of the form [此贴被...编辑过], [editlog] and any
        // remaining HTML tag are removed.
        p = Pattern.compile("\\[MP\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\].*\\[/MP]|\\[此贴被.+编辑过\\]|\\[editlog\\]|<[^>]+>");
        m = p.matcher(content);
        content = m.replaceAll("");

        //去掉引用内的换行
        p = Pattern.compile("(引用：原文由.+?(\\d+:\\d+:\\d+\\s:))(<br />)");
        m = p.matcher(content);
        content = m.replaceAll("$1");

        //匹配站内链接
        p = Pattern.compile("http://(\\w+\\.){2,3}\\w+/forum/thread-(\\d+)-(tid-\\d+-){0,1}(back-\\d+-){0,1}(\\d+)-1.html(#lou\\d+)");
        m = p.matcher(content);
        content = m.replaceAll("/bbs/topic.aspx?id=" + "$2" + "&page=" + "$5" + "$6");

        content = content.replace("[list]","");

        return content;
    }

    /**
     * 匹配图片
     */
    public static List<String> getImage(String content) {
        Pattern p;
        Matcher m;
        // Addresses are added in the order they are found, and repeats are kept.
        List<String> listimg = new ArrayList<>();

        // Each match is a candidate piece of markup: text ending in [/IMG] after an img opener, a
        // run of non-space characters ending in [/img], or an HTML img tag. Only the address
        // search below decides what is kept.
        p = Pattern.compile("(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=([0-9]*),([0-9]*)\\])([^(\\s|\\[|#)]*?\\[/IMG\\])|([^(\\s|\\[|#)]*?\\[/img\\])|<img\\b[^<>]*?\\bsrc[\\s\\t\\r\\n]*=[\\s\\t\\r\\n]*[\"\"']?[\\s\\t\\r\\n]*([^\\s\\t\\r\\n\"\"'<>]*)[^<>]*?[\\s\\t\\r\\n]*>");
        m = p.matcher(content);
        while (m.find()) {
            // Reassigning p here does not disturb m, which keeps its own pattern. The greedy .*
            // makes each hit run from 'http' to the last extension or '640' in the matched text,
            // and the unescaped dots accept any character before the extension.
            p = Pattern.compile("(http)(.*)((.jpg)|(.gif)|(.png)|(.bmp)|(.jpeg)|(640))");
            Matcher mImg = p.matcher(m.group(0));
            while (mImg.find()) {
                String img = mImg.group(0);
                // Only addresses longer than 32 characters are checked against the emoticon
                // folder, so shorter ones are always kept. In both branches, mmbiz.qpic.cn
                // addresses get '.jpg' appended after turnImage.
                if (img.length() > 32)
                {
                    if (img.contains("bbs/Emotions/")) continue;//过滤emotions
                    if (img.contains("http://mmbiz.qpic.cn/")) {//微信图片补 .jpg 后缀
                        listimg.add(turnImage(img) + ".jpg");
                    }else{
                        listimg.add(turnImage(img));
                    }
                    continue;
                }
                else{
                    if (img.contains("http://mmbiz.qpic.cn/")) {//微信图片补 .jpg 后缀
                        listimg.add(turnImage(img) + ".jpg");
                    }else{
                        listimg.add(turnImage(img));
                    }
                }
            }
        }
        return listimg;
    }

    /**
     * Returns the first video address found inside a Flash, flash or media block, converted as in
     * turnVieo, or an empty string when no block holds an http address. A block whose text has no
     * 'http' is skipped, and the search goes on.
     */
    public static String getVideo(String content)
    {
        Pattern p;
        Matcher m;
        // Because the (.*) is greedy and '.' does not cross line breaks, one match can span from
        // the first opener to the last closer on the same line.
        p = Pattern.compile("(\\[Flash]|\\[Flash=([0-9]*)\\,([0-9]*)]|\\[media=([\\d]*)|\\[flash=([0-9]*)\\,([0-9]*)])(.*)(\\[/Flash]|\\[/media]|\\[/flash])");
        m = p.matcher(content);
        while (m.find())
        {
            p = Pattern.compile("(http)([^\\[]*)");
            Matcher mUrl = p.matcher(m.group(0));
            if(mUrl.find())
            {
                String str = mUrl.group(0);
                if (str.contains(".qq.com")){
                    String values = getValues(str,"vid=","&");
                    if (values.equals("")){
                        return str;
                    }
                    str = ("http://v.qq.com/iframe/player.html?vid=" + values + "&tiny=0&auto=0").replace("vid=", "");
                }
                else if (str.contains(".youku.com")){
                    String values = getValues(str,"sid/","/v.swf");
                    if (values.equals("")){
                        return str;
                    }
                    str =("http://player.youku.com/embed" + values).replace("sid/", "");
                }
                else if (str.contains(".56.com")){
                    String values = getValues(str,"v_",".swf");
                    if (values.equals("")){
                        return str;
                    }
                    str = ("http://www.56.com/iframe" + values).replace("v_", "");
                }
                else {
                    str = mUrl.group(0);
                }
                return str;
            }
        }
        return "";
    }
    //图片地址转换为 m 尺寸
    private static String turnImage(String content)
    {
        // Rewrites picboard picture addresses to their 'm' size. The small-image rules (digits,
        // then 's', then the extension) run first. The large-image rules need the digits to sit
        // directly before the extension, so an address already changed to ...m.jpg is not changed
        // again.
        Pattern p;
        Matcher m;
        // This rule and the third one only touch folders whose names start with 2013 followed by
        // 06 to 12.
        p = Pattern.compile("(http:\\/\\/picboard\\.example\\/\\w*\\/2013(0[6789]|1[012])\\d+\\/\\d*)(s)(\\.(jpg|jpeg|png))");
        m = p.matcher(content);
        content = m.replaceAll("$1" + "m" + "$3");
        //p1 p2上传的小图
        p = Pattern.compile("(http:\\/\\/(p1|p2|up1)\\.picboard\\.example\\/\\w*\\/\\d*\\/\\d*)(s)(\\.(jpg|jpeg|png))");
        m = p.matcher(content);
        content = m.replaceAll("$1" + "m" + "$4");
        //上传的大图
        p = Pattern.compile("(http:\\/\\/picboard\\.example\\/\\w*\\/2013(0[6789]|1[012])\\d+\\/\\d*)(\\.(jpg|jpeg|png))");
        m = p.matcher(content);
        content = m.replaceAll("$1" + "m" + "$3");
        //p1 p2上传的大图
        p = Pattern.compile("(http:\\/\\/(p1|p2|up1)\\.picboard\\.example\\/\\w*\\/\\d*\\/\\d*)(\\.(jpg|jpeg|png))");
        m = p.matcher(content);
        content = m.replaceAll("$1" + "m" + "$3");
        return content;
    }

    /*
     *根据字符截取字符串
     */
    private static String getValues(String str, String s1, String s2) {
        // Returns the text from one character before the first s1 up to, but not including, the
        // first s2, or an empty string if either is absent. s1 must not begin the string, and the
        // first s2 must not come before that character, or substring throws
        // StringIndexOutOfBoundsException.
        if (str.contains(s1) && str.contains(s2)) {
            int i = str.indexOf(s1);
            int j = str.indexOf(s2);
            str = str.substring(i - 1, j);
            return str;
        }
        return "";
    }

    /*
     * 处理视频链接的显示
     */
    public static String turnVieo(String str) {
        if (str.contains(".qq.com")) {
            String values = getValues(str,"vid=","&");
            if (values.equals("")){
                return str;
            }
            str = ("http://v.qq.com/iframe/player.html?vid=" + values + "&tiny=0&auto=0").replace("vid=","");
        }
        else if (str.contains(".youku.com")) {// 需iframe格式
            String values = getValues(str,"sid/","/v.swf");
            if (values.equals("")){
                return str;
            }
            str = ("http://player.youku.com/embed" + values).replace("sid/", "");
        }
        else if (str.contains(".56.com")) {
            String values = getValues(str,"v_",".swf");
            if (values.equals("")){
                return str;
            }
            str = ("http://www.56.com/iframe" + values).replace("v_", "");
        }
        return str;
    }

}
