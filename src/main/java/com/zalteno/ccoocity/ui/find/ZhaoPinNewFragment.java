/*
 * Shows the job-hunting home screen: a banner, a paged icon menu, up to nine hot-job links, a
 * horizontal famous-company strip, two tabbed child lists and an optional pop-up menu. The root
 * view is inflated once and reused. When no DefendBean is returned, a single site-keyed request is
 * posted, and pull-to-refresh, the fail panel and updateFm repeat it. Its handler caches good
 * responses in HomeModel and falls back to that cache on failure. parseData refills the shared
 * lists in place and then redraws each section. Click handlers read those same lists by index, so
 * list contents and listener wiring must stay in step.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.entity.ZhaopinMqzqEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ZhaopinRencaiEntity;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.find.house.entity.HouseMenuNavEntity;
import com.zalteno.ccoocity.ui.find.house.pagemenu.PageMenuLayout;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.AbstractHolder;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.PageMenuViewHolderCreator;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找工作首页版块
 */
public class ZhaoPinNewFragment extends MyPageFragment implements OnClickListener, HomePressRefresh {
    /**
     * Pull-to-refresh is switched off by failLay and switched back on at the start of a successful
     * parseData, so after a failure the gesture stays off until a retry succeeds.
     */
    private SmartRefreshLayout srl_house_refresh;
    private ConvenientBanner banner;
    private LinearLayout loadLay, failLay;
    /**
     * The inflated root is kept across onCreateView calls, so the screen is built, and the first
     * request sent, only while this field is still null.
     */
    View view;
    private LinearLayout search_lin, remen_lay1, remen_lay2, remen_lay3;
    private SlidingTabLayout tab_layout;
    private PopupWindow topPopupWindow;
    private IndictorView indicatorView;
    /**
     * Paged icon menu filled from midData; its row and column counts are set in initMenu before
     * each setPageDatas call.
     */
    private PageMenuLayout<JobBean> mPageMenuLayout;
    private RelativeLayout remen_relay;
    private TextView remen_text1, remen_text2, remen_text3, remen_text4, remen_text5, remen_text6, remen_text7, remen_text8, remen_text9, search_tv, more_text;
    private ViewPager viewPager;
    private PublicUtils utils;
    private ViewStub closeModVs;
    /**
     * Set once a DefendBean is found, after which updateFm resets the screen but sends no request.
     */
    private boolean isCloseMod;
    private View rzmqTv;//热聘名企

    private PostHandler listHandler;
    private Context context;
    private Activity activity;
    /**
     * Cache key for HomeModel, rebuilt by every listCreateParams call; the handler reads it to
     * save and to look up cached responses.
     */
    private String param;
    /**
     * Target of the search bar click, taken from the KeyWordText object of the last parsed
     * response; it stays null until a response is parsed.
     */
    String searchUrl;
    /**
     * Banner pages, with fair entries first and banner entries after them; the ConvenientBanner is
     * bound to this exact list instance, so it must be cleared and refilled, never reassigned.
     */
    private List<JobBean> zphData = new ArrayList<JobBean>();
    // 中间一块
    private ArrayList<JobBean> midData = new ArrayList<JobBean>();
    /**
     * Hot-job entries; setMidView shows at most the first nine, and onClick looks them up by fixed
     * index.
     */
    private List<JobBean> midData2 = new ArrayList<JobBean>();
    //热聘名企
    private View mqzqLl,mqzqRl;
    private RecyclerView mqzqRv;
    /**
     * Company entries for the horizontal strip; MqzqAdapter is given this same list, so clearing
     * it here also empties the adapter's data.
     */
    private List<ZhaopinMqzqEntity> bottomData2 = new ArrayList<>();
    private MqzqAdapter mqzqAdapter;
    /**
     * Click targets of the company strip: the trailing "more" cell uses the first, and the rzmqTv
     * view uses the second.
     */
    private String mqzqMoreUrl="";
    private String mqzqAddUrl="";
    private List<ZhaopinRencaiEntity> tjrcData = new ArrayList<>();
    private String tjrcMoreUrl="";
    // 弹出菜单数据
    private List<HouseMenuNavEntity> navMenuList = new ArrayList<>();

