/*
 * Shows a paged feed of headline items in a pull-to-refresh RecyclerView, under a header that
 * holds an image banner and a navigation row, and mixes grouped items and ads into the feed.
 * receiveData reads the arguments that getInstance stores and may start a CcooAdManger, whose
 * callback later fills ad placeholders already in the list. getQueryParams builds each page
 * request, and success or error route the reply, or a cached copy, through parserResult and
 * parseResponseData into adapterData, the list handed to ZiXunAdapter. The fields oldTime,
 * intellGroupLast and IntelligcenGroupRequireData carry state from one response into the next
 * request, and GxNum feeds startUpdate. The banner loads through its own request with a HomeModel
 * cache fallback, and while the publish button is shown, the items visible when scrolling stops
 * are queued for detail prefetch.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.CcooAdManger;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.GroupAdInsertTools;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.mainTool.MainNavAddTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.topline.HomeBannerHolder;
import com.zalteno.ccoocity.ui.topline.adapter.ZiXunAdapter;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroup;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroupData;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.TopFabuBean;
import com.zalteno.ccoocity.ui.topline.entity.XinXiLiuBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the list hooks of BaseMulitListFragment (query building, success, error, cache class) and
 * answers a press-to-refresh from the home screen through autoRefresh.
 */
public class TouTiaoLiuLanFm extends BaseMulitListFragment implements HomePressRefresh {
    /**
     * Banner pages. initBanner adds a placeholder with NId "-1" when this is empty, so the banner
     * has at least one page once it is set up.
     */
    private List<MallMainBean> viewpagerViewData = new ArrayList<MallMainBean>();
    private ConvenientBanner mBanner;
    /**
     * The banner's layout params; setHeader sizes them to the full screen width and a height
     * derived from that width.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Cache key for the banner reply: the method name joined to the request JSON.
     * guanggaoCreateParams sets it, and guanggaoHandler saves and loads HomeModel entries under
     * it.
     */
    private String param = "";
    private Activity mActivity;
    private int mWidth;
    /**
     * Becomes true only when a publish-button image address is stored; the scroll listener does
     * nothing unless it is set, and that includes the detail prefetch.
     */
    private boolean isShowFabu;
    private int mHeight;
    private ZiXunAdapter mZiXunAdapter;
    /**
     * Mixed feed items: MyMainBean entries and whatever GroupAdInsertTools adds, such as group
     * beans and GdtAdEntity ads. Pull-to-refresh clears it, and paging appends to it.
     */
    private List<Object> adapterData = new ArrayList<>();
    private String channelId;// 栏目ID
    /**
     * Time stamp sent with every page request. It is filled on the first query and reset to the
     * current time each time a refreshed reply is parsed, so later pages send the time of the last
     * refresh.
     */
    private String oldTime;
    private MyRecyclerScrollListener mListener;
    /**
     * Taken from ServerInfo.minID in each reply, and kept unchanged when a reply lacks the key.
     */
    private int minID = 0;//头群数据最小ID
    /**
     * IntelligcenGroupItem from the last reply that had items. It is sent as intellGroup on pages
     * after the first; page 1 sends 0.
     */
    private int intellGroupLast = 0;
    /**
     * Copied from the last non-empty reply and echoed back unchanged in the next request.
     */
    private String IntelligcenGroupRequireData = "";
    /**
     * Taken from ServerInfo.minHisId, and kept when the key is absent.
     */
    private int minHisId = 0;
    private LinearLayout addNavLayout;

