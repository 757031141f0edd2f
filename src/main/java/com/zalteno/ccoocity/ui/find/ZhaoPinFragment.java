/*
 * Builds and drives the jobs home screen for the current city. One request returns several lists,
 * and this fragment turns them into a fair carousel, a two-column tile grid, a nine-slot hot
 * position block, a two-page bottom pager and a horizontal company strip. onCreateView inflates
 * the layout once, wires the views and the shared reply handler, then either posts the request or
 * shows the closed-module stub. The handler caches each accepted reply under the key built by
 * listCreateParams and falls back to that cache on network failure. parseData fills the shared
 * lists and setView renders them in a fixed order. updateFm and the retry layout request again,
 * while a Handler loop advances the carousel every five seconds until onDestroy.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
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
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局界面-----招聘
 *
 */

public class ZhaoPinFragment extends MyPageFragment implements View.OnClickListener, HomePressRefresh {
    /**
     * Set in initTools from getActivity; used for page turns, toasts and JTools.
     */
    private Context context;
    /**
     * Root view kept across onCreateView calls, so the screen is inflated and loaded only once per
     * fragment instance.
     */
    View view;
    private LayoutInflater inflater;
    private ViewStub closeModVs;
    private boolean isCloseMod;//关闭模块
    private ScrollView scrollView;
    private LinearLayout loadLay, failLay, top_jianli_lay, top_zhiwei_lay, top_wode_lay, remen_lay1, remen_lay2, remen_lay3;
    private SimpleDraweeView logo_image;// 顶部logo图
    private ViewPager topViewPager;// 顶部展会根据logo滑动
    private RelativeLayout zhaopinhui_relay, remen_relay;// 招聘会点击条
    private TextView more_text, zhaopinhui_title, zhaopinhui_info, remen_text1, remen_text2, remen_text3, remen_text4,
            remen_text5, remen_text6, remen_text7, remen_text8, remen_text9;// 招聘、热门
    private TextView tuijian_text, mingqi_text;// 推荐职位和推荐人才

    private ViewPager viewPager;// 下面界面滑动
    private MyPagerAdapater pagerAdapter;

    private List<JobBean> zphData = new ArrayList<>();// 招聘会数据
    private List<JobBean> midData = new ArrayList<>();// 中间求职宝典数据
    private List<JobBean> midData2 = new ArrayList<>();// 中间热门职位数据
    private List<JobBean> bottomData1 = new ArrayList<>();// 推荐工作数据
    private List<ZhaopinMqzqEntity> bottomData2 = new ArrayList<>();// 明企招聘数据

    private List<View> viewpagerViewData = new ArrayList<>();// 下方推荐职位和推荐人才显示控件

    /**
     * tjrcMoreUrl holds the talent list's more target taken from the reply; param is the cache key
     * written by listCreateParams and read by both reply paths.
     */
    private String tjrcMoreUrl = "", param;
    /**
     * Carousel driver; replaced on every settopViewPager call and cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Single reply handler shared by the first load, updateFm and the retry tap.
     */
    private PostHandler listHandler;

    /**
     * Used by the company strip, its adapter and the talent more link.
     */
    private Activity activity;

