/*
 * Reads a per-city JSON list of ad switch entries from preferences and answers per-channel
 * questions about it: whether ads are on, which platform code, which logo display type and two
 * interval numbers. saveAdSwitchList stores the list under the current city ID. getAdSwitchList
 * re-reads and re-parses it on every query, so a save takes effect on the next call. Each query
 * method catches any exception and returns its own default.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ads;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;

import java.util.List;

public class AdManager {

    /**
     * Single instance created eagerly; the class has no instance fields, so all state lives in
     * preferences.
     */
    private static AdManager mAdManager = new AdManager();

    public static AdManager getInstance() {
        return mAdManager;
    }

    /**
     * Static, so it can be called without the instance; the key is the city ID as a string, so
     * each city keeps its own list.
     */
    public static void saveAdSwitchList(String jsonlist) {
        PreferencesManager.putString("IS_OPEN_AD_LIST", "" + PublicUtils.getCityId(), jsonlist);
    }

    /**
     * Returns null when nothing is stored for the current city; every query method checks for null
     * before iterating.
     */
    private List<AdswitchBean> getAdSwitchList() {
        String json = PreferencesManager.getString("IS_OPEN_AD_LIST", "" + PublicUtils.getCityId(), "");
        if (!TextUtils.isEmpty(json)) {
            List<AdswitchBean> listBean = BaseJsonParser.fromJson(json, new TypeToken<List<AdswitchBean>>() {
            });
            return listBean;
        }
        return null;
    }

    /**
     * 该频道是否开启广告
     */
    public boolean isOpenADs(int firstid, int secondid) {
        boolean isOpenAd = false;
        try {
            List<AdswitchBean> listBean = getAdSwitchList();
            if (listBean != null && listBean.size() != 0) {
                // contains relies on AdswitchBean.equals, which compares only FirstId and
                // SecondId, so a probe built from the two IDs matches any stored entry for that
                // channel.
                if (listBean.contains(new AdswitchBean(firstid, secondid))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpenAd;
    }


    /**
     * 广告平台
     */
    public String getAdPlartForm(int firstid, int secondid) {
        String adFromState = "";
        try {
            List<AdswitchBean> listBean = getAdSwitchList();
            if (listBean != null && listBean.size() > 0) {
                // The loop does not break, so if one channel appears twice, the last entry wins;
                // with no match the empty string is returned.
                for (AdswitchBean bean : listBean) {
                    if (bean.getFirstId() == firstid && bean.getSecondId() == secondid) {
                        adFromState = bean.getAdvPlatCode();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adFromState;
    }

    /**
     * 广告的logo显示类型
     */
    public int getAdLogoShowType(int firstid, int secondid) {
        int adFromState = 0;
        try {
            List<AdswitchBean> listBean = getAdSwitchList();
            if (listBean != null && listBean.size() > 0) {
                for (AdswitchBean bean : listBean) {
                    if (bean.getFirstId() == firstid && bean.getSecondId() == secondid) {
                        adFromState = bean.getAdvLogoShowType();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adFromState;
    }

    /**
     * 获取展示时间
     */
    public int getAdShowSpaceTimeNum(int firstid, int secondid) {
        // The default is 3 * 60 = 180 when no entry matches; a matching entry's TimeNum is
        // returned as is, even 0.
        int adSpaceTime = 3 * 60;
        try {
            List<AdswitchBean> listBean = getAdSwitchList();
            if (listBean != null && listBean.size() > 0) {
                for (AdswitchBean bean : listBean) {
                    if (bean.getFirstId() == firstid && bean.getSecondId() == secondid) {
                        adSpaceTime = bean.getTimeNum();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adSpaceTime;
    }

    /**
     * 获取初次展示时间（最少60）
     */
    public int getAdShowSpaceFirstTimeNum(int firstid, int secondid) {
        int adSpaceTime = 1 * 60;
        try {
            List<AdswitchBean> listBean = getAdSwitchList();
            if (listBean != null && listBean.size() > 0) {
                for (AdswitchBean bean : listBean) {
                    if (bean.getFirstId() == firstid && bean.getSecondId() == secondid) {
                        adSpaceTime = bean.getFirstTime();
                        // A matching entry's FirstTime is raised to at least 60, e.g. 30 becomes
                        // 60 while 90 stays 90; without a match the result is also 60.
                        if (adSpaceTime < 60) {
                            adSpaceTime = 60;
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adSpaceTime;
    }


}