    /**
     * 记录首页当前是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Publishes visibility through a static flag in Constants: 1 when the page becomes
        // visible, 0 when it is hidden.
        if (isVisibleToUser) {
            Constants.HOME_KEJIAN = 1;
        } else {
            Constants.HOME_KEJIAN = 0;
        }
    }

    /**
     * Arguments are attached only when channelId is non-empty. Without them, receiveData leaves
     * channelId null, the ad id at 0 and mDataTypeId at 0.
     */
    public static TouTiaoLiuLanFm getInstance(String channelId, int mDataTypeId) {
        TouTiaoLiuLanFm fm = new TouTiaoLiuLanFm();
        if (!TextUtils.isEmpty(channelId)) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channelId);
            bundle.putInt("mDataTypeId", mDataTypeId);
            fm.setArguments(bundle);
        }
        return fm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held for inflating the header, building the adapter, and starting the banner and
        // prefetch helpers, all of which need the Activity rather than the fragment.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so noticeStart receives MyMainBean events
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void receiveData() {
        // Default ad id. It stays 0 when there are no arguments or when channelId is not a number:
        // for "abc", parseInt throws, the trace is printed and 0 is kept.
        int id = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channelId", "0");
            try {
                id = Integer.parseInt(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDataTypeId = bundle.getInt("mDataTypeId", 0);
        }
        // Fixed once here. getQueryParams and parseResponseData ask PreferencesManager again on
        // each call, so a changed preference reaches them but not this field.
        isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
        if (isOpenCcooAd) {
            ccooAdManger = new CcooAdManger(id);
            ccooAdManger.requestAd();
            // Runs when the ad manager delivers ads after the feed may already be listed. Each
            // MyMainBean marked as an ad slot that has no ad yet gets one, the pinned ad goes in
            // at index 0, and the ids of shown ads are reported in one call.
            ccooAdManger.setCallback(() -> {
                // Skipped until the adapter exists and holds items, and also when the channel's ad
                // preference has been switched off since receiveData.
                if (null != mZiXunAdapter && adapterData.size() > 0 && PreferencesManager.isOpenCcooAd(channelId)) {
                    // Ids are gathered with a leading comma, for example ",12,34". replaceFirst
                    // below strips the first comma, so upload receives "12,34".
                    String ids = "";
                    for (Object o : adapterData) {
                        if (o instanceof MyMainBean) {
                            MyMainBean bean = (MyMainBean) o;
                            if (bean.isCcooAd() && bean.getShouyeAdEntity() == null) {
                                ShouyeAdEntity ad = ccooAdManger.getAd();
                                // Only ads whose isShow flag equals 1 are reported. The bean gets
                                // the returned ad either way, even null, and a null ad leaves the
                                // slot open for a later callback.
                                if (ad != null && ad.getIsShow() == 1) ids += "," + ad.getId();
                                bean.setShouyeAdEntity(ad);
                            }
                        }
                    }
                    ShouyeAdEntity topShow = ccooAdManger.getZhiDingAd();
                    if (null != topShow) {
                        // The pinned ad's id is added without the isShow check used for the feed
                        // slots.
                        ids += "," + topShow.getId();
                        MyMainBean zhidingBean = new MyMainBean(true);
                        zhidingBean.setShouyeAdEntity(topShow);
                        adapterData.add(0, zhidingBean);
                    }
                    // Called after the slots and the pinned bean are filled, so one redraw shows
                    // every ad filled in this callback.
                    mZiXunAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(ids)) {
                        CcooAdManger.upload(ids.replaceFirst(",", ""));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the native views of third-party ads still in the feed. It also empties the
        // prefetch history, so items seen before are queued again after the view is rebuilt. Any
        // exception here is printed and ignored.
        try {
            if (adapterData != null) {
                for (Object o : adapterData) {
                    if (o instanceof GdtAdEntity) {
                        GdtAdEntity entity = (GdtAdEntity) o;
                        if (entity.getAdView() != null)
                            entity.getAdView().destroy();
                    }
                }
            }
            if (cacheDataBeanHisList != null)
                cacheDataBeanHisList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQueryParams(int cPage) {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", CcooApp.PHONEID);
            params.put("siteID", PublicUtils.getCityId());
            params.put("page", cPage);
            params.put("pageSize", 16);
            params.put("IntelligcenGroupRequireData", IntelligcenGroupRequireData);
            // Filled only when empty, on the first request. After that, only a refreshed parse in
            // parserResult moves it forward.
            if (TextUtils.isEmpty(oldTime)) {
                oldTime = PublicUtils.getNowFormatTimeForUpdate();
            }
            // Page 1 starts group numbering at 0. Later pages continue from intellGroupLast, saved
            // from the previous reply.
            if (cPage == 1) {
                params.put("intellGroup", 0);
            } else {
                params.put("intellGroup", intellGroupLast);
            }
            int nativeAdNum = 0;
            boolean isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
            boolean isOpenTouTiaoAd = AdManager.getInstance().isOpenADs(0, 0);
            if (isOpenCcooAd || isOpenTouTiaoAd) {
                nativeAdNum = 0;
            } else {
                nativeAdNum = 1;
            }
            params.put("intellGroupCount", nativeAdNum != 0 ? 3 : 2);

            params.put("oldTime", oldTime);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetHeadlinesInfoO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetHeadlinesInfoO", params);
    }

    @Override
    public void success(String result, boolean isPullToRefresh) {
        // Hands the raw reply to parserResult. isPullToRefresh decides whether the list is
        // replaced or appended to.
        parserResult(result, isPullToRefresh);
    }

    @Override
    public void error(Throwable t, boolean isPullToRefresh) {
        // When items are already shown, they are kept and a reload prompt is added. When nothing
        // is shown, the last TouTiaoModel saved under dbJson is parsed as an append. The error
        // view appears only if no cache exists either.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
        } else {
            TouTiaoModel cacheData = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (cacheData != null) {
                showNormal();
                parserResult(cacheData.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        recyclerView.addHeaderView(setHeader());
        mZiXunAdapter = new ZiXunAdapter(mActivity, false);
        mZiXunAdapter.setCommonBaseFragment(mFragment);
        recyclerView.setAdapter(mZiXunAdapter);

        boolean isOpenTouTiaoAd = AdManager.getInstance().isOpenADs(0, 0);
        if (isOpenTouTiaoAd) {
            mZiXunAdapter.loadAd();
        }

        // The publish button's image address comes from the "cla"/"index4" preference. An empty
        // value hides the button and leaves isShowFabu false, and that turns off the scroll
        // behaviour.
        String mAddress = PreferencesManager.getString("cla", "index4", "");
        // 如果为空则隐藏
        if (mAddress.equals("")) {
            fabu_image.setVisibility(View.INVISIBLE);
        } else {
            isShowFabu = true;
            fabu_image.setVisibility(View.VISIBLE);

            fabu_image.setImageURI(Uri.parse(mAddress));

            fabu_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap posts a TopFabuBean that carries the host Activity's toString, for
                    // whichever subscriber handles publishing.
                    EventBus.getDefault().post(new TopFabuBean(getActivity().toString()));
                }
            });
        }
    }

    /**
     * Parses first, so that GxNum and the paging fields hold this reply's values before
     * startUpdate runs. A refresh then resets oldTime and replaces the list, and a page load
     * appends to it. setNoMore is raised when a reply yields no items. A null reply or an
     * exception marks the end only when loading more, and leaves the list alone on refresh.
     */
    private void parserResult(String subcontent, boolean isRefresh) {
        try {
            if (subcontent != null) {
                List<Object> list = parseResponseData(subcontent);
                // GxNum was just set by parseResponseData. It is 0 when the reply lacks the key,
                // and startUpdate is still called with that 0.
                if (isRefresh && GxNum >= 0) startUpdate(GxNum);
                if (isRefresh) {
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    //下拉刷新头群拿的是新数据
                    if (list != null) adapterData.clear();
                }
                adapterData.addAll(list);
                //头群置顶广告
                if (isOpenCcooAd && null != ccooAdManger) {
                    ShouyeAdEntity topShow = ccooAdManger.getZhiDingAd();
                    // A parse that starts the list afresh puts the pinned ad, if any, at index 0,
                    // ahead of the parsed items.
                    if (null != topShow && adapterData.size() == list.size()) {
                        MyMainBean zhidingBean = new MyMainBean(true);
                        zhidingBean.setShouyeAdEntity(topShow);
                        adapterData.add(0, zhidingBean);
                    }
                }
                cacheDetail();
                // The end of the feed is signalled when a reply produces zero usable items, not
                // when fewer than the page size of 16 arrive.
                setNoMore(list == null || list.size() < 1);
                // Passed on after any pinned ad has been put in place.
                mZiXunAdapter.setDataList(adapterData);
            } else if (!isRefresh) {
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isRefresh) {
                setNoMore(true);
            }
        }
    }

    private boolean isOpenCcooAd;
    private CcooAdManger ccooAdManger;

    /**
     * Turns a reply into feed items. GxNum comes from the top level; minID, minHisId and
     * HeadTInfoList come from ServerInfo. If ServerInfo is missing, the null dereference is caught
     * and an empty list is returned. Group data and ad slots are handled only when HeadTInfoList
     * has entries: the list is passed to GroupAdInsertTools.insertData with the channel's ad flags
     * and the ad manager, which is null when in-house ads were off in receiveData.
     */
    private List<Object> parseResponseData(String jsonStr) {
        List<Object> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject resultObject = jsonObject.optJSONObject("ServerInfo");
                GxNum = jsonObject.optInt("GxNum", 0);
                minID = resultObject.optInt("minID", minID);
                minHisId = resultObject.optInt("minHisId", minHisId);
                JSONArray array = resultObject.optJSONArray("HeadTInfoList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.optJSONObject(i);
                        MyMainBean bean = new MyMainBean();
                        bean.setID(jsonObject1.optInt("ID", 0));
                        bean.setFirstType(jsonObject1.optString("FirstType", ""));
                        bean.setSecondType(jsonObject1.optString("SecondType", ""));
                        bean.setTheirID(jsonObject1.optString("TheirID", ""));
                        bean.setCssStyle(jsonObject1.optString("CssStyle", ""));
                        bean.setTagStyle(jsonObject1.optString("TagStyle", ""));
                        bean.setSourceType(jsonObject1.optString("SourceType", ""));
                        bean.setIsVideo(jsonObject1.optInt("IsVideo", 0));
                        bean.setUrl(jsonObject1.optString("Url", ""));
                        bean.setIsTop(jsonObject1.optInt("IsTop", 0));
                        // getString throws when the item has no "Data" key. The catch below then
                        // returns the items built so far and skips the group step. A JSON null
                        // reads as the text "null" and is skipped. A Data value that is not an
                        // array makes optJSONArray return null, so the bean keeps only its
                        // top-level fields.
                        if (jsonObject1.getString("Data") != null
                                && !jsonObject1.getString("Data").equals("")
                                && !jsonObject1.getString("Data").equals("null")) {
                            JSONArray array1 = jsonObject1.optJSONArray("Data");
                            if (array1 != null && array1.length() > 0) {
                                // Every element writes into the same bean, so when Data holds
                                // several objects the last one's fields win.
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject jsonObject2 = array1.optJSONObject(j);
                                    if (jsonObject2 != null) {
                                        bean.setTitle(jsonObject2.optString("Title", ""));
                                        bean.setDescription(jsonObject2.optString("Description", ""));
                                        bean.setImage(jsonObject2.optString("Image"));
                                        bean.setImageCount(jsonObject2.optString("ImageCount", ""));
                                        bean.setImageCssStyle(jsonObject2.optString("ImageCssStyle", ""));
                                        bean.setTime(jsonObject2.optString("time", ""));
                                        bean.setVariable1(jsonObject2.optString("variable1", ""));
                                        bean.setVariable2(jsonObject2.optString("variable2", ""));
                                        bean.setVariable3(jsonObject2.optString("variable3", ""));
                                        bean.setVariable4(jsonObject2.optString("variable4", ""));
                                        bean.setVariable5(jsonObject2.optString("variable5", ""));
                                        bean.setVariable6(jsonObject2.optString("variable6", ""));
                                        bean.setVariable7(jsonObject2.optString("variable7", ""));
                                        bean.setVariable8(jsonObject2.optString("variable8", ""));
                                        bean.setVariable9(jsonObject2.optString("variable9", ""));
                                        bean.setVariable10(jsonObject2.optString("variable10", ""));
                                        bean.setVariable11(jsonObject2.optString("variable11", ""));
                                        bean.setVariable12(jsonObject2.optString("variable12", ""));
                                        bean.setVariable13(jsonObject2.optString("variable13", ""));
                                        bean.setVariable14(jsonObject2.optString("variable14", ""));
                                        bean.setIsHb(jsonObject2.optInt("IsHb"));
                                    }
                                }
                            }
                        }
                        // Items with an empty title, variable1 and variable8 are dropped. For
                        // example, an entry whose Data was skipped above carries no title and is
                        // not added.
                        if (!bean.getTitle().equals("") || !bean.getVariable1().equals("") || !bean.getVariable8().equals("")) {
                            list.add(bean);
                        }
                    }
                    // Saved for the next request: intellGroupLast becomes intellGroup on the next
                    // page, and the require data is sent back as is.
                    intellGroupLast = resultObject.optInt("IntelligcenGroupItem");
                    IntelligcenGroupRequireData = resultObject.optString("IntelligcenGroupRequireData");
                    IntelligcenGroupData intelligcenGroups = BaseJsonParser.fromJson(resultObject.toString(), new TypeToken<IntelligcenGroupData>() {
                    });
                    boolean isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
                    boolean isOpenTouTiaoAd = AdManager.getInstance().isOpenADs(0, 0);
                    GroupAdInsertTools.insertData(mActivity, list, intelligcenGroups, isOpenCcooAd, isOpenTouTiaoAd, ccooAdManger, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Places group beans and in-house ad placeholders into a parsed page. For a page of 16 or more
     * items, groups whose first member has style 6, 7 or 8 are inserted as separate items, and
     * other groups are wrapped in one XinXiLiuBean. Inserts run from the highest index down, so
     * earlier positions do not shift before their own insert. Example with in-house ads and two
     * wrapped groups on 16 items: insert at 15, 12, 9, 6, which leaves group 0 at 6, ad slots at
     * 10 and 18, and group 1 at 14.
     */
    private List<Object> addCcooAd2List(List<Object> list, IntelligcenGroupData intelligcenGroups, boolean isOpenCcooAd) {//是否需要插入CcooAd
        int size = list.size();
        int groupsize = intelligcenGroups != null && intelligcenGroups.getIntelligcenGroupData() != null ? intelligcenGroups.getIntelligcenGroupData().size() : 0;
        // Full page. With two or more groups, group 1 and then group 0 are placed. With exactly
        // one, that group goes at 6 after two ad slots, or at 8 without in-house ads. With none,
        // two ad slots go at 15 and 9 whatever isOpenCcooAd says.
        if (size >= 16) {
            if (groupsize > 1) {
                List<IntelligcenGroup> iglistwdtb = intelligcenGroups.getIntelligcenGroupData().get(1);
                XinXiLiuBean bean2 = new XinXiLiuBean();
                int style = iglistwdtb.get(0).getStyle();
                boolean iswdtb = (style == 6 || style == 7 || style == 8);
                if (!iswdtb) {
                    bean2.setIntellGroup(iglistwdtb.get(0).getIntellGroup());
                    bean2.setStyle(iglistwdtb.get(0).getStyle());
                    bean2.setmGroup(iglistwdtb);
                }
                if (isOpenCcooAd) {
                    if (iswdtb) {
                        list.add(15, new MyMainBean(true));
                        list.addAll(12, iglistwdtb);
                    } else {
                        list.add(15, new MyMainBean(true));
                        list.add(12, bean2);
                    }
                    list.add(9, new MyMainBean(true));
                } else {
                    // Without in-house ads, group 1 is appended at the end of the page, and group
                    // 0 is inserted at 8 further down.
                    if (iswdtb) {
                        list.addAll(iglistwdtb);
                    } else {
                        list.add(bean2);
                    }
                }

                List<IntelligcenGroup> igListTop = intelligcenGroups.getIntelligcenGroupData().get(0);
                XinXiLiuBean bean = new XinXiLiuBean();
                int style1 = igListTop.get(0).getStyle();
                boolean isTOP = (style1 == 6 || style1 == 7 || style1 == 8);
                if (!isTOP) {
                    bean.setIntellGroup(igListTop.get(0).getIntellGroup());
                    bean.setStyle(igListTop.get(0).getStyle());
                    bean.setmGroup(igListTop);
                    if (isOpenCcooAd) {
                        list.add(6, bean);
                    } else {
                        list.add(8, bean);
                    }
                } else {
                    if (isOpenCcooAd) {
                        list.addAll(6, igListTop);
                    } else {
                        list.addAll(8, igListTop);
                    }
                }
            } else if (groupsize == 1) {
                List<IntelligcenGroup> iglist = intelligcenGroups.getIntelligcenGroupData().get(0);
                XinXiLiuBean bean2 = new XinXiLiuBean();
                int style = iglist.get(0).getStyle();
                boolean iswdtb = (style == 6 || style == 7 || style == 8);
                if (!iswdtb) {
                    bean2.setIntellGroup(iglist.get(0).getIntellGroup());
                    bean2.setStyle(iglist.get(0).getStyle());
                    bean2.setmGroup(iglist);
                    if (isOpenCcooAd) {
                        list.add(15, new MyMainBean(true));
                        list.add(9, new MyMainBean(true));
                        list.add(6, bean2);
                    } else {
                        list.add(8, bean2);
                    }
                } else {
                    if (isOpenCcooAd) {
                        list.add(15, new MyMainBean(true));
                        list.add(9, new MyMainBean(true));
                        list.addAll(6, iglist);
                    } else {
                        list.addAll(8, iglist);
                    }
                }
            } else {
                list.add(15, new MyMainBean(true));
                list.add(9, new MyMainBean(true));
            }
        } else {
            // Short page. Group 0 goes at index 8 when the list has more than 7 entries, and is
            // appended otherwise. Group 1 is appended only when the list has more than 11 entries
            // after group 0 is placed. For example, with 5 items group 0 is appended and group 1
            // is left out.
            if (intelligcenGroups != null && intelligcenGroups.getIntelligcenGroupData() != null && intelligcenGroups.getIntelligcenGroupData().size() > 0) {
                List<IntelligcenGroup> iglist = intelligcenGroups.getIntelligcenGroupData().get(0);
                XinXiLiuBean bean = new XinXiLiuBean();
                if (iglist != null && iglist.size() > 0) {
                    int style = iglist.get(0).getStyle();
                    boolean iswdt = (style == 6 || style == 7 || style == 8);// 组内包含WDT
                    if (!iswdt) {
                        bean.setIntellGroup(iglist.get(0).getIntellGroup());
                        bean.setStyle(iglist.get(0).getStyle());
                        bean.setmGroup(iglist);
                        if (null != list) {
                            if (isOpenCcooAd && list.size() >= 16) {// 插入ADView
                                list.add(6, bean);
                            } else {
                                if (list.size() > 7) {
                                    list.add(8, bean);
                                } else {
                                    list.add(bean);
                                }
                            }
                        }
                    } else {
                        if (isOpenCcooAd && list.size() >= 16) {// 插入ADView
                            list.addAll(6, iglist);
                        } else {
                            if (list.size() > 7) {
                                list.addAll(8, iglist);
                            } else {
                                list.addAll(iglist);
                            }
                        }
                    }
                }
                if (intelligcenGroups.getIntelligcenGroupData().size() > 1) {
                    List<IntelligcenGroup> iglistwdt = intelligcenGroups.getIntelligcenGroupData().get(1);
                    XinXiLiuBean beanwdt = new XinXiLiuBean();
                    if (iglistwdt != null && iglistwdt.size() > 0) {
                        int style = iglistwdt.get(0).getStyle();
                        boolean iswdt = (style == 6 || style == 7 || style == 8);// 组内包含WDT
                        if (!iswdt) {
                            beanwdt.setIntellGroup(iglistwdt.get(0).getIntellGroup());
                            beanwdt.setStyle(iglistwdt.get(0).getStyle());
                            beanwdt.setmGroup(iglistwdt);
                            if (list.size() > 11) {
                                list.add(beanwdt);
                            }
                        } else {
                            if (list.size() > 11) {
                                list.addAll(iglistwdt);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // Tells the base class which DataModel table holds cached pages; error reads the same
        // TouTiaoModel type.
        return (Class<T>) TouTiaoModel.class;
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top first, so the pull-to-refresh header is in view when the refresh
        // starts.
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    /**
     * The top-level GxNum of the last parsed reply, 0 when absent.
     */
    private int GxNum;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeStart(MyMainBean mMyMainBean) {
        if (mMyMainBean != null) {
            if (GxNum != 0)
                startUpdate(GxNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs the register in onCreate. The nav tool's callbacks are removed so they cannot
            // reach a destroyed fragment, and failures are only printed.
            EventBus.getDefault().unregister(this);
            if (mainAddTool != null)
                mainAddTool.removeAllCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MainNavAddTool mainAddTool;

    /**
     * 加头部view
     *
     * @return
     */
    public View setHeader() {
        View headerview = LayoutInflater.from(mActivity).inflate(
                R.layout.newhead_headerview, null);

        mBanner = (ConvenientBanner) headerview
                .findViewById(R.id.top_viewpager);
        params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        mWidth = CcooApp.getScreenWidth(mActivity);
        mHeight = (int) (CcooApp.getScreenWidth(mActivity) * 0.3472222222222222) + 1;
        params.width = mWidth;
        params.height = mHeight;
        mBanner.setLayoutParams(params);
        HttpParamsTool.post(mFragment, guanggaoCreateParams(), guanggaoHandler);

        addNavLayout = headerview.findViewById(R.id.add_nav_layout);
        // addView fills the navigation row. onDestroy later releases this tool's callbacks.
        mainAddTool = new MainNavAddTool(addNavLayout, mActivity);
        mainAddTool.addView();

        return headerview;
    }

    /**
     * A reply with a success status is shown and cached under param; any other status falls back
     * to the cached copy. initBanner runs on every path, so a placeholder page appears even when
     * both the request and the cache fail.
     */
    private PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (CommonResult.parserStatus(content).success()) {
                setGuangGaoData(content);
                HomeModel.saveAndUpdate(HomeModel.class, param, content);

            } else {
                HomeModel data = HomeModel.getCacheData(HomeModel.class, param);
                if (data != null)
                    setGuangGaoData(data.getContent());
            }
            initBanner();

        }

        @Override
        public void onFailure(Throwable exception) {
            // Reports the connection problem, then tries the cached banner reply before building
            // the banner.
            PublicUtils.showConnectFail(mActivity, exception);

            HomeModel data = HomeModel.getCacheData(HomeModel.class, param);
            if (data != null)
                setGuangGaoData(data.getContent());
            initBanner();
        }

    };

    /**
     * banner的广告
     */
    private void initBanner() {
        // Builds the banner pages. An empty list gets one placeholder with NId "-1", which the
        // click handler ignores. Two or more pages turn every 5000 ms, loop and show indicator
        // dots. A single page does neither.
        if (viewpagerViewData.size() == 0) {
            MallMainBean bean = new MallMainBean();
            bean.setTitle("");
            bean.setMemo("");
            bean.setPic("");
            bean.setUrlType("");
            bean.setWeburl("");
            bean.setNId("-1");
            viewpagerViewData.add(bean);
        }
        mBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new HomeBannerHolder(itemView, mWidth, mHeight);
            }

            @Override
            public int getLayoutId() {
                return R.layout.mall_main_viewpager_item;
            }
        }, viewpagerViewData)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        MallMainBean bean = viewpagerViewData.get(position);
                        if (!bean.getNId().equals("-1")) {// 这里是为了防止当没有数据的时候，布局依旧显示，空白viewpager点击无效果。
                            PageTurnUtils.turnPage(bean.getNId(),
                                    bean.getUrlType(), bean.getWeburl(),
                                    bean.getTitle(), mActivity);
                        }
                    }
                })
                .setPageIndicator(
                        new int[]{R.drawable.main_tuan_new_dian2,
                                R.drawable.main_tuan_new_dian1})
                .setPageIndicatorAlign(
                        ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        if (viewpagerViewData.size() > 1) {
            mBanner.startTurning(5000);// 开始自动滚动
            mBanner.setCanLoop(true);
            mBanner.setPointViewVisible(true);
        } else if (viewpagerViewData.size() == 1) {
            mBanner.setCanLoop(false);
            mBanner.setPointViewVisible(false);
        }
    }

    /**
     * 推荐广告请求参数
     *
     * @return
     */
    private String guanggaoCreateParams() {
        // The request asks for a fixed banner type for the current city. The returned string is
        // the wrapped request, while param keeps the unwrapped method name plus JSON for cache
        // lookups.
        JSONObject mJsonobj = new JSONObject();
        try {
            mJsonobj.put("siteID", PublicUtils.getCityId());
            mJsonobj.put("btype", 2561);
            mJsonobj.put("rtype", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetDivInfo", mJsonobj);
        param = "PHSocket_GetDivInfo";
        param = param + mJsonobj.toString();
        return params;
    }

    /**
     * 解析banner广告数据
     */
    public void setGuangGaoData(String jsonStr) {
        // Null or empty input leaves the banner untouched. A "ServerInfo" key that is missing
        // throws, and the catch still runs initBanner with the current pages. A JSON null there
        // skips parsing entirely. Old pages are cleared only after DivBrandInfoList has parsed as
        // an array.
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.get("ServerInfo") != null && !jsonObject.getString("ServerInfo").equals("null")) {
                    JSONObject resultObject = new JSONObject(jsonObject.getString("ServerInfo"));
                    JSONArray array = new JSONArray(resultObject.getString("DivBrandInfoList"));
                    // Items replace what is there. A missing key throws, and
                    // the banner is still shown with what was parsed so far.
                    viewpagerViewData.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.optJSONObject(i);
                        MallMainBean bean = new MallMainBean();
                        bean.setTitle(jsonObject1.get("Title").toString());
                        bean.setMemo(jsonObject1.get("Memo").toString());
                        bean.setPic(jsonObject1.get("Pic").toString());
                        bean.setUrlType(jsonObject1.get("UrlType").toString());
                        bean.setWeburl(jsonObject1.get("Weburl").toString());
                        bean.setNId(jsonObject1.get("NId").toString());
                        viewpagerViewData.add(bean);
                    }
                    initBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
                initBanner();
            }
        }
    }

    private int mDataTypeId = 0;
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    /**
     * Hides the publish button while the list moves and shows it again when scrolling stops.
     * Detail prefetch starts at that moment too, but only while isShowFabu is true.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // done scrolling
                    fabu_image.setVisibility(View.VISIBLE);
                    loadArticleCatch();
                } else {
                    // is scrolling now
                    fabu_image.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadArticleCatch() {
        // Takes index 0 and index 1 of the array from LayoutUtil as the first and last visible
        // positions.
        int[] mPositions = LayoutUtil.get().judeLayout(recyclerView);
        loadCatch(mPositions[0], mPositions[1]);
    }

    /**
     * Turns a visible range into cache requests. first is moved down by one, and both ends are
     * clamped to 0..size. With 20 items and visible 3..8, positions 2 to 7 are queued. When first
     * reaches last, for example with 5 items and visible 6..9, which gives 5 and 5, the single
     * position first is tried. Out of range, it yields null, and an empty list is still sent to
     * the service.
     */
    private void loadCatch(int mFirstVisibleItem, int mLastVisibleItem) {
        if (adapterData != null && adapterData.size() > 0) {
            ArrayList<CacheDataBean> tempList = new ArrayList<>();
            int first = Math.min(mFirstVisibleItem - 1, adapterData.size());
            int last = Math.min(mLastVisibleItem, adapterData.size());
            first = Math.max(first, 0);
            last = Math.max(last, 0);
            if (first >= last) {
                CacheDataBean cacheDataBean = getCacheBean(first);
                if (cacheDataBean != null) tempList.add(cacheDataBean);
                DetailCacheService.startCacheService(mActivity, tempList);
            } else {
                for (int position = first; position < last; position++) {
                    CacheDataBean cacheDataBean = getCacheBean(position);
                    if (cacheDataBean != null) tempList.add(cacheDataBean);
                }
                DetailCacheService.startCacheService(mActivity, tempList);
            }
        }
    }

    /**
     * Returns a cache request only for XinXiLiuBean entries of style 0. FirstType "13" builds a
     * news request (type 2); any other type parses TheirID as an int for a forum request (type 0).
     * It returns null when the detail is already cached, when anything throws, or when an equal
     * request is already in cacheDataBeanHisList. New results are recorded there, so each item is
     * queued at most once until onDestroyView clears the history.
     */
    private CacheDataBean getCacheBean(int position) {
        CacheDataBean cacheDataBean = null;
        try {
            if (adapterData.get(position) instanceof XinXiLiuBean && ((XinXiLiuBean) adapterData.get(position)).getStyle() == 0) {
                MyMainBean bean = (MyMainBean) adapterData.get(position);
                if (bean.getFirstType().equals("13")) {
                    cacheDataBean = new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(bean.getTheirID()));
                    if (DetailCacheTools.hasCacheNews(cacheDataBean.getParams())) cacheDataBean = null;
                } else {
                    cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(bean.getTheirID())));
                    if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) cacheDataBean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            if (cacheDataBeanHisList.contains(cacheDataBean)) {
                cacheDataBean = null;
            } else {
                cacheDataBeanHisList.add(cacheDataBean);
            }
        } catch (Exception e) {
        }
        return cacheDataBean;
    }

    private void cacheDetail() {
    }
}