    /**
     * The Activity is kept here because onAttach runs before onCreateView, and initView and
     * initMqzq need it for layout managers and the adapter.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * Inflates with a null root, so layout params come from the XML alone and the view is not yet
     * attached to any container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.main_job_new_layout, null);
            // Order matters: context and utils must exist before the handler uses them, and
            // listHandler must be created before the first post, which passes it by value.
            initTools();
            initView(view);
            initHandler();
            // A non-null DefendBean replaces the request with the closed-module view shown through
            // closeModVs, and marks the fragment as closed for later refreshes.
            DefendBean defendBean = CcooApp.getDefendBean(7);
            if (null == defendBean) {
                HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
            } else {
                isCloseMod = true;
                PublicUtils.initCloseMod(closeModVs, defendBean);
            }
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Must run before initView and initHandler, since both the fail-panel retry and the response
     * handler use context and utils.
     */
    public void initTools() {
        context = getActivity();
        utils = new PublicUtils((FragmentActivity) context);
    }

    /**
     * Resets the screen to its loading state and empties every data list. setMidView then hides
     * all hot-job rows straight away, and a new request goes out unless the module is closed.
     */
    @Override
    public void updateFm() {
        loadLay.setVisibility(View.VISIBLE);
        failLay.setVisibility(View.GONE);
        zphData.clear();
        midData.clear();
        midData2.clear();

        bottomData2.clear();

        navMenuList.clear();
        setMidView();
        // In closed mode the lists stay empty and the loading panel stays visible, because no
        // response arrives to change either.
        if (isCloseMod){
            return;
        }
        HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
    }

    @Override
    public void onSelect() {

    }

    /**
     * Binds every view and wires the static click handlers; initTab and initBanner run last
     * because they need viewPager, tab_layout and banner already found.
     */
    public void initView(View view) {

        search_lin = (LinearLayout) view.findViewById(R.id.search_lin);
        banner = (ConvenientBanner) view.findViewById(R.id.banner);

        srl_house_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_house_refresh);
        // Only pull-down refresh is used; the whole screen comes from one request, so load-more is
        // disabled.
        srl_house_refresh.setEnableLoadMore(false);
        srl_house_refresh.setEnableRefresh(true);
        srl_house_refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
            }
        });
        // Casting to LinearLayout.LayoutParams assumes the banner's parent in the layout is a
        // LinearLayout, otherwise this throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Height follows screen width, for example a width of 1000 px gives (int)(1000 × 0.3611…)
        // + 1 = 361 + 1 = 362 px.
        layoutParams.height = (int) (CcooApp.getScreenWidth(getActivity()) * 0.3611111111111111) + 1;
        banner.setLayoutParams(layoutParams);
        mPageMenuLayout = (PageMenuLayout) view.findViewById(R.id.house_pagemenu);

        indicatorView = (IndictorView) view.findViewById(R.id.house_indicator);

        tab_layout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);

        loadLay = (LinearLayout) view.findViewById(R.id.layout_load);

        failLay = (LinearLayout) view.findViewById(R.id.layout_fail);

        // Tapping the fail panel shows the loader and re-sends the same request, so
        // listCreateParams also refreshes the cache key first.
        failLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLay.setVisibility(View.VISIBLE);
                failLay.setVisibility(View.GONE);
                HttpParamsTool.Post(listCreateParams(), listHandler, context);
            }
        });

        search_lin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // searchUrl is null until the first response has been parsed, so a tap before then
                // passes null.
                PageTurnUtils.turnUrl(getActivity(),searchUrl);
            }
        });
        remen_relay = (RelativeLayout) view.findViewById(R.id.remen_relay);
        remen_lay1 = (LinearLayout) view.findViewById(R.id.remen_lay1);
        remen_lay2 = (LinearLayout) view.findViewById(R.id.remen_lay2);
        remen_lay3 = (LinearLayout) view.findViewById(R.id.remen_lay3);
        more_text = (TextView) view.findViewById(R.id.more_text);// 热门更多点击
        remen_text1 = (TextView) view.findViewById(R.id.remen_text1);
        remen_text2 = (TextView) view.findViewById(R.id.remen_text2);
        remen_text3 = (TextView) view.findViewById(R.id.remen_text3);
        remen_text4 = (TextView) view.findViewById(R.id.remen_text4);
        remen_text5 = (TextView) view.findViewById(R.id.remen_text5);
        remen_text6 = (TextView) view.findViewById(R.id.remen_text6);
        remen_text7 = (TextView) view.findViewById(R.id.remen_text7);
        remen_text8 = (TextView) view.findViewById(R.id.remen_text8);
        remen_text9 = (TextView) view.findViewById(R.id.remen_text9);
        search_tv = (TextView) view.findViewById(R.id.search_tv);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        more_text.setOnClickListener(this);

        mqzqLl = view.findViewById(R.id.mqzqLl);
        mqzqRl = view.findViewById(R.id.mqzqRl);
        mqzqRv = view.findViewById(R.id.mqzqRv);
        rzmqTv = view.findViewById(R.id.rzmqTv);
        // Uses activity, which is set in onAttach before onCreateView runs; initMqzq later
        // installs a fresh manager with the same settings.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mqzqRv.setLayoutManager(layoutManager);

        initTab();
        initBanner();
    }


    private void initBanner() {
        // The banner holds a reference to zphData, so it shows nothing until parseData fills that
        // list and calls notifyDataSetChanged.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ZhaoPinBannerHoder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.bland_date_adver_item;
            }
        }, zphData).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes zphData, whose fair entries come before its banner
                // entries, so position 0 is the first fair whenever any fair exists.
                PublicUtils.splitTiaoZhuanNavAndTurn(zphData.get(position).getChannelInfo(),getActivity());
            }
        });
