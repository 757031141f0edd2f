/*
 * Shows a recommended feed as a paged XListView. Its header holds an auto-advancing banner
 * carousel with up to five dot indicators. List pages are requested with pageSize 5. listHandler
 * parses each page into flat MyMainBean rows, saves page 1 to HomeModel under a key built from the
 * request, and falls back to that cached page 1 when a request or its response fails.
 * Pull-to-refresh and scroll-to-end loading share the flag1 gate and snapshot page1, isAll1 and
 * the group counters, so errorMethod can roll them back on failure. The banner request goes out
 * while the header is built; its handler fills viewpagerViewData, adds a local placeholder page
 * when nothing arrived, and starts a Timer whose ticks become page changes on shandler.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeReadModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.MainWelcomeTool;
import com.zalteno.ccoocity.ui.main.mainTool.ImageTools;
import com.zalteno.ccoocity.ui.main.mainTool.MainNavAddTool;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.TopFabuBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a HomePressRefresh through autoRefresh and as an ILeftAndRightLoadDataListener through
 * loadData. All paging, gating and banner state below lives in fields shared by the network
 * handlers, the list listeners and the adapter, and all of it is touched from the handlers'
 * callbacks and UI listeners.
 */
public class TuijianFragment extends CommonBaseFragment implements OnClickListener,HomePressRefresh,ILeftAndRightLoadDataListener {
    private OnPostSuccessListener onPostSuccessListener;
    private Context context;
    private View view;
    private LayoutInflater inflater;
    /**
     * Carousel pages. setGuangGaoData appends one view per banner entry, and the handlers append a
     * local placeholder when the list is still empty. MyPagerAdapter and shandler read the size to
     * count pages and to find the last page.
     */
    private List<View> viewpagerViewData = new ArrayList<View>();
    /**
     * Shared layout params for the three-image row, all xiaotuHeight tall and built once in init.
     * Every recycled row that shows image style 3 reuses these same objects.
     */
    LinearLayout.LayoutParams imageParams2,imageParams3,imageParams4;
    /**
     * Places the image row below title_text with a 10 dp top gap; style 3 rows reset imageLay to
     * it after a style 2 bind may have replaced it.
     */
    RelativeLayout.LayoutParams imageParams1;

    //图片
    private View topView;
    /**
     * Lets shandler change the pager's scroll duration per step: 200 ms for the jump back to the
     * first page, 1200 ms for a normal step.
     */
    private ViewPagerScrollTools scroller;
    private SimpleDraweeView fabu_image;
    private TextView topRefreshText;
    private LinearLayout layoutLoad,layoutFail,addNavLayout;
    private ViewPager topViewPager;
    /**
     * Five dot views in page order; roundImage[j] is the dot for page j, which onPageSelected
     * relies on when it highlights the current page.
     */
    private ImageView roundImage1,roundImage2,roundImage3,roundImage4,roundImage5,roundImage[];
    /**
     * The banner pager's layout params; setGuangGaoData reads params.height as the target height
     * for each banner image, so initHeaderView must run before any banner is parsed.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * True while a pull-to-refresh request is outstanding; errorMethod uses it to decide between
     * wiping the list (success) and restoring the snapshot (failure).
     */
    private boolean isRefresh1 = false;
    private XListView lv;
    private PublicUtils utils;
    private List<MyMainBean> data;
    private MyBottomAdapter adapter;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private MainNavAddTool mainAddTool;
    private ListviewTool listTool1;
    /**
     * Request gate: true when no list request from refresh or scrolling is outstanding. Callers
     * clear it before posting, and both listHandler callbacks set it again, so a second refresh or
     * load-more cannot start meanwhile.
     */
    private boolean flag1 = true;
    /**
     * True while a load-more request is outstanding, so a failed reply can step page1 back instead
     * of showing the full-page failure view.
     */
    private boolean flagMore1 = false;
    /**
     * page1 is the 1-based page being shown or requested; pageFlag1 keeps the value from before
     * the latest refresh or load-more, for rollback. Example: at page 3 a scroll load sets
     * pageFlag1 = 3 and page1 = 4, and a failure sets page1 back to 3.
     */
    private int page1 = 1,pageFlag1 = 1;
    /**
     * isAll1 becomes true once a page returns fewer than five groups and then stops scroll
     * loading; isAllFlag1 is its snapshot from the start of a refresh.
     */
    private boolean isAll1 = false,isAllFlag1 = false;

    /**
     * Cache key for the banner response, written by guanggaoCreateParams when the request is built
     * and read by guanggaoHandler when caching or loading.
     */
    private String param = "";

    private PostHandler listHandler,guanggaoHandler;
    /**
     * infoCountMap maps the running group count to that group's item count; infoCountMapFlag is
     * the refresh snapshot. The snapshot is the same map object, and it stays intact because a
     * successful refresh swaps in a new HashMap rather than clearing the old one.
     */
    private HashMap infoCountMap = new HashMap(),infoCountMapFlag = new HashMap();
    /**
     * Number of non-empty groups parsed so far across pages; it serves as the key into
     * infoCountMap.
     */
    private int infoListCount,infoListCountFlag;//信息列表记录条数
    /**
     * False until the first successful setListData. It chooses between the first-load timing of
     * the update strip and the refresh path, which also reports a count of zero.
     */
    private boolean topRefreshFlag = false;
    /**
     * Timestamp sent as oldTime with each list request. It is set at init and again after each
     * fresh page 1 has been cached.
     */
    private String oldTime = "";
    //第一页数据的缓存key
    private String  listParams = "";
    /**
     * isLoadCache is true only while cached content is being parsed, so setListData skips the
     * update strip for it. isShowFabu records that the floating image was set up, which lets the
     * scroll listener toggle it.
     */
    private boolean isLoadCache,isShowFabu;
    /**
     * Height of the small row images: 80, 77 or 75 dp depending on PublicUtils.getScreenType().
     */
    private int xiaotuHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for noticeStart to receive MyMainBean events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept. When onCreateView runs again, the old view is
        // first detached from its previous parent, because an Android view can have only one
        // parent and returning it while it is still attached would fail when the container adds
        // it.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.tuijian_layout, null);
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Runs on every onCreateView, but loadData only sends a request while isVaild allows it,
        // so a re-created view does not reload a list that is already showing.
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sizes the banner pager, collects the dot views and sends the banner request; it runs from
     * init before the header is added to the list.
     */
    public void initHeaderView(View topView){
        addNavLayout = (LinearLayout) topView.findViewById(R.id.add_nav_layout);
        mainAddTool = new MainNavAddTool(addNavLayout, getActivity());
        topViewPager = (ViewPager) topView.findViewById(R.id.top_viewpager);
        params = (RelativeLayout.LayoutParams) topViewPager.getLayoutParams();
        // Height follows the screen width: a 1000 px wide screen gives (int) 347.2 + 1 = 348 px.
        params.height = (int) (CcooApp.getScreenWidth(context) * 0.3472222222222222) + 1;
        topViewPager.setLayoutParams(params);
        scroller = new ViewPagerScrollTools(getActivity() );
        // 初始化动画效果
        scroller.initViewPagerScroll(topViewPager);

        roundImage1 = (ImageView) topView.findViewById(R.id.round_image1);
        roundImage2 = (ImageView) topView.findViewById(R.id.round_image2);
        roundImage3 = (ImageView) topView.findViewById(R.id.round_image3);
        roundImage4 = (ImageView) topView.findViewById(R.id.round_image4);
        roundImage5 = (ImageView) topView.findViewById(R.id.round_image5);
        // The order here must match page order, because onPageSelected and setTopViewPager index
        // dots by page position.
        roundImage = new ImageView[]{roundImage1,roundImage2,roundImage3,roundImage4, roundImage5};
        mainAddTool.addView();
        // Both network handlers are created here, so this must precede the banner post that
        // follows and any later list request from loadData, refresh or scrolling.
        initHandler();
        // 获取广告入口数据
        HttpParamsTool.post(mFragment, guanggaoCreateParams(), guanggaoHandler);
    }

