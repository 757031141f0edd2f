/*
 * Loads a grid of navigation entries grouped into named sections for the current city, together
 * with a top banner ad and an optional red packet dialog. onCreate builds the shared PostHandler,
 * onCreateView runs initView and then set(), and set() requests the banner and, unless a
 * maintenance notice exists, posts createParams(). On success the handler caches the raw response,
 * parserResultInfo fills dataList, classNameList and itemCountList, and setData flattens them into
 * a four-column grid. createParams must run before any cache lookup, because it fills dbJson,
 * which is the cache key for the response.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.db.FindModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.find.adapter.FindMainAdapter;
import com.zalteno.ccoocity.ui.find.adapter.GrideSpacItemDecoration;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.mainTool.ImageTools;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.redpart.dialog.RedDialog;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindMainFragment2 extends IndexFmBase implements HomePressRefresh {

    private Context context;// 上下文对象
    private PublicUtils utils;// 公共工具类
    private PostHandler handler;// 请求回调
    /**
     * All entries from every section, flat and in parse order; classNameList and itemCountList are
     * parallel lists where index i gives a section's title and its entry count, and setData relies
     * on the counts summing to this list's size.
     */
    private List<FindBean> dataList = new ArrayList<>();// 数据集合
    List<String> classNameList = new ArrayList<>();// 一级标题集合
    List<Integer> itemCountList = new ArrayList<>();// 数量集合
    private LinearLayout.LayoutParams params;//广告高度
    private ImageView advImage;//广告
    private LayoutInflater inflater;
    private LinearLayout addLayout;

    private RecyclerView rvContent;//recycleview
    private FindMainAdapter mPolyItemAdapter;

    private NestedScrollView scrollview;

    private LinearLayout layoutLoad1, layoutFail1;
    private ViewStub closeModVs;

    /**
     * Mixed adapter list of String section titles and FindBean cells, rebuilt on each setData
     * call.
     */
    private List<Object> data;

    // 缓存键
    private JSONObject dbJson = new JSONObject();

    /**
     * 红包部分
     */
    private String mRedPackPic = "";
    /**
     * Both fields are filled from the response's Extend object; showRedDialog returns early while
     * the picture is "" or "null".
     */
    private String mRedPackUrl = "";
    RedDialog redDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One handler serves the first load, refreshes and retries, so isCacheData keeps its value
        // between calls.
        handler = new PostHandler() {
            boolean isCacheData = false;

            @Override
            public void onSuccess(String result) {
                // Network responses are stored under the dbJson string; a replay from the cache
                // skips this, so cached content is never written back over itself.
                if (!isCacheData) {
                    //如果不是缓存数据，保存
                    FindModel.saveAndUpdate(FindModel.class, dbJson.toString(), result);
                }
                // Cleared so the next network response is saved again.
                isCacheData = false;
                // parserResultInfo only appends, so the lists must be emptied first or a refresh
                // would show every entry twice.
                if (dataList != null) {
                    dataList.clear();
                    classNameList.clear();
                    itemCountList.clear();
                }

                parserResultInfo(result);
                setData();
            }

            @Override
            public void onFailure(Throwable e) {
                utils.showConnectFail(e);
                // The cache is read only when nothing has been loaded; if entries are already
                // shown, only the fail layout is made visible.
                if (dataList.size() <= 0) {
                    //读取缓存
                    FindModel findModel = FindModel.getCacheData(FindModel.class, dbJson.toString());
                    if (findModel != null) {
                        // Set before the recursive onSuccess call so that call skips the save and
                        // resets the flag.
                        isCacheData = true;
                        onSuccess(findModel.getContent());
                        return;
                    }
                }

                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
            }
        };

        // utils is needed by onFailure and must exist before any request completes.
        utils = new PublicUtils(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView has to run before set(), since set() changes the load and fail layouts that
        // initView looks up.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.find_main_fragment, container, false);

        initView(contentView);
        set();

        return contentView;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {

        context = getActivity();
        inflater = LayoutInflater.from(getActivity());

        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        closeModVs = view.findViewById(R.id.closeModVs);
        layoutFail1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Tool.isNetworkConnected(context)) {
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    // A retry reuses the shared handler; createParams refills dbJson on each call.
                    HttpParamsTool.Post(createParams(), handler, getActivity());
                } else if (!Tool.isNetworkConnected(context)) {
                    PacyLogUtils.e("KKD");
                    // When offline the fail layout stays visible and only an error toast is shown.
                    CustomToast.showToastError1(context);
                }
            }
        });
        scrollview = view.findViewById(R.id.scrollview);

        addLayout = (LinearLayout) view.findViewById(R.id.add_layout);

        advImage = (ImageView) view.findViewById(R.id.adv_imageview);

        params = (LinearLayout.LayoutParams) advImage.getLayoutParams();
        // The banner height is 0.2638888888888889 of the screen width, e.g. 1080 px wide gives
        // (int) 285.0 = 285 px; set() reuses params.height when loading the image.
        params.height = (int) (CcooApp.mScreenWidth * 0.2638888888888889);
        advImage.setLayoutParams(params);

        advImage.setImageDrawable(SetImageTool.getDrawable(context, R.drawable.find_test));

        rvContent = view.findViewById(R.id.rvContent);
        // Turned off so the list scrolls with the outer NestedScrollView instead of on its own.
        rvContent.setNestedScrollingEnabled(false);
    }

    /**
     * @return String  描述返回广告DATA
     * @说明 参 数
     * 方 法 名：getAdvDBJson
     */
    private String getAdvDBJson() {
        // Cache key for the banner list; save in onSuccess and lookup in onFailure both call this
        // method, so the same key string is used for both.
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("btype", 2567);
            params.put("stype", -1);
            params.put("method", "PHSocket_GetDivInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public void updateFm() {
        // Clears the old views and lists before reloading through set().
        addLayout.removeAllViews();
        dataList.clear();
        classNameList.clear();
        itemCountList.clear();

        set();

    }

    private void set() {

        layoutFail1.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);

        AdvTool advTool = new AdvTool(getActivity(), 1);

        // Requests ads for 2567 and -1, the same values written into getAdvDBJson's key.
        advTool.sendMessage(2567, -1, new AdvTool.AdvHanlder() {

            @Override
            public void onSuccess(final List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, View mLayout) {
                // Only the first banner is used; an empty list leaves the find_test placeholder
                // drawable.
                if (dataBan.size() > 0) {

                    // The banner list is serialized with Gson so onFailure can rebuild it offline.
                    FindModel.saveAndUpdate(FindModel.class, getAdvDBJson(), new Gson().toJson(dataBan));
                    new ImageTools(FindMainFragment2.this, advImage, dataBan.get(0).getPic(),
                            CcooApp.mScreenWidth, params.height, false, null);

                    advImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), getActivity());
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // On ad failure the cached banner list, if any, is parsed back and shown the same
                // way.
                FindModel findModel = FindModel.getCacheData(FindModel.class, getAdvDBJson());
                if (findModel != null) {
                    final List<MainAdvbanInfo> dataBan = GsonUtils.parseByGson(findModel.getContent(), MainAdvbanInfo[].class);
                    if (dataBan.size() > 0) {
                        new ImageTools(FindMainFragment2.this, advImage, dataBan.get(0).getPic(),
                                CcooApp.mScreenWidth, params.height, false, null);

                        advImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), getActivity());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });

        // A non-null bean for 100 makes the stub show its description instead of sending the
        // request.
        DefendBean defendBean = CcooApp.getDefendBean(100);
        if (defendBean == null)
            HttpParamsTool.post(getActivity(),createParams(), handler);
        else {
            // The listener is registered before setVisibility, because making the ViewStub visible
            // triggers its inflation.
            closeModVs.setOnInflateListener((stub, inflated) -> {
                TextView hintTv = inflated.findViewById(R.id.hintTv);
                hintTv.setText(defendBean.getDescrib());
            });
            closeModVs.setVisibility(View.VISIBLE);
        }

    }

    private void setData() {
        data = new ArrayList<>();

        //在这里更改GridLayoutManager的显示模式
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        //设置spanSizeLookup实现每个position返回相应的spanSize（跨度）
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //根据position返回相应的spanSize
                int viewType = mPolyItemAdapter.getItemViewType(position);
                // View type 0 is an entry cell taking one of four spans; any other type, such as a
                // section title, fills the whole row.
                return viewType == 0 ? 1 : 4;
            }
        });

        // setData runs on every successful load, so this keeps the spacing decoration from being
        // added more than once.
        if (rvContent.getItemDecorationCount() == 0) {
            rvContent.addItemDecoration(new GrideSpacItemDecoration(4, 1, true));
        }
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setBackgroundColor(Color.WHITE);

        // 处理数据
        int count = -1;
        // Example: a section of 6 entries gives 6 % 4 = 2, so rows j = 0 and 1 are built and in
        // row 1 columns 3 and 4 get blank beans, giving 8 cells; a section of 8 gives two full
        // rows with no padding. count walks dataList across all sections, so sections must appear
        // in the same order as they were parsed.
        for (int i = 0; i < classNameList.size(); i++) {// 总共几组
            data.add(classNameList.get(i));// 首先添加分组标题
            if (itemCountList.get(i) != null) {// 是否存在数据
                if (itemCountList.get(i) % 4 != 0) {// 是否为4的倍数
                    for (int j = 0; j <= itemCountList.get(i) / 4; j++) {// 行数
                        for (int m = 1; m <= 4; m++) {// 列数
                            // Only the last row is padded, and only the columns after the
                            // remainder.
                            if (j == itemCountList.get(i) / 4 && m > itemCountList.get(i) % 4) {
                                FindBean findBean = new FindBean();
                                findBean.setTitle("");
                                findBean.setChannelUrl("");
                                findBean.setIcon("");
                                findBean.setChannelType("");
                                findBean.setChannelInfo("");
                                data.add(findBean);
                            } else {
                                count++;
                                data.add(dataList.get(count));
                            }
                        }
                    }
                } else { // 是4的倍数
                    for (int j = 0; j < itemCountList.get(i) / 4; j++) {// 行数
                        for (int m = 0; m < 4; m++) {// 列数
                            count++;
                            data.add(dataList.get(count));
                        }
                    }
                }
            }
        }


        mPolyItemAdapter = new FindMainAdapter(getActivity(), data);
        rvContent.setAdapter(mPolyItemAdapter);

    }

    /**
     * 功 能 描 述：组装数据
     * 说    明 参 数
     * 执 行 方 式：
     * 方 法 名：createParams
     */
    private String createParams() {
        // Besides building the request, this fills dbJson with siteID and method; repeated calls
        // overwrite the same keys.
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetFindNavigationInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetFindNavigationInfo", params);
        return param;
    }

    /**
     * 功 能 描 述：解析一屏信息
     * 说    明 参 数：
     * 执 行 方 式：
     * 方 法 名：parserResultInfo
     */
    private void parserResultInfo(String result) {
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                // getString returns "null" for a JSON null, which is treated as a load failure
                // with the fail layout and a toast.
                if (!object.getString("ServerInfo").equals("null")) {
                    JSONArray jsonArray = object.getJSONArray("ServerInfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        // Sections whose Data is absent or null are skipped; Data is parsed from
                        // its string form.
                        if (jsonObject.opt("Data") != null && !jsonObject.getString("Data").equals("null")) {
                            JSONArray dataArray = new JSONArray(jsonObject.getString("Data"));
                            // Empty sections add nothing, so the title and count lists stay
                            // aligned with the entries in dataList.
                            if (dataArray.length() > 0) {
                                classNameList.add(jsonObject.getString("Name"));
                                itemCountList.add(dataArray.length());

                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject object2 = dataArray.optJSONObject(j);
                                    FindBean findBean = new FindBean();
                                    // A missing key here throws, and the outer catch then shows
                                    // the fail layout and a toast.
                                    findBean.setTitle(object2.getString("Title"));
                                    findBean.setUrlType(object2.getString("UrlType"));
                                    findBean.setUrl(object2.getString("Url"));
                                    findBean.setNId(object2.getString("NId"));
                                    findBean.setChannelType(object2.getString("channelType"));
                                    findBean.setChannelUrl(object2.getString("channelUrl"));
                                    findBean.setChannelInfo(object2.getString("channelInfo"));
                                    findBean.setIcon(object2.getString("Icon"));
                                    findBean.setName(jsonObject.getString("Name"));
                                    // 角标
                                    findBean.setCornerOpen(object2.optInt("CornerOpen"));
                                    findBean.setCornerStyle(object2.optInt("CornerStyle"));
                                    findBean.setCornerImg(object2.optString("CornerImg"));
                                    findBean.setCornerColor(object2.optString("CornerColor"));

                                    dataList.add(findBean);
                                }
                            }
                        }
                    }
                    // Both layouts are hidden once the sections are parsed, leaving the grid that
                    // setData fills afterwards.
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                } else {
                    //加载失败
                    layoutFail1.setVisibility(View.VISIBLE);
                    layoutLoad1.setVisibility(View.GONE);
                    CustomToast.showToastError2(context);
                }
                // 解析红包
                if (object.has("Extend") && !object.getString("Extend").equals("null") && !object.getString("Extend").equals("0")) {
                    JSONObject mRedObj = object.getJSONObject("Extend");
                    if (mRedObj != null) {
                        mRedPackPic = mRedObj.optString("RedPackPic");
                        mRedPackUrl = mRedObj.optString("RedPackUrl");
                        showRedDialog();
                    }
                }
            } catch (Exception e) {
                //加载失败
                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
                CustomToast.showToastError2(context);
            }

        }
    }

    @Override
    public void autoRefresh() {
        // The pull-to-refresh hook only scrolls the page back to the top; it does not reload the
        // data.
        scrollview.scrollTo(0,0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The dialog can reappear each time the fragment becomes visible again, subject to the
        // checks in showRedDialog.
        if (!hidden) {
            showRedDialog();
        }
    }

    private void showRedDialog() {
        // The dialog stays suppressed for 10 * 60 * 1000 = 600000 ms after the last close or
        // click; with no saved time the default 0 lets it show.
        if (mRedPackPic.equals("") || mRedPackPic.equals("null") || System.currentTimeMillis() - PreferencesManager.getLong("REDFIND", "LastTime", 0L) <= 10 * 60 * 1000L)
            return;
        // Keeps a second dialog from opening over one that is already showing.
        if (redDialog != null && redDialog.isShowing()) return;
        redDialog = new RedDialog(Objects.requireNonNull(getActivity()));
        redDialog.setInfo(mRedPackPic, new RedDialog.OnRedListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onClose() {
                // Closing starts the ten-minute suppression window.
                PreferencesManager.putLong("REDFIND", "LastTime", System.currentTimeMillis());
            }

            @Override
            public void onError() {
            }

            @Override
            public void doTask() {
                // The time is saved first, then RedPackUrl is opened.
                PreferencesManager.putLong("REDFIND", "LastTime", System.currentTimeMillis());
                PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackUrl, getActivity());
            }
        });
        redDialog.show();
    }
}
