/*
 * Pages through a channel's in-feed ads from a server and hands them out one at a time. requestAd
 * posts siteID, page, pageSize and channelID; its callback appends normal ads to adList and pinned
 * ones to zhidingAdList, then notifies the Callback. getAd returns the next unused ad and asks for
 * another page when two or fewer unused ads remain. isLoading and isLoadAll keep requests from
 * overlapping or running after the last page, and the reset methods mark ads unused again.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CcooAdManger {

    private final static int pageSize = 6;
    private boolean isLoading;
    private int page = 0;
    private List<ShouyeAdEntity> zhidingAdList = new ArrayList<>();
    private List<ShouyeAdEntity> adList = new ArrayList<>();
    private boolean isLoadAll;
    private Callback mCallback;

    private int channelID;

    public CcooAdManger(int channelID) {
        this.channelID = channelID;
    }


    public void requestAd() {

        // Blocks a second request while one is in flight and any request after a short page; page
        // is bumped before sending, so the first call asks for page 1.
        if (isLoading || isLoadAll) {
            return;
        }
        isLoading = true;
        page++;



        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("channelID", channelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.post(CcooAdManger.this, Parameter.createnewsParam("PHSocket_GetDivInfoFlow", jsonObject), new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Cleared first so later requests stay possible even if parsing below throws.
                isLoading=false;
                ShouyeAdResultEntity adResultEntity = GsonUtils.parseData(response, ShouyeAdResultEntity.class);

                try {
                    // A null result or message list would throw here and land in the catch, which
                    // sets isLoadAll false and skips the callback.
                    if (adResultEntity.getMessageList().getCode() == 1000) {
                        if (adResultEntity.getServerInfo() != null) {
                            if (adResultEntity.getServerInfo().getDivInfo() != null ) {
                                if (adResultEntity.getServerInfo().getDivInfo().size() > 0) {

                                    adList.addAll(adResultEntity.getServerInfo().getDivInfo());
                                }

                                // Ends paging on fewer than 2 items, not fewer than pageSize; e.g.
                                // a page with 1 ad marks everything loaded, so getAd stops asking
                                // for more.
                                if (adResultEntity.getServerInfo().getDivInfo().size() < 2) {
                                    isLoadAll = true;
                                } else {
                                    isLoadAll = false;
                                }
                            }

                            if (adResultEntity.getServerInfo().getTopDivInfo() != null) {
                                if (adResultEntity.getServerInfo().getTopDivInfo().size() > 0) {

                                    zhidingAdList.addAll(adResultEntity.getServerInfo().getTopDivInfo());
                                    // Sets the flag on every pinned ad collected so far, including
                                    // ones from earlier pages.
                                    for (ShouyeAdEntity entity : zhidingAdList) {
                                        entity.setZhingDing(true);
                                    }
                                }
                            }
                        }
                        if (mCallback != null) {
                            mCallback.adSucc();
                        }

                    } else {
                        isLoadAll=false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isLoadAll=false;
                }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading=false;
                // Rolls back the increment so the next requestAd asks for the same page again.
                page--;
            }
        });
    }


    /**
     * True only once paging has ended with exactly one normal ad in hand.
     */
    public boolean isOnlyOneScreen() {
        return adList.size() == 1 && isLoadAll;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void adSucc();
    }

    /**
     * 请求展现的位置计数
     */
    public static void upload(String idstr){
        // Reports the ID string without a callback, posting with the application object rather
        // than a manager instance.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idstr", idstr);
        } catch (Exception e){
            e.printStackTrace();
        }
        String js = Parameter.createnewsParam("PHSocket_UpDivInfoNum", jsonObject);
        HttpParamsTool.post(CcooApp.getInstance(), js);
    }


    public ShouyeAdEntity getAd() {
        ShouyeAdEntity adEntity = null;
        // Takes the first unused ad in list order and marks it used, so each ad goes out once
        // until resetStatus; returns null if all are used.
        for (ShouyeAdEntity entity : adList) {
            if (!entity.isUsed()) {
                adEntity = entity;
                entity.setUsed(true);
                break;
            }
        }

        // load more when only a few unused ads remain
        int unuseAdNum = 0;
        // Counts unused ads from the end and stops once the count passes 2; e.g. with 10 ads and 8
        // used the count is 2 and a page is requested, which requestAd ignores while loading or
        // after the last page.
        for (int i = adList.size() - 1; i >= 0; i--) {
            if (!adList.get(i).isUsed()) {
                unuseAdNum++;
            }

            if (unuseAdNum > 2) {
                break;
            }
        }
        if (unuseAdNum <= 2) {
            requestAd();
        }

        return adEntity;
    }

    public ShouyeAdEntity getZhiDingAd() {
        ShouyeAdEntity adEntity = null;
        // Unlike getAd, this leaves the used flag alone, so repeated calls return the same pinned
        // ad until something else marks it used.
        for (ShouyeAdEntity entity : zhidingAdList) {
            if (!entity.isUsed()) {
                adEntity = entity;
                break;
            }
        }
        return adEntity;
    }

    public void resetStatus(){
        // Clearing isLoadAll lets requestAd fetch again; page is not reset, so the next request
        // continues with the following page number.
        isLoadAll=false;
        for (ShouyeAdEntity adEntity: adList){
            adEntity.setUsed(false);
        }
    }

    public void resetTopDivStatus(){
        isLoadAll=false;
        for (ShouyeAdEntity adEntity: zhidingAdList){
            adEntity.setUsed(false);
        }
    }


}
