/*
 * Copies the site settings in a reply's ServerInfo object into the "cla" preferences, under the
 * same key names, and reads the stored bottom-menu icon list back as objects. parserResultPeizhi
 * writes an int, text or HasTool setting only when the reply carries that key, so a setting
 * missing from a reply keeps its stored value. The menu-icon list, by contrast, is rewritten on
 * each parse that gets that far, and the ad-switch list is handed to AdManager. getMenuPicList
 * returns an empty list until a parse has stored a readable list.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.entity.MenuPicEntity;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 站点配置（PHSocket_GetAppSetInfo）解析：把 ServerInfo 里的各项配置存进 "cla" 配置文件，
 * 首页、底部菜单、分类、论坛等页面从那里读取。ServerInfo 的键名即存储的键名。
 */
public class PeizhiParserTools {

    private static final String FILE = "cla";
    private static final String MENU_PIC_LIST = "MenuPicList";
    /** 广告开关列表（FirstId、SecondId、AdvPlatCode 等），交给 AdManager */
    private static final String AD_SWITCH_LIST = "AdSwitchList";

    /** 整数配置：首页样式、底部菜单个数与各位置、分类样式、开关等 */
    private static final String[] INT_KEYS = {"MAINFRAGMENT", "main_menu_num", "MAINMENU1", "MAINMENU2",
            "MAINMENU3", "type1", "type2", "type3", "alltype3", "alltype4", "alltype7", "NavStyle",
            "authIsOpen", "MessageSteamIsOpen", "mOneStates", "mTwoStates", "mThreeStates"};
    /** 文字配置：顶部按钮、导航跳转、红包、下载地址、图片域名等 */
    private static final String[] STRING_KEYS = {"index1", "index2", "index4", "NavId", "Url",
            "RedPackPic", "RedPackUrl", "DownUrl", "PicDomainName", "mOneToUrl", "mTwoToUrl", "mThteeToUrl"};

    public static void parserResultPeizhi(Context context, String result) {
        // An empty reply or an unsuccessful status leaves every stored setting as it was.
        if (TextUtils.isEmpty(result) || !CommonResult.parserStatus(result).success()) {
            return;
        }
        try {
            JSONObject info = new JSONObject(result).optJSONObject("ServerInfo");
            if (info == null) {
                return;
            }
            for (String key : INT_KEYS) {
                // For a present key whose value is not a number, org.json's optInt gives 0, and
                // that 0 is stored.
                if (info.has(key)) {
                    PreferencesManager.putInt(FILE, key, info.optInt(key));
                }
            }
            for (String key : STRING_KEYS) {
                if (info.has(key)) {
                    PreferencesManager.putString(FILE, key, info.optString(key));
                }
            }
            if (info.has("HasTool")) {
                PreferencesManager.putBoolean(FILE, "HasTool", info.optBoolean("HasTool"));
            }
            JSONArray menuPics = info.optJSONArray(MENU_PIC_LIST);
            // An empty string replaces an old list when the reply has none, so getMenuPicList then
            // returns an empty list.
            PreferencesManager.putString(FILE, MENU_PIC_LIST, menuPics == null ? "" : menuPics.toString());
            JSONArray adSwitches = info.optJSONArray(AD_SWITCH_LIST);
            AdManager.saveAdSwitchList(adSwitches == null ? "" : adSwitches.toString());
        } catch (Exception e) {
            // A JSON error stops the copy partway; keys already written stay written.
            e.printStackTrace();
        }
    }

    /**
     * 底部菜单的配置图标（每个位置一项），没有配置时为空列表
     */
    public static ArrayList<MenuPicEntity> getMenuPicList() {
        String json = PreferencesManager.getString(FILE, MENU_PIC_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A stored string that is not a valid MenuPicEntity array throws, is caught, and
                // gives the empty list.
                ArrayList<MenuPicEntity> list = new Gson().fromJson(json,
                        new TypeToken<ArrayList<MenuPicEntity>>() {
                        }.getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
