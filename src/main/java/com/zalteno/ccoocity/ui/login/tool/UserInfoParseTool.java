/*
 * Turns a user-info JSON response into a UserInfo. The fields under ServerInfo are read one by
 * one, and the nested TState and MsgAlert objects are reduced to flat strings. Most values go into
 * the UserInfo constructor, and the site fields are added with setters afterwards. Any parse
 * failure ends in the catch and yields an empty UserInfo instead of an exception, so callers
 * always get a non-null object.
 */
package com.zalteno.ccoocity.ui.login.tool;

import com.zalteno.ccoocity.ui.main.info.UserInfo;

import org.json.JSONObject;

/**
 * userInfo解析类
 */
public class UserInfoParseTool {

    public static UserInfo parseUserInfo(String jsonResult) {
        try {
            JSONObject json = new JSONObject(jsonResult);
            // optString returns an empty string, not null, for an absent key, so this test passes
            // for any parsed object. A missing or non-object ServerInfo is caught only when
            // getJSONObject throws on the next line.
            if (null != json.optString("ServerInfo")) {
                JSONObject json2 = json.getJSONObject("ServerInfo");
                String userId = json2.optString("Id");
                String SiteSqURL = json2.optString("SiteSqURL");    //获取当前城市域名
                String userName = json2.optString("UserName");
                String nickName = json2.optString("Nick");
                String userFace = json2.optString("UserFace");
                String sex = json2.optString("Sex");
                String name = json2.optString("Name");
                String birthday = json2.optString("Birthday");
                String xingzuo = json2.optString("XingZuo");
                String info = json2.optString("Info");
                String mobile = json2.optString("Mobile");
                String tel1 = json2.optString("Tel1");
                String tel = json2.optString("Tel");
                String email = json2.optString("Email");
                String trueEmail = json2.optString("TrueEmail");
                String position = json2.optString("Position");
                String positionName = json2.optString("PositionName");
                String frendNum = json2.optString("FrendNum");
                String fansNum = json2.optString("FansNum");
                String coin = json2.optString("Coin");
                String level = json2.optString("Level");
                String integral = json2.optString("Integral");
                String image = json2.optString("Image");
                String honorName = json2.optString("HonorName");
                String task_count = json2.optString("TaskCount");
                String IntegralRank = json2.optString("IntegralRank");
                String MedalCount = json2.optString("MedalCount");
                String MedalImags = json2.optString("MedalImags");
                // TState becomes "1" only when it is an object whose code is "1006". A JSON null
                // gives "0" because optString renders it as the text "null". An absent key yields
                // "" and goes on to getJSONObject, which throws and ends the whole parse with an
                // empty UserInfo.
                String TState = json2.optString("TState").equals("null") ? "0" : json2.getJSONObject("TState").optString("code").equals("1006") ? "1" : "0";//是否购买了套票
                String BBID = json2.optString("BBID");
                String ActivityIsOpen = json2.optString("ActivityIsOpen");
                String IsFirstPub = json2.optString("IsFirstPub");
                String userQQ = json2.optString("QQ");
                String userWX = json2.optString("WeiXin");
                String userAddr = json2.optString("LifeAddr");
                String marry = json2.optString("Marry");
                String job = json2.optString("Job");
                //消息
                String getmsgCount = json2.optString("MsgCount");
                // All four MsgAlert values follow the same rule. An explicit JSON null gives empty
                // strings, an object gives its title, headimg, firstid and secondid, and an absent
                // key makes getJSONObject throw.
                String MsgAlert_title = !json2.optString("MsgAlert").equals("null") ? json2.getJSONObject("MsgAlert").optString("title") : "";
                String MsgAlert_headimg = !json2.optString("MsgAlert").equals("null") ? json2.getJSONObject("MsgAlert").optString("headimg") : "";
                String MsgAlert_firstid = !json2.optString("MsgAlert").equals("null") ? json2.getJSONObject("MsgAlert").optString("firstid") : "";
                String MsgAlert_secondid = !json2.optString("MsgAlert").equals("null") ? json2.getJSONObject("MsgAlert").optString("secondid") : "";

                String isQQBind = json2.optString("IsQQBind");
                String isWXBind = json2.optString("IsWXBind");
                String isWBBind = json2.optString("IsWBBind");

                // These getString calls throw when SiteID, SiteName, SiteAreaName, SiteURL or
                // Initial is missing, so a response lacking any of them produces the empty
                // UserInfo from the catch.
                String siteid = json2.getString("SiteID");
                String sitename = json2.getString("SiteName");
                String siteareaname = json2.getString("SiteAreaName");
                String SiteURL = json2.getString("SiteURL");
                // Reads SiteSqURL again, so wapSqUrl and SiteSqURL hold the same value.
                String wapSqUrl = json2.optString("SiteSqURL");
                String initial = json2.getString("Initial");
                // These repeat SiteID and SiteName with optString, so they equal siteid and
                // sitename whenever the getString calls above succeed.
                String optSystemSiteId = json2.optString("SiteID");
                String optSystemSiteName = json2.optString("SiteName");
                boolean IsBind = json2.optBoolean("IsBind");
                UserInfo userInfo = new UserInfo(userId, siteid, SiteSqURL, userName, nickName, userFace, sex,
                        name, birthday, xingzuo, info, mobile, tel1, tel, email, trueEmail, position, positionName,
                        frendNum, fansNum, coin, level, integral, image, honorName, task_count, IntegralRank,
                        MedalCount, MedalImags, TState, BBID, IsFirstPub, userQQ, userWX, userAddr, marry, job,
                        getmsgCount, MsgAlert_title, MsgAlert_headimg, MsgAlert_firstid, MsgAlert_secondid,
                        isQQBind, isWXBind, isWBBind
                        , optSystemSiteId
                        , optSystemSiteName
                        , IsBind
                );
                userInfo.setActivityIsOpen(ActivityIsOpen);
                // Falls back to an empty string when IsSuperBM is absent.
                userInfo.setManagerInfoIsOpen(json2.optString("IsSuperBM", ""));//管理中心是否关闭
                userInfo.setSiteName(sitename);
                userInfo.setSiteAreaName(siteareaname);
                userInfo.setSiteURL(SiteURL);
                userInfo.setWapSqUrl(wapSqUrl);
                userInfo.setInitial(initial);
                return userInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception; a default-constructed UserInfo lets callers continue without
        // a null check.
        return new UserInfo();
    }
}
