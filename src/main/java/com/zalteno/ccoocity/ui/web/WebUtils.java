package com.zalteno.ccoocity.ui.web;

import android.content.Context;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebUtils {

    public static String pinUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            // Null or empty input gives "" rather than the bare base URL.
            return "";
        }
        if (!path.toLowerCase().startsWith("http")) {
            String url = Tools.getUrlApp();
            if (path.startsWith("/")) {
                path = url + path;
            } else {
                path = url + "/" + path;
            }
        }
        return path;
    }

    public static String getWshSearchUrl() {
        List<String> list = CcooCookieTools.getAllUrls();
        if (list != null) {
            for (String sm : list) {
                if (sm.contains("kaola")) {
                    return "http://" + sm + "/m/goods/ajaxsearch.html";
                }
            }
        }
        return "";
    }

    /**
     * 启动跳转拦截  拦下一些网站类型
     */
    public static boolean isIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A ";"-separated list of older site URLs. When none is stored, it is rebuilt from the
        // city info JSON and saved for later calls.
        String sqOldUrls = PublicUtils.getWapSqOldUrl();
        LogUtils.showErrorLog("sqOldUrls: " + sqOldUrls);
        if (TextUtils.isEmpty(sqOldUrls)) {
            try {
                String cityInfo = PublicUtils.matchCityInfo(PublicUtils.getCityId());
                JSONObject jsonObject = new JSONObject(cityInfo);
                // optString with "" defaults means missing keys do not throw; only invalid JSON
                // reaches the catch.
                String sqUrl = jsonObject.optString("wapSqUrl", "");
                String oldUrls = jsonObject.optString("wapSqOldUrl", "");
                // The main site URL is saved only if none is stored yet, while the old-URL list is
                // always overwritten, even with "".
                if (TextUtils.isEmpty(PublicUtils.getWapSqUrl())) {
                    PublicUtils.saveWapSqUrl(sqUrl);
                }
                PublicUtils.saveWapSqOldUrl(oldUrls);
                sqOldUrls = oldUrls;
                // Rewrites cookies after the stored URLs change.
                CcooCookieTools.writeCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Last source for the old URLs, used only if both the stored value and the JSON gave
        // nothing.
        if (TextUtils.isEmpty(sqOldUrls) && CcooApp.getInstance().getCurrentCity() != null) {
            sqOldUrls = CcooApp.getInstance().getCurrentCity().getWapSqOldUrl();
        }
        // Candidates are the city URL, the main site URL and each non-empty ";" part. For example,
        // "a.com;;b.com" adds "a.com" and "b.com" and drops the empty middle part.
        List<String> strings = new ArrayList<>();
        strings.add(PublicUtils.getCityUrl());
        strings.add(PublicUtils.getWapSqUrl());
        if (!TextUtils.isEmpty(sqOldUrls)) {
            String[] array = sqOldUrls.split(";");
            for (String urlStr : array) {
                if (!TextUtils.isEmpty(urlStr)) {
                    strings.add(urlStr);
                }
            }
        }
        for (String sooca : strings) {
            // This is a plain substring test, so a match anywhere in the URL, including its query,
            // returns true. Empty candidates are skipped because every string contains "", which
            // would make any URL match.
            if (!TextUtils.isEmpty(sooca) && url.contains(sooca)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理jsbridge常用桥接方法
     *
     * @param mJsCallNative js调用原生的接口
     * @param url           url
     */
    public static void jumpDeal(IJsCallNative mJsCallNative, String url) {
        if (mJsCallNative == null) {
            return;
        }
        String[] temp1 = url.replace("ccoo://", "").split("\\?");
        String sign = temp1[0];
        String content = "";
        switch (sign) {
            case "Dialog":
                String[] temp2 = temp1[1].split("&");
                for (String s : temp2) {
                    // The -1 limit keeps trailing empty strings, so "msg=" splits into ["msg", ""]
                    // and temp3[1] is "". Without the limit it would give only ["msg"].
                    String[] temp3 = s.split("=", -1);
                    // Only the msg key is read; if it appears twice, the last value wins, and
                    // unknown keys are ignored.
                    switch (temp3[0]) {
                        case "msg":
                            content = temp3[1];
                            break;
                    }
                }
                // content is still "" when no msg key was present.
                mJsCallNative.Dialog(content);
                break;
            case "tips":
                String[] temp4 = temp1[1].split("&");

                for (String s : temp4) {
                    String[] temp3 = s.split("=", -1);
                    switch (temp3[0]) {
                        case "content":
                            content = temp3[1];
                            break;
                    }
                }
                mJsCallNative.tips(content);
                break;

            case "jumpLink": {
                String[] urlParts = url.split("&url=");
                String url1 = urlParts.length > 1 ? urlParts[1] : "";
                String[] temp5 = temp1[1].split("&");
                String ids = "";
                String type = "";
                for (String s : temp5) {
                    String[] temp3 = s.split("=", -1);
                    switch (temp3[0]) {
                        case "ids":
                            ids = temp3[1];
                            break;
                        case "type":
                            type = temp3[1];
                            break;
                    }
                }
                mJsCallNative.jumpLink(url1, ids, type);
                break;
            }
            // The refresh, closeWindow, scan and getLocation commands take no parameters; any
            // query string is ignored.
            case "refresh":
                mJsCallNative.refresh();
                break;
            case "closeWindow":
                mJsCallNative.closeWindow();
                break;
            case "scan":
                mJsCallNative.scan();
                break;
            case "getLocation":
                PacyLogUtils.i("webutils--获取位置");
                mJsCallNative.getLocation();
                break;
            case "chooseImage": {
                String[] temp5 = temp1[1].split("&");
                // These defaults apply when a key is absent. A type present but not numeric leaves
                // t at 1 (see below), so a missing type gives 2 and a bad one gives 1.
                String type = "2";
                String count = "9";
                String serverPath = "";
                for (String s : temp5) {
                    String[] temp3 = s.split("=", -1);
                    switch (temp3[0]) {
                        case "type":
                            type = temp3[1];
                            break;
                        case "count":
                            count = temp3[1];
                            break;
                        case "serverPath":
                            serverPath = temp3[1];
                            break;
                    }
                }
                // An empty count means 9, and the value is clamped to 0..9: "12" becomes 9 and
                // "-3" becomes 0.
                int c = Integer.parseInt(TextUtils.isEmpty(count) ? "9" : count);
                if (c > 9) {
                    c = 9;
                }
                if (c < 0) {
                    c = 0;
                }
                int t = 1;
                try {
                    t = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mJsCallNative.chooseImage(t, c, serverPath);
                break;
            }
        }
    }

    /**
     * 获取错误页工具
     */
    public static String getErrorHtml(final Context context, int errorCode) {
        // Without a context there is no resource to read, so an empty page is returned.
        if (context == null) {
            return "";
        }
        // With the network up, the page shows the numeric errorCode. Offline, the second branch
        // shows the net_not_open string in the same element id "e". Both pages define refresh(),
        // which calls a global app.refresh(), and changeErrorCode(code), which replaces the text
        // of element "e".
        if (PublicUtils.isNetworkAvailable(context)) {
            return "" +
                    "<!DOCTYPE html>" +
                    "<html>" +
                    "<head lang=\"en\">" +
                    "<meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />" +
                    "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +
                    "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />" +
                    "<title>网络无法连接</title>" +
                    "<style type=\"text/css\">" +
                    "*{" +
                    "padding:0;" +
                    "margin:0;" +
                    "}" +
                    "html,body" +
                    "{" +
                    "height:100%;" +
                    "}" +
                    "body{" +
                    "background:#ebebeb;" +
                    "text-align: center;" +
                    "}" +
                    "section.wrap{" +
                    "height:100%;" +
                    "background:url(\"images/error-bg.jpg\") no-repeat center 100px;" +
                    "background-size:100%;" +
                    "}" +
                    "section.wrap p{" +
                    "font-size:16px;" +
                    "color:#999;" +
                    "}" +
                    "section.wrap p span{" +
                    "color:#09f;" +
                    "text-decoration: underline;" +
                    "margin:0 5px;" +
                    "}" +
                    "h3{" +
                    "padding-top:62%;" +
                    "margin-bottom:100px;" +
                    "font-size:14px;" +
                    "color:#999;" +
                    "}" +
                    "h3 em{" +
                    "font-style: normal;" +
                    "}" +
                    "@media screen and (min-width:375px) {" +
                    "h3{" +
                    "padding-top:58%;" +
                    "margin-bottom:120px;" +
                    "}" +
                    "}" +
                    "@media screen and (min-width:414px) {" +
                    "h3{" +
                    "padding-top:55%;" +
                    "margin-bottom:130px;" +
                    "}" +
                    "}" +
                    "</style>" +
                    "<script type=\"text/javascript\">" +
                    "function refresh() {" +
                    "app.refresh();" +
                    "}" +
                    "function changeErrorCode(code) {" +
                    "var oo = document.getElementById('e');" +
                    "oo.innerText = code;" +
                    "}" +
                    "</script>" +
                    "</head>" +
                    "<body>" +
                    "<section class=\"wrap\">" +
                    "<h3>（错误代码: "
                    + "<em id=\"e\">"
                    + errorCode
                    + "</em>" +
                    "）</h3>" +
                    "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>" +
                    "</section>" +

                    "</body>" +
                    "</html>";
        } else {
            // Same markup as above; only the text inside the em element differs.
            return "" +
                    "<!DOCTYPE html>" +
                    "<html>" +
                    "<head lang=\"en\">" +
                    "<meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />" +
                    "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +
                    "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />" +
                    "<title>网络无法连接</title>" +
                    "<style type=\"text/css\">" +
                    "*{" +
                    "padding:0;" +
                    "margin:0;" +
                    "}" +
                    "html,body" +
                    "{" +
                    "height:100%;" +
                    "}" +
                    "body{" +
                    "background:#ebebeb;" +
                    "text-align: center;" +
                    "}" +
                    "section.wrap{" +
                    "height:100%;" +
                    "background:url(\"images/error-bg.jpg\") no-repeat center 100px;" +
                    "background-size:100%;" +
                    "}" +
                    "section.wrap p{" +
                    "font-size:16px;" +
                    "color:#999;" +
                    "}" +
                    "section.wrap p span{" +
                    "color:#09f;" +
                    "text-decoration: underline;" +
                    "margin:0 5px;" +
                    "}" +
                    "h3{" +
                    "padding-top:62%;" +
                    "margin-bottom:100px;" +
                    "font-size:14px;" +
                    "color:#999;" +
                    "}" +
                    "h3 em{" +
                    "font-style: normal;" +
                    "}" +
                    "@media screen and (min-width:375px) {" +
                    "h3{" +
                    "padding-top:58%;" +
                    "margin-bottom:120px;" +
                    "}" +
                    "}" +
                    "@media screen and (min-width:414px) {" +
                    "h3{" +
                    "padding-top:55%;" +
                    "margin-bottom:130px;" +
                    "}" +
                    "}" +
                    "</style>" +
                    "<script type=\"text/javascript\">" +
                    "function refresh() {" +
                    "app.refresh();" +
                    "}" +
                    "function changeErrorCode(code) {" +
                    "var oo = document.getElementById('e');" +
                    "oo.innerText = code;" +
                    "}" +
                    "</script>" +
                    "</head>" +
                    "<body>" +
                    "<section class=\"wrap\">" +
                    "<h3>（"
                    + "<em id=\"e\">"
                    + context.getString(R.string.net_not_open)
                    + "</em>" +
                    "）</h3>" +
                    "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>" +
                    "</section>" +
                    "</body>" +
                    "</html>";
        }
    }
}