    private PublicUtils utils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host context must be an Activity, or attaching throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the screen and starts the load; later calls return the same
        // view, so reopening the tab does not refetch.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.main_job_layout, null);
            // Order matters: initTools sets the inflater and utils that initView and the handler
            // use, and initHandler must run before the post because listHandler is passed to it.
            initTools();
            initView(view);
            initHandler();
            // A non-null entry from CcooApp for key 7 marks the module as closed; the stub is
            // shown, no request is sent, and isCloseMod also stops updateFm from requesting.
            DefendBean defendBean = CcooApp.getDefendBean(7);
            if (defendBean == null) {
                // listCreateParams is evaluated here, which also sets param before any reply can
                // arrive.
                HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
            } else {
                isCloseMod = true;
                PublicUtils.initCloseMod(closeModVs, defendBean);
            }
        } else {
            // The cached view may still sit in the previous container; detaching it avoids the
            // IllegalStateException thrown when a view that already has a parent is added again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 初始化工具类
     */
    public void initTools() {
        context = getActivity();
        // utils is built on the host cast to FragmentActivity, so the host must be one; inflater
        // is the one later used for tiles, carousel pages and placeholders.
        utils = new PublicUtils((FragmentActivity) context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears every list and notifies both pagers so they drop old pages, then runs setMidView on
     * the empty lists, which hides the tile grid and every hot position row; the carousel and
     * bottom pages are rebuilt only when a new reply reaches parseData.
     */
    @Override
    public void updateFm() {
        loadLay.setVisibility(View.VISIBLE);
        failLay.setVisibility(View.GONE);
        zphData.clear();
        midData.clear();
        midData2.clear();
        bottomData1.clear();
        bottomData2.clear();
        viewpagerViewData.clear();
        if (topViewPager != null && topViewPager.getAdapter() != null) {
            topViewPager.getAdapter().notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        viewpagerViewData.clear();
        setMidView();
        // With the module closed no reply will come, so the loading layout shown above stays
        // visible.
        if (isCloseMod) {
            return;
        }
        HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
    }

    /**
     * 布局初始化
     *
     * @param view
     */
    public void initView(View view) {
        // closeModVs is the ViewStub handed to PublicUtils.initCloseMod when the module is closed.
        closeModVs = view.findViewById(R.id.closeModVs);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        logo_image = (SimpleDraweeView) view.findViewById(R.id.logo_image);
        loadLay = (LinearLayout) view.findViewById(R.id.layout_load);
        failLay = (LinearLayout) view.findViewById(R.id.layout_fail);
        // Retry uses the Post overload that takes a Context rather than the fragment, and calls
        // listCreateParams again so param matches the new request.
        failLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadLay.setVisibility(View.VISIBLE);
                failLay.setVisibility(View.GONE);
                HttpParamsTool.Post(listCreateParams(), listHandler, context);
            }
        });
        top_jianli_lay = (LinearLayout) view.findViewById(R.id.top_jianli_lay);
        top_zhiwei_lay = (LinearLayout) view.findViewById(R.id.top_zhiwei_lay);
        top_wode_lay = (LinearLayout) view.findViewById(R.id.top_wode_lay);
        topViewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
        zhaopinhui_relay = (RelativeLayout) view.findViewById(R.id.zhaopinhui_relay);
        zhaopinhui_title = (TextView) view.findViewById(R.id.zhaopinhui_title);
        zhaopinhui_info = (TextView) view.findViewById(R.id.zhaopinhui_info);
        remen_relay = (RelativeLayout) view.findViewById(R.id.remen_relay);
        remen_lay1 = (LinearLayout) view.findViewById(R.id.remen_lay1);
        remen_lay2 = (LinearLayout) view.findViewById(R.id.remen_lay2);
        remen_lay3 = (LinearLayout) view.findViewById(R.id.remen_lay3);
        more_text = (TextView) view.findViewById(R.id.more_text);
        remen_text1 = (TextView) view.findViewById(R.id.remen_text1);
        remen_text2 = (TextView) view.findViewById(R.id.remen_text2);
        remen_text3 = (TextView) view.findViewById(R.id.remen_text3);
        remen_text4 = (TextView) view.findViewById(R.id.remen_text4);
        remen_text5 = (TextView) view.findViewById(R.id.remen_text5);
        remen_text6 = (TextView) view.findViewById(R.id.remen_text6);
        remen_text7 = (TextView) view.findViewById(R.id.remen_text7);
        remen_text8 = (TextView) view.findViewById(R.id.remen_text8);
        remen_text9 = (TextView) view.findViewById(R.id.remen_text9);
        tuijian_text = (TextView) view.findViewById(R.id.tuijian_text);
        mingqi_text = (TextView) view.findViewById(R.id.mingqi_text);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // All of these route to this fragment's onClick, which switches on the view id; the hot
        // position texts get the same listener later, and only when they have data.
        top_jianli_lay.setOnClickListener(this);
        top_zhiwei_lay.setOnClickListener(this);
        top_wode_lay.setOnClickListener(this);
        zhaopinhui_relay.setOnClickListener(this);
        more_text.setOnClickListener(this);
        tuijian_text.setOnClickListener(this);
        mingqi_text.setOnClickListener(this);

        mqzqLl = view.findViewById(R.id.mqzqLl);
        mqzqRl = view.findViewById(R.id.mqzqRl);
        mqzqRv = view.findViewById(R.id.mqzqRv);
        rzmqTv = view.findViewById(R.id.rzmqTv);

        // A horizontal layout manager is set now and set again in initMqzq before the adapter is
        // attached.
        LinearLayoutManager mqzqLayoutManager = new LinearLayoutManager(activity);
        mqzqLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mqzqRv.setLayoutManager(mqzqLayoutManager);
    }

    private View mqzqLl, mqzqRl, rzmqTv;// 明企招聘根据数据判断去隐藏
    private RecyclerView mqzqRv;
    private MqzqAdapter mqzqAdapter;
    private String mqzqMoreUrl = "";// 查看更多

    private String mqzqAddUrl = "";// 入驻明企

    /**
     * A reply that passes the success check is stored in HomeModel under param. On a network
     * failure the cached reply for the same key is parsed instead. The fail layout appears when
     * there is no cache or the cached content fails the same check. param is set by
     * listCreateParams, which is called to build every request this handler answers.
     */
    public void initHandler() {
        listHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                PacyLogUtils.i("房产-----" + content);
                // JTools.success decides whether the reply is usable; only such replies are
                // cached, so a rejected reply never replaces the stored one.
                JTools jTools = new JTools(context, utils);
                boolean success = jTools.success(content);
                if (success) {
                    // Saved before parsing, so a reply that passes this check but later fails in
                    // parseData is still cached.
                    HomeModel.saveAndUpdate(HomeModel.class, param, content);
                    parseData(content);
                } else {
                    failLay();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Network failure path: report the error, then try the last accepted reply stored
                // under the same key.
                utils.showConnectFail(error);
                HomeModel cacheData = HomeModel.getCacheData(HomeModel.class, param);
                if (cacheData != null) {
                    JTools jTools = new JTools(context, utils);
                    boolean success = jTools.success(cacheData.getContent());
                    if (success) {
                        parseData(cacheData.getContent());
                    } else {
                        failLay();
                    }
                } else {
                    // No cached reply at all, so only the retry layout is left.
                    failLay();
                }
            }
        };
    }

    /**
     * 首页招聘接口
     *
     * @return
     */
    public String listCreateParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            // A put failure is only printed; the request is still built, without siteID.
            jsonParams.put("siteID", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cache key below is the same method name followed directly by the JSON text, for
        // example PHSocket_GetSiteJobHomeList{"siteID":...}, so each city keeps its own cached
        // reply.
        String p = Parameter.createnewsParam("PHSocket_GetSiteJobHomeList", jsonParams);
        // Side effect: every request must be built through this method so that param matches the
        // request whose reply the handler will cache.
        param = "PHSocket_GetSiteJobHomeList" + jsonParams.toString();
        return p;
    }

    /**
     * 空视图，tag为点击后传参
     *
     * @param tag
     * @return
     */
    private View createNoDataView(final String tag, final String text, final Context ctx) {
        // Inflated with no parent; the caller adds it to viewpagerViewData as a pager page.
        View root = inflater.inflate(R.layout.house_no_data, null);
        TextView tv = root.findViewById(R.id.hintTextTv);
        // The hint is fixed; text is only used as the title of the page opened on tap.
        tv.setText("暂无相关信息");
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTurnUtils.turnPage(tag, "1", "", text, ctx);
            }
        });
        return root;
    }

    /**
     * json转成JavaBean
     *
     * @param getdata
     */
    private void parseData(String getdata) {
        // Second check after JTools.success in the handler; a failed status shows the error toast
        // and the fail layout.
        CommonResult result = CommonResult.parserStatus(getdata);
        if (result.success()) {
            try {
                JSONObject obj = new JSONObject(getdata);
                JSONObject ServerInfo = obj.optJSONObject("ServerInfo");
                // Lists are cleared before parsing, so a failure midway leaves them partly filled
                // and skips setView; the catch then shows the fail layout.
                zphData.clear();
                midData.clear();
                midData2.clear();
                bottomData1.clear();
                bottomData2.clear();
                viewpagerViewData.clear();
                // ServerInfo's ZphList is read as a string and parsed again, then its inner
                // ZphList array the same way; a missing key throws JSONException, and a missing
                // ServerInfo throws NullPointerException, both caught below.
                JSONObject obj1 = new JSONObject(ServerInfo.getString("ZphList"));
                JSONArray array = new JSONArray(obj1.getString("ZphList"));
                for (int i = 0; i < array.length(); i++) {
                    JobBean bean = new JobBean();
                    JSONObject obj2 = array.optJSONObject(i);
                    bean.setId(obj2.optString("Id"));
                    bean.setTitle(obj2.optString("Title"));
                    bean.setStartDate(obj2.optString("StartDate"));
                    bean.setEndDate(obj2.optString("EndDate"));
                    bean.setChannelInfo(obj2.optString("ChannelInfo"));
                    bean.setPic(obj2.optString("Pic"));
                    zphData.add(bean);
                }
                // JobHomeList, HotJobList and JobInfoList are required: optJSONObject returns null
                // when one is absent and the next call throws, and items use getString, so one
                // missing field rejects the whole reply.
                JSONObject JobHomeList = ServerInfo.optJSONObject("JobHomeList");
                JSONArray array1 = JobHomeList.optJSONArray("JobHomeList");
                for (int i = 0; i < array1.length(); i++) {
                    JobBean job = new JobBean();
                    JSONObject obj4 = array1.getJSONObject(i);
                    job.setName(obj4.getString("Name"));
                    job.setMemo(obj4.getString("Memo"));
                    job.setPic(obj4.getString("Pic"));
                    job.setUrl(obj4.getString("Url"));
                    job.setNavId(obj4.getString("NavId"));
                    job.setChannelUrl(obj4.getString("channelUrl"));
                    job.setChannelInfo(obj4.getString("channelInfo"));
                    midData.add(job);
                }
                JSONObject HotJobList = ServerInfo.optJSONObject("HotJobList");
                JSONArray array5 = HotJobList.optJSONArray("HotJobList");
                for (int i = 0; i < array5.length(); i++) {
                    JobBean job5 = new JobBean();
                    JSONObject obj5 = array5.getJSONObject(i);
                    job5.setId(obj5.getString("ID"));
                    job5.setParentID(obj5.getString("ParentID"));
                    job5.setPositionName(obj5.getString("PositionName"));
                    job5.setUrl(obj5.getString("Url"));
                    midData2.add(job5);
                }
                JSONObject JobInfoList = ServerInfo.optJSONObject("JobInfoList");
                JSONArray array7 = JobInfoList.optJSONArray("JobInfoList");
                for (int i = 0; i < array7.length(); i++) {
                    JobBean job7 = new JobBean();
                    JSONObject obj7 = array7.getJSONObject(i);
                    job7.setJobID(obj7.getString("JobID"));
                    job7.setTitle(obj7.getString("Title"));
                    job7.setZomeName(obj7.getString("ZomeName"));
                    job7.setCompName(obj7.getString("CompName"));
                    job7.setIsMQ(obj7.getString("IsMQ"));
                    job7.setIsTJ(obj7.getString("IsTJ"));
                    job7.setSalary(obj7.getString("Salary"));
                    job7.setRecord(obj7.getString("Record"));
                    job7.setEducation(obj7.getString("Education"));
                    job7.setEditTime(obj7.getString("EditTime"));
                    job7.setPosition(obj7.getString("Position"));
                    job7.setDescription(obj7.getString("Description"));
                    // Fuli is the only optional field of a job item, defaulting to an empty
                    // string.
                    job7.setFuli(obj7.optString("Fuli", ""));//福利
                    bottomData1.add(job7);
                }

                // The company block is optional; without it bottomData2 stays empty and initMqzq
                // hides the strip.
                JSONObject famousEnterpriseJobListobj = ServerInfo.optJSONObject("FamousEnterpriseJobList");
                if (famousEnterpriseJobListobj != null) {
                    mqzqMoreUrl = famousEnterpriseJobListobj.optString("ChannelInfo");
                    mqzqAddUrl = famousEnterpriseJobListobj.optString("AddChannelInfo");
                    JSONArray famousEnterpriseJobList = famousEnterpriseJobListobj.optJSONArray("FamousEnterpriseJobList");
                    if (famousEnterpriseJobList != null) {
                        for (int i = 0; i < famousEnterpriseJobList.length(); i++) {
                            // Each element is turned back into JSON text with optString and mapped
                            // by Gson onto the entity class.
                            String optString = famousEnterpriseJobList.optString(i);
                            ZhaopinMqzqEntity entity = GsonUtils.parseData(optString, ZhaopinMqzqEntity.class);
                            bottomData2.add(entity);
                        }
                    }
                }

                JSONObject resumeInfoList1 = ServerInfo.optJSONObject("ResumeInfoList");
                // tjrcData is cleared here rather than with the other lists; an absent or empty
                // ResumeInfoList leaves it empty, so createTjrc shows the placeholder.
                tjrcData.clear();
                if (resumeInfoList1 != null) {
                    tjrcMoreUrl = resumeInfoList1.optString("ChannelInfo");
                    JSONArray resumeInfoList = resumeInfoList1.optJSONArray("ResumeInfoList");
                    if (resumeInfoList != null && resumeInfoList.length() > 0) {
                        for (int i = 0; i < resumeInfoList.length(); i++) {
                            String optString = resumeInfoList.optString(i);
                            ZhaopinRencaiEntity entity = GsonUtils.parseData(optString, ZhaopinRencaiEntity.class);
                            tjrcData.add(entity);
                        }
                    }
                }
                // Cleared again right before setView, since createTjzw and createTjrc append
                // exactly one page each and the tab logic expects two.
                viewpagerViewData.clear();
                setView();
                successLay();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from parsing or from building the views in setView lands here.
                CustomToast.showToastError2(context);
                failLay();
            }
        } else {
            CustomToast.showToastError2(context);
            failLay();
        }
    }

    /**
     * 创建推荐职位界面
     */
    private void createTjzw() {
        // Adds exactly one page, either a recommended job list with a more link or a tappable
        // placeholder; it is always page 0 because setView calls it before createTjrc.
        if (bottomData1.size() > 0) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_rv_view, null);
            RecyclerView rv = rootView.findViewById(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Nested scrolling is off so the list moves with the outer ScrollView instead of
            // scrolling on its own.
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(new ZhaoPinJobAdapter(bottomData1, getActivity()));
            LinearLayout moreTv = rootView.findViewById(R.id.more_lin);
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fixed tag as the placeholder below, so both open the same list.
                    String tag = "5,1,0,0";
                    PageTurnUtils.turnPage(tag, "1", "", "推荐职位", context);
                }
            });
            viewpagerViewData.add(rootView);
        } else {
            View root = createNoDataView("5,1,0,0", "推荐职位", context);
            viewpagerViewData.add(root);
        }
    }

    /**
     * Recommended talent entries, filled only by parseData from ResumeInfoList.
     */
    private List<ZhaopinRencaiEntity> tjrcData = new ArrayList<>();

    /**
     * 创建推荐人才界面
     */
    private void createTjrc() {
        // Page 1; unlike the job page, its more link uses tjrcMoreUrl from the reply, while the
        // placeholder uses a fixed tag.
        if (tjrcData.size() > 0) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_rv_view, null);
            RecyclerView rv = rootView.findViewById(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(new ZhaoPinPersonAdapter(tjrcData, getActivity()));
            LinearLayout moreTv = rootView.findViewById(R.id.more_lin);
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(tjrcMoreUrl, "1", "", "", activity);
                }
            });
            viewpagerViewData.add(rootView);
        } else {
            View root = createNoDataView("5,187,0,0", "推荐人才", context);
            viewpagerViewData.add(root);
        }
    }

    /**
     * 初始化明企招聘
     */
    private void initMqzq() {
        // The strip shows when at least one company was parsed; the adapter then appends a
        // see-more tile that opens mqzqMoreUrl.
        if (bottomData2.size() > 0) {
            mqzqLl.setVisibility(View.VISIBLE);
            mqzqRl.setVisibility(View.VISIBLE);
            mqzqAdapter = new MqzqAdapter(activity, bottomData2);
            mqzqAdapter.setJumpUrl(mqzqMoreUrl);
            LinearLayoutManager mqzqLayoutManager = new LinearLayoutManager(activity);
            mqzqLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mqzqRv.setLayoutManager(mqzqLayoutManager);
            mqzqRv.setAdapter(mqzqAdapter);
            rzmqTv.setOnClickListener(v -> {
                // The join link passes the AddChannelInfo value to
                // PublicUtils.splitTiaoZhuanNavAndTurn.
                PublicUtils.splitTiaoZhuanNavAndTurn(mqzqAddUrl, activity);
            });
        } else {
            // Only the inner container is hidden; mqzqLl keeps whatever visibility it had.
            mqzqRl.setVisibility(View.GONE);
        }
    }


    /**
     * 设置界面和监听
     */
    public void setView() {
        // Order matters: the two create calls append pages 0 and 1 before setBottomViewPager
        // attaches a new adapter over viewpagerViewData.
        settopViewPager();
        setMidView();
        createTjzw();
        createTjrc();
        initMqzq();
        setBottomViewPager();
    }

    /**
     * 设置招聘宝典界面和热门职位界面
     */
    public void setMidView() {
        // house_lay holds rows of two tiles each, built from midData.
        LinearLayout houseLay = view.findViewById(R.id.house_lay);
        if (midData.size() > 0) {
            houseLay.setVisibility(View.VISIBLE);
            view.findViewById(R.id.house_lay_line).setVisibility(View.VISIBLE);
            // Old rows are removed first so repeated calls do not stack them.
            houseLay.removeAllViews();
            LinearLayout girdLay = null;
            View root = null;
            for (int i = 0; i < midData.size(); i++) {
                View item = inflater.inflate(R.layout.zhaopin_mid_item, null);
                // Each tile takes half the screen width so two fill a row.
                item.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                RelativeLayout relay = (RelativeLayout) item.findViewById(R.id.relay);
                TextView title = (TextView) item.findViewById(R.id.title);
                TextView info = (TextView) item.findViewById(R.id.info);
                SimpleDraweeView image = (SimpleDraweeView) item.findViewById(R.id.image);
                JobBean bean = midData.get(i);
                ImageLoaderTools.display(bean.getPic(), image);
                title.setText(bean.getName());
                info.setText(bean.getMemo());
                // The index is captured for the click, but midData is read when tapped, so the
                // tile opens whatever the list holds at that moment.
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(midData.get(finalI).getNavId(), "1",
                                midData.get(finalI).getChannelUrl(), midData.get(finalI).getName(),
                                context);
                    }
                });
                // An even index opens a new row and an odd index completes the current row and
                // adds it; a row opened on the last index is added at once. For 3 tiles: i=0 opens
                // row A, i=1 fills and adds A, i=2 opens row B and adds it as the last.
                if (i % 2 == 0) {
                    root = inflater.inflate(R.layout.new_find_item2, null);
                    girdLay = root.findViewById(R.id.lay);
                    girdLay.addView(item);
                    if (i == midData.size() - 1) {
                        houseLay.addView(root);
                    }
                } else {
                    girdLay.addView(item);
                    houseLay.addView(root);
                }
            }
            //单数情况
            if (midData.size() % 2 == 1) {
                // An odd count leaves the last row with one tile, so a blank tile carrying only
                // the selector background is added to root, the row opened last, keeping the grid
                // two wide.
                View divider = houseLay.getChildAt(houseLay.getChildCount() - 1);
                View item = inflater.inflate(R.layout.zhaopin_mid_item, null);
                item.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                item.setBackgroundResource(R.drawable.main_adv_selector2);
                LinearLayout gridLay = root.findViewById(R.id.lay);
                gridLay.addView(item);
            }
        } else {
            houseLay.setVisibility(View.GONE);
            view.findViewById(R.id.house_lay_line).setVisibility(View.GONE);
        }

        // All nine slots are emptied and the rows hidden first, so a shorter list than last time
        // leaves no stale names or listeners.
        for (TextView tv : new TextView[]{remen_text1, remen_text2, remen_text3, remen_text4, remen_text5, remen_text6, remen_text7, remen_text8, remen_text9}) {
            tv.setText("");
            tv.setOnClickListener(null);
        }
        remen_relay.setVisibility(View.GONE);
        remen_lay1.setVisibility(View.GONE);
        remen_lay2.setVisibility(View.GONE);
        remen_lay3.setVisibility(View.GONE);
        // Rows hold three slots each: row 1 shows for 1 or more, row 2 for more than 3, row 3 for
        // more than 6. With 5 positions rows 1 and 2 show, slots 1 to 5 get names and listeners
        // and slot 6 stays blank; items past the ninth are not shown.
        if (midData2.size() > 0) {
            remen_relay.setVisibility(View.VISIBLE);
            remen_lay1.setVisibility(View.VISIBLE);
            if (midData2.size() > 3) {
                remen_lay2.setVisibility(View.VISIBLE);
            }
            if (midData2.size() > 6) {
                remen_lay3.setVisibility(View.VISIBLE);
            }
            // A slot gets its listener only if its index exists, which keeps the fixed-index
            // lookups in onClick in range.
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
     * 设置首页展会ViewPager和监听
     */
    public void settopViewPager() {
        // The logo starts with the first fair's picture.
        if (zphData.size() > 0) {
            logo_image.setImageURI(Uri.parse(zphData.get(0).getPic()));
            zhaopinhui_relay.setVisibility(View.VISIBLE);
            topViewPager.setAdapter(new TopPagerAdapater());

            // The scroll tool is configured with setScrollDuration(2000) and attached before the
            // loop starts.
            ViewPagerScrollTools viewPagerScrollTools = new ViewPagerScrollTools(getActivity());
            viewPagerScrollTools.setScrollDuration(2000);
            viewPagerScrollTools.initViewPagerScroll(topViewPager);

            // The previous loop's pending messages and runnable are dropped before a new Handler
            // replaces it, otherwise each reload would add another running loop.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Each message advances one page, wrapping from the last page to the first, then
            // schedules the next step five seconds later through runnable; the logo changes only
            // on the wrap. With 3 fairs the pages go 0, 1, 2, 0; with one fair the item stays 0.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (topViewPager != null && zphData != null) {
                        if (topViewPager.getCurrentItem() == zphData.size() - 1) {
                            topViewPager.setCurrentItem(0, true);
                            logo_image.setImageURI(Uri.parse(zphData.get(topViewPager.getCurrentItem()).getPic()));
                        } else {
                            topViewPager.setCurrentItem(topViewPager.getCurrentItem() + 1, true);
                        }
                        postDelayed(runnable, 5000);
                    }
                }
            };
            // The first step fires at once, so with two or more fairs the carousel moves from page
            // 0 to 1 as soon as it loads.
            handler.sendEmptyMessage(0);
        } else {
            zhaopinhui_relay.setVisibility(View.GONE);
        }
    }

    /**
     * One page per fair; the count is zphData.size(), so position modulo size is the position
     * itself, for example 2 of 3 stays 2. Pages read zphData when they are built and when tapped.
     */
    class TopPagerAdapater extends PagerAdapter {

        @Override
        public int getCount() {
            return zphData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Inflated with no parent, then added to the container by hand below.
            final View view = inflater.inflate(R.layout.main_job_top_item, null);
            TextView title = (TextView) view.findViewById(R.id.zhaopinhui_title);
            TextView info = (TextView) view.findViewById(R.id.zhaopinhui_info);
            title.setText(zphData.get(position % zphData.size()).getTitle());
            info.setText("活动时间：" + zphData.get(position % zphData.size()).getStartDate() + " 至 " + zphData.get(position % zphData.size()).getEndDate());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(zphData.get(position % zphData.size()).getChannelInfo(), "1", "",
                            zphData.get(position % zphData.size()).getTitle(), context);
                }
            });
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * Sends through the handler field, so after settopViewPager replaces the Handler the loop
     * continues on the new one.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 设置首页下面推荐职位和推荐人才界面和监听
     */
    public void setBottomViewPager() {
        // A new adapter is created on each load; its page views come prebuilt from
        // viewpagerViewData.
        pagerAdapter = new MyPagerAdapater();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A fresh layout pass is requested whenever the page changes.
                viewPager.invalidate();
                viewPager.requestLayout();
                // Page 0 highlights the job tab only when both pages exist; any other page
                // highlights the talent tab and dims the job tab.
                if (position == 0) {
                    if (viewpagerViewData.size() == 2) {
                        tuijian_text.setBackgroundResource(R.drawable.shape_red_bg);
                        tuijian_text.setTextColor(getResources().getColor(R.color.white));
                        mingqi_text.setBackgroundResource(R.color.white);
                        mingqi_text.setTextColor(getResources().getColor(R.color.color_333));
                    }
                } else {
                    mingqi_text.setBackgroundResource(R.drawable.shape_red_bg);
                    mingqi_text.setTextColor(getResources().getColor(R.color.white));
                    tuijian_text.setBackgroundResource(R.color.white);
                    tuijian_text.setTextColor(getResources().getColor(R.color.color_333));
                }
            }
        });
    }

    /**
     * Hands out prebuilt views instead of inflating; pages come and go by position in
     * viewpagerViewData, so the list must stay in step with the pager, which updateFm keeps by
     * notifying right after clearing.
     */
    class MyPagerAdapater extends PagerAdapter {
        @Override
        public int getCount() {
            return viewpagerViewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        /**
         * Removes the view found at this position in the list, not the object passed in; both are
         * the same view while the list is unchanged.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewpagerViewData.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The same view object is added each time this page is created again.
            View view = viewpagerViewData.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * 布局加载成功
     */
    public void successLay() {
        // Hides both overlays, leaving the loaded content visible.
        loadLay.setVisibility(View.GONE);
        failLay.setVisibility(View.GONE);
    }

    /**
     * 布局加载失败
     */
    public void failLay() {
        // Shows the retry layout, whose tap sends the request again.
        loadLay.setVisibility(View.GONE);
        failLay.setVisibility(View.VISIBLE);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // Dispatch by view id; the hot position cases read midData2 at fixed indexes 0 to 8, which
        // stay in range because setMidView attaches listeners only to filled slots.
        switch (v.getId()) {
            case R.id.top_jianli_lay://写简历
                PageTurnUtils.turnUrl(context, "/post/fabu/form_jl.aspx", "写简历");
                break;

            case R.id.top_wode_lay://我的
                PageTurnUtils.turnUrl(context, "/Users/Index", "我的");
                break;

            case R.id.top_zhiwei_lay://找职位
                String tag = "5,19,0,0";
                PageTurnUtils.turnPage(tag, "1", "", "招聘信息发布", context);
                break;

            case R.id.zhaopinhui_relay://招聘会
                // The fair bar's own click does nothing; taps on carousel pages are handled in
                // TopPagerAdapater.
                break;

            case R.id.more_text://热门
                PageTurnUtils.turnUrl(context, "/post/zhaopin/all_post.aspx", "热门职位");
                break;

            case R.id.remen_text1://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(0).getUrl(),
                        midData2.get(0).getPositionName(), context);
                break;

            case R.id.remen_text2://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(1).getUrl(),
                        midData2.get(1).getPositionName(), context);
                break;

            case R.id.remen_text3://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(2).getUrl(),
                        midData2.get(2).getPositionName(), context);
                break;

            case R.id.remen_text4://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(3).getUrl(),
                        midData2.get(3).getPositionName(), context);
                break;
            case R.id.remen_text5://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(4).getUrl(),
                        midData2.get(4).getPositionName(), context);
                break;
            case R.id.remen_text6://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(5).getUrl(),
                        midData2.get(5).getPositionName(), context);
                break;
            case R.id.remen_text7://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(6).getUrl(),
                        midData2.get(6).getPositionName(), context);
                break;
            case R.id.remen_text8://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(7).getUrl(),
                        midData2.get(7).getPositionName(), context);
                break;
            case R.id.remen_text9://0,0,0,0
                PageTurnUtils.turnPage("0,0,0,0", "2", midData2.get(8).getUrl(),
                        midData2.get(8).getPositionName(), context);
                break;

            case R.id.tuijian_text:
                // Tab taps switch pages only if that page exists.
                if (viewpagerViewData.size() >= 1) {
                    viewPager.setCurrentItem(0);
                }
                break;

            case R.id.mingqi_text:
                if (viewpagerViewData.size() >= 2) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * Looks up each child view of a talent item once by id and keeps the references.
     */
    static class TjrcViewHolder {
        public View rootView;
        public SimpleDraweeView iv;
        public TextView nameTv, infoTv, moneyTv, tuijianTv, timeTv;
        public View biaoshiView;
        public View more_lay, containerLl, liangdianLl;
        public TextView tv0, tv1, tv2;
        public View sexView;

        public TjrcViewHolder(View rootView) {
            this.rootView = rootView;
            iv = rootView.findViewById(R.id.iv);
            nameTv = rootView.findViewById(R.id.nameTv);
            infoTv = rootView.findViewById(R.id.infoTv);
            moneyTv = rootView.findViewById(R.id.moneyTv);
            tuijianTv = rootView.findViewById(R.id.tuijianTv);
            timeTv = rootView.findViewById(R.id.timeTv);
            biaoshiView = rootView.findViewById(R.id.biaoshiView);
            more_lay = rootView.findViewById(R.id.more_lay);
            containerLl = rootView.findViewById(R.id.containerLl);
            liangdianLl = rootView.findViewById(R.id.liangdianLl);
            tv0 = rootView.findViewById(R.id.tv0);
            tv1 = rootView.findViewById(R.id.tv1);
            tv2 = rootView.findViewById(R.id.tv2);
            sexView = rootView.findViewById(R.id.sexView);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void autoRefresh() {
        // Only scrolls to the top; reloading is done by updateFm.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel loop, since the Handler and its delayed runnable would otherwise keep
        // posting after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSelect() {

    }

    /**
     * One tile per company plus a final see-more tile. With 3 companies getItemCount returns 4:
     * positions 0 to 2 are companies and 3 is see-more.
     */
    static class MqzqAdapter extends RecyclerView.Adapter<MqzqVH> {
        private Activity activity;
        private List<ZhaopinMqzqEntity> data;
        private String jumpUrl;//跳转到

        /**
         * Replaces the list reference only; no change notification is sent here.
         */
        public void setData(List<ZhaopinMqzqEntity> data) {
            this.data = data;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public MqzqAdapter(Activity activity, List<ZhaopinMqzqEntity> data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public MqzqVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MqzqVH(LayoutInflater.from(activity)
                    .inflate(R.layout.item_zhaopin_mqzq, parent, false));
        }

        @Override
        public void onBindViewHolder(MqzqVH holder, int position) {
            // A position equal to data.size() can only be the extra last tile.
            if (data.size() == position) {//加一个查看更多
                // Text colour is set in both branches because holders are recycled between the two
                // kinds of tile.
                holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_999));
                holder.nameTv.setText("查看更多");
                ImageLoaderTools.displayRes(R.drawable.zhaopin_more, holder.iv);
                holder.itemView.setOnClickListener(v -> {
                    PageTurnUtils.turnPage(jumpUrl, "1", "", "", activity);
                });
            } else {
                ZhaopinMqzqEntity entity = data.get(position);
                holder.nameTv.setTextColor(activity.getResources().getColor(R.color.color_333));
                holder.nameTv.setText(entity.getCompName());
                ImageLoaderTools.display(entity.getTempLogo(), holder.iv);
                // Company tiles open the entity's link URL directly instead of a navigation tag.
                holder.itemView.setOnClickListener(v -> {
                    //跳转地址
                    PageTurnUtils.turnUrl(activity, entity.getLinkUrl(), "");
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields no items at all, not a lone see-more tile.
            if (data != null && data.size() > 0) {
                return data.size() + 1;//加1为最后一个查看更多
            }
            return 0;
        }
    }

    /**
     * Keeps its own itemView field, the same view passed to the superclass, plus the icon and name
     * views.
     */
    static class MqzqVH extends RecyclerView.ViewHolder {
        private View itemView;
        private SimpleDraweeView iv;
        private TextView nameTv;

        public MqzqVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.iv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