    /**
     * Sets up the list, its listeners, the header, the adapter, the retry action, the row image
     * sizes and the floating image. onCreateView calls it once, before its first loadData.
     */
    public void init(View view){
        context = getActivity();
        // Seeds oldTime so that even the first list request carries a timestamp.
        oldTime = PublicUtils.getNowFormatTimeForUpdate();
        utils = new PublicUtils(getActivity());
        data = new ArrayList<MyMainBean>();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        lv = (XListView) view.findViewById(R.id.lv);
        listTool1 = new ListviewTool(lv,context);
        listTool1.MyChangeFootView2();
        // Pull-to-refresh goes to MyRush1; loading more is driven by MyMore1's scroll state rather
        // than by a list callback.
        lv.setXListViewListener(myRush1);
        lv.setOnScrollListener(myMore1);
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
        inflater = LayoutInflater.from(context);
        topView = inflater.inflate(R.layout.newhead_headlayout,null);
        // The header must be built before addHeaderView, since it creates the handlers and starts
        // the banner request.
        initHeaderView(topView);
        lv.addHeaderView(topView);

        adapter = new MyBottomAdapter();
        lv.setAdapter(adapter);
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);

        // Retry on the failure view resets the list and group counters and re-requests the current
        // page1, so the rebuilt list starts counting groups from zero.
        layoutFail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                data.clear();//重新请求的时候清空Data数据
                infoListCount = 0;
                infoCountMap = new HashMap();
                isRefresh1 = false;
                listTool1.removeFootView();
                // This path bypasses loadData's gate and does not clear flag1; the listHandler
                // callbacks still reset both flags when the reply arrives.
                requestMethod2(false);
            }
        });

        utils = new PublicUtils(context);
        // Screen type picks the small-image height; the adapter uses the same three-way split for
        // its large-image height.
        int screenTpe = PublicUtils.getScreenType();
        if(screenTpe == 2){
            xiaotuHeight = PublicUtils.dip2px(80.0f);
        }else if(screenTpe == 1){
            xiaotuHeight = PublicUtils.dip2px(77.0f);
        }else {
            xiaotuHeight = PublicUtils.dip2px(75.0f);
        }

        imageParams1 = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT ,xiaotuHeight);
        imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
        imageParams1.topMargin = PublicUtils.dip2px(10.0f);

        // Width 0 with weight 1 splits the row into three equal columns; imageParams3 and
        // imageParams4 add a 5 dp gap to the left of the second and third image.
        imageParams2 = new LinearLayout.LayoutParams(0 , xiaotuHeight);
        imageParams2.weight = 1;

        imageParams3 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams3.leftMargin = PublicUtils.dip2px(5.0f);
        imageParams3.weight = 1;

        imageParams4 = new LinearLayout.LayoutParams(0, xiaotuHeight);
        imageParams4.leftMargin = PublicUtils.dip2px(5.0f);
        imageParams4.weight = 1;

        fabu_image = (SimpleDraweeView) view.findViewById(R.id.fabu_image);
        // The floating image URL comes from preferences file "cla", key "index4". An empty value
        // leaves the image INVISIBLE and isShowFabu false, so the scroll listener never shows it.
        String fabuIamge = PreferencesManager.getString("cla", "index4", "");
        if(fabuIamge .equals("")){
            fabu_image.setVisibility(View.INVISIBLE);
        }else {
            isShowFabu = true;
            fabu_image.setVisibility(View.VISIBLE);
            fabu_image.setImageURI(Uri.parse(fabuIamge));
            fabu_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a TopFabuBean built from the hosting activity's toString() on the
                    // default EventBus.
                    EventBus.getDefault().post(new TopFabuBean(getActivity().toString()));
                }
            });
        }
    }

    /**
     * The flag says whether usable data arrived, despite the method's name. With true, a
     * pull-to-refresh wipes the old rows and counters so the new page 1 replaces the list rather
     * than being appended. With false, a refresh failure restores the snapshot from onRefresh, a
     * load-more failure steps page1 back, and any other failure shows the full-page failure view.
     */
    public void errorMethod(boolean flag){
        if(flag){
            flagMore1 = false;//滑动到底部
            if(isRefresh1){
                lv.stopRefresh();
                // Cleared here, before setListData runs, so the refreshed page 1 starts at group
                // count 0.
                data.clear();
                infoListCount = 0;
                infoCountMap = new HashMap();
                isRefresh1 = false;
                listTool1.removeFootView();
            }
        }else {
            if(isRefresh1){//下拉刷新
                isRefresh1 = false;//下拉刷新
                // Example: a refresh started at page 3 with isAll1 true; a failed reply sets page1
                // back to 3 and isAll1 back to true, and the list rows are left as they were.
                isAll1 = isAllFlag1;
                page1 = pageFlag1;
                infoListCount = infoListCountFlag;
                infoCountMap = infoCountMapFlag;
                lv.stopRefresh();
            }else {
                // flagMore1 means the failure belongs to a scroll load; the rows stay and only the
                // page counter and footer are reset.
                if(flagMore1){//滑动到底部
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                }else {
                    layoutFail.setVisibility(View.VISIBLE);
                    layoutLoad.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Publishes this page's visibility in the global Constants.HOME_KEJIAN: 1 while
            // visible, 0 otherwise.
            Constants.HOME_KEJIAN = 1;
        } else {
            Constants.HOME_KEJIAN = 0;
        }
    }

    //获取列表数据
    public void requestMethod2(boolean flag){
        // isLoading is set only here. Refresh and scroll loads post directly and leave it false,
        // so it gates only loadData and retry requests until a listHandler callback clears it.
        isLoading = true;
        HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
    }

    /**
     * Builds the list request: userID only for signed-in users, then siteID, page and a page size
     * of 5. setListData treats fewer than 5 groups as the last page.
     */
    private String listCreateParams() {
        JSONObject json = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                // Integer.parseInt throws NumberFormatException for a non-numeric user ID; this
                // catch handles only JSONException.
                json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            json.put("siteID", PublicUtils.getCityId());
            json.put("page", page1);
            json.put("pageSize", 5);
            if(page1==1){
                // The page-1 cache key is taken before oldTime is added, so it stays the same
                // across requests with different timestamps. Later pages leave the key from page 1
                // in place, which readCache relies on.
                listParams = "PHSocket_GetHeadJBInfoO" + json.toString();
            }
            // An empty oldTime is replaced with the current time so the field is never sent empty.
            json.put("oldTime", TextUtils.isEmpty(oldTime)?PublicUtils.getNowFormatTimeForUpdate(): oldTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetHeadJBInfoO", json);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Holds at most one pending update-strip runnable; startUpdate clears it first, so of quick
     * repeated calls only the last one fires.
     */
    private Handler mHandler = new Handler();
    /**
     * After timeTo ms, shows the update strip for gNum. It skips only when no page has been parsed
     * yet, paging is at page 1 and the strip has already been shown once; otherwise it marks the
     * strip as shown and calls update.
     */
    public void startUpdate(final String gNum, int timeTo){
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run(){
                if(!topRefreshFlag && page1 <= 1 && isXianshi){
                    return;
                }
                isXianshi = true;
                update(gNum);
            }
        },timeTo);
    }

    /**
     * isTran is true while the strip is on screen, and update ignores calls until it is hidden.
     * isXianshi records that the strip has been shown at least once.
     */
    private boolean isTran,isXianshi = false;
    /**
     * Shows "updated N items" text for a gNum other than "0" and a "nothing new" text for "0",
     * then hides the strip after about one second. For gNum "3" the text reads 已更新3条信息.
     */
    private void update(String gNum){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText, PublicUtils.dip2px(35.0f));
                isTran = false;
            }
        };
        // Ignores a call while the previous strip is still showing; the hide message resets
        // isTran.
        if(isTran){
            return;
        }
        if(!gNum.equals("0")){
            topRefreshText.setText("已更新" + (gNum)+ "条信息");
        }else {
            topRefreshText.setText("没发现最新信息~");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        // The local handler both waits 1000 ms and receives the message, so hiding and the 35 dp
        // slide run on the thread that created it.
        handler.postDelayed(() -> handler.sendEmptyMessage(0),1000);
    }

    /**
     * Timer tasks run on the Timer's own background thread, so the task only sends a message and
     * leaves the page change to shandler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            // 需要做的事:发送消息
            shandler.sendEmptyMessage(0);
        }
    };
    /**
     * Started by setTopViewPager and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Bound to the looper of the thread that constructs the fragment, so each tick changes the
     * page there. Each tick advances one page, and the last page wraps to 0 with a short 200 ms
     * scroll. Example with 3 pages: 0→1 and 1→2 take 1200 ms each, and 2→0 takes 200 ms.
     */
    Handler shandler = new Handler(){
        public void handleMessage(android.os.Message msg){
            try {
                if(topViewPager.getCurrentItem() == viewpagerViewData.size() - 1 ){//滑动到最右边
                    scroller.setScrollDuration(200);
                    topViewPager.setCurrentItem(0,true);
                }else {
                    scroller.setScrollDuration(1200);
                    topViewPager.setCurrentItem(topViewPager.getCurrentItem() + 1,true);
                }
            }catch (Exception e){}
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_text:
                try{
                    if (PublicUtils.isLogin()) {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(PublicUtils.getUserID()));
                        context.startActivity(intent);
                    }
                }catch (Exception e){}
                break;
        }
    }

    public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
        this.onPostSuccessListener = onPostSuccessListener;
    }

    /**
     * Creates the banner and list handlers. Both read shared fields such as param, listParams and
     * page1 when the reply arrives, not when the request is sent.
     */
    public  void initHandler(){
        guanggaoHandler = new PostHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JTools jTools = new JTools(context,utils);
                // A reply counts only when JTools.success accepts it; only then is it parsed and
                // stored under param, replacing the previous cached copy.
                if (jTools.success(content)) {
                    setGuangGaoData(content);//解析数据
                    /*更新缓存*/
                    HomeModel.saveAndUpdate(HomeModel.class,param,content);
                }else {
                    // A reply that arrives but fails the JTools check falls back to the cached
                    // banner.
                    HomeModel cacheData = HomeModel.getCacheData(HomeModel.class, param);
                    if(cacheData != null){
                        JTools jTools1 = new JTools(context,utils);
                        if (jTools1.success(cacheData.getContent())) {
                            setGuangGaoData(cacheData.getContent());//解析数据
                            // With no network the placeholder and the carousel setup run here as
                            // well as below, so setTopViewPager runs twice on this path.
                            if(!PublicUtils.isNetworkAvailable(CcooApp.getInstance())){//网络不可用
                                if(viewpagerViewData.size() == 0){
                                    View img = inflater.inflate(R.layout.mall_main_viewpager_item, null);
                                    ImageView imgDetail = (ImageView) img.findViewById(R.id.image);
                                    imgDetail.setImageDrawable(SetImageTool.getDrawable(context,R.drawable.my_main_advice1));
                                    viewpagerViewData.add(img);
                                    if(topViewPager.getAdapter() != null){
                                        topViewPager.getAdapter().notifyDataSetChanged();
                                    }
                                }
                                setTopViewPager();/*首页专栏展示数据*/
                            }
                        }
                    }
                }
                // Guarantees at least one page: an empty carousel gets a single local drawable
                // page. With one page, setTopViewPager hides all five dots.
                if(viewpagerViewData.size() == 0){
                    View img = inflater.inflate(R.layout.mall_main_viewpager_item, null);
                    ImageView imgDetail = (ImageView) img.findViewById(R.id.image);
                    imgDetail.setImageDrawable(SetImageTool.getDrawable(context,R.drawable.my_main_advice1));
                    viewpagerViewData.add(img);
                    if(topViewPager.getAdapter() != null){
                        topViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                // Runs on every banner reply. Each call installs a fresh adapter and tries to
                // schedule the same TimerTask. A TimerTask can be scheduled only once, so repeats
                // throw IllegalStateException, which setTopViewPager swallows, and the first
                // 4-second schedule keeps running.
                setTopViewPager();/*首页专栏展示数据*/
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                HomeModel cacheData = HomeModel.getCacheData(HomeModel.class, param);
                if(cacheData != null){
                    JTools jTools = new JTools(context,utils);
                    if (jTools.success(cacheData.getContent())) {
                        setGuangGaoData(cacheData.getContent());//解析数据
                        if(!PublicUtils.isNetworkAvailable(CcooApp.getInstance())){//网络不可用
                            if(viewpagerViewData.size() == 0){
                                View img = inflater.inflate(R.layout.mall_main_viewpager_item, null);
                                ImageView imgDetail = (ImageView) img.findViewById(R.id.image);
                                imgDetail.setImageDrawable(SetImageTool.getDrawable(context,R.drawable.my_main_advice1));
                                viewpagerViewData.add(img);
                                if(topViewPager.getAdapter() != null){
                                    topViewPager.getAdapter().notifyDataSetChanged();
                                }
                            }
                            setTopViewPager();/*首页专栏展示数据*/
                        }
                    }
                }
                if(viewpagerViewData .size() == 0){
                    View img = inflater.inflate(R.layout.mall_main_viewpager_item, null);
                    ImageView imgDetail = (ImageView) img.findViewById(R.id.image);
                    imgDetail.setImageDrawable(SetImageTool.getDrawable(context,R.drawable.my_main_advice1));
                    viewpagerViewData.add(img);
                    if(topViewPager.getAdapter() != null){
                        topViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                setTopViewPager();/*首页专栏展示数据*/
            }
        };

        listHandler = new PostHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JTools jTools = new JTools(context,utils);
                if(jTools.success(content)){
                    // errorMethod(true) must come before setListData: during a refresh it wipes
                    // the old rows, so the new page 1 is not appended after them.
                    errorMethod(true);//返回数据正确后表示错误让页面加载的数据成功执行
                    setListData(content);//解析数据
                    // Only page 1 is cached, and oldTime moves forward only after a fresh page 1
                    // was parsed and stored.
                    if(page1==1) {
                        /*更新缓存*/
                        HomeModel.saveAndUpdate(HomeModel.class, listParams, content);
                        oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    }
                }else {
                    // A reply rejected by JTools is treated like a network failure.
                    readCache();
                }
                // Re-opens the gates for refresh, scroll loading and loadData on both success and
                // fallback.
                flag1 = true;
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                // Cached page 1 can stand in for a failed first load or a failed refresh; other
                // pages roll back through errorMethod(false).
                readCache();
                flag1 = true;
                isLoading = false;
            }
        };
    }

    //读取缓存数据
    private void readCache() {
        // Only page 1 has a cache entry. For a failed first load or refresh, valid cached content
        // goes down the success path: during a refresh it replaces the current rows, and
        // isLoadCache suppresses the update strip. A missing or invalid entry, or any page above
        // 1, goes to errorMethod(false) for rollback or the failure view.
        try {
            if (page1 == 1) {
                HomeModel cacheData = HomeModel.getCacheData(HomeModel.class, listParams);
                if (cacheData != null) {
                    JTools jTools = new JTools(context,utils);
                    if (jTools.success(cacheData.getContent())) {
                        errorMethod(true);//返回数据正确后表示错误让页面加载的数据成功执行
                        isLoadCache = true;
                        setListData(cacheData.getContent());//解析数据
                    } else {
                        errorMethod(false);
                    }
                } else {
                    errorMethod(false);
                }
            } else {
                errorMethod(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Parses ServerInfo.HeadJBOInfoList, where each group's Info array yields one MyMainBean per
     * item. The group-level fields Tag, the time fields and Url are copied onto every item, so
     * each row carries its group's date. firstFlag marks an item's place in its group: 0 for a
     * single item, otherwise 1 for the first item, 2 for middle items and 3 for the last. Example:
     * a group of three items gets flags 1, 2 and 3.
     */
    public void setListData(String toplineJson){
        if(toplineJson != null && !toplineJson.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(toplineJson);
                JSONObject serverInfo = new JSONObject(jsonObject.getString("ServerInfo"));
                JSONArray HeadJBOInfoList = new JSONArray(serverInfo.getString("HeadJBOInfoList"));
                for(int i = 0;i < HeadJBOInfoList.length();i++){
                    MyMainBean myMainBean;
                    JSONObject ownJson = HeadJBOInfoList.optJSONObject(i);
                    JSONArray InfoList = new JSONArray(ownJson.getString("Info"));
                    for(int j = 0;j < InfoList.length();j++){
                        myMainBean = new MyMainBean();
                        JSONObject jsonObject2 = InfoList.optJSONObject(j);
                        // j is 0 only for a group with at least one item, so empty groups are not
                        // counted.
                        if(j==0) infoListCount ++;
                        if(InfoList.length() == 1){
                            myMainBean.setFirstFlag(0);
                        }else{
                            if(j==0){
                                myMainBean.setFirstFlag(1);
                            }else if(j==InfoList.length()-1){
                                myMainBean.setFirstFlag(3);
                            }else{
                                myMainBean.setFirstFlag(2);
                            }
                        }
                        myMainBean.setTag(ownJson.get("Tag").toString());
                        myMainBean.setCreateTime(ownJson.get("CreateTime").toString());
                        myMainBean.setSimpleTime(ownJson.get("SimpleTime").toString());
                        myMainBean.setMonthDayTime(ownJson.get("MonthDayTime").toString());
                        myMainBean.setWeekTime(ownJson.get("WeekTime").toString());
                        myMainBean.setDay(ownJson.get("Day").toString());
                        myMainBean.setNTime(ownJson.get("NTime").toString());
                        myMainBean.setGTitle(jsonObject2.get("GTitle").toString());
                        myMainBean.setGDescription(jsonObject2.get("GDescription").toString());
                        myMainBean.setGImage(jsonObject2.get("GImage").toString());
                        myMainBean.setFirstType(jsonObject2.get("FirstType").toString());
                        myMainBean.setSecondType(jsonObject2.get("SecondType").toString());
                        myMainBean.setTheirID(jsonObject2.get("TheirID").toString());
                        myMainBean.setCssStyle(jsonObject2.get("CssStyle").toString());
                        myMainBean.setTagStyle(jsonObject2.get("TagStyle").toString());
                        myMainBean.setSourceType(jsonObject2.get("SourceType").toString());
                        myMainBean.setUrl(ownJson.optString("Url", ""));
                        myMainBean.setGUrl(jsonObject2.get("GUrl").toString());
                        myMainBean.setPrice(jsonObject2.get("Price").toString());
                        myMainBean.setType(jsonObject2.get("Type").toString());
                        myMainBean.setTeDian(jsonObject2.get("TeDian").toString());
                        myMainBean.setTotlePrice(jsonObject2.get("TotlePrice").toString());
                        // getString throws JSONException when Data is missing, which sends the
                        // whole page to the failure handling below. An empty value or the text
                        // "null" just skips the nested fields.
                        if(jsonObject2.getString("Data") != null && !jsonObject2.getString("Data").equals("") && !jsonObject2.getString("Data").equals("null")){
                            JSONArray dataArray = new JSONArray(jsonObject2.getString("Data"));
                            // Every Data entry writes into the same bean, so with several entries
                            // the last one's values remain. Example: two entries leave the second
                            // entry's Title and Image.
                            for(int index = 0;index < dataArray.length();index++){
                                JSONObject ownData = dataArray.optJSONObject(index);
                                myMainBean.setTitle(ownData.get("Title").toString());
                                myMainBean.setDescription(ownData.get("Description").toString());
                                myMainBean.setImage(ownData.get("Image").toString());
                                myMainBean.setImageCount(ownData.get("ImageCount").toString());
                                myMainBean.setImageCssStyle(ownData.get("ImageCssStyle").toString());
                                myMainBean.setTime(ownData.get("time").toString());
                                myMainBean.setVariable1(ownData.get("variable1").toString());
                                myMainBean.setVariable2(ownData.get("variable2").toString());
                                myMainBean.setVariable3(ownData.get("variable3").toString());
                                myMainBean.setVariable4(ownData.get("variable4").toString());
                                myMainBean.setVariable5(ownData.get("variable5").toString());
                                myMainBean.setVariable6(ownData.get("variable6").toString());
                                myMainBean.setVariable7(ownData.get("variable7").toString());
                                myMainBean.setVariable8(ownData.get("variable8").toString());
                                myMainBean.setVariable9(ownData.get("variable9").toString());
                                myMainBean.setVariable10(ownData.get("variable10").toString());
                                myMainBean.setVariable11(ownData.get("variable11").toString());
                                myMainBean.setVariable12(ownData.get("variable12").toString());
                                myMainBean.setVariable13(ownData.get("variable13").toString());
                                myMainBean.setVariable14(ownData.get("variable14").toString());
                            }
                        }
                        data.add(myMainBean);
                    }
                    // Key is the running group count after this group and value is its size.
                    // Example: groups of 2 and 1 items give {1=2, 2=1}.
                    if(InfoList.length() != 0){
                        infoCountMap.put(infoListCount, InfoList.length());
                    }
                }
                //缓存
                if (page1 <= 2) {
                    cacheDetail(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                // Cached content does not trigger the update strip; only network data does.
                if (!isLoadCache) {//非缓存加载时
                    if (topRefreshFlag) {//刷新执行
                        if(page1<=1){
                            // After a refresh the strip appears after 1200 ms, and a GxNum of "0"
                            // still shows the "nothing new" text.
                            startUpdate(jsonObject.optString("GxNum", "0"),1200);
                            // 点击刷新，及时 GxNum=0
                        }
                    }
                    if (!topRefreshFlag) {//第一次加载时执行特效刷新
                        if(page1<=1){
                            // mGnum keeps the first load's GxNum so noticeStart can replay the
                            // strip later.
                            mGnum = jsonObject.optString("GxNum", "0");
                            if (mGnum != null && !mGnum.equals("0") && getActivity() instanceof MainCcooActivity) {
                                // The 5600 ms delay is used when the activity's intent has
                                // welcomeFlag (default true) and MainWelcomeTool.requestFlag is
                                // set; otherwise 1200 ms. A zero count, or a host other than
                                // MainCcooActivity, shows nothing on first load.
                                if (getActivity().getIntent().getBooleanExtra("welcomeFlag", true) && MainWelcomeTool.requestFlag) {
                                    startUpdate(jsonObject.optString("GxNum", "0"),5600);
                                }else{
                                    startUpdate(jsonObject.optString("GxNum", "0"),1200);
                                }
                            }
                        }
                    }
                }
                isLoadCache = false;
                // Set after any successful parse, cached or not, so every later page-1 parse takes
                // the refresh path above.
                topRefreshFlag = true;
                // The request asks for 5 groups, so fewer means no further page. Example: a page
                // with 3 groups sets isAll1, which stops scroll loading until a refresh clears it.
                if(HeadJBOInfoList.length() < 5){
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // A page that cannot be parsed steps page1 back so the next scroll retries it.
                // Example: a failed page 4 leaves page1 at 3. Any rows added before the error stay
                // in data.
                if(page1>1)page1--;
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        }else {
            // Null or empty content is handled like a parse failure.
            if(page1>1)page1--;
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
        }
    }

    //广告ViewPager参数
    private String guanggaoCreateParams() {
        // Builds the banner request from siteID and the fixed btype and rtype values. It also
        // records the cache key from the same JSON, so the handler uses the key of the request it
        // answers.
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("btype", 2561);
            json.put("rtype", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetDivInfo", json);
        param = "PHSocket_GetDivInfo" + json.toString();//banner缓存key
        return params;
    }


    // 获取广告Vpager数据，并设置数据
    public void setGuangGaoData(String content){
        // Appends one page per DivBrandInfoList entry; pages already in the list stay. Each image
        // is loaded at screen width by the banner height taken from params, and tapping it opens
        // the entry through PageTurnUtils with its NId, UrlType, Weburl and Title.
        if(content != null && !content.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(content);
                // jsonObject.get throws when ServerInfo is missing; that exception and a
                // ServerInfo of the text "null" both leave the carousel unchanged.
                if(jsonObject.get("ServerInfo") != null && !jsonObject.getString("ServerInfo").equals("null") ) {
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("ServerInfo"));
                    JSONArray divBrandInfoList = new JSONArray(jsonObject2.getString("DivBrandInfoList"));

                    // 解析轮播图数据
                    for(int i = 0;i < divBrandInfoList.length();i++){
                        View img = null;
                        JSONObject jsonObject3 = divBrandInfoList.optJSONObject(i);
                        // Declared final so each page's click listener keeps its own entry.
                        final MallMainBean viewPagerBean = new MallMainBean();
                        viewPagerBean.setTitle(jsonObject3.get("Title").toString());
                        viewPagerBean.setMemo(jsonObject3.get("Memo").toString());
                        viewPagerBean.setPic(jsonObject3.get("Pic").toString());
                        viewPagerBean.setUrlType(jsonObject3.get("UrlType").toString());
                        viewPagerBean.setWeburl(jsonObject3.get("Weburl").toString());
                        viewPagerBean.setNId(jsonObject3.get("NId").toString());
                        img = inflater.inflate(R.layout.mall_main_viewpager_item, null);
                        ImageView imgDetail = (ImageView) img.findViewById(R.id.image);
                        new ImageTools(context,imgDetail, jsonObject3.get("Pic").toString(), CcooApp.getScreenWidth(context), params.height, false, null);
                        imgDetail.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(), viewPagerBean.getWeburl(), viewPagerBean.getTitle(), context);
                            }
                        });
                        viewpagerViewData.add(img);
                    }
                    // Before the first setTopViewPager there is no adapter, and the new pages
                    // appear once it installs one.
                    if(topViewPager.getAdapter() != null){
                        topViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTopViewPager(){
        // Hides dots beyond the page count, and a single page hides its one dot as well. Example:
        // 3 pages hide dots 4 and 5. Both handlers add a placeholder before calling, so the else
        // branch does not run from them.
        if(viewpagerViewData!=null && viewpagerViewData.size() != 0){
            for(int i = 1;i<=5;i++){//处理轮播中点的显示
                if(i > viewpagerViewData.size()){
                    roundImage[i-1].setVisibility(View.GONE);
                }
            }
            if(viewpagerViewData.size() ==1){
                roundImage[0].setVisibility(View.GONE);//菊花点
            }
        }else {
            for(int i = 1;i<=5;i++){//处理轮播中点的显示--默认图
                if(i > 4){
                    roundImage[i-1].setVisibility(View.GONE);
                }
            }
        }
        // A new adapter is installed on each call, which resets the pager to page 0.
        topViewPager.setAdapter(new MyPagerAdapter());
        topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot whose index equals the selected page and greys the other
                // four; a selected page index of 5 or more matches no dot.
                for(int j = 0;j <= 4;j++){//处理轮播中点的显示
                    if(j==i){
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
                    }else {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        try {
            // A delay of 0 runs the first tick at once, so the pager steps off page 0 right after
            // being set; later ticks come every 4000 ms. The exception from a repeat schedule, and
            // a null timer after onDestroy, are both caught here.
            timer.schedule(task, 0,4000);
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, cancels the Timer and its task, and drops queued ticks from
        // shandler so no page change runs after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (shandler != null) {
            shandler.removeCallbacksAndMessages(null);
            shandler = null;
        }
    }

    @Override
    public void autoRefresh() {
        // HomePressRefresh entry; hands the refresh to the list view.
        lv.autoRefresh();
    }

    //body数据适配
    class MyBottomAdapter extends BaseAdapter {

        /**
         * Binds two row layouts: type 1 (newhead_item2) for a group's first or only item, with
         * date header and box background, and type 2 (newhead_item4) for the items that follow.
         * datuHeight is the large-image height: 180, 160 or 140 dp by screen type.
         */
        private int datuHeight;
        private int color_333 = getResources().getColor(R.color.color_333);
        private int color_999 = getResources().getColor(R.color.color_999);

        public MyBottomAdapter(){
            int screenTpe = PublicUtils.getScreenType();
            if(screenTpe == 2){
                datuHeight = PublicUtils.dip2px(180.0f);
            }else if(screenTpe == 1){
                datuHeight = PublicUtils.dip2px(160.0f);
            }else{
                datuHeight = PublicUtils.dip2px(140.0f);
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public int getViewTypeCount() {
            // A list adapter's view type must be below the type count. Returning 3 keeps types 1
            // and 2 in range; type 0 is not used.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int returnInt = 0;
            int firstFlag = data.get(position).getFirstFlag();
            if (firstFlag == 2 || firstFlag == 3) {
                returnInt = 2;
            } else {
                returnInt = 1;
            }
            return returnInt;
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            OtherHolder otherHolder = null;
            TopHolder topHolder = null;
            View v = null;
            int itemType = getItemViewType(position);
            if (convertView == null) {
                if (itemType == 1) {//默认
                    topHolder = new TopHolder();
                    v = inflater.inflate(R.layout.newhead_item2, null);
                    topHolder.time_lay = (LinearLayout) v.findViewById(R.id.time_lay);
                    topHolder.info_relay0 = (RelativeLayout) v.findViewById(R.id.info_relay0);
                    topHolder.date_text = (TextView) v.findViewById(R.id.date_text);
                    topHolder.tag_text = (TextView) v.findViewById(R.id.tag_text);
                    topHolder.info_relay = (LinearLayout) v.findViewById(R.id.info_relay);
                    topHolder.newhead_item3 = v.findViewById(R.id.newhead_item3);
                    topHolder.title_text = (TextView) v.findViewById(R.id.title_text);
                    topHolder.imageLay = (RelativeLayout) v.findViewById(R.id.image_lay);
                    topHolder.image0 = (SimpleDraweeView) v.findViewById(R.id.image0);
                    topHolder.image1 = (SimpleDraweeView) v.findViewById(R.id.image1);
                    topHolder.image2 = (SimpleDraweeView) v.findViewById(R.id.image2);
                    topHolder.image3 = (SimpleDraweeView) v.findViewById(R.id.image3);
                    topHolder.info_tag_text = (TextView) v.findViewById(R.id.tag_text2);
                    topHolder.name_text = (TextView) v.findViewById(R.id.name_text);
                    topHolder.read_text = (TextView) v.findViewById(R.id.zan_text);
                    topHolder.time_text = (TextView) v.findViewById(R.id.time_text);
                    topHolder.imageCount = (TextView) v.findViewById(R.id.image_count);
                    topHolder.canyuText = (TextView) v.findViewById(R.id.canyu_text);
                    topHolder.line = v.findViewById(R.id.view);
                    v.setTag(topHolder);
                } else {
                    otherHolder = new OtherHolder();
                    v = inflater.inflate(R.layout.newhead_item4, null);
                    otherHolder.title_text = (TextView) v.findViewById(R.id.title_text);
                    otherHolder.imageLay = (RelativeLayout) v.findViewById(R.id.image_lay);
                    otherHolder.image0 = (SimpleDraweeView) v.findViewById(R.id.image0);
                    otherHolder.image1 = (SimpleDraweeView) v.findViewById(R.id.image1);
                    otherHolder.image2 = (SimpleDraweeView) v.findViewById(R.id.image2);
                    otherHolder.image3 = (SimpleDraweeView) v.findViewById(R.id.image3);
                    otherHolder.info_tag_text = (TextView) v.findViewById(R.id.tag_text2);
                    otherHolder.name_text = (TextView) v.findViewById(R.id.name_text);
                    otherHolder.read_text = (TextView) v.findViewById(R.id.zan_text);
                    otherHolder.time_text = (TextView) v.findViewById(R.id.time_text);
                    otherHolder.imageCount = (TextView) v.findViewById(R.id.image_count);
                    otherHolder.canyuText = (TextView) v.findViewById(R.id.canyu_text);
                    otherHolder.line = v.findViewById(R.id.view);
                    otherHolder.relayss = (RelativeLayout) v.findViewById(R.id.relayss);
                    otherHolder.bottom_zhanwei = v.findViewById(R.id.bottom_zhanwei);
                    v.setTag(otherHolder);
                }
            } else {
                if (itemType == 1) {
                    topHolder = (TopHolder) convertView.getTag();
                    v = convertView;
                } else {
                    otherHolder = (OtherHolder) convertView.getTag();
                    v = convertView;
                }
            }
            if (itemType != 1) {
                final MyMainBean bean = data.get(position);
                int firstFlag = bean.getFirstFlag();
                // A group's last item (3) shows the bottom spacer and middle items (2) hide it.
                switch (firstFlag) {
                    case 2:
                        otherHolder.bottom_zhanwei.setVisibility(View.GONE);
                        break;
                    case 3:
                        otherHolder.bottom_zhanwei.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                //自定义缓存浏览未读状态设置
                String id = "" + bean.getID();
                String type = bean.getFirstType();
                String theirID = bean.getTheirID();
                // Rows recorded in HomeReadModel get the grey title color and all others the dark
                // one, so an item opened once stays grey.
                if (HomeReadModel.isHavaInfo(id, type, theirID)) {
                    otherHolder.title_text.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    otherHolder.title_text.setTextColor(getResources().getColor(R.color.color_333));
                }
                otherHolder.title_text.setText(bean.getTitle());
                // Both maxLines and minHeight are set in each branch, because a recycled row keeps
                // the previous item's values.
                if (bean.getImageCssStyle().equals("1")) {
                    otherHolder.title_text.setMaxLines(3);
                    otherHolder.title_text.setMinHeight(PublicUtils.dip2px(45.0f));
                } else {
                    otherHolder.title_text.setMaxLines(2);
                    otherHolder.title_text.setMinHeight(0);
                }
                if (bean.getTagStyle().equals("")) {
                    otherHolder.info_tag_text.setVisibility(View.GONE);
                } else {
                    otherHolder.info_tag_text.setText(bean.getTagStyle());
                    // Items whose SourceType is 广告 get the grey outlined tag; every other tag is
                    // orange (#fe5500) on newhead_tag_shape.
                    if (bean.getSourceType().equals("广告")) {
                        otherHolder.info_tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                        otherHolder.info_tag_text.setTextColor(context.getResources().getColor(R.color.color_999));
                    } else {
                        otherHolder.info_tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
                        otherHolder.info_tag_text.setTextColor(Color.parseColor("#fe5500"));
                    }
                    otherHolder.info_tag_text.setVisibility(View.VISIBLE);
                }
                // Variable8 fills name_text and Variable1 fills the read count; each view is
                // hidden when its value is empty.
                if (bean.getVariable8().equals("")) {
                    otherHolder.name_text.setVisibility(View.GONE);
                } else {
                    otherHolder.name_text.setVisibility(View.VISIBLE);
                    otherHolder.name_text.setText(bean.getVariable8());
                }
                if (bean.getVariable1().equals("")) {
                    otherHolder.read_text.setVisibility(View.GONE);
                } else {
                    otherHolder.read_text.setVisibility(View.VISIBLE);
                    otherHolder.read_text.setText(bean.getVariable1());
                }
                otherHolder.time_text.setText(bean.getTime());
                // Only SourceType 话题 shows canyu_text.
                if (bean.getSourceType().equals("话题")) {
                    otherHolder.canyuText.setVisibility(View.VISIBLE);
                } else {
                    otherHolder.canyuText.setVisibility(View.GONE);
                }
                // Each small image gets a third of the screen width after dip2px(30) is taken off.
                // Example: a 1080 px screen with dip2px(30) = 90 gives (1080 - 90) / 3 = 330 px.
                int picWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(30)) / 3;
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) otherHolder.image0.getLayoutParams();
                params0.width = picWidth;
                otherHolder.image0.setLayoutParams(params0);
                // ImageCssStyle picks the image layout: 0 none, 1 one small image, 2 one large
                // image, 3 three-column grid. Any other value falls through to rules that infer
                // the layout from the Image string.
                if (bean.getImageCssStyle().equals("0")) {// 没有图片
                    otherHolder.image0.setVisibility(View.GONE);
                    otherHolder.imageLay.setVisibility(View.GONE);
                } else if (bean.getImageCssStyle().equals("1")) {// 展示1张图片
                    otherHolder.image0.setVisibility(View.VISIBLE);
                    otherHolder.imageLay.setVisibility(View.GONE);
                    if (!bean.getImage().contains("|")) {
                        otherHolder.image0.setImageURI(bean.getImage());
                    } else {
                        String[] pics = bean.getImage().split("\\|");
                        otherHolder.image0.setImageURI(pics[0]);
                    }
                } else if (bean.getImageCssStyle().equals("2")) {// 单张大图展示
                    otherHolder.image0.setVisibility(View.GONE);
                    otherHolder.imageLay.setVisibility(View.VISIBLE);
                    otherHolder.image1.setVisibility(View.VISIBLE);
                    otherHolder.image2.setVisibility(View.GONE);
                    otherHolder.image3.setVisibility(View.GONE);
                    otherHolder.imageCount.setVisibility(View.INVISIBLE);
                    // Style 2 needs its own 150 dp params and replaces imageLay's params. That is
                    // why the style 3 branch sets the shared params back on every bind.
                    RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, PublicUtils.dip2px(150.0f));
                    LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, PublicUtils.dip2px(150.0f));
                    imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
                    imageParams1.topMargin = PublicUtils.dip2px(10.0f);
                    otherHolder.imageLay.setLayoutParams(imageParams1);
                    otherHolder.image1.setLayoutParams(imageParams2);
                    if (!bean.getImage().contains("|")) {
                        otherHolder.image1.setImageURI(bean.getImage());
                    } else {
                        String[] pics = bean.getImage().split("\\|");
                        otherHolder.image1.setImageURI(pics[0]);
                    }
                } else if (bean.getImageCssStyle().equals("3")) {// 多张图展示
                    otherHolder.image0.setVisibility(View.GONE);
                    otherHolder.imageLay.setVisibility(View.VISIBLE);
                    otherHolder.image1.setVisibility(View.VISIBLE);
                    otherHolder.image2.setVisibility(View.VISIBLE);
                    otherHolder.image3.setVisibility(View.VISIBLE);
                    otherHolder.imageCount.setVisibility(View.INVISIBLE);
                    otherHolder.imageLay.setLayoutParams(imageParams1);
                    otherHolder.image1.setLayoutParams(imageParams2);
                    otherHolder.image2.setLayoutParams(imageParams3);
                    otherHolder.image3.setLayoutParams(imageParams4);
                    // Parts missing from the split get an empty URI so a recycled row drops its
                    // old pictures. Example: "a|b" loads a and b and clears image3.
                    String[] pics = bean.getImage().split("\\|");
                    if (pics.length >= 1) {
                        otherHolder.image1.setImageURI(pics[0]);
                        if (pics.length >= 2) {
                            otherHolder.image2.setImageURI(pics[1]);
                            if (pics.length >= 3) {
                                otherHolder.image3.setImageURI(pics[2]);
                            } else {
                                otherHolder.image3.setImageURI("");
                            }
                        } else {
                            otherHolder.image2.setImageURI("");
                            otherHolder.image3.setImageURI("");
                        }
                    } else {
                        // Reached when the split yields no parts. Example: "|" splits to an empty
                        // array because Java drops trailing empty strings, so the image row is
                        // hidden.
                        otherHolder.imageLay.setVisibility(View.GONE);
                    }
                } else if (bean.getImage().equals("")) {// 如果没有图，则不加载
                    otherHolder.image0.setVisibility(View.GONE);
                    otherHolder.imageLay.setVisibility(View.GONE);
                } else {
                    // A '|' string that does not split into exactly two parts uses the grid; no
                    // '|', or exactly two parts, shows one small image. Example: "a|b|c" fills the
                    // grid, "a|b" shows only a, and "a|" splits to one part, which goes to the
                    // grid with only image1.
                    if (bean.getImage().contains("|") && bean.getImage().split("\\|").length != 2) {// 如果数据中有多张图片，分别加载
                        otherHolder.image0.setVisibility(View.GONE);
                        otherHolder.imageLay.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps each column's space, so the parts
                        // present stay in their columns.
                        otherHolder.image1.setVisibility(View.INVISIBLE);
                        otherHolder.image2.setVisibility(View.INVISIBLE);
                        otherHolder.image3.setVisibility(View.INVISIBLE);
                        otherHolder.imageCount.setVisibility(View.INVISIBLE);
                        String[] pics = bean.getImage().split("\\|");
                        if (pics.length >= 1) {
                            otherHolder.image1.setImageURI(pics[0]);
                            otherHolder.image1.setVisibility(View.VISIBLE);
                            if (pics.length >= 2) {
                                otherHolder.image2.setImageURI(pics[1]);
                                otherHolder.image2.setVisibility(View.VISIBLE);
                                if (pics.length >= 3) {
                                    otherHolder.image3.setImageURI(pics[2]);
                                    otherHolder.image3.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            otherHolder.imageLay.setVisibility(View.GONE);
                        }
                    } else {// 如果数据中就一张图片，那就只显示一张图，直接加载进去
                        // A single small image gets the taller three-line title, as style 1 does.
                        otherHolder.title_text.setMinHeight(PublicUtils.dip2px(45.0f));
                        otherHolder.title_text.setMaxLines(3);
                        otherHolder.image0.setVisibility(View.VISIBLE);
                        otherHolder.imageLay.setVisibility(View.GONE);
                        if (!bean.getImage().contains("|")) {
                            otherHolder.image0.setImageURI(bean.getImage());
                        } else {// 如果数据中带了|，并且长度为2，则说明有个一张图片，直接加载
                            String[] pics = bean.getImage().split("\\|");
                            otherHolder.image0.setImageURI(pics[0]);
                        }
                    }
                }

                // Opens the item by passing "FirstType,SecondType,TheirID,PartID" with "1" and the
                // item Url to PageTurnUtils. Afterwards it records the item as read the first time
                // only and redraws, which turns the title grey.
                otherHolder.relayss.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(
                                bean.getFirstType() + "," + bean.getSecondType() + "," + bean.getTheirID()+ "," + bean.getPartID(), "1",
                                bean.getUrl(), "", context, 1);
                        //自定义缓存
                        String id = "" + bean.getID();
                        String type = bean.getFirstType();
                        String theirID = bean.getTheirID();
                        // The check keeps a single read record per item and redraws only on first
                        // open.
                        if(!HomeReadModel.isHavaInfo(id, type, theirID)){
                            HomeReadModel news = new HomeReadModel(id, type, theirID);
                            news.save();
                            notifyDataSetChanged();
                        }
                    }
                });

            } else {
                final MyMainBean bean = data.get(position);
                // firstFlag 0 (a single item) and 1 (the first of several) get different box
                // backgrounds with the same padding; type 1 rows have no other flags.
                switch (bean.getFirstFlag()) {
                    case 0:
                        topHolder.info_relay.setBackgroundResource(R.drawable.filled_boxa);
                        topHolder.info_relay.setPadding(0,PublicUtils.dip2px(20.0f), 0,PublicUtils.dip2px(12.0f));
                        break;
                    case 1:
                        topHolder.info_relay.setBackgroundResource(R.drawable.filled_box2);
                        topHolder.info_relay.setPadding(0,PublicUtils.dip2px(20.0f), 0,PublicUtils.dip2px(12.0f));
                        break;
                    default:
                        break;
                }
                //时间设置
                if (position == 0) {
                    topHolder.time_lay.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // The date header shows on the first row and wherever the text before the
                        // first space of CreateTime differs from the row above. Items copy their
                        // group's CreateTime, so only a group's first row can start a new date.
                        // Any exception hides the header.
                        String notTime = bean.getCreateTime().split(" ")[0];//上--比较的
                        String time = data.get(position - 1).getCreateTime().split(" ")[0];//下比较的
                        if (notTime.equals(time)) {
                            topHolder.time_lay.setVisibility(View.GONE);
                        } else {
                            topHolder.time_lay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        topHolder.time_lay.setVisibility(View.GONE);
                    }
                }
                topHolder.date_text.setText(bean.getMonthDayTime());
                topHolder.tag_text.setText(bean.getSimpleTime());
                // MonthDayTime 今日 gets the orange tag background and any other value the grey one.
                if (bean.getMonthDayTime().equals("今日")) {
                    topHolder.tag_text.setBackgroundResource(R.drawable.newhead_cheng);
                } else {
                    topHolder.tag_text.setBackgroundResource(R.drawable.newhead_hui);
                }
                String id = "" + bean.getID();
                String type = bean.getFirstType();
                String theirID = bean.getTheirID();
                if (HomeReadModel.isHavaInfo(id, type, theirID)) {
                    topHolder.title_text.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    topHolder.title_text.setTextColor(getResources().getColor(R.color.color_333));
                }
                topHolder.title_text.setText(bean.getTitle());
                if (bean.getImageCssStyle().equals("1")) {
                    topHolder.title_text.setMinHeight(PublicUtils.dip2px(45.0f));
                    topHolder.title_text.setMaxLines(3);
                } else {
                    topHolder.title_text.setMinHeight(0);
                    topHolder.title_text.setMaxLines(2);
                }
                if (bean.getTagStyle().equals("")) {
                    topHolder.info_tag_text.setVisibility(View.GONE);
                } else {
                    topHolder.info_tag_text.setText(bean.getTagStyle());
                    if (bean.getSourceType().equals("广告")) {
                        topHolder.info_tag_text.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                        topHolder.info_tag_text.setTextColor(context.getResources().getColor(R.color.color_999));
                    } else {
                        topHolder.info_tag_text.setBackgroundResource(R.drawable.newhead_tag_shape);
                        topHolder.info_tag_text.setTextColor(Color.parseColor("#fe5500"));
                    }
                    topHolder.info_tag_text.setVisibility(View.VISIBLE);
                }
                if (bean.getVariable8().equals("")) {
                    topHolder.name_text.setVisibility(View.GONE);
                } else {
                    topHolder.name_text.setVisibility(View.VISIBLE);
                    topHolder.name_text.setText(bean.getVariable8());
                }
                if (bean.getVariable1().equals("")) {
                    topHolder.read_text.setVisibility(View.GONE);
                } else {
                    topHolder.read_text.setVisibility(View.VISIBLE);
                    topHolder.read_text.setText(bean.getVariable1());
                }
                topHolder.time_text.setText(bean.getTime());
                if (bean.getSourceType().equals("话题")) {
                    topHolder.canyuText.setVisibility(View.VISIBLE);
                } else {
                    topHolder.canyuText.setVisibility(View.GONE);
                }
                int picWidth = (CcooApp.getScreenWidth(context) - PublicUtils.dip2px(30)) / 3;
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) topHolder.image0.getLayoutParams();
                params0.width = picWidth;
                // Unlike the type 2 row, this row also fixes the small image height to
                // xiaotuHeight.
                params0.height = xiaotuHeight;
                topHolder.image0.setLayoutParams(params0);

                if (bean.getImageCssStyle().equals("0")) {// 没有图片
                    topHolder.image0.setVisibility(View.GONE);
                    topHolder.imageLay.setVisibility(View.GONE);
                } else if (bean.getImageCssStyle().equals("1")) {// 展示1张图片
                    topHolder.image0.setVisibility(View.VISIBLE);
                    topHolder.imageLay.setVisibility(View.GONE);
                    if (!bean.getImage().contains("|")) {
                        topHolder.image0.setImageURI(bean.getImage());
                    } else {
                        String[] pics = bean.getImage().split("\\|");
                        // Split drops trailing empty parts: "a.jpg|b.jpg" gives two parts and
                        // "a.jpg|" gives one; both load "a.jpg". Only an empty split sets an
                        // empty URI.
                        topHolder.image0.setImageURI(pics.length>0 ? pics[0] : "");
                    }
                } else if (bean.getImageCssStyle().equals("2")) {// 单张大图展示
                    topHolder.image0.setVisibility(View.GONE);
                    topHolder.imageLay.setVisibility(View.VISIBLE);
                    topHolder.image1.setVisibility(View.VISIBLE);
                    topHolder.image2.setVisibility(View.GONE);
                    topHolder.image3.setVisibility(View.GONE);
                    topHolder.imageCount.setVisibility(View.INVISIBLE);
                    // Type 1 rows use the screen-dependent datuHeight for the large image, where
                    // type 2 rows use a fixed 150 dp.
                    RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, datuHeight);
                    LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, datuHeight);
                    imageParams1.addRule(RelativeLayout.BELOW, R.id.title_text);
                    imageParams1.topMargin = PublicUtils.dip2px(10.0f);
                    topHolder.imageLay.setLayoutParams(imageParams1);
                    topHolder.image1.setLayoutParams(imageParams2);
                    if (!bean.getImage().contains("|")) {
                        topHolder.image1.setImageURI(bean.getImage());
                    } else {
                        String[] pics = bean.getImage().split("\\|");
                        // Here too any split with at least one part loads pics[0]. A value
                        // like "a.jpg|" leaves one part, which is loaded.
                        topHolder.image1.setImageURI(pics.length>0 ? pics[0] : "");
                    }
                } else if (bean.getImageCssStyle().equals("3")) {// 多张图展示
                    topHolder.image0.setVisibility(View.GONE);
                    topHolder.imageLay.setVisibility(View.VISIBLE);
                    topHolder.image1.setVisibility(View.VISIBLE);
                    topHolder.image2.setVisibility(View.VISIBLE);
                    topHolder.image3.setVisibility(View.VISIBLE);
                    topHolder.imageCount.setVisibility(View.INVISIBLE);
                    topHolder.imageLay.setLayoutParams(imageParams1);
                    topHolder.image1.setLayoutParams(imageParams2);
                    topHolder.image2.setLayoutParams(imageParams3);
                    topHolder.image3.setLayoutParams(imageParams4);
                    String[] pics = bean.getImage().split("\\|");
                    if (pics.length >= 1) {
                        topHolder.image1.setImageURI(pics[0]);
                        if (pics.length >= 2) {
                            topHolder.image2.setImageURI(pics[1]);
                            if (pics.length >= 3) {
                                topHolder.image3.setImageURI(pics[2]);
                            } else {
                                topHolder.image3.setImageURI("");
                            }
                        } else {
                            topHolder.image2.setImageURI("");
                            topHolder.image3.setImageURI("");
                        }
                    } else {
                        topHolder.imageLay.setVisibility(View.GONE);
                    }
                } else if (bean.getImage().equals("")) {// 如果没有图，则不加载
                    topHolder.image0.setVisibility(View.GONE);
                    topHolder.imageLay.setVisibility(View.GONE);
                } else {
                    // Uses the same part-count rule as the type 2 row: exactly two parts or no '|'
                    // means one small image.
                    if (bean.getImage().contains("|") && bean.getImage().split("\\|").length != 2) {// 如果数据中有多张图片，分别加载
                        topHolder.image0.setVisibility(View.GONE);
                        topHolder.imageLay.setVisibility(View.VISIBLE);
                        topHolder.image1.setVisibility(View.INVISIBLE);
                        topHolder.image2.setVisibility(View.INVISIBLE);
                        topHolder.image3.setVisibility(View.INVISIBLE);
                        topHolder.imageCount.setVisibility(View.INVISIBLE);
                        String[] pics = bean.getImage().split("\\|");
                        if (pics.length >= 1) {
                            topHolder.image1.setImageURI(pics[0]);
                            topHolder.image1.setVisibility(View.VISIBLE);
                            if (pics.length >= 2) {
                                topHolder.image2.setImageURI(pics[1]);
                                topHolder.image2.setVisibility(View.VISIBLE);
                                if (pics.length >= 3) {
                                    topHolder.image3.setImageURI(pics[2]);
                                    topHolder.image3.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            topHolder.imageLay.setVisibility(View.GONE);
                        }
                    } else {// 如果数据中就一张图片，那就只显示一张图，直接加载进去
                        topHolder.title_text.setMinHeight(PublicUtils.dip2px(45.0f));
                        topHolder.title_text.setMaxLines(3);
                        topHolder.image0.setVisibility(View.VISIBLE);
                        topHolder.imageLay.setVisibility(View.GONE);
                        if (!bean.getImage().contains("|")) {
                            topHolder.image0.setImageURI(bean.getImage());
                        } else {// 如果数据中带了|，并且长度为2，则说明有个一张图片，直接加载
                            String[] pics = bean.getImage().split("\\|");
                            topHolder.image0.setImageURI(pics[0]);
                        }
                    }
                }

                // Type 1 rows take clicks on newhead_item3, type 2 rows on relayss; both open the
                // item and mark it read the same way.
                topHolder.newhead_item3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(
                                bean.getFirstType() + "," + bean.getSecondType() + "," + bean.getTheirID()+ "," + bean.getPartID(), "1",
                                bean.getUrl(), "", context, 1);
                        //自定义缓存
                        String id = "" + bean.getID();
                        String type = bean.getFirstType();
                        String theirID = bean.getTheirID();
                        if(!HomeReadModel.isHavaInfo(id, type, theirID)){
                            HomeReadModel news = new HomeReadModel(id, type, theirID);
                            news.save();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return v;
        }
    }

    /**
     * Holds the group-head layout's views so a recycled row is bound without further lookups.
     */
    class TopHolder {
        LinearLayout time_lay,info_relay;
        RelativeLayout info_relay0;
        TextView date_text, tag_text,title_text, info_tag_text, name_text, read_text, time_text, imageCount, canyuText;
        SimpleDraweeView image0,image1,image2,image3;
        RelativeLayout imageLay;
        View newhead_item3,line;
    }

    /**
     * Holds the follow-on row's views, including the relayss click target and the bottom_zhanwei
     * spacer.
     */
    class OtherHolder {
        TextView title_text, info_tag_text, name_text, read_text, time_text, imageCount, canyuText;
        SimpleDraweeView image0,image1,image2,image3;
        RelativeLayout imageLay,relayss;
        View line,bottom_zhanwei;
    }

    /**
     * Callback type accepted by setOnPostSuccessListener, carrying a MallMainBean.
     */
    public interface OnPostSuccessListener {
        void onSuccess(MallMainBean data);
    }

    // 下拉刷新
    private class MyRush1 implements IXListViewListener {
        @Override
        public void onRefresh() {
            // A refresh starts only when the gate is open; otherwise the spinner stops at once. It
            // snapshots paging state, then reloads from page 1 with isAll1 cleared so scroll
            // loading works again. Example: at page 4 with isAll1 true, pageFlag1 becomes 4, page1
            // becomes 1, and a failed reply restores both values.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                infoListCountFlag = infoListCount;
                infoCountMapFlag = infoCountMap;
                isAll1 = false;
                page1 = 1;
                onLoad();
                HttpParamsTool.post(mFragment, listCreateParams(), listHandler);
            } else {
                lv.stopRefresh();
            }
        }

        /**
         * Left empty; MyMore1's scroll-state callback does the loading instead.
         */
        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            // kk is the 1-24 hour of the day, so the shown refresh time reads like "yyyy-MM-dd
            // kk:mm:ss", with two spaces.
            String currentTime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv.setRefreshTime(currentTime);
        }
    }

    // 终级主界面---更多-内部类
    private class MyMore1 implements OnScrollListener {

        public MyMore1(){
        }

        /**
         * Hides the floating image while the list is dragged or flung and shows it again when
         * scrolling stops. When scrolling stops, the gate is open and more pages may exist, it
         * adds the footer and loads the next page if the last visible position is within five of
         * the end. Example: with a count of 22, a last visible position of 17 triggers a load
         * because 17 >= 22 - 5.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING){
                if(isShowFabu){
                    fabu_image.setVisibility(View.GONE);
                }
            }else {
                if(isShowFabu){
                    fabu_image.setVisibility(View.VISIBLE);
                }
            }
            if (!isAll1) {
                if (flag1 && scrollState == SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    // getCount includes the header and any footer, so the five-row threshold is
                    // measured against all of them.
                    if (lv.getLastVisiblePosition() >= lv.getCount()-5) {
                        flag1 = false;
                        flagMore1 = true;//滑动到底部
                        // Saves the current page before incrementing so errorMethod can step back
                        // on failure.
                        pageFlag1 = page1;
                        page1++;
                        HttpParamsTool.post(mFragment,listCreateParams(),listHandler);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    //是否有效
    private boolean isLoading = false;
    /**
     * loadData passes only while the loading view is visible, no loadData or retry request is
     * pending, more pages may exist and the adapter exists. Once the first page hides layoutLoad,
     * later calls do nothing.
     */
    private boolean isVaild(){
        return adapter != null && !isAll1 && !isLoading && layoutLoad != null && layoutLoad.getVisibility() == View.VISIBLE;
    }

    /*加载页面数据*/
    @Override
    public void loadData() {
        // Entry point for ILeftAndRightLoadDataListener and for onCreateView. It closes the flag1
        // gate and shows the loading view before requesting.
        if(isVaild() && flag1) {
            flag1 = false;
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.VISIBLE);
            requestMethod2(true);
        }
    }

    /**
     * Replays the update strip on the main thread after 1200 ms whenever a MyMainBean event
     * arrives and the first load reported a non-zero count; the event's content is not read.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    public void noticeStart(MyMainBean mMyMainBean){
        if( mMyMainBean != null && mGnum != null && !mGnum.equals("0")){
            startUpdate(mGnum, 1200);
        }
    }

    /**
     * The first load's GxNum text; null until then.
     */
    private String mGnum;

    private void cacheDetail(final boolean isRefresh) {

    }

    // ViewPager适配器
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Serves the views in viewpagerViewData directly, and each view is also the key object
         * returned by instantiateItem.
         */
        @Override
        public int getCount() {
            return viewpagerViewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewpagerViewData.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Detaches the page from any earlier parent before adding it, since a view may have
            // only one parent; this matters after setTopViewPager installs a new adapter.
            // removeAllViewsInLayout clears every child of that old parent, not just this page.
            View view = viewpagerViewData.get(position);
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup != null){
                viewGroup.removeAllViewsInLayout();
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


}
