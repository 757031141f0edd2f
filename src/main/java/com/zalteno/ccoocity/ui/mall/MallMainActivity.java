/*
 * Builds the coin mall home screen. onCreate binds the views, wires clicks, sizes the top banner,
 * creates three product-list fragments for the bottom pager and then requests the index data. A
 * successful index response fills the exchange-tip list and the recommended-item list, starts the
 * rotating tip text and the recommended grid, and then requests banner ads. Banner views are added
 * to the top pager, which a Timer advances through a main-thread Handler every four seconds. The
 * three tab headers share choiceRelayFlag with the bottom pager's page listener: tapping the
 * selected header opens a category popup (first tab) or flips the sort order and notifies a
 * registered listener, while tapping another header only switches page. Picking a category
 * rebuilds all three fragments with the new category ID and the current sort directions.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.ImageTools;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick dispatches by view ID for back, ranking,
 * the three tab headers and both "my exchange" entries.
 */
public class MallMainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private TextView back_text, discuss_text;
    private TextView toptitle_text, top_right_text, top_viewpager_text, text1, text2,
            text3, ranking_text, mychange_text, redline1, redline2,
            redline3;
    private RelativeLayout relay1, relay2, relay3, viewpager_relay, tuijian_sub, quanbu_sub;
    private ImageView topimage2, topimage1, bell_image, downarrow_image,
            round_image1, round_image2, round_image3, round_image4,
            round_image5, arrow_image1, arrow_image2, image1, image2;

    /**
     * Page-indicator dots for the top pager, filled by init in dot order. There are five slots, so
     * only the first five banners can get a dot.
     */
    private ImageView[] roundImage;

    private AutoTextView switcher02;

    private ViewPager bottomViewPager, topViewPager;

    private RecyclerView gv;
    private View viewl, view;

    private LinearLayout bottom_relay1, bottom_relay2, tabs, bottom_lay, top_body_layout;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private AppBarLayout appbar;
    private CoordinatorLayout main_content;

    private LinearLayout.LayoutParams params;

    private LayoutInflater inflater;
    private PopupWindow popupWindow1;
    private TopGridViewAdapter topGridViewAdapter;
    private GvAdapter gvAdapter;
    private ViewPagerScrollTools scroller;
    /**
     * Receives the new orderType when the second tab header is tapped while already selected.
     * onClick calls it directly, so it must be registered through setOnMallListener before that
     * tap.
     */
    private OnMallListener onMallListener;

    /**
     * Same role as onMallListener, but for the third tab header. It must be registered through
     * setOnMallListener2 before that header is tapped while selected.
     */
    private OnMallListener2 onMallListener2;

    /**
     * Fragments backing the bottom pager, one per tab in header order. The whole list is cleared
     * and refilled when a category is picked in the popup.
     */
    private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();


    /**
     * Starts at 0 and is replaced by the picked category's parsed ID. GvAdapter compares it as a
     * string with each category ID to highlight the current one, e.g. cType 5 matches an ID of
     * "5".
     */
    private int cType = 0;// 兑城币 分类 查询参数
    /**
     * Only ever 1 or 2. Flipping a tab's arrow flag from true to false gives 2, and flipping it
     * back gives 1. The value is handed straight to the matching listener.
     */
    private int orderType = 1;// 查询 排序方式 兑城币

    /**
     * Loop condition of the background thread started in setView. onDestroy clears it, so the
     * thread stops after its current two-second sleep.
     */
    private boolean scrollFlag = true;// 公告是否继续循环滚动

    private List<View> viewpagerViewData = new ArrayList<View>();//viewpager视图
    private List<MallMainBean> viewPagerData = new ArrayList<MallMainBean>();//viewpager数据
    private List<MallMainBean> promptData = new ArrayList<MallMainBean>();//兑换提醒数据
    private List<MallMainBean> gridViewData = new ArrayList<MallMainBean>();//推荐的gridview数据
    private List<MallMainBean> choiceData = new ArrayList<MallMainBean>();//精选分类的数据
    /**
     * 1-based position of the next tip to show. It starts at 2 because setView already shows the
     * first string before the first tick. With three tips the ticks show indices 1, 2, then 0, and
     * the cycle repeats.
     */
    private int textFlag = 2;//公告顺序
    /**
     * Selected tab, 1 to 3, kept in step with the bottom pager by its onPageSelected. onClick uses
     * it to decide whether a header tap acts on the current tab or only switches page, and
     * setChoiceView uses it to pick the highlighted header.
     */
    private int choiceRelayFlag = 1;//哪一个精选可以显示 用于viewpager滑动监听中 是哪个精选
    /**
     * Arrow direction of the second tab, flipped on each tap of that header while it is selected.
     * It is read again when fragments are rebuilt after a category pick, so the chosen order
     * survives the rebuild.
     */
    private boolean choiceArrowFlag1 = true;//是否是降序  true是降序
    /**
     * Arrow direction of the third tab, handled exactly like choiceArrowFlag1.
     */
    private boolean choiceArrowFlag2 = true;//是否是降序  true是降序

    private View loadLayout;
    /**
     * ViewStub for the error screen. The first setVisibility(VISIBLE) in showFail inflates it, and
     * the listener set in findViews then makes the inflated view retry loadData.
     */
    private ViewStub failureLayout;
    /**
     * Running countdowns of the recommended grid, keyed by the hash of a row's countdown TextView,
     * so a recycled row never keeps more than one timer. It is created in the TopGridViewAdapter
     * constructor and cancelled in onDestroy.
     */
    private SparseArray<CountDownTimer> countDownCounters;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coin_mall);
        // findViews must run first because setListeners and init use the bound fields.
        // initBottomViewPager comes before loadData so the bottom adapter already exists when
        // banner parsing calls notifyDataSetChanged on it.
        findViews();
        setListeners();
        init();
        initBottomViewPager();
        loadData();
    }

    private void init() {
        // Shared by TopGridViewAdapter and GvAdapter to inflate their rows.
        inflater = LayoutInflater.from(activity);

        toptitle_text.setText("城市币商城");

        // Array order decides which dot lights up for each top pager position in setTopViewPager.
        roundImage = new ImageView[]{round_image1, round_image2,
                round_image3, round_image4, round_image5};

        viewpager_relay = (RelativeLayout) findViewById(R.id.viewpager_relay);
        params = (LinearLayout.LayoutParams) viewpager_relay
                .getLayoutParams();
        // The banner height is the screen width times 780/2160, truncated, plus one pixel. On a
        // 1080-pixel-wide screen that is 390 + 1 = 391. setGuangGaoData later reads params.height
        // as the image load height, so this must run before banners are parsed.
        params.height = ((int) (CcooApp.getScreenWidth(activity) * (780.0 / 2160))) + 1;
        viewpager_relay.setLayoutParams(params);

        // The handler field calls setScrollDuration on this helper before each automatic page
        // change, so it must be attached to topViewPager before the timer starts.
        scroller = new ViewPagerScrollTools(this);
        scroller.initViewPagerScroll(topViewPager);


        // Constructing the adapter also creates countDownCounters, which binding and onDestroy
        // both rely on.
        topGridViewAdapter = new TopGridViewAdapter();


    }

    /**
     * Requests the index data for the current city. It runs from onCreate and again whenever the
     * inflated failure view is tapped.
     */
    private void loadData() {

        JSONObject json = new JSONObject();// 存数据
        try {
            json.put("siteID", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam(
                "PHSocket_APP_TCommodityIndex", json);// 网络请求参数封装
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult result = CommonResult.parserStatus(response);
                if (result.success()) {
                    // setView runs here before parsing, so on a first load promptData is still
                    // empty and only the grid and tab styling are set up. setData calls setView
                    // again once the lists are filled.
                    showSucc();

                    setView();

                    setData(response);

                    // Checked after setData has appended the parsed recommended items, so the
                    // recommended section is hidden when the response contained none.
                    if (null == gridViewData || gridViewData.size() == 0) {
                        tuijian_sub.setVisibility(View.GONE);
                    } else {
                        tuijian_sub.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The server answered but reported a failure, so the error screen is shown
                    // along with the server's message.
                    showFail();
                    CustomToast.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                PublicUtils.showConnectFail(activity, error);
                showFail();
            }
        });

    }

    //加载精选分类数据
    private void requestChoiceData() {

        // The progress indicator is dismissed in both the success and the failure callbacks. On
        // success choiceSetData parses the categories and opens the popup itself.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam(
                "PHSocket_APP_GetCommodityCategories", json);// 网络请求参数封装
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                dismissProgress();

                CommonResult result = CommonResult.parserStatus(s);

                if (result.success()) {
                    choiceSetData(s);

                } else {
                    CustomToast.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissProgress();
                PublicUtils.showConnectFail(activity, t);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Closes the screen.
        if (v.getId() == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();

        } else if (v.getId() == R.id.ranking_text) {
            startActivity(new Intent(this, MallRankingActivity.class));  // 兑城币排行榜

        } else if (v.getId() == R.id.relay1) {

            // When the first tab is already selected, a tap opens the category popup. Categories
            // are fetched only once: if choiceData is still empty, the request runs first and its
            // success path opens the popup. When another tab is selected, the tap only moves the
            // pager, and the page listener then updates choiceRelayFlag.
            if (choiceRelayFlag == 1) {
                if (Tool.isNetworkConnected(activity)) {

                    if (choiceData.size() > 0) {
                        showPop();
                    } else {

                        requestChoiceData();
                    }


                } else {
                    CustomToast.showToastError1(activity);
                }

            } else {
                bottomViewPager.setCurrentItem(0);// VIEWPAGER当前元素
            }
        } else if (v.getId() == R.id.relay2) {

            if (choiceRelayFlag == 2) {

                if (Tool.isNetworkConnected(activity)) {

                    // Worked flip: the flag starts true, so the first tap sets it false with
                    // orderType 2, and a second tap restores true with orderType 1. setChoiceView
                    // redraws the arrow before the listener receives the new order.
                    if (choiceArrowFlag1) {
                        choiceArrowFlag1 = false;
                        orderType = 2;

                    } else {
                        choiceArrowFlag1 = true;
                        orderType = 1;
                    }

                    setChoiceView();//改变RG 的颜色 显示相应的TF颜色 、箭头方向
                    onMallListener.onSuccess(orderType);

                } else {
                    CustomToast.showToastError1(activity);
                }
            } else {
                bottomViewPager.setCurrentItem(1);
            }

        } else if (v.getId() == R.id.relay3) {

            if (choiceRelayFlag == 3) {

                if (Tool.isNetworkConnected(activity)) {

                    // Same flip as the second tab, using choiceArrowFlag2 and reporting to
                    // onMallListener2.
                    if (choiceArrowFlag2) {
                        choiceArrowFlag2 = false;
                        orderType = 2;

                    } else {
                        choiceArrowFlag2 = true;
                        orderType = 1;
                    }
                    setChoiceView();
                    onMallListener2.onSuccess(orderType);

                } else {
                    CustomToast.showToastError1(activity);
                }
            } else {
                bottomViewPager.setCurrentItem(2);
            }

        } else if (v.getId() == R.id.bottom_relay1
                || v.getId() == R.id.bottom_relay2) {
            // Both entries open the same exchange-history screen, and only when
            // utils.isCanConnect() returns true.
            if (utils.isCanConnect()) {
                startActivity(new Intent(this, MallMyChangeActivity.class));  //我的兑换
            }

        }

    }

    private void setListeners() {
        // All of these fields come from findViews, which must have run first.
        back_text.setOnClickListener(this);          //返回
        ranking_text.setOnClickListener(this);       //排行榜

        relay1.setOnClickListener(this);             //精选分类 点击
        relay2.setOnClickListener(this);             //精选分类人气点击
        relay3.setOnClickListener(this);             //精选分类销售点击

        bottom_relay1.setOnClickListener(this);       //我的兑换 1
        bottom_relay2.setOnClickListener(this);       //我的兑换 2
    }


    private void showFail() {
        // Hides both the loading view and the error screen together.
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    private void showSucc() {
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }


    private void findViews() {
        loadLayout = findViewById(R.id.loadLayout);
        failureLayout = findViewById(R.id.failureLayout);
        // The retry click can only be attached once the stub has inflated, so it is set in the
        // inflate callback rather than here.
        failureLayout.setOnInflateListener((viewStub, inflated) -> inflated.setOnClickListener(view -> loadData()));

        back_text = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        toptitle_text = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        topimage2 = (ImageView) findViewById(R.id.topimage2);
        topimage1 = (ImageView) findViewById(R.id.topimage1);
        top_right_text = (TextView) findViewById(R.id.top_right_text);

        topViewPager = (ViewPager) findViewById(R.id.topViewPager);
        top_viewpager_text = (TextView) findViewById(R.id.top_viewpager_text);
        round_image1 = (ImageView) findViewById(R.id.round_image1);
        round_image2 = (ImageView) findViewById(R.id.round_image2);
        round_image3 = (ImageView) findViewById(R.id.round_image3);
        round_image4 = (ImageView) findViewById(R.id.round_image4);
        round_image5 = (ImageView) findViewById(R.id.round_image5);
        viewpager_relay = (RelativeLayout) findViewById(R.id.viewpager_relay);

        bell_image = (ImageView) findViewById(R.id.bell_image);
        switcher02 = (AutoTextView) findViewById(R.id.switcher02);
        ranking_text = (TextView) findViewById(R.id.ranking_text);
        viewl = findViewById(R.id.viewl);
        tuijian_sub = (RelativeLayout) findViewById(R.id.tuijian_sub);
        gv = findViewById(R.id.gv);
        view = findViewById(R.id.view);

        quanbu_sub = (RelativeLayout) findViewById(R.id.quanbu_sub);

        top_body_layout = (LinearLayout) findViewById(R.id.top_body_layout);
        collapsing_toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        text1 = (TextView) findViewById(R.id.text1);
        downarrow_image = (ImageView) findViewById(R.id.downarrow_image);
        relay1 = (RelativeLayout) findViewById(R.id.relay1);
        text2 = (TextView) findViewById(R.id.text2);
        arrow_image1 = (ImageView) findViewById(R.id.arrow_image1);
        relay2 = (RelativeLayout) findViewById(R.id.relay2);
        text3 = (TextView) findViewById(R.id.text3);
        redline1 = (TextView) findViewById(R.id.redline1);
        redline2 = (TextView) findViewById(R.id.redline2);
        redline3 = (TextView) findViewById(R.id.redline3);
        arrow_image2 = (ImageView) findViewById(R.id.arrow_image2);
        relay3 = (RelativeLayout) findViewById(R.id.relay3);
        tabs = (LinearLayout) findViewById(R.id.tabs);

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        bottomViewPager = (ViewPager) findViewById(R.id.bottomViewPager);
        main_content = (CoordinatorLayout) findViewById(R.id.main_content);
        image1 = (ImageView) findViewById(R.id.image1);
        mychange_text = (TextView) findViewById(R.id.mychange_text);
        bottom_relay1 = (LinearLayout) findViewById(R.id.bottom_relay1);
        image2 = (ImageView) findViewById(R.id.image2);
        discuss_text = (TextView) findViewById(R.id.discuss_text);
        bottom_relay2 = (LinearLayout) findViewById(R.id.bottom_relay2);
        bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
    }

    public void setData(String s) {

        try {
            JSONObject jo = new JSONObject(s);
            // JSONObject.get throws when ServerInfo is absent, which lands in the catch and shows
            // the error screen. A literal "null" string instead skips parsing but still runs the
            // UI steps below.
            if (null == jo.get("ServerInfo")
                    || jo.getString("ServerInfo").equals("null")) {
                //没有数据
            } else {
                // 存在数据

                jo = new JSONObject(jo.getString("ServerInfo"));

                JSONObject tempjson = new JSONObject(
                        jo.getString("OrderList"));//兑换提醒tip   左右滚动的跑马灯内容
                JSONArray promptJa = new JSONArray(
                        tempjson.getString("Content"));

                // Each tip's OrderMessage goes through utils.getTextSplit with the listed
                // arguments and is trimmed before being stored as the bean's product name.
                for (int i = 0; i < promptJa.length(); i++) {
                    JSONObject jo1 = promptJa.optJSONObject(i);
                    MallMainBean bean = new MallMainBean();
                    bean.setProductName(//商品名
                            utils.getTextSplit(jo1.get("OrderMessage").toString(), 12, 14, 16, "...").trim().toString());

                    promptData.add(bean);
                }

                tempjson = new JSONObject(jo.getString("RecommendList"));//推荐列表
                JSONArray imageJa = new JSONArray(
                        tempjson.getString("Content"));

                for (int i = 0; i < imageJa.length(); i++) {// 以下数据解析
                    JSONObject imagejo = imageJa.optJSONObject(i);
                    MallMainBean bean = new MallMainBean();
                    // Every field is read with get(), so one missing key throws and aborts the
                    // rest of the parse. Items added before that point stay in the lists.
                    bean.setID(imagejo.get("ID").toString());               //ID
                    bean.setImages(imagejo.get("Images").toString());       //图片链接
                    bean.setShowImages(imagejo.get("ShowImages").toString());
                    bean.setTitle(imagejo.get("Title").toString());
                    bean.setSCoin(imagejo.get("SCoin").toString());
                    bean.setETime(imagejo.get("ETime").toString());         //结束时间
                    bean.setShowSum(imagejo.get("ShowSum").toString());     //显示数量
                    bean.setBuySum(imagejo.get("BuySum").toString());       //已兑换数量
                    bean.setRealSum(imagejo.get("RealSum").toString());     //剩余兑换数量
                    bean.setSType(imagejo.get("SType").toString());         //1为不限时，2为限时:3为最新
                    bean.setCTypeName(imagejo.get("CTypeName").toString());

                    gridViewData.add(bean);
                }
            }
            // These steps run only when parsing did not throw, so a broken response never triggers
            // the banner request.
            showSucc();
            setView();
            loadGuanggao();
        } catch (Exception e) {
            e.printStackTrace();
            showFail();
        }
    }


    /**
     * Requests banner ads for the current city. Only a successful result is handled: first the
     * server banners are parsed, then the built-in banners are added if none were produced.
     */
    private void loadGuanggao() {
        JSONObject json = new JSONObject();// 存数据
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("btype", 2570);//城市币商城 2570
            json.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam(
                "PHSocket_GetDivInfo", json);// 网络请求参数封装
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (CommonResult.isSuccess(result)) {
                    setGuangGaoData(result);
                    setGuanggaoUiByData();
                }
            }
        });
    }

    private void setGuanggaoUiByData() {

        // The fallback runs only when the server yielded no banner views, so it never mixes with
        // server banners and never adds its three views twice.
        if (viewpagerViewData.size() == 0) {

            for (int i = 0; i < 3; i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.mall_main_viewpager_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);

                // Each of the three built-in banners gets its own image and its own destination on
                // tap.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.mall_guanggao1);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(activity, TaskMycityMoneyActivity.class));
                        }
                    });

                } else if (i == 1) {
                    imageView.setImageResource(R.drawable.mall_guanggao2);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(activity, TaskCenterActivity.class));
                        }
                    });

                } else {
                    imageView.setImageResource(R.drawable.mall_guanggao3);
                    imageView.setOnClickListener(v -> PageTurnUtils.turnPage("6,18,0,0", activity));// 查看城市币中心
                }
                viewpagerViewData.add(view);

            }

            for (ImageView imageView : roundImage) {
                imageView.setVisibility(View.GONE);
            }
            // Dots are shown only when there is more than one page. With the three built-in
            // banners, dots one to three are visible.
            if (viewpagerViewData.size() > 1) {
                int length = Math.min(5, viewpagerViewData.size());
                for (int i = 0; i < length; i++) {
                    roundImage[i].setVisibility(View.VISIBLE);
                }
            }
            // 底部viewpager 视图
            if (null != bottomViewPager.getAdapter()) {
                bottomViewPager.getAdapter().notifyDataSetChanged();
            }
            // 上方viewpager 视图
            if (null != topViewPager && null != topViewPager.getAdapter()) {
                topViewPager.getAdapter().notifyDataSetChanged();
            } else {
                setTopViewPager();
            }

        }
    }


    public void setView() {

        // Collects the tip texts into an array that the handler below captures, so later changes
        // to promptData do not affect a loop that is already running.
        int length = promptData.size();
        final String[] mTextStrings = new String[length];
        for (int i = 0; i < length; i++) {
            mTextStrings[i] = promptData.get(i).getProductName();                   //兑换提醒tip
        }
        final AutoTextView switcher = (AutoTextView) findViewById(R.id.switcher02);
        if (length > 0) {
            if (length == 1) {
                // With a single tip, the first tick uses index 0 again, so the same text keeps
                // being set.
                textFlag = 1;
            }
            switcher.setText(mTextStrings[0]);
            // This Handler is created on the thread that calls setView. The worker thread below
            // only sleeps and posts messages, and every text change happens in handleMessage.
            class TextHandler extends Handler {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switcher.next();

                    // Skips the text update when textFlag points past the end of the array.
                    if ((textFlag - 1) < mTextStrings.length) {
                        switcher.setText(mTextStrings[textFlag - 1]);
                    }
                    // Wraps the position, e.g. with three tips: 3 equals length, so textFlag
                    // resets to 1.
                    if (textFlag != length) {
                        textFlag++;
                    } else {
                        textFlag = 1;
                    }
                }
            }
            final TextHandler handler = new TextHandler();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (scrollFlag) {
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = handler.obtainMessage();
                        // message.what is set, but handleMessage reads the textFlag field
                        // directly.
                        message.what = textFlag;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }


        // Two-column vertical grid. Because the adapter reads gridViewData on each bind, items
        // added before this call appear once the grid lays out.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gv.setLayoutManager(gridLayoutManager);
        gv.setAdapter(topGridViewAdapter);

        // 初始化 精选分类 可点击的按钮 是红色 字体加红色下划线  箭头   精选分类初始化部位
        setChoiceView();

    }

    public void initBottomViewPager() {

        // A limit of 3 around the current page means all three tab fragments stay created while
        // the user swipes between them.
        bottomViewPager.setOffscreenPageLimit(3);

        // The first argument is the category (0 until one is picked), the second the tab index,
        // and the third the order value 1 or 2 that orderType and the arrow flags use.
        MallMainFragment f1 = new MallMainFragment(0, 0, 1, this);//综合排序降序
        MallMainFragment f2 = new MallMainFragment(0, 1, 1, this);//兑城币降序
        MallMainFragment f3 = new MallMainFragment(0, 2, 1, this);//销量降序

        dataFra.add(f1);
        dataFra.add(f2);
        dataFra.add(f3);

        bottomViewPager.setAdapter(new ViewAdapter(getSupportFragmentManager()));
        bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps choiceRelayFlag in step with swipes as well as header taps. Pages 1 and 2
                // also reset the first tab's arrow, which page 0 gets from setChoiceView.
                if (position == 0) {
                    choiceRelayFlag = 1;
                    setChoiceView();
                } else if (position == 1) {
                    downarrow_image.setImageResource(R.drawable.task_arrow2);
                    choiceRelayFlag = 2;
                    setChoiceView();
                } else if (position == 2) {
                    downarrow_image.setImageResource(R.drawable.task_arrow2);
                    choiceRelayFlag = 3;
                    setChoiceView();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Parses ServerInfo.DivBrandInfoList into beans and prebuilt banner views. Parse errors are
     * only logged, and any banners built before the error stay in the lists.
     */
    public void setGuangGaoData(String s) {

        if (s == null || s.equals("")) return;
        try {
            JSONObject jo = new JSONObject(s);
            if (null == jo.get("ServerInfo")
                    || jo.getString("ServerInfo").equals("null")) {
                //没有数据
            } else {
                // 存在数据

                jo = new JSONObject(jo.getString("ServerInfo"));

                JSONArray imageJa = new JSONArray(
                        jo.getString("DivBrandInfoList"));

                for (int i = 0; i < imageJa.length(); i++) {// 以下数据解析
                    JSONObject imagejo = imageJa.optJSONObject(i);
                    MallMainBean viewPagerBean = new MallMainBean();
                    viewPagerBean.setTitle(imagejo.get("Title").toString());
                    viewPagerBean.setMemo(imagejo.get("Memo").toString());
                    viewPagerBean.setPic(imagejo.get("Pic").toString());
                    viewPagerBean.setUrlType(imagejo.get("UrlType").toString());
                    viewPagerBean.setWeburl(imagejo.get("Weburl").toString());
                    viewPagerBean.setNId(imagejo.get("NId").toString());
                    viewPagerData.add(viewPagerBean);

                    View view = LayoutInflater.from(activity).inflate(R.layout.mall_main_viewpager_item, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);

                    // Images load at full screen width and the banner height computed in init.
                    int width = CcooApp.mScreenWidth;
                    int height = params.height;
                    //   图片下载
                    new ImageTools(activity, imageView,
                            imagejo.optString("Pic"), width,
                            height, false, null);
                    // Each listener captures its own bean, so a tap opens that banner's target
                    // using its NId, UrlType, Weburl and Title.
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(), viewPagerBean.getWeburl(), viewPagerBean.getTitle(), activity);
                        }
                    });

                    viewpagerViewData.add(view);
                }

                for (ImageView imageView : roundImage) {
                    imageView.setVisibility(View.GONE);
                }
                if (viewpagerViewData.size() > 1) {
                    int length = Math.min(5, viewpagerViewData.size());
                    for (int i = 0; i < length; i++) {
                        roundImage[i].setVisibility(View.VISIBLE);
                    }
                }
                // 底部viewpager 视图
                if (null != bottomViewPager.getAdapter()) {
                    bottomViewPager.getAdapter().notifyDataSetChanged();
                }
                // Installs a fresh adapter over the rebuilt view list and starts the auto-scroll
                // timer.
                setTopViewPager();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setTopViewPager() {

        // The adapter serves the views held in viewpagerViewData, so those views must be built
        // before this call.
        topViewPager.setAdapter(new MyPagerAdapater());
        if (viewPagerData.size() > 0) {
            top_viewpager_text.setText(viewPagerData.get(0).getTitle());//第一个VIEW的文字
        }
        // 滚动扫描点 1 2 3 4
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 当前选中的page状态
                for (int i = 0; i <= 4; i++) {
                    if (i == position) {
                        roundImage[i].setImageResource(R.drawable.main_tuan_dian1);
                    } else {
                        roundImage[i].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
                // 标题显示当前页的数据

                if (viewPagerData.size() > position) {
                    top_viewpager_text.setText(viewPagerData.get(position)
                            .getTitle());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            // First tick fires at once, then every four seconds. Timer.schedule throws
            // IllegalStateException if this task was already scheduled or the timer was cancelled;
            // the catch logs that and keeps any existing schedule.
            timer.schedule(task, 0, 4 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    // 可点击的按钮是红色 字体加红色下划线  箭头
    public void setChoiceView() {
        // Exactly one header is red with a red underline and the other two are grey. Only the
        // selected tab's arrow image is refreshed, so a non-selected tab keeps its last arrow.
        if (choiceRelayFlag == 1) {
            text1.setTextColor(getResources().getColor(R.color.red_text));
            text2.setTextColor(getResources().getColor(R.color.color_666));
            text3.setTextColor(getResources().getColor(R.color.color_666));

            redline1.setBackgroundResource(R.color.red_text);
            redline2.setBackgroundResource(R.color.transparent);
            redline3.setBackgroundResource(R.color.transparent);

            downarrow_image.setImageResource(R.drawable.task_arrow2);

        } else if (choiceRelayFlag == 2) {
            text1.setTextColor(getResources().getColor(R.color.color_666));
            text2.setTextColor(getResources().getColor(R.color.red_text));
            text3.setTextColor(getResources().getColor(R.color.color_666));

            redline1.setBackgroundResource(R.color.transparent);
            redline2.setBackgroundResource(R.color.red_text);
            redline3.setBackgroundResource(R.color.transparent);

            if (choiceArrowFlag1) {
                arrow_image1.setImageResource(R.drawable.mall_bottom_arrow2);
            } else {
                arrow_image1.setImageResource(R.drawable.mall_bottom_arrow1);
            }


        } else if (choiceRelayFlag == 3) {
            text1.setTextColor(getResources().getColor(R.color.color_666));
            text2.setTextColor(getResources().getColor(R.color.color_666));
            text3.setTextColor(getResources().getColor(R.color.red_text));

            redline1.setBackgroundResource(R.color.transparent);
            redline2.setBackgroundResource(R.color.transparent);
            redline3.setBackgroundResource(R.color.red_text);

            if (choiceArrowFlag2) {
                arrow_image2.setImageResource(R.drawable.mall_bottom_arrow2);
            } else {
                arrow_image2.setImageResource(R.drawable.mall_bottom_arrow1);
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the tip thread after its sleep. Cancelling the timer stops
        // banner ticks, and removing the handler's messages drops any page move already queued.
        scrollFlag = false;
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        cancelDownCounters();
    }

    /**
     * Cancels every stored countdown so none keep ticking into rows after the screen is gone.
     */
    private void cancelDownCounters() {
        if (countDownCounters != null) {
            int len = countDownCounters.size();
            for (int i = 0; i < len; i++) {
                // SparseArray is walked by index and keyAt, because the keys are sparse TextView
                // hashes.
                int key = countDownCounters.keyAt(i);
                CountDownTimer timer = countDownCounters.get(key);
                if (timer != null)
                    timer.cancel();
            }
        }
    }


    /**
     * Binds recommended items to grid rows, showing either a live countdown (limited items) or the
     * remaining stock count (all others) in the same text view.
     */
    class TopGridViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        public TopGridViewAdapter() {
            countDownCounters = new SparseArray<CountDownTimer>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.mall_main_gv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            ImageLoaderTools.display(Tools.imageMethod(gridViewData.get(position).getShowImages())[0], viewHolder.image);
            viewHolder.imageInfoText.setText(gridViewData.get(position).getTitle());//标题
            viewHolder.priceText2.setText(gridViewData.get(position).getSCoin() + "币");

            String sType = "";
            // SType is matched by substring with priority 2, then 3, then 1. For example "23"
            // becomes "2", and an empty or unmatched value leaves sType empty and hides the corner
            // badge.
            if (!TextUtils.isEmpty(gridViewData.get(position).getSType())) {
                if (gridViewData.get(position).getSType().contains("2")) {
                    sType = "2";
                } else if (gridViewData.get(position).getSType().contains("3")) {
                    sType = "3";
                } else if (gridViewData.get(position).getSType().contains("1")) {
                    sType = "1";
                }
            }

            //三角
            if ("".equals(sType)) {
                viewHolder.topImage.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.topImage.setVisibility(View.VISIBLE);
            }
            //兑换区分
            if ("2".equals(sType)) {
                viewHolder.topImage.setImageResource(R.drawable.mall_rightangle3);
                viewHolder.shengyuText1.setVisibility(View.GONE);//剩余提示
                viewHolder.dateImage.setVisibility(View.VISIBLE);


                // ETime is treated as the remaining milliseconds. A non-numeric value leaves
                // millis at 0, so the row shows the end text.
                String timeStr = gridViewData.get(position).getETime();//结束时间

                long millis = 0;

                try {
                    millis = Long.parseLong(timeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A recycled row keeps its TextView, so any timer from its previous item is
                // cancelled first; otherwise two timers would write into one row.
                CountDownTimer oldTimer = countDownCounters.get(viewHolder.dateTimetv.hashCode());
                if (oldTimer != null) {
                    oldTimer.cancel();
                }

                if (millis > 0) {
                    // Ticks once per second from the remaining time, e.g. "90000" counts down 90
                    // seconds before onFinish shows the end text.
                    CountDownTimer timer = new CountDownTimer(millis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (viewHolder != null && viewHolder.dateTimetv != null) {
                                // Storing the remaining time back into the bean means a later
                                // rebind of this position restarts from what is left, not from the
                                // original value.
                                gridViewData.get(position).setETime(millisUntilFinished + "");//保存剩余时间，重新绑定时从当前值继续倒计时
                                formatDateTime(millisUntilFinished, viewHolder.dateTimetv);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (viewHolder.dateTimetv != null) {
                                viewHolder.dateTimetv.setText("结束");
                            }
                        }
                    }.start();
                    countDownCounters.put(viewHolder.dateTimetv.hashCode(), timer);
                } else {
                    viewHolder.dateTimetv.setText("结束");
                }

            } else {
                // The row may have held a limited item before, so its countdown is stopped before
                // the text view is reused for the remaining count.
                CountDownTimer oldTimer = countDownCounters.get(viewHolder.dateTimetv.hashCode());
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                viewHolder.dateTimetv.setText(gridViewData.get(position).getRealSum());
                viewHolder.shengyuText1.setVisibility(View.VISIBLE);
                viewHolder.dateImage.setVisibility(View.GONE);

                if ("3".equals(sType)) {
                    viewHolder.topImage.setImageResource(R.drawable.mall_rightangle2);
                } else if ("1".equals(sType)) {
                    viewHolder.topImage.setImageResource(R.drawable.mall_rightangle1);
                }

            }

            // Opens the product detail screen, passing this item's ID under the key "id".
            viewHolder.rootView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, MallInfoActivity.class);// 进入商品信息
                intent.putExtra("id", gridViewData.get(position).getID());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return gridViewData.size();
        }

    }

    /**
     * Static so it holds no activity reference. Every child view is looked up once when a row is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public SimpleDraweeView image;
        public ImageView topImage;        //商品类型角标
        public TextView imageInfoText, priceText1, priceText2, shengyuText1, dateTimetv, changeText;
        public RelativeLayout imageRelay;
        public ImageView dateImage;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            image = view.findViewById(R.id.image);
            topImage = view.findViewById(R.id.top_image);

            imageInfoText = view.findViewById(R.id.image_info_text);
            imageRelay = view.findViewById(R.id.image_relay);
            priceText1 = view.findViewById(R.id.price_text1);
            priceText2 = view.findViewById(R.id.price_text2);
            shengyuText1 = view.findViewById(R.id.shengyu_text1);
            dateImage = view.findViewById(R.id.date_image);

            dateTimetv = view.findViewById(R.id.dateTimetv);
            changeText = view.findViewById(R.id.change_text);
        }
    }


    /**
     * Pages are the prebuilt views in viewpagerViewData. instantiateItem adds the stored view and
     * destroyItem removes it, so the same views are reused rather than recreated.
     */
    class MyPagerAdapater extends PagerAdapter {

        @Override
        public int getCount() {
            return viewpagerViewData.size();
        }

        // 销毁VIEW对象

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewpagerViewData.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = viewpagerViewData.get(position);

            ((ViewPager) container).addView(view);

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

    }

    /**
     * Serves the fragments in dataFra by position. A new instance is set after a category change
     * so the pager picks up the rebuilt list.
     */
    private class ViewAdapter extends FragmentStatePagerAdapter {

        public ViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return dataFra.get(position);
        }

        @Override
        public int getCount() {
            return dataFra.size();
        }

    }

    /**
     * Runs on the Timer's own thread and only posts to the handler, so the page change happens on
     * the thread that owns the handler.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // 需要做的事:发送消息
            handler.sendEmptyMessage(0);
        }
    };
    Timer timer = new Timer();

    //viewpager滚动 刷新UI
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                // At the last page it jumps back to page 0 with a short 200 ms scroll; otherwise
                // it moves one page forward over 1200 ms. With three banners the order is 0, 1, 2,
                // 0.
                if (topViewPager.getCurrentItem() == viewpagerViewData.size() - 1) {
                    scroller.setScrollDuration(200);
                    topViewPager.setCurrentItem(0, true);

                } else {
                    scroller.setScrollDuration(1200);
                    topViewPager.setCurrentItem(
                            topViewPager.getCurrentItem() + 1, true);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Category grid inside the popup. A new row is inflated on every call, and the category whose
     * ID equals cType is drawn highlighted.
     */
    class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return choiceData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.mall_main_choice_item, null);

            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(choiceData.get(position).getName());
            if ((cType + "").equals(choiceData.get(position).getId())) {
                textView.setBackgroundResource(R.drawable.btn_userlogin);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                textView.setTextColor(getResources().getColor(R.color.color_666));
            }

            return view;
        }
    }


    /**
     * Callback for sort flips on the second tab; its argument is orderType, 1 or 2.
     */
    public interface OnMallListener {
        void onSuccess(int orderType);
    }

    public void setOnMallListener(OnMallListener onMallListener) {
        this.onMallListener = onMallListener;
    }

    /**
     * Callback for sort flips on the third tab, with the same 1 or 2 argument.
     */
    public interface OnMallListener2 {
        void onSuccess(int orderType);
    }

    public void setOnMallListener2(OnMallListener2 onMallListener2) {
        this.onMallListener2 = onMallListener2;
    }

    private void choiceSetData(String s) {    //json精选分类数据解析
        // Categories are parsed only once, so a repeated response cannot add duplicates to the
        // popup grid.
        if (choiceData.size() != 0) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(s);

            // A "null" ServerInfo adds nothing, and the popup below then opens with an empty grid.
            // An exception anywhere skips the popup entirely.
            if (null == jo.get("ServerInfo") || jo.getString("ServerInfo").equals("null")) {
                //没有数据
            } else {
                // 存在数据
                jo = new JSONObject(jo.getString("ServerInfo"));  //返回的内容最外层Key值

                JSONObject tempjson = new JSONObject(
                        jo.getString("Commoditycategories"));       //内容的key值
                JSONArray imageJa = new JSONArray(
                        tempjson.getString("Content"));             //要解析的JSONArray的key值

                for (int i = 0; i < imageJa.length(); i++) {
                    JSONObject imagejo = imageJa.optJSONObject(i);  //第i个json数据
                    MallMainBean bean = new MallMainBean();
                    bean.setId(imagejo.get("Id").toString());       //ID
                    bean.setName(imagejo.get("Name").toString());   //分类名称  返回题里的key值

                    choiceData.add(bean);
                }
            }
            // Reached only when parsing did not throw.
            showPop();           //显示精选分类pop
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 精选分类
     */
    private void showPop() {

        // The popup and its grid are built on first use and reused afterwards, so the item
        // listener and adapter are attached only once.
        if (popupWindow1 == null) {
            View view1 = LayoutInflater.from(activity).inflate(R.layout.pop_view_tag, null);
            popupWindow1 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            popupWindow1.setOutsideTouchable(true);
            // A non-null background together with outside-touchable lets a tap outside the popup
            // dismiss it.
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setFocusable(true);
            // Every dismissal, whether by a tap outside or by a pick, restores the down arrow.
            popupWindow1.setOnDismissListener(() -> downarrow_image.setImageResource(R.drawable.task_arrow2));

            GridView gridView = (GridView) view1.findViewById(R.id.gridview);

            if (gvAdapter == null) {
                gvAdapter = new GvAdapter();
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    if (Tools.isNetworkConnected(activity)) {
                        showProgress();
                        popupWindow1.dismiss();
                        text1.setText(choiceData.get(position).getName());//跟新 精选分类的名 如服饰配件
                        // The category ID must parse as an int. It becomes the first argument of
                        // all three new fragments.
                        cType = Integer.parseInt(choiceData.get(position).getId());//获取当前选择的分类ID号，请求参数 点击跟新 当前精选

                        MallMainFragment f1 = new MallMainFragment(cType,
                                0, 1, MallMainActivity.this); //综合  降序
                        MallMainFragment f2;//兑城币
                        // Rebuilt fragments keep each tab's current direction, e.g. with
                        // choiceArrowFlag1 false the coin tab is recreated with order 2.
                        if (choiceArrowFlag1) {
                            f2 = new MallMainFragment(cType, 1, 1,
                                    MallMainActivity.this);  // 兑城币 降序
                        } else {
                            f2 = new MallMainFragment(cType, 1, 2,
                                    MallMainActivity.this);//兑城币  升序
                        }
                        MallMainFragment f3; //销量
                        if (choiceArrowFlag2) {
                            f3 = new MallMainFragment(cType, 2, 1,
                                    MallMainActivity.this);  //销量 降序
                        } else {
                            f3 = new MallMainFragment(cType, 2, 2,
                                    MallMainActivity.this); //销量 升序
                        }

                        dataFra.clear();
                        dataFra.add(f1);
                        dataFra.add(f2);
                        dataFra.add(f3);

                        // Setting a new adapter makes the pager drop the old pages and create them
                        // from the refilled dataFra.
                        bottomViewPager
                                .setAdapter(new ViewAdapter(getSupportFragmentManager()));
                        dismissProgress();
                    } else {
                        CustomToast.showToastError1(activity);
                    }
                }

            });
            gridView.setAdapter(gvAdapter);
        }

        // Works as a toggle: a tap shows the popup under the tab bar when it is hidden and
        // dismisses it when it is showing.
        if (!popupWindow1.isShowing()) {
            // On API level N the popup is placed with showAtLocation at x 0 and the anchor's
            // on-screen y, instead of with showAsDropDown.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {//android 7.0系统解决PopupWindow偏移问题
                popupWindow1.showAsDropDown(findViewById(R.id.tabsRl));
            } else {
                int[] a = new int[2];
                findViewById(R.id.tabsRl).getLocationOnScreen(a);
                int x = a[0]; // 获取当前距离左屏的距离
                int y = a[1]; // 获取当前距离上屏幕的距离，但是没有去除statusBar的高度
                popupWindow1.showAtLocation((View) findViewById(R.id.tabsRl), Gravity.NO_GRAVITY, 0, y);
            }

            // Up arrow while the popup is open; the dismiss listener puts the down arrow back.
            downarrow_image.setImageResource(R.drawable.task_arrow1);
        } else {
            popupWindow1.dismiss();
        }
    }

    /**
     * Formats a remaining time with the first four values from Tools.format. When the first is
     * "00" it shows hours, minutes and seconds, e.g. {"00","05","03","09"} gives 05时03分09秒.
     * Otherwise it shows days, hours and minutes, e.g. {"02","05","03","09"} gives 02天05时03分. Any
     * failure shows the end text instead.
     */
    private void formatDateTime(long mss, TextView textView) {
        try {
            String[] date = Tools.format(mss);//倒计时格式化

            if (date[0].equals("00")) {
                textView.setText(date[1] + "时" + date[2] + "分" + date[3] + "秒");
            } else {
                textView.setText(date[0] + "天" + date[1] + "时" + date[2] + "分");
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText("结束");
        }
    }

    private void addTuijianView() {

    }

}
