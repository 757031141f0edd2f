/*
 * Fragment that shows one channel's news feed as a paged list, merges server rows into a single
 * adapter list, and mixes in in-house and third-party ads. getQueryParams builds each request. It
 * echoes back minHisId, intellGroupLast and IntelligcenGroupRequireData, which parseResponseData
 * stored from the previous response. parserResult puts a refresh page at the top, below pinned
 * items, and appends a load-more page at the end. When scrolling stops, the visible rows are
 * turned into CacheDataBean entries and handed to DetailCacheService. A history list keeps the
 * same row from being queued twice.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.CcooAdManger;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.GroupAdInsertTools;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ZiXunAdapter;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroupData;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.XinXiLiuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouTiaoGXFm extends BaseMulitListFragment implements HomePressRefresh {

    /**
     * The one list behind mZiXunAdapter, handed over again by setDataList after every parse. It
     * holds MyMainBean rows, ad rows and GdtAdEntity items, the last of which onDestroyView tears
     * down.
     */
    private List<Object> adapterData = new ArrayList<>();
    /**
     * IntelligcenGroupItem from the last non-empty response, sent back as "intellGroup" on the
     * next request.
     */
    private int intellGroupLast = 0;
    /**
     * Group data string from the last non-empty response, returned unchanged in the next request.
     */
    private String IntelligcenGroupRequireData = "";
    /**
     * Read from the arguments and parsed with Integer.parseInt when the in-house ad manager is
     * built.
     */
    private String channelId = "0";
    /**
     * Parsed from the "partID" argument; stays 0 when that string is not numeric.
     */
    private int category;
    private ZiXunAdapter mZiXunAdapter;

    private int GxNum;//更新条数
    /**
     * Read with the current value as its default, so a response without "minHisId" keeps the
     * previous one.
     */
    private int minHisId;//返回值传的最后一个ID
    private int mDataTypeId; //广告类型

    /**
     * Built only when isOpenCcooAd is true, so it stays null otherwise; parseResponseData passes
     * it to GroupAdInsertTools either way.
     */
    private CcooAdManger ccooAdManger;
    private boolean isOpenCcooAd; //是否是城际广告

    /**
     * Rebuilt on every refresh: first the index after the last leading pinned style-0 row, then
     * one more for each new style-0 row inserted.
     */
    private int mNextTopIndex;     //当用户及时刷出最新消息时，插入条目的位置

    private void cacheDetail() {

    }

    /**
     * @param channelId 栏目的channelID
     * @param partID    栏目的partID
     */
    public static TouTiaoGXFm getInstance(String channelId, String partID, int mDataTypeId) {
        TouTiaoGXFm touTiaoFm = new TouTiaoGXFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("partID", partID);
        bundle.putInt("dataTypeId", mDataTypeId);
        touTiaoFm.setArguments(bundle);
        return touTiaoFm;
    }

    @Override
    public void receiveData() {
        Bundle b = getArguments();
        if (b != null) {
            channelId = b.getString("channelId", "0");
            try {
                category = Integer.parseInt(b.getString("partID", "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mDataTypeId = b.getInt("dataTypeId", -1);
        }

        isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);

        if (isOpenCcooAd) {
            //城际推广初始化
            ccooAdManger = new CcooAdManger(Integer.parseInt(channelId));
            ccooAdManger.requestAd();
            ccooAdManger.setCallback(() -> {
                // Checks the preference again at callback time, so ads that arrive after the
                // channel's ads were switched off are ignored. Nothing happens before the adapter
                // exists or while the list is empty.
                if (mZiXunAdapter != null && adapterData.size() > 0 && PreferencesManager.isOpenCcooAd(channelId)) {
                    StringBuilder idStr = new StringBuilder();
                    for (Object o : adapterData
                    ) {
                        if (o instanceof MyMainBean) {
                            MyMainBean item = (MyMainBean) o;
                            // Only placeholders still without an entity take an ad from getAd. If
                            // getAd returns null, the placeholder stays empty and a later callback
                            // can fill it.
                            if (item.isCcooAd() && item.getShouyeAdEntity() == null) {
                                ShouyeAdEntity ad = ccooAdManger.getAd();
                                if (ad != null && ad.getIsShow() == 1) {
                                    // Ids are collected with a leading comma each. For example,
                                    // ads 12 and 34 give ",12,34", and replaceFirst below turns
                                    // that into "12,34" for upload.
                                    idStr.append(",").append(ad.getId());
                                }
                                item.setShouyeAdEntity(ad);
                            }
                        }
                    }

                    ShouyeAdEntity zhiDingAd = ccooAdManger.getZhiDingAd();

                    if (zhiDingAd != null) {
                        idStr.append(",").append(zhiDingAd.getId());
                        MyMainBean item = new MyMainBean(true);
                        item.setShouyeAdEntity(zhiDingAd);
                        // The pinned ad always goes to the top of the list. That is why the
                        // refresh merge in parserResult counts pinned ads before it inserts news.
                        adapterData.add(0, item);
                        mZiXunAdapter.notifyDataSetChanged();
                    }

                    if (!TextUtils.isEmpty(idStr.toString())){
                        //上传广告日志
                        CcooAdManger.upload(idStr.toString().replaceFirst(",",""));
                    }
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Destroys the view of every GdtAdEntity in the list. An exception ends the loop and is
        // only printed.
        super.onDestroyView();
        try {
            if (adapterData != null) {
                for (Object o : adapterData
                ) {
                    if (o instanceof GdtAdEntity) {
                        if (((GdtAdEntity) o).getAdView() != null) {
                            ((GdtAdEntity) o).getAdView().destroy();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getQueryParams(int page) {
        JSONObject socketData = new JSONObject();
        try {
            socketData.put("page", page);
            socketData.put("appid", CcooApp.PHONEID);
            socketData.put("siteID", PublicUtils.getCityId());
            socketData.put("userID", PublicUtils.getUserIDInt());
            socketData.put("pageSize", 16);
            socketData.put("category", category);
            socketData.put("operate", isRefresh ? 0 : 1);
            socketData.put("intellGroup", intellGroupLast);
            socketData.put("IntelligcenGroupRequireData", IntelligcenGroupRequireData);
            socketData.put("minHisId", minHisId);
            socketData.put("userID", PublicUtils.getUserIDInt());
            int intellGroupCount = 3;
            if (PreferencesManager.isOpenCcooAd(channelId) || AdManager.getInstance().isOpenADs(0, mDataTypeId)) {
                intellGroupCount = 2;
            }
            socketData.put("intellGroupCount", intellGroupCount);

            dbJson.put("category", category);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetShareChannelList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetShareChannelList", socketData);
    }

    @Override
    public void success(String response, boolean isRefresh) {
        parserResult(response, isRefresh);
    }

    @Override
    public void error(Throwable ex, boolean isRefresh) {
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
        } else {
            TouTiaoModel toutiaoModel = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (toutiaoModel != null) {
                showNormal();
                parserResult(toutiaoModel.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        mZiXunAdapter = new ZiXunAdapter(mActivity, true);
        mZiXunAdapter.setCommonBaseFragment(mFragment);
        recyclerView.setAdapter(mZiXunAdapter);

        if(AdManager.getInstance().isOpenADs(0, mDataTypeId)) {
            //请求腾讯广告
            mZiXunAdapter.loadAd();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadArticleCatch();
                }
            }
        });
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        Class<T> dbModelClass = (Class<T>) TouTiaoModel.class;
        return dbModelClass;
    }

    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    /**
     * Merges one parsed page into adapterData. A refresh puts new rows at the top, below pinned
     * ads and pinned news. Load-more appends the page. A null response, or any exception, marks
     * the end of data on load-more only.
     */
    private void parserResult(String json, boolean isRefresh) {
        try {
            boolean dataIsNull = json == null;
            if (!dataIsNull) {
                List<Object> data = parseResponseData(json); //解析网络请求数据
                if (isRefresh) {
                    // Must come after parseResponseData, because that is where GxNum is set from
                    // the response.
                    startUpdate(GxNum);
                }

                // A pinned in-house ad is put at index 0 on every parse, for load-more pages as
                // well as refreshes.
                if (isOpenCcooAd && ccooAdManger != null) {
                    ShouyeAdEntity zhiDingAd = ccooAdManger.getZhiDingAd();
                    if (zhiDingAd != null) {
                        MyMainBean item = new MyMainBean(true);
                        item.setShouyeAdEntity(zhiDingAd);
                        adapterData.add(0, item);
                    }
                }

                if (isRefresh) {    //过滤前排置顶新闻
                    mNextTopIndex = 0;//置顶新闻从0开始计数  0 表示第一个是置顶新闻,依次递增

                    // Walks the leading rows and skips items that are not style-0. It stops at the
                    // first style-0 row that is not pinned, so mNextTopIndex ends just after the
                    // last leading pinned row.
                    for (int i = 0; i < adapterData.size(); i++) {
                        if(adapterData.get(i) instanceof XinXiLiuBean && ((XinXiLiuBean)adapterData.get(i)).getStyle() == 0){
                            if (((MyMainBean)adapterData.get(i)).getIsTop() == 1) {
                                mNextTopIndex = i + 1;
                            } else {
                                break;
                            }
                        }
                    }


                    int first_top = 0;//置顶的个数
                    // Counts every pinned style-0 row already in the list, not just the leading
                    // ones.
                    for (int i = 0; i < adapterData.size(); i++) {
                        if(adapterData.get(i) instanceof XinXiLiuBean && ((XinXiLiuBean)adapterData.get(i)).getStyle() == 0) {
                            if (((MyMainBean) adapterData.get(i)).getIsTop() == 1) {
                                first_top++;
                            }
                        }
                    }
                    int zhiDing = 0;//置顶创的个数
                    // Counts pinned in-house ads, which sit at the top above everything inserted
                    // below.
                    for (Object o : adapterData) {
                        if (o instanceof MyMainBean) {
                            MyMainBean item = (MyMainBean) o;
                            if (item.isCcooAd() && item.getShouyeAdEntity()!= null && item.getShouyeAdEntity().isZhingDing()) {
                                zhiDing++;
                            }
                        }
                    }

                    int newCount = 0;
                    // Only style-0 rows of the new page are inserted on refresh; other items in
                    // data are not added. A pinned row goes in directly under the pinned ads and
                    // raises first_top. Other rows go after all pinned rows, in page order. For
                    // example, with zhiDing=1, first_top=2 and new rows [T, A, B], where T is
                    // pinned: T lands at 1, then A at 1+3+0=4 and B at 5.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i) instanceof XinXiLiuBean && ((XinXiLiuBean)data.get(i)).getStyle() == 0) {
                            if (((MyMainBean) data.get(i)).getIsTop() == 1) {
                                adapterData.add(zhiDing, data.get(i));//在本屏置顶创的下面插入消息流置顶的记录
                                first_top++;
                            } else {
                                adapterData.add(first_top + zhiDing + newCount++, data.get(i));
                            }
                            mNextTopIndex++;
                        }
                    }

                } else {
                    adapterData.addAll(data);
                }

                // Load-more ends when the page has fewer than 16 rows; a refresh ends when the
                // whole list has fewer than 16. For example, a refresh that leaves 10 rows in
                // total marks no more.
                if (!isRefresh) {
                    setNoMore(data == null || data.size() < 16);
                } else {
                    setNoMore(adapterData == null || adapterData.size() < 16);
                }


                mZiXunAdapter.setDataList(adapterData);

            } else {
                if (!isRefresh)
                    setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isRefresh)
                setNoMore(true);
        }
    }

    /**
     * Reads GxNum from the top level, and minHisId and HeadTInfoList from "ServerInfo". It builds
     * one MyMainBean per list entry. It keeps only rows with a Title, variable1 or variable8. Then
     * GroupAdInsertTools inserts ads into the page. A missing "ServerInfo", or any other
     * exception, stops parsing and returns the rows collected so far.
     */
    private List<Object> parseResponseData(String json) {
        List<Object> data = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject allServer = new JSONObject(json);

                JSONObject server = allServer.optJSONObject("ServerInfo");
                minHisId = server.optInt("minHisId", minHisId);

                GxNum = allServer.optInt("GxNum", 0);

                JSONArray list = server.optJSONArray("HeadTInfoList");

                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {

                        JSONObject object = list.optJSONObject(i);

                        MyMainBean xinXiLiuBean = new MyMainBean();

                        xinXiLiuBean.setID(object.optInt("ID", 0));
                        xinXiLiuBean.setFirstType(object.optString("FirstType", ""));
                        xinXiLiuBean.setSecondType(object.optString("SecondType", ""));
                        xinXiLiuBean.setTheirID(object.optString("TheirID", ""));
                        xinXiLiuBean.setCssStyle(object.optString("CssStyle", ""));
                        xinXiLiuBean.setTagStyle(object.optString("TagStyle", ""));
                        xinXiLiuBean.setSourceType(object.optString("SourceType", ""));
                        xinXiLiuBean.setIsVideo(object.optInt("IsVideo", 0));
                        xinXiLiuBean.setUrl(object.optString("Url", ""));
                        xinXiLiuBean.setIsTop(object.optInt("IsTop", 0));

                        // getString throws when "Data" is absent, which ends the whole parse
                        // through the catch below. Empty or "null" text skips the detail fields.
                        if (object.getString("Data") != null && !object.getString("Data").equals("") && !object.getString("Data").equals("null")) {
                            JSONArray data2 = object.optJSONArray("Data");
                            if (data2 != null && data2.length() > 0) {
                                for (int m = 0; m < data2.length(); m++) {
                                    JSONObject object2 = data2.optJSONObject(m);
                                    if (object2 != null) {
                                        // Every object in the "Data" array writes the same fields,
                                        // so the last object in the array wins.
                                        xinXiLiuBean.setTitle(object2.optString("Title", ""));
                                        xinXiLiuBean.setDescription(object2.optString("Description", ""));
                                        xinXiLiuBean.setImage(object2.optString("Image"));
                                        xinXiLiuBean.setImageCount(object2.optString("ImageCount", ""));
                                        xinXiLiuBean.setImageCssStyle(object2.optString("ImageCssStyle", ""));
                                        xinXiLiuBean.setTime(object2.optString("time", ""));
                                        xinXiLiuBean.setVariable1(object2.optString("variable1", ""));
                                        xinXiLiuBean.setVariable2(object2.optString("variable2", ""));
                                        xinXiLiuBean.setVariable3(object2.optString("variable3", ""));
                                        xinXiLiuBean.setVariable4(object2.optString("variable4", ""));
                                        xinXiLiuBean.setVariable5(object2.optString("variable5", ""));
                                        xinXiLiuBean.setVariable6(object2.optString("variable6", ""));
                                        xinXiLiuBean.setVariable7(object2.optString("variable7", ""));
                                        xinXiLiuBean.setVariable8(object2.optString("variable8", ""));
                                        xinXiLiuBean.setVariable9(object2.optString("variable9", ""));
                                        xinXiLiuBean.setVariable10(object2.optString("variable10", ""));
                                        xinXiLiuBean.setVariable11(object2.optString("variable11", ""));
                                        xinXiLiuBean.setVariable12(object2.optString("variable12", ""));
                                        xinXiLiuBean.setVariable13(object2.optString("variable13", ""));
                                        xinXiLiuBean.setVariable14(object2.optString("variable14", ""));
                                    }
                                }
                            }
                        }
                        if (!xinXiLiuBean.getTitle().equals("") || !xinXiLiuBean.getVariable1().equals("") || !xinXiLiuBean.getVariable8().equals("")) {
                            data.add(xinXiLiuBean);
                        }
                    }

                    // Updated only when the list was non-empty, so an empty page keeps the
                    // previous values for the next request.
                    intellGroupLast = server.optInt("IntelligcenGroupItem");
                    IntelligcenGroupRequireData = server.optString("IntelligcenGroupRequireData");

                    IntelligcenGroupData groupData = BaseJsonParser.fromJson(server.toString(), new TypeToken<IntelligcenGroupData>() {
                    });

                    // A local that shadows the field, read from the preference again for each
                    // response.
                    boolean isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
                    boolean isOpenGDTAD = AdManager.getInstance().isOpenADs(0, mDataTypeId);

                    GroupAdInsertTools.insertData(mActivity, data, groupData, isOpenCcooAd, isOpenGDTAD, ccooAdManger, mDataTypeId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 缓存当前可见条目的详情
     */
    private void loadArticleCatch() {
        // judeLayout returns two row indices, which are passed on as the start and end of the
        // range to cache.
        int[] layout = LayoutUtil.get().judeLayout(recyclerView);
        loadCatch(layout[0], layout[1]);
    }

    /**
     * 执行详情缓存
     */
    private void loadCatch(int startIndex, int endIndex) {
        // The start is moved back one row, then both ends are clamped to 0..size. For example,
        // with 20 rows, start 5 and end 9 give rows 4 to 8. Each non-null bean is queued and
        // recorded. The service is started even when the list ends up empty.
        if (adapterData != null && adapterData.size() > 0) {
            ArrayList<CacheDataBean> list = new ArrayList<>();
            int temp = Math.min(startIndex - 1, adapterData.size());
            int temp2 = Math.min(endIndex, adapterData.size());
            int finalStartIndex = Math.max(temp, 0);
            int finalEndIndex = Math.max(temp2, 0);
            // An empty or reversed range caches only the start row. If that row equals the size,
            // getCacheBean hits the catch and returns null.
            if (finalStartIndex >= finalEndIndex) {
                CacheDataBean cacheDataBean = getCacheBean(finalStartIndex);
                if (cacheDataBean != null) {
                    list.add(cacheDataBean);
                    cacheDataBeanHisList.add(cacheDataBean);
                }
                DetailCacheService.startCacheService(mActivity, list);
            } else {
                for (int i = finalStartIndex; i < finalEndIndex; i++) {
                    CacheDataBean cacheDataBean = getCacheBean(i);
                    if (cacheDataBean == null) continue;
                    list.add(cacheDataBean);
                    cacheDataBeanHisList.add(cacheDataBean);
                }
                DetailCacheService.startCacheService(mActivity, list);
            }
        }
    }

    /**
     * Beans already queued. getCacheBean checks it with contains, so it depends on CacheDataBean
     * equality to turn repeats into null.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    /**
     * Only style-0 rows are cacheable. FirstType "13" makes a type-2 news bean from TheirID. Other
     * rows make a type-0 bbs bean from TheirID parsed as an int. A bean whose detail is already
     * cached becomes null. An index out of range or a non-numeric TheirID returns null.
     */
    private CacheDataBean getCacheBean(int cur) {
        CacheDataBean cacheDataBean = null;
        try {
            if (adapterData.get(cur) instanceof XinXiLiuBean &&
                    ((XinXiLiuBean)adapterData.get(cur)).getStyle() == 0) {
                MyMainBean item = (MyMainBean) adapterData.get(cur);
                if (item.getFirstType().equals("13")) {
                    cacheDataBean = new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(item.getTheirID()));
                    if (DetailCacheTools.hasCacheNews(cacheDataBean.getParams()))
                        cacheDataBean = null;
                } else {
                    cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(item.getTheirID())));
                    if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams()))
                        cacheDataBean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }

        try {
            // Records the bean the first time it is seen. A row already recorded returns null, so
            // scrolling back over it does not queue it again.
            if (!cacheDataBeanHisList.contains(cacheDataBean)) {
                cacheDataBeanHisList.add(cacheDataBean);
            } else {
                cacheDataBean = null;
            }
        } catch (Exception e) {
        }
        return cacheDataBean;
    }
}
