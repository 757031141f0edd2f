/*
 * Shows a user's two relationship lists in a two-page ViewPager: page 0 lists fans fetched through
 * PHSocket_GetFansList, and page 1 lists followed users fetched through PHSocket_GetBBSFriendList,
 * both requested 20 rows at a time. Each page's list view, data list and adapter are created in
 * the pager adapter's instantiateItem, which also starts that page's first request.
 * Pull-to-refresh (MyRush1/MyRush2) and scroll-to-bottom loading (MyMore1/MyMore2) both call
 * RequestData1/RequestData2, whose responses are parsed by setListData1/setListData2. Each page
 * keeps its own busy flag, page counter and end-of-data flag, plus backup copies that let a failed
 * request roll its state back. A follow button on page-1 rows posts PHSocket_SetAddFriend and
 * flips that row's follow flag when the post succeeds.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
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
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity hosting the fans and follows pages. Leaving by the back key or by the header back text
 * posts a NoticeBusBean(0) event to the default EventBus before the screen closes.
 */
public class MesMailListActivity extends BaseActivity implements OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    private TextView backText;
    private ImageView topImage;
    private TextView titleText;

    /**
     * Header tabs. Tapping topRelay1 or topRelay2 moves the pager, and the page-change listener
     * recolours topText1/topText2 and the redLine1/redLine2 underline to mark the selected tab.
     */
    private RelativeLayout topRelay1;
    private RelativeLayout topRelay2;
    private TextView topText1;
    private TextView topText2;
    private TextView redLine1;
    private TextView redLine2;
    private ViewPager viewPager;
    //1
    private MyAdapter1 adapter1;
    /**
     * Page-0 (fans) views, data and listeners. All are assigned in
     * MyPagerAdapater.instantiateItem, so they are null until the pager builds page 0.
     */
    private XListView lv1;
    private List<MesBean> data1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    private MyOnClick1 onclick1;
    private ListviewTool listTool1;
    private TextView noneText1;

    /**
     * isRefresh1 marks a pull-to-refresh in flight, so the response clears data1 before appending.
     * flag1 is the busy guard that allows only one page-0 request at a time, and every response
     * callback sets it back to true.
     */
    private boolean isRefresh1 = false;
    private boolean flag1 = true;
    /**
     * flagMore1 marks a load-more request, so that a failure only drops the footer and leaves the
     * list in place instead of showing the fail layout.
     */
    private boolean flagMore1 = false;
    /**
     * page1 is the curPage sent to the server. pageFlag1 saves the value from before a refresh or
     * load-more so that a failure can restore it. For example, while on page 3, a refresh sets
     * page1 to 1, and a failed response puts it back to 3.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * isAll1 stops load-more once a response brings fewer than 20 rows. isAllFlag1 holds its value
     * during a refresh so that a failed refresh can restore it.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private MyRush1 myRush1;
    private MyMore1 myMore1;

    //2
    private MyAdapter2 adapter2;
    /**
     * Page-1 (follows) counterpart of the page-0 fields, created when the pager instantiates page
     * 1.
     */
    private XListView lv2;
    private List<MesBean> data2;
    private LinearLayout layoutLoad2;
    private LinearLayout layoutFail2;
    private MyOnClick2 onclick2;
    private ListviewTool listTool2;
    private TextView noneText2;

    /**
     * These fields play the same roles as isRefresh1 through isAllFlag1, but for page 1: flag2 is
     * the busy guard, isRefresh2 and flagMore2 are the refresh and load-more markers, page2 is the
     * curPage with backup pageFlag2, and isAll2 is the end-of-data flag with backup isAllFlag2.
     */
    private boolean isRefresh2 = false;
    private boolean flag2 = true;
    private boolean flagMore2 = false;
    private int page2 = 1;
    private int pageFlag2 = 1;
    private boolean isAll2 = false;
    private boolean isAllFlag2 = false;
    private MyRush2 myRush2;
    private MyMore2 myMore2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initTools sets the context and inflater that the pager adapter
        // and the requests use. initHandler creates btnHandler before any row button can post with
        // it. initView attaches the pager adapter, which starts the loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_layout);
        PublicUtils utils = new PublicUtils(this);
        // Ends the screen when PublicUtils reports that no connection can be made.
        if(!utils.isCanConnect()){
            finish();
        }
        initTools();
        initHandler();
        initView();
        PublicUtils.checkUserInfo(this);
    }

    /**
     * Shared response handler for every follow-button post. It looks up the row through
     * FriendPositionFlag, so that field must still point at the tapped row when the response
     * arrives.
     */
    private PostHandler btnHandler;

    public void initTools() {
        context = this;
        inflater = LayoutInflater.from(this);
    }

    /**
     * Wires the header, tab switching and pager. The row lists themselves are built later by the
     * pager adapter.
     */
    public void initView() {
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);

        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("粉丝关注");

        topImage = (ImageView) findViewById(R.id.top_image);
        topImage.setVisibility(View.GONE);
        // Hides both red badge areas of the shared header layout; this screen does not use them.
        findViewById(R.id.red_relay).setVisibility(View.GONE);
        findViewById(R.id.red_relay2).setVisibility(View.GONE);

        topRelay1 = (RelativeLayout) findViewById(R.id.top_relay1);
        topRelay1.setOnClickListener(this);
        topRelay2 = (RelativeLayout) findViewById(R.id.top_relay2);
        topRelay2.setOnClickListener(this);
        topText1 = (TextView) findViewById(R.id.top_text1);
        topText1.setText("粉丝");
        topText2 = (TextView) findViewById(R.id.top_text2);
        topText2.setText("关注");

        redLine1 = (TextView) findViewById(R.id.redline1);
        redLine2 = (TextView) findViewById(R.id.redline2);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapater());
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    redLine1.setBackgroundResource(R.color.red_text);
                    redLine2.setBackgroundResource(R.color.transparent);
                    topText1.setTextColor(getResources().getColor(R.color.red_text));
                    topText2.setTextColor(getResources().getColor(R.color.color_333));
                } else {
                    redLine2.setBackgroundResource(R.color.red_text);
                    redLine1.setBackgroundResource(R.color.transparent);
                    topText1.setTextColor(getResources().getColor(R.color.color_333));
                    topText2.setTextColor(getResources().getColor(R.color.red_text));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A non-empty "itemFlag" extra opens the follows page directly. A missing or empty extra
        // leaves the pager on page 0.
        if (getIntent().getStringExtra("itemFlag") == null || getIntent().getStringExtra("itemFlag").equals("")) {
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Index into data2 of the row whose follow button was tapped last. It starts at -1 and is set
     * in MyAdapter2's button click just before btnCreateParams reads it.
     */
    private int FriendPositionFlag = -1;

    public void initHandler() {
        btnHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Runs only when utils.getConnectState accepts the content. The row's
                // addfriendFlag is then inverted (true becomes false after following, false
                // becomes true after unfollowing), and the adapter redraws the button. Both
                // callbacks re-enable button taps by setting flag1 back to true.
                if (utils.getConnectState(content, "你已关注此网友~")) {
                    if (data2.get(FriendPositionFlag).getAddfriendFlag()) {
                        utils.getConnectState(content, "你已关注此网友~");
                        data2.get(FriendPositionFlag).setAddfriendFlag(false);
                    } else {
                        data2.get(FriendPositionFlag).setAddfriendFlag(true);
                        utils.getConnectState(content, "已取消关注~");
                    }
                    adapter2.notifyDataSetChanged();
                }
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                flag1 = true;
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the PHSocket_SetAddFriend parameters for the data2 row at FriendPositionFlag. status
     * is 0 when addfriendFlag is true (the row shows the follow button) and 1 otherwise. A JSON
     * error is printed, and whatever was put into the object is still passed on.
     */
    private String btnCreateParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("fUserName", data2.get(FriendPositionFlag).getUserName());
            if (data2.get(FriendPositionFlag).getAddfriendFlag()) {
                obj.put("status", 0);
            } else {
                obj.put("status", 1);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", obj);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down action of back, so one press posts the event and finishes
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new NoticeBusBean(0));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                EventBus.getDefault().post(new NoticeBusBean(0));
                finish();
                break;
            case R.id.top_relay1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.top_relay2:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Posts page1 with pageSize 20. Callers set flag1 to false, and set any refresh or load-more
     * marker, before calling; both callbacks return flag1 to true.
     */
    private void RequestData1() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("curPage", page1);
            obj.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Parameter.createParam("PHSocket_GetFansList", obj);
        HttpParamsTool.post(context, url, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // On refresh, data1 is cleared only here, after the new first page has arrived.
                // This keeps the old rows visible if the refresh fails. The footer is removed
                // because the new page decides again whether more rows exist.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(content);
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // There are three failure cases. A failed refresh restores page1 and isAll1 from
                // their backups. A failed load-more removes the footer and restores page1. A first
                // load or retry that fails swaps the list for the fail layout, which retries when
                // tapped.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });
    }

    /**
     * Page-1 mirror of RequestData1, using page2, the page-2 flags and the follow-list server
     * method.
     */
    private void RequestData2() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("curPage", page2);
            obj.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Parameter.createParam("PHSocket_GetBBSFriendList", obj);
        HttpParamsTool.post(context, url, new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad2.setVisibility(View.GONE);
                if (isRefresh2) {
                    isRefresh2 = false;
                    isAll2 = isAllFlag2;
                    page2 = pageFlag2;
                    lv2.stopRefresh();
                } else if (flagMore2) {
                    listTool2.removeFootView();
                    page2 = pageFlag2;
                    flagMore2 = false;
                } else {
                    layoutFail2.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.GONE);
                }
                flag2 = true;
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                layoutLoad2.setVisibility(View.GONE);
                flagMore2 = false;
                if (isRefresh2) {
                    lv2.stopRefresh();
                    data2.clear();
                    isRefresh2 = false;
                    listTool2.removeFootView();
                }
                setListData2(content);
                flag2 = true;
            }
        });
    }

    /**
     * Appends parsed rows to data1. Null or empty content shows the fail layout and an error toast
     * and leaves the list untouched.
     */
    private void setListData1(String content) {
        if (content == null || content.equals("")) {
            layoutFail1.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(context);
        } else {
            try {
                JSONObject rootObj = new JSONObject(content);
                int length = 0;
                // A ServerInfo value equal to the text "null" counts as zero rows. A missing
                // ServerInfo key makes get throw, and the catch below handles it.
                if (rootObj.get("ServerInfo") == null || rootObj.getString("ServerInfo").equals("null")) {
                } else {
                    // ServerInfo is read as a string and parsed again as an array. Url is read
                    // with optString, so a missing Url gives "". The other fields are read with
                    // get, so a missing field throws into the catch.
                    JSONArray obj = new JSONArray(rootObj.getString("ServerInfo"));
                    length = obj.length();
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject item = obj.optJSONObject(i);
                        MesBean bean = new MesBean();
                        bean.setUserId(item.get("UserID").toString());
                        bean.setUserName(item.get("UserName").toString());
                        bean.setRoleName(item.get("RoleName").toString());
                        bean.setRoleImg(item.get("RoleImg").toString());
                        bean.setSex(item.get("Sex").toString());
                        bean.setAge(item.get("Age").toString());
                        bean.setOWERSIGN(item.get("OWERSIGN").toString());
                        bean.setUrl(item.optString("Url"));
                        data1.add(bean);
                    }
                }
                layoutFail1.setVisibility(View.GONE);

                // A short response ends paging. For example, 13 rows is fewer than 20, so isAll1
                // is set and MyMore1 stops asking. A final page of exactly 20 rows needs one more
                // request that returns 0 rows before isAll1 is set.
                if (length < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                // When data1 is still empty after appending, the none text replaces the list.
                if (data1.size() == 0) {
                    lv1.setVisibility(View.GONE);
                    noneText1.setVisibility(View.VISIBLE);
                    noneText1.setText("还没有任何粉丝~");
                } else {
                    adapter1.notifyDataSetChanged();
                    lv1.setVisibility(View.VISIBLE);
                    noneText1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                layoutFail1.setVisibility(View.VISIBLE);
                CustomToast.showToastError2(context);
            }
        }
    }

    /**
     * Same parsing as setListData1, but into data2 for the follows page, with its own empty-list
     * text.
     */
    private void setListData2(String content) {
        if (content == null || content.equals("")) {
            layoutFail2.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(context);
        } else {
            try {
                JSONObject rootObj = new JSONObject(content);
                int length = 0;
                if (rootObj.get("ServerInfo") == null || rootObj.getString("ServerInfo").equals("null")) {
                } else {
                    JSONArray obj = new JSONArray(rootObj.getString("ServerInfo"));
                    length = obj.length();
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject item = obj.optJSONObject(i);
                        MesBean bean = new MesBean();

                        bean.setUserId(item.get("UserID").toString());
                        bean.setUserName(item.get("UserName").toString());
                        bean.setRoleName(item.get("RoleName").toString());
                        bean.setRoleImg(item.get("RoleImg").toString());
                        bean.setSex(item.get("Sex").toString());
                        bean.setAge(item.get("Age").toString());
                        bean.setUrl(item.optString("Url"));
                        bean.setOWERSIGN(item.get("OWERSIGN").toString());
                        data2.add(bean);
                    }
                }
                layoutFail2.setVisibility(View.GONE);

                if (length < 20) {
                    isAll2 = true;
                    listTool2.MyChangeFootView();
                }
                if (data2.size() == 0) {
                    lv2.setVisibility(View.GONE);
                    noneText2.setVisibility(View.VISIBLE);
                    noneText2.setText("还未关注任何人~");
                } else {
                    adapter2.notifyDataSetChanged();
                    lv2.setVisibility(View.VISIBLE);
                    noneText2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                layoutFail2.setVisibility(View.VISIBLE);
                CustomToast.showToastError2(context);
            }
        }
    }

    /**
     * 判断网络，有网的情况下返回true,反之返回false
     */
    private boolean isNetworkConnected() {
        // Returns false when there is no active network, otherwise that network's connected state.
        NetworkInfo mNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Pull-to-refresh for page 0, ignored while flag1 is false. It backs up page1 and isAll1,
     * resets to page 1 with paging re-enabled, stamps the refresh time and requests.
     */
    private class MyRush1 implements IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;

                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            }
        }

        /**
         * Left empty because page-0 load-more is driven by the MyMore1 scroll listener.
         */
        @Override
        public void onLoadMore() {
        }

        /**
         * Shows the current time, formatted, as the list's last-refresh time.
         */
        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv1.setRefreshTime(date);
        }

    }


    /**
     * Scroll listener that loads the next page. When scrolling stops, page 0 is not busy and more
     * rows may exist, the footer is added. A request starts only when the last visible position is
     * the list's last position. For example, with page1 at 2, pageFlag1 becomes 2 and page1
     * becomes 3.
     */
    private class MyMore1 implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                listTool1.addFootView();
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    flag1 = false;
                    flagMore1 = true;
                    pageFlag1 = page1;
                    page1++;
                    RequestData1();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }


    // 数据的加载
    private class MyOnClick1 implements OnClickListener {

        /**
         * Retry tap on the fail layout. It reloads only when page 0 is not busy and the network is
         * connected. When offline it shows the error toast instead. When busy and online it does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_fail:
                    if (flag1 && isNetworkConnected()) {
                        flag1 = false;
                        layoutFail1.setVisibility(View.GONE);
                        layoutLoad1.setVisibility(View.VISIBLE);
                        RequestData1();
                    } else if (!isNetworkConnected()) {
                        CustomToast.showToastError1(context);
                    }
                    break;
            }
        }

    }

    /**
     * Binds data1 rows into mes_fansvisitor_item through a ViewHolder. getItem returns null and
     * getItemId returns 0, so rows are addressed only by position.
     */
    class MyAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return data1.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder view = null;
            if (convertView != null) {
                view = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mes_fansvisitor_item, null);
                view = new ViewHolder();
                view.headImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
                view.sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
                view.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
                view.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
                view.nameText = (TextView) convertView.findViewById(R.id.name_text);
                view.ageText = (TextView) convertView.findViewById(R.id.age_text);
                view.infoText = (TextView) convertView.findViewById(R.id.info_text);
                view.dateRelay = (RelativeLayout) convertView.findViewById(R.id.date_relay);
                view.redRelay = (RelativeLayout) convertView.findViewById(R.id.red_relay);
                view.btn = (TextView) convertView.findViewById(R.id.btn);
                view.line = convertView.findViewById(R.id.bottom_line);
                view.dateRelay = (RelativeLayout) convertView.findViewById(R.id.date_relay);
                view.chengshihaoView = convertView.findViewById(R.id.chengshihaoView);
                convertView.setTag(view);
            }
            try {
                // Hides the divider on the last row only. For example, with 5 rows, position 4
                // gets INVISIBLE.
                if (position + 1 == data1.size()) {
                    view.line.setVisibility(View.INVISIBLE);
                } else {
                    view.line.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.line.setVisibility(View.VISIBLE);
            }
            // Visibilities are set on every bind because recycled rows keep the state of their
            // previous use. Fan rows show the arrow and hide the follow button.
            view.arrowImage.setVisibility(View.VISIBLE);
            view.dateRelay.setVisibility(View.GONE);
            view.btn.setVisibility(View.GONE);
            view.redRelay.setVisibility(View.GONE);
            ImageLoaderTools.display(data1.get(position).getRoleImg(), view.headImage);
            view.nameText.setText(utils.getTextSplit(data1.get(position).getRoleName(), 4, 6, 8, "..."));
            // Only an exact "女" gets the female icon and background. Every other value, including
            // an empty one, gets the male style.
            if (data1.get(position).getSex().equals("女")) {
                view.sexImage.setImageResource(R.drawable.my_main_women);
                view.sexLay.setBackgroundResource(R.drawable.level_bg2);
            } else {
                view.sexImage.setImageResource(R.drawable.my_main_man);
                view.sexLay.setBackgroundResource(R.drawable.sex_bg2);
            }
            // Keeps the text before "岁", so "25岁" shows "25". Text without that marker is shown
            // whole.
            view.ageText.setText(data1.get(position).getAge().split("岁")[0]);

            view.infoText.setText(data1.get(position).getOWERSIGN());
            view.chengshihaoView.setVisibility(View.GONE);
            view.sexLay.setVisibility(View.VISIBLE);

            // A row tap opens MyPageMainActivity with the integer UID. A user id that does not
            // parse as an int is caught and shown as a toast.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", (Integer.parseInt(data1.get(position).getUserId())));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToast.showToast(context, "用户ID不正确，无法跳转");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views, stored as the row's tag. Both adapters use it because they inflate
     * the same layout.
     */
    static class ViewHolder {
        SimpleDraweeView headImage;
        LinearLayout sexLay;
        ImageView sexImage;
        ImageView arrowImage;
        TextView nameText;
        TextView ageText;
        TextView infoText;
        RelativeLayout dateRelay;
        RelativeLayout redRelay;
        TextView btn;
        View line;
        View chengshihaoView;
    }

    /**
     * Page-1 refresh, mirroring MyRush1 with flag2, page2, isAll2 and their backups.
     */
    private class MyRush2 implements IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag2) {
                flag2 = false;
                isRefresh2 = true;
                pageFlag2 = page2;
                isAllFlag2 = isAll2;

                isAll2 = false;
                page2 = 1;
                onLoad();
                RequestData2();
            }
        }

        @Override
        public void onLoadMore() {

        }

        /**
         * Shows the current time, formatted, as lv2's last-refresh time.
         */
        private void onLoad() {
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv2.setRefreshTime(date);
        }
    }


    /**
     * Page-1 load-more, mirroring MyMore1. It adds the footer when idle and requests page2 + 1
     * only when the bottom row is reached.
     */
    private class MyMore2 implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (!isAll2 && flag2
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                listTool2.addFootView();
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    flagMore2 = true;
                    flag2 = false;
                    pageFlag2 = page2;
                    page2++;
                    RequestData2();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

    }

    // 数据的加载
    private class MyOnClick2 implements OnClickListener {

        /**
         * Page-1 retry tap. It reloads when flag2 is free and the network is up, and shows the
         * error toast when offline.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_fail:
                    if (flag2 && isNetworkConnected()) {
                        flag2 = false;
                        layoutFail2.setVisibility(View.GONE);
                        layoutLoad2.setVisibility(View.VISIBLE);
                        RequestData2();
                    } else if (!isNetworkConnected()) {
                        CustomToast.showToastError1(context);
                    }
                    break;
            }
        }

    }

    /**
     * Binds data2 rows. Unlike MyAdapter1, it hides the arrow, shows the follow button, shows age
     * text as received and shortens the signature with getTextSplit.
     */
    class MyAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return data2.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder view = null;
            if (convertView != null) {
                view = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mes_fansvisitor_item, null);
                view = new ViewHolder();
                view.headImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
                view.sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
                view.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
                view.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
                view.nameText = (TextView) convertView.findViewById(R.id.name_text);
                view.ageText = (TextView) convertView.findViewById(R.id.age_text);
                view.infoText = (TextView) convertView.findViewById(R.id.info_text);
                view.dateRelay = (RelativeLayout) convertView.findViewById(R.id.date_relay);
                view.redRelay = (RelativeLayout) convertView.findViewById(R.id.red_relay);
                view.btn = (TextView) convertView.findViewById(R.id.btn);
                view.line = convertView.findViewById(R.id.bottom_line);
                view.dateRelay = (RelativeLayout) convertView.findViewById(R.id.date_relay);
                view.chengshihaoView = convertView.findViewById(R.id.chengshihaoView);

                convertView.setTag(view);
            }
            try {
                // Hides the divider on the last row only, as in MyAdapter1.
                if (position + 1 == data2.size()) {
                    view.line.setVisibility(View.INVISIBLE);
                } else {
                    view.line.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.line.setVisibility(View.VISIBLE);
            }
            view.arrowImage.setVisibility(View.GONE);
            view.dateRelay.setVisibility(View.GONE);
            view.btn.setVisibility(View.VISIBLE);
            view.redRelay.setVisibility(View.GONE);
            ImageLoaderTools.display(data2.get(position).getRoleImg(), view.headImage);
            view.nameText.setText(utils.getTextSplit(data2.get(position).getRoleName(), 4, 6, 8, "..."));
            if (data2.get(position).getSex().equals("女")) {
                view.sexImage.setImageResource(R.drawable.my_main_women);
                view.sexLay.setBackgroundResource(R.drawable.level_bg2);
            } else {
                view.sexImage.setImageResource(R.drawable.my_main_man);
                view.sexLay.setBackgroundResource(R.drawable.sex_bg2);
            }
            view.ageText.setText(data2.get(position).getAge());
            view.infoText.setText(utils.getTextSplit(data2.get(position).getOWERSIGN(), 14, 16, 18, "..."));

            // addfriendFlag true draws the "关注" follow style. false draws the "已关注" followed
            // style. btnHandler flips the flag after a successful post.
            if (data2.get(position).getAddfriendFlag()) {
                view.btn.setBackgroundResource(R.drawable.btn_userlogin);
                view.btn.setText("关注");
            } else {
                view.btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                view.btn.setText("已关注");
            }

            view.chengshihaoView.setVisibility(View.GONE);
            view.sexLay.setVisibility(View.VISIBLE);

            // The tap is accepted only when flag1 is free and utils.isCanConnect passes.
            // FriendPositionFlag is set to this bind's position before btnCreateParams reads it.
            view.btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag1 && utils.isCanConnect()) {
                        flag1 = false;
                        FriendPositionFlag = position;
                        HttpParamsTool.Post(btnCreateParams(), btnHandler, activity);
                    }
                }
            });
            // A row tap opens the user page, as in MyAdapter1, with the same toast when the id is
            // not numeric.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", (Integer.parseInt(data2.get(position).getUserId())));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToast.showToast(context, "用户ID不正确，无法跳转");
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Supplies the two pager pages. Each page's list, adapter and listeners are created inside
     * instantiateItem.
     */
    class MyPagerAdapater extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Inflates task_center_viewpager_item and removes that view from the container.
            View view = inflater.inflate(R.layout.task_center_viewpager_item, null);
            ((ViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each call builds a new data list, so a page the pager instantiates again starts
            // empty. Its first request starts only when that page's flag is free.
            View view = inflater.inflate(R.layout.task_center_viewpager_item, null);
            if (position == 0) {
                noneText1 = (TextView) view.findViewById(R.id.none_text);
                data1 = new ArrayList<MesBean>();
                lv1 = (XListView) view.findViewById(R.id.listview);
                adapter1 = new MyAdapter1();
                myRush1 = new MyRush1();
                myMore1 = new MyMore1();
                listTool1 = new ListviewTool(lv1, context);
                lv1.setAdapter(adapter1);
                lv1.setXListViewListener(myRush1);
                lv1.setOnScrollListener(myMore1);

                layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick1 = new MyOnClick1();
                layoutFail1.setOnClickListener(onclick1);
                if (flag1) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                }
            } else {
                noneText2 = (TextView) view.findViewById(R.id.none_text);
                data2 = new ArrayList<MesBean>();
                lv2 = (XListView) view.findViewById(R.id.listview);
                adapter2 = new MyAdapter2();
                myRush2 = new MyRush2();
                myMore2 = new MyMore2();
                listTool2 = new ListviewTool(lv2, context);
                lv2.setAdapter(adapter2);
                lv2.setXListViewListener(myRush2);
                lv2.setOnScrollListener(myMore2);

                layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick2 = new MyOnClick2();
                layoutFail2.setOnClickListener(onclick2);
                if (flag2) {
                    flag2 = false;
                    layoutFail2.setVisibility(View.GONE);
                    layoutLoad2.setVisibility(View.VISIBLE);
                    RequestData2();
                }
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Always two pages: 0 for fans and 1 for follows.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's root view is itself the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

}