//设置指示器的方向
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Starts auto-paging with 3000 ms between pages; whether it loops is decided in parseData
        // from the page count.
        banner.startTurning(3000);
    }

    /**
     * 初始化，模仿pagemenu
     */
    private void initMenu(boolean isShow) {
        // With no menu items, both the menu and its page indicator are hidden and no page data is
        // set.
        if (midData.size() > 0) {
            mPageMenuLayout.setVisibility(View.VISIBLE);
            if (isShow) {
                // When isShow is true and there are at most five items, everything fits on one
                // row: 3 items get 4 columns, leaving one empty slot, while 4 or 5 items get one
                // column each.
                if (midData.size() <= 5) {
                    mPageMenuLayout.setRowCount(1);
                    if (midData.size() < 4) {
                        mPageMenuLayout.setSpanCount(4);
                    } else {
                        mPageMenuLayout.setSpanCount(midData.size());
                    }
                } else {
                    // When isShow is true and there are more than five items, the grid has five
                    // columns and enough rows for all of them: 10 items give 2 rows, and 12 items
                    // give 12 / 5 + 1 = 3 rows.
                    if (midData.size() % 5 == 0) {
                        mPageMenuLayout.setRowCount(midData.size() / 5);
                    } else {
                        mPageMenuLayout.setRowCount(midData.size() / 5 + 1);
                    }
                    mPageMenuLayout.setSpanCount(5);
                }
            } else {
                // When isShow is false there is always one row of at most five columns, so 8 items
                // give 5 columns and the rest go to later pages.
                mPageMenuLayout.setRowCount(1);
                if (midData.size() <= 5) {
                    mPageMenuLayout.setSpanCount(midData.size());
                } else {
                    mPageMenuLayout.setSpanCount(5);
                }
            }

            // Each cell shows the item's name at 12 dip and its picture; a tap navigates by the
            // item's NavId, not by its Url or channel fields.
            mPageMenuLayout.setPageDatas(midData, new PageMenuViewHolderCreator() {
                @Override
                public AbstractHolder createHolder(View itemView) {
                    return new AbstractHolder<JobBean>(itemView) {
                        private SimpleDraweeView mIvMenuImg;
                        private TextView mTvMenuName;

                        @Override
                        protected void initView(View itemView) {
                            mTvMenuName = (TextView) itemView.findViewById(R.id.tv_menu_name);
                            mIvMenuImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_menu_logo);
                        }

                        @Override
                        public void bindView(RecyclerView.ViewHolder holder, final JobBean data, final int pos) {
                            mTvMenuName.setText(data.getName());
                            mTvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            ImageLoaderTools.display(data.getPic(), mIvMenuImg);
                            holder.itemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(data.getNavId(),getActivity());
                                }
                            });
                        }
                    };

                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_job_menu_layout;
                }

            });
            // The indicator appears only when the layout reports more than one page, and it gets
            // one dot per page.
            if (mPageMenuLayout.getPageCount() == 1) {
                indicatorView.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.setIndicatorsSize(mPageMenuLayout.getPageCount());
                //ViewPager滑动时，对应修改指示器状态
                mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The modulo keeps the dot index within the page count, e.g. position 5
                        // with 3 pages selects dot 2.
                        indicatorView.setSelectIndex(position % mPageMenuLayout.getPageCount());
                    }
                });
                indicatorView.setSelectIndex(0);
            }
        } else {
            indicatorView.setVisibility(View.GONE);
            mPageMenuLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void autoRefresh() {

    }

    /**
     * The titles array is in the same order as fragmentList, so the job list is tab 0 and the
     * person list is tab 1.
     */
    private void initTab() {
        String[] titles = new String[]{"推荐职位", "推荐人才"};
        ArrayList<BaseHoverItemFragment> fragmentList = new ArrayList<BaseHoverItemFragment>();
        PersonNewFragment fragment2 = PersonNewFragment.getInstance(1);
        fragmentList.add(JobNewFragment.getInstance(2));
        fragmentList.add(fragment2);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        tab_layout.setViewPager(viewPager, titles);
    }

    /**
     * Both callbacks end the refresh animation before parsing, so the spinner stops even when
     * parsing later fails.
     */
    public void initHandler() {
        listHandler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                srl_house_refresh.finishRefresh();
                // A response whose status passes is cached under the key built in
                // listCreateParams. onFailure reads that entry back, so a failed request still
                // shows the last saved page.
                if (new JTools(context, utils).success(result)) {
                    HomeModel.saveAndUpdate(HomeModel.class, param, result);
                    parseData(result);
                } else {
                    failLay();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // After reporting the failure, the last cached response for the current key is
                // shown if its status passes; otherwise the fail panel is shown.
                utils.showConnectFail(error);
                srl_house_refresh.finishRefresh();
                // param is read when the callback runs, so it matches the key built by the most
                // recent listCreateParams call.
                HomeModel model = HomeModel.getCacheData(HomeModel.class, param);
                if (null != model) {
                    if (new JTools(context, utils).success(model.getContent())) {
                        parseData(model.getContent());
                    } else {
                        failLay();
                    }
                } else {
                    failLay();
                }
            }
        };
    }

    /**
     * Builds the request body and, as a side effect, the cache key; every send goes through this
     * method, so the key always matches the request that was sent.
     */
    public String listCreateParams() {
        JSONObject object = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request goes out without siteID,
            // and the key is built from the same object.
            object.put("siteID", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = Parameter.createnewsParam("PHSocket_GetPostZhaopinHomeIndexInfo", object);
        // The key is the method name followed by the JSON text, e.g. a siteID of 12 gives the
        // method name followed by {"siteID":12}, so each city is cached separately.
        param = "PHSocket_GetPostZhaopinHomeIndexInfo" + object.toString();
        return s;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The status is checked again here because cached content also comes through this method. Any
     * exception inside the try, such as a missing required key or a null sub-object, shows an
     * error toast and the fail panel.
     */
    private void parseData(String jsonStr) {
        if (CommonResult.parserStatus(jsonStr).success()) {
            try {
                srl_house_refresh.setEnableRefresh(true);
                srl_house_refresh.setEnabled(true);
                JSONObject obj = new JSONObject(jsonStr);
                JSONObject serverinfo = obj.optJSONObject("ServerInfo");
                // All lists are cleared before refilling, so repeated refreshes or cache fallbacks
                // never add duplicate entries.
                zphData.clear();
                midData.clear();
                midData2.clear();

                bottomData2.clear();

                navMenuList.clear();
                // 招聘会list
                JSONObject zphdata = new JSONObject(serverinfo.optString("ZphList"));
                JSONArray zphArray = new JSONArray(zphdata.optString("ZphList"));
                for (int i = 0; i < zphArray.length(); i++) {
                    JobBean item = new JobBean();
                    JSONObject obj2 = zphArray.optJSONObject(i);
                    item.setId(obj2.optString("Id"));
                    item.setTitle(obj2.optString("Title"));
                    item.setStartDate(obj2.optString("StartDate"));
                    item.setEndDate(obj2.optString("EndDate"));
                    item.setChannelInfo(obj2.optString("ChannelInfo"));
                    item.setPic(obj2.optString("Pic"));
                    zphData.add(item);
                }
                // Banner entries get only a picture and a link and are appended after the fairs,
                // so 2 fairs and 3 banners give 5 pages.
                JSONArray bannerArray = new JSONArray(serverinfo.optString("BannerList"));
                for (int i = 0; i < bannerArray.length(); i++) {
                    JobBean item = new JobBean();
                    JSONObject bannerObj = bannerArray.optJSONObject(i);
                    item.setChannelInfo(bannerObj.optString("ChannelInfo"));
                    item.setPic(bannerObj.optString("Pic"));
                    zphData.add(item);
                }
                banner.notifyDataSetChanged();
                // Looping is turned off for a single page and turned on otherwise, so an empty
                // list also gets looping set to true.
                if (zphData.size() == 1) {
                    banner.setCanLoop(false);
                } else {
                    banner.setCanLoop(true);
                }
                JSONObject key = new JSONObject(serverinfo.optString("KeyWordText"));
                searchUrl = key.optString("search");
                // The hint is the server text with only its first occurrence of "请" removed.
                search_tv.setHint(key.optString("Text").replaceFirst("请",""));
                JSONObject menuObj = serverinfo.optJSONObject("JobHomeList");
                JSONArray menuArray = menuObj.optJSONArray("JobHomeList");
                for (int i = 0; i < menuArray.length(); i++) {
                    JobBean data = new JobBean();
                    JSONObject mObj = menuArray.getJSONObject(i);
                    // getString throws when a key is missing, so one incomplete menu item fails
                    // the whole page instead of being skipped.
                    data.setName(mObj.getString("Name"));
                    data.setMemo(mObj.getString("Memo"));
                    data.setPic(mObj.getString("Pic"));
                    data.setUrl(mObj.getString("Url"));
                    data.setNavId(mObj.getString("NavId"));
                    data.setChannelUrl(mObj.getString("channelUrl"));
                    data.setChannelInfo(mObj.getString("channelInfo"));
                    midData.add(data);
                }

                // isShow is true only when menuMode is present and equals 0; an absent menuMode
                // gives the single-row layout.
                initMenu(menuObj.has("menuMode") && menuObj.optInt("menuMode") == 0);
                JSONObject hotObj = serverinfo.optJSONObject("HotJobList");
                JSONArray hotArray = hotObj.optJSONArray("HotJobList");
                for (int i = 0; i < hotArray.length(); i++) {
                    JobBean mData = new JobBean();
                    JSONObject mObj = hotArray.getJSONObject(i);
                    mData.setId(mObj.getString("ID"));
                    mData.setParentID(mObj.getString("ParentID"));
                    mData.setPositionName(mObj.getString("PositionName"));
                    mData.setUrl(mObj.getString("Url"));
                    midData2.add(mData);
                }

                // The company block and navMenu are optional: when either is absent its list stays
                // empty and no exception is raised.
                JSONObject mqzq = serverinfo.optJSONObject("FamousEnterpriseJobList");
                if (mqzq!=null){
                    mqzqMoreUrl = mqzq.optString("ChannelInfo");
                    mqzqAddUrl = mqzq.optString("AddChannelInfo");
                    JSONArray mqzqArray = mqzq.optJSONArray("FamousEnterpriseJobList");
                    if (mqzqArray!=null){
                        for (int i = 0; i < mqzqArray.length(); i++) {
                            ZhaopinMqzqEntity mqzqEntity = GsonUtils.parseData(mqzqArray.optString(i),ZhaopinMqzqEntity.class);
                            bottomData2.add(mqzqEntity);
                        }
                    }
                }

                JSONObject navMenuObj = serverinfo.optJSONObject("navMenu");
                if (null != navMenuObj) {
                    JSONArray navMenuArr = navMenuObj.optJSONArray("navMenu");
                    if (null != navMenuArr) {
                        for (int i = 0; i < navMenuArr.length(); i++) {
                            HouseMenuNavEntity houseMenuNav = GsonUtils.parseData(navMenuArr.optString(i), HouseMenuNavEntity.class);
                            navMenuList.add(houseMenuNav);
                        }
                    }
                }
                // Called only after every list is filled; the banner and menu were already redrawn
                // above, so this handles the hot jobs and the company strip.
                setView();
                successLay();
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
                failLay();
            }
        } else {
            CustomToast.showToastError2(context);
            failLay();
        }
    }

    /**
     * Each call creates a new adapter over bottomData2 with the current more-link. With no
     * companies only mqzqRl is hidden, and mqzqLl keeps whatever visibility it had.
     */
    private void initMqzq(){
        if (bottomData2.size()>0){
            mqzqLl.setVisibility(View.VISIBLE);
            mqzqRl.setVisibility(View.VISIBLE);
            mqzqAdapter = new MqzqAdapter(activity,bottomData2);
            mqzqAdapter.setJumpUrl(mqzqMoreUrl);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mqzqRv.setLayoutManager(layoutManager);
            mqzqRv.setAdapter(mqzqAdapter);
            // The add view reads mqzqAddUrl from the response that built this adapter.
            rzmqTv.setOnClickListener(v-> PublicUtils.splitTiaoZhuanNavAndTurn(mqzqAddUrl,activity));
        }else{
            mqzqRl.setVisibility(View.GONE);
        }

    }

    /**
     * Redraws the sections that depend on midData2 and bottomData2; the banner and menu are drawn
     * earlier inside parseData.
     */
    public void setView() {

        setMidView();
        initMqzq();
    }

    /**
     * Blanks all nine hot-job labels and removes their listeners, so entries from an earlier
     * response cannot remain visible or clickable.
     */
    private void clearRemenTexts() {
        for (TextView tv : new TextView[]{remen_text1, remen_text2, remen_text3, remen_text4, remen_text5, remen_text6, remen_text7, remen_text8, remen_text9}) {
            tv.setText("");
            tv.setOnClickListener(null);
        }
    }

    /**
     * Rows open in groups of three: 1–3 items show row 1, 4–6 show rows 1–2, and 7 or more show
     * all three. Items past the ninth are not shown.
     */
    public void setMidView() {
        clearRemenTexts();
        remen_relay.setVisibility(View.GONE);
        remen_lay1.setVisibility(View.GONE);
        remen_lay2.setVisibility(View.GONE);
        remen_lay3.setVisibility(View.GONE);
        // An empty list leaves the whole hot-job section hidden by the resets above.
        if (midData2.size() > 0) {
            remen_relay.setVisibility(View.VISIBLE);
            remen_lay1.setVisibility(View.VISIBLE);
            if (midData2.size() > 3) {
                remen_lay2.setVisibility(View.VISIBLE);
            }
            if (midData2.size() > 6) {
                remen_lay3.setVisibility(View.VISIBLE);
            }
            // A label gets a listener only when its entry exists, which keeps the fixed indexes in
            // onClick within bounds; for example, with 5 items only labels 1–5 respond.
            if (midData2.size() >= 1) {
                remen_text1.setText(midData2.get(0).getPositionName());
                remen_text1.setOnClickListener(this);
            }
            if (midData2.size() >= 2) {
                remen_text2.setText(midData2.get(1).getPositionName());
                remen_text2.setOnClickListener(this);
            }
            if (midData2.size() >= 3) {
                remen_text3.setText(midData2.get(2).getPositionName());
                remen_text3.setOnClickListener(this);
            }
            if (midData2.size() >= 4) {
                remen_text4.setText(midData2.get(3).getPositionName());
                remen_text4.setOnClickListener(this);
            }
            if (midData2.size() >= 5) {
                remen_text5.setText(midData2.get(4).getPositionName());
                remen_text5.setOnClickListener(this);
            }
            if (midData2.size() >= 6) {
                remen_text6.setText(midData2.get(5).getPositionName());
                remen_text6.setOnClickListener(this);
            }
            if (midData2.size() >= 7) {
                remen_text7.setText(midData2.get(6).getPositionName());
                remen_text7.setOnClickListener(this);
            }
            if (midData2.size() >= 8) {
                remen_text8.setText(midData2.get(7).getPositionName());
                remen_text8.setOnClickListener(this);
            }
            if (midData2.size() >= 9) {
                remen_text9.setText(midData2.get(8).getPositionName());
                remen_text9.setOnClickListener(this);
            }

        }

    }

    /**
     * Hides both the loading and fail panels so the content underneath is visible.
     */
    public void successLay() {

        loadLay.setVisibility(View.GONE);

        failLay.setVisibility(View.GONE);

    }

    /**
     * Also disables pull-to-refresh, so after a failure the only way to retry is tapping the fail
     * panel.
     */
    public void failLay() {
        srl_house_refresh.setEnableRefresh(false);
        srl_house_refresh.setEnabled(false);
        loadLay.setVisibility(View.GONE);

        failLay.setVisibility(View.VISIBLE);

    }

    /**
     * Serves a fixed list of child fragments with matching tab titles; titles must have at least
     * as many entries as fragments, or getPageTitle goes out of range.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseHoverItemFragment> fragments = new ArrayList<BaseHoverItemFragment>();
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm, ArrayList<BaseHoverItemFragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        /**
         * Left empty, so pages that leave the retained range are never detached or destroyed by
         * the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * One handler for the more link and all nine hot-job labels, told apart by view ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_text:
                PageTurnUtils.turnUrl(context,"/post/zhaopin/all_post.aspx","热门职位");
                break;
            case R.id.top_zhiwei_lay:

                PageTurnUtils.turnPage("5,19,0,0", "1", "", "招聘信息发布", context);

                break;

            case R.id.top_jianli_lay:

                PageTurnUtils.turnUrl(context, "/post/fabu/form_jl.aspx", "写简历");

                break;

            case R.id.top_wode_lay:

                PageTurnUtils.turnUrl(context, "/Users/Index", "我的");

                break;
            // Each label maps to a fixed index in midData2, which holds because setMidView sets a
            // label's listener only when that entry exists.
            case R.id.remen_text1:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(0).getUrl(), midData2.get(0).getPositionName(), context);

                break;
            case R.id.remen_text2:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(1).getUrl(), midData2.get(1).getPositionName(), context);

                break;
            case R.id.remen_text3:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(2).getUrl(), midData2.get(2).getPositionName(), context);

                break;
            case R.id.remen_text4:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(3).getUrl(), midData2.get(3).getPositionName(), context);

                break;
            case R.id.remen_text5:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(4).getUrl(), midData2.get(4).getPositionName(), context);

                break;
            case R.id.remen_text6:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(5).getUrl(), midData2.get(5).getPositionName(), context);

                break;
            case R.id.remen_text7:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(6).getUrl(), midData2.get(6).getPositionName(), context);

                break;
            case R.id.remen_text8:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(7).getUrl(), midData2.get(7).getPositionName(), context);

                break;
            case R.id.remen_text9:

                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(8).getUrl(), midData2.get(8).getPositionName(), context);

                break;
            default:
                break;
        }
    }

    /**
     * 底部pop浮层
     *
     * @param parent
     */
    public void showPop(View parent) {
        // Until a response with a navMenu has been parsed the list is empty, so only a loading
        // toast is shown.
        if (navMenuList.isEmpty()) {
            CustomToast.showLoad(context);
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_house_work, null);
        LinearLayout ll_deal_container = (LinearLayout) contentView.findViewById(R.id.ll_deal_container);
        int navMenuLength = navMenuList.size();
        // One row per menu entry; each row's listener keeps its own entity reference.
        for (int i = 0; i < navMenuLength; i++) {
            final HouseMenuNavEntity navEntity = navMenuList.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pop_deal_layout, null);
            LinearLayout ll_deal_part = (LinearLayout) itemView.findViewById(R.id.ll_deal_part);
            ImageView publish_iv = (ImageView) itemView.findViewById(R.id.publish_iv);
            TextView publish_tv = (TextView) itemView.findViewById(R.id.publish_tv);
            TextView tv_del = (TextView) itemView.findViewById(R.id.tv_del);
            // The last row hides its divider, so 3 entries show dividers under only the first two.
            if (i == navMenuLength - 1) {
                tv_del.setVisibility(View.GONE);
            }
            ImageLoad.loadNormalImage(publish_iv, navEntity.getPic());
            publish_tv.setText(navEntity.getTitle());
            ll_deal_part.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // topPopupWindow is read when the row is clicked, after the assignment below,
                    // so it dismisses the window built in this call.
                    PublicUtils.splitTiaoZhuanNavAndTurn(navEntity.getUrl(), navEntity.getLinkTitle(),context);
                    topPopupWindow.dismiss();
                }
            });
            ll_deal_container.addView(itemView);
        }
        // 140 dp wide and focusable, with a transparent background so outside touches can dismiss
        // it.
        topPopupWindow = new PopupWindow(contentView, PublicUtils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topPopupWindow.setOutsideTouchable(true);
        topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        topPopupWindow.setFocusable(true);
        if (!topPopupWindow.isShowing()) {
            topPopupWindow.showAsDropDown(parent, 0, 1);
        }
    }

    /**
     * Holds the logo, name and job-count views of one company cell, which is also reused for the
     * trailing "more" cell.
     */
    static class MqzqVH extends RecyclerView.ViewHolder {
        private View itemView;
        private SimpleDraweeView iv;
        private TextView nameTv, sumTv;

        public MqzqVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            sumTv = (TextView) itemView.findViewById(R.id.sumTv);

        }
    }

    /**
     * Shows one cell per company plus a trailing "more" cell that opens jumpUrl.
     */
    static class MqzqAdapter extends RecyclerView.Adapter<MqzqVH> {
        private Activity activity;
        private List<ZhaopinMqzqEntity> data;
        private String jumpUrl;

        public MqzqAdapter(Activity activity, List<ZhaopinMqzqEntity> data) {
            this.activity = activity;
            this.data = data;
        }


        public void setData(List<ZhaopinMqzqEntity> data) {
            this.data = data;
        }

        /**
         * initMqzq sets this right after construction and before the adapter is attached, so the
         * "more" cell uses the URL from the current response.
         */
        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        @Override
        public MqzqVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.item_zhaopin_mqzq, parent, false);
            MqzqVH viewHolder = new MqzqVH(rootView);
            return viewHolder;
        }

        /**
         * The position equal to data.size() is the extra "more" cell, e.g. with 4 companies
         * position 4. That cell hides the count line, and other cells show it again, since holders
         * are reused.
         */
        @Override
        public void onBindViewHolder(MqzqVH holder, int position) {
            if (data.size() == position) {
                holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_999));
                holder.nameTv.setText("查看更多");
                ImageLoaderTools.displayRes(R.drawable.zhaopin_more,holder.iv);
                holder.sumTv.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v->PageTurnUtils.turnPage(jumpUrl,"1","","",activity));
            } else {
                ZhaopinMqzqEntity entity = data.get(position);
                holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_333));
                holder.nameTv.setText(entity.getCompName());
                holder.sumTv.setVisibility(View.VISIBLE);
                // The job count is placed inside a font tag, so Html.fromHtml draws the number in
                // red between the two plain text parts.
                holder.sumTv.setText(Html.fromHtml("在招职位 <font color='#f03732'>" +entity.getJobCount() +"</font> 个"));
                ImageLoaderTools.display(entity.getTempLogo(), holder.iv);
                holder.itemView.setOnClickListener(v-> PageTurnUtils.turnUrl(activity,entity.getLinkUrl(),""));
            }
        }

        /**
         * Adds one to the company count for the "more" cell; null or empty data gives 0, so no
         * "more" cell appears without companies.
         */
        @Override
        public int getItemCount() {
            if (null != data && data.size() > 0) {
                return data.size() + 1;
            } else {
                return 0;
            }
        }
    }
}
