/*
 * Provides helpers for user pages: an instance gate that checks network and login, an instance
 * parser that judges a server reply and shows its message, and static text helpers. styleText
 * rewrites unknown bracket tags through ArrayMethod1 before splitting the text into two styled
 * spans, and styleText2 does the split alone. encodeByMD5 builds an uppercase hex digest through
 * byteArrayToHexString, byteToHexString and the hexDigits table.
 */
package com.zalteno.ccoocity.ui.my.tool;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JTools{
    private PublicUtils utils;
    private Context context;

    public JTools(Context context, PublicUtils utils) {
        this.context = context;
        this.utils = utils;
    }

    /**
     * Returns true only when the device is online and a user is logged in. The network is checked
     * first, so an offline user sees the error toast and is never sent to login; an online guest
     * is sent to UsernameLoginActivity and the caller gets false.
     */
    public boolean is(boolean isLoad) {
        if (!(Tool.isNetworkConnected(context))) {
            CustomToast.showToastError1(context);
            return false;
        } else {
            if (!PublicUtils.isLogin()) {
                Intent intent = new Intent(context,
                        UsernameLoginActivity.class);
                context.startActivity(intent);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 解析数据，判断是否返回成功
     */
    public boolean success(String result) {
        JSONObject mJobAll;
        try {
            // MessageList must hold code and message; its value is read as text and parsed again.
            // {"MessageList":{"code":"1000"}} gives true; any other code gives false, with a toast
            // only for a non-empty message, and malformed JSON or a missing key also ends in false
            // through the catch.
            mJobAll = new JSONObject(result);
            JSONObject jsonObject = new JSONObject(mJobAll.getString("MessageList"));
            if (jsonObject.getString("code").equals("1000")) {
                return true;
            } else if (!jsonObject.getString("message").equals("")) {
                CustomToast.showToast(context,jsonObject.getString("message"));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 改变字体颜色
     */
    public static SpannableString styleText(Context context, String ss, String[] mBiaoQingStr) {
        ss = ArrayMethod1(ss, mBiaoQingStr);
        SpannableString spannableString = new SpannableString(ss);
        if (ss.contains("「") && ss.contains("」")) {
            int end;
            try {
                // end is taken before the brackets are removed, and end - 1 allows for the removed
                // 「, which assumes one 「 before the first 」. For 「张三」回复, end is 3, the text
                // becomes 张三回复, the first style covers 0 to 2 (张三) and the second 2 to 4 (回复).
                end = ss.indexOf("」");
                ss = ss.replace("「", "").replace("」", "");
                spannableString = new SpannableString(ss);
            } catch (Exception e) {
                return spannableString;
            }
            try {
                TextAppearanceSpan span = new TextAppearanceSpan(context,
                        R.style.mes_info_style1);
                // If 」 is the first character, end - 1 is -1 and setSpan throws; the empty catch
                // then returns the text unstyled but with its brackets removed.
                spannableString.setSpan(span, 0, end - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextAppearanceSpan span2 = new TextAppearanceSpan(context,
                        R.style.mes_info_style2);
                spannableString.setSpan(span2, end - 1, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        return spannableString;
    }

    /**
     * 改变字体颜色
     */
    public static SpannableString styleText2(Context context, String ss) {
        SpannableString spannableString = new SpannableString(ss);
        if (ss.contains("[") && ss.contains("]")) {
            int end;
            try {
                // Same split on square brackets, without the tag rewrite; every [ and ] in the
                // string is removed, not only the first pair, so the offset is right only for a
                // single pair.
                end = ss.indexOf("]");
                ss = ss.replace("[", "").replace("]", "");
                spannableString = new SpannableString(ss);
            } catch (Exception e) {
                return spannableString;
            }
            try {
                TextAppearanceSpan span = new TextAppearanceSpan(context,
                        R.style.mes_info_style1);
                spannableString.setSpan(span, 0, end - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextAppearanceSpan span2 = new TextAppearanceSpan(context,
                        R.style.mes_info_style2);
                spannableString.setSpan(span2, end - 1, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }
        return spannableString;
    }

    /**
     * 表情图片进行处理
     */
    public static String ArrayMethod1(String mes, String[] add_Name) {
        // The scan collects each run from '[' to the next ']' inclusive; a second '[' before the
        // ']' restarts the run, so a[b[c] yields only [c], and a '[' that is never closed is
        // dropped.
        List<String> list = new ArrayList<>();
        String str = "";
        boolean mFlag = false;
        for (int i = 0; i < mes.length(); i++) {
            if (mes.charAt(i) == '[') {
                mFlag = true;
                str = "";
            }
            if (mes.charAt(i) == ']' && mFlag) {
                str += mes.charAt(i);
                list.add(str);
                mFlag = false;
            }
            if (mFlag) {
                str += mes.charAt(i);
            }
        }

        // Tokens matching an add_Name entry, [img] or [/img] are marked with the string false,
        // which cannot equal a real token because every token starts with '['. The [img] and
        // [/img] checks sit inside the add_Name loop, so with an empty add_Name array they are not
        // exempted.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < add_Name.length; j++) {
                if (list.get(i).equals(add_Name[j])
                        || list.get(i).equals("[img]")
                        || list.get(i).equals("[/img]")) {
                    list.set(i, "false");
                    break;
                }
            }
        }

        // Each unmarked token is replaced everywhere in mes; for hi[smile][xx] with add_Name
        // {[smile]}, [smile] stays and the result is hi[smile][表情图片].
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals("false")) {
                mes = mes.replace(list.get(i), "[表情图片]");
            }
        }
        return mes;
    }

    public static String ArrayMethodVideoReply(String mes, String[] add_Name) {
        List<String> list = new ArrayList<>();
        String str = "";
        boolean mFlag = false;
        for (int i = 0; i < mes.length(); i++) {
            if (mes.charAt(i) == '[') {
                mFlag = true;
                str = "";
            }
            if (mes.charAt(i) == ']' && mFlag) {
                str += mes.charAt(i);
                list.add(str);
                mFlag = false;
            }
            if (mFlag) {
                str += mes.charAt(i);
            }
        }
        // 管理表情
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < add_Name.length; j++) {
                if (list.get(i).equals(add_Name[j])
                        || list.get(i).equals("[img]")
                        || list.get(i).equals("[/img]")) {
                    list.set(i, "false");
                    break;
                }
            }
        }
        return mes;
    }
    /**
     * 字母 数字过滤
     */
    public static boolean filter(String source) {
        boolean mFlag = false;
        // The star allows zero characters, so an empty string returns true; the whole string must
        // match, and only ASCII letters and digits pass, so Chinese characters or spaces give
        // false.
        String regEx = "[a-zA-Z0-9]*"; // 表示a-z或A-Z或[0~9]
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source);
        if (m.matches()) {
            mFlag = true;
        }
        return mFlag;
    }

    /**
     * Returns null for null input or when the digest throws, otherwise 32 uppercase hex characters
     * for the 16-byte result. getBytes uses the platform default charset, so the same text can
     * hash differently where that charset differs.
     */
    public static String encodeByMD5(String originString) {

        if (originString != null) {
            try {
                /*
                 * 创建具有指定算法名称的信息摘要
                 */
                MessageDigest md = MessageDigest.getInstance("MD5");
                /*
                 * 使用指定的字节数组对摘要进行最后的更新然后完成摘要计算
                 */
                byte[] results = md.digest(originString.getBytes());
                /*
                 * 将得到的字节数组变成字符串返回
                 */
                String result = byteArrayToHexString(results);

                return result.toUpperCase();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /*
     * 转换字节数组为十六进制字符串
     *
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 将一个字节转化成十六进制形式的字符串
     *
     */
    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted into 0 to 255: -1 becomes 255, giving
        // digits 15 and 15, hence ff; 10 gives 0 and 10, hence 0a. Each byte always yields two
        // characters.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16; int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    // 用来将字节转换成 16 进制表示的字符
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

}
