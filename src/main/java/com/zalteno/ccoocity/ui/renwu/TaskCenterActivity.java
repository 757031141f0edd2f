/*
 * Shows a task center screen with two swipeable tabs. Each tab is a pull-to-refresh list of tasks
 * loaded 20 at a time from the "PHSocket_UserTaskConfigList" call: the first tab sends property 1
 * and the second sends property 0. The pager adapter builds both pages, wires each list's adapter,
 * refresh listener, scroll listener and retry tap, and fires each tab's first request. Every load
 * goes through requestData1 or RequestData2, whose callbacks append rows through setListData1 or
 * setListData2 and then clear that tab's busy state. Each tab keeps its own state: rows, current
 * page, a saved page for rollback, an end-of-list flag and its saved copy. A first-tab row opens a
 * detail screen whose result rewrites that row's state.
 */
package com.zalteno.ccoocity.ui.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.renwu.entity.TaskBean1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields come in pairs ending in 1 and 2, one set per tab, and the paired code is kept in
 * step by hand. A change to one tab's loading logic usually needs the same change in the other.
 */
public class TaskCenterActivity extends BaseActivity implements View.OnClickListener {


    private TextView backText;
    private TextView titleText;

    /**
     * The two header tabs: tapping them switches the pager page in onClick, and onPageSelected
     * recolors their text and underline.
     */
    private RelativeLayout topRelay1;
    private RelativeLayout topRelay2;
    private TextView topText1;
    private TextView topText2;
    /**
     * Each tab's badge text is filled from the server's top-level "Count" value after a successful
     * parse.
     */
    private TextView redText1;
    private TextView redText2;
    /**
     * Badge container shown or hidden only by setListData1, depending on whether the first tab's
     * count is "0".
     */
    private RelativeLayout red_relay;
    private TextView redLine1;
    private TextView redLine2;
    private ViewPager viewPager;

    /**
     * The list, adapter and listeners for the first tab are created in instantiateItem, so they
     * stay null until the pager builds page 0.
     */
    private XListView lv1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private MyAdapter1 adapter1;
    private MyOnClick1 onclick1;
    /**
     * Rows backing adapter1. Each success appends to it, and only a successful refresh clears it
     * first. Building page 0 again replaces it with a new empty list.
     */
    private List<TaskBean1> data1;
    private boolean isRefresh1 = false; // 是否是下拉刷新
    /**
     * flag1 works as a busy lock. It is cleared before a refresh, a retry, a load-more or the
     * first load, and it is set again in both onSuccess and onFailure. Item taps, refresh and
     * retry do nothing while it is false.
     */
    private boolean flag1 = true, flagMore1 = false; // flag是否在可以刷新的状态下
    private ListviewTool listTool1;
    private LinearLayout layoutLoad1, layoutFail1;

    /**
     * 1-based page sent as curPage. A load-more raises it before the request, and a refresh resets
     * it to 1.
     */
    private int page1 = 1;// 当前页
    /**
     * Holds page1 from before a load-more or refresh so onFailure can roll it back. For example,
     * page1 3 becomes pageFlag1 3 and page1 4, and a failed load puts page1 back to 3.
     */
    private int pageFlag1 = 1; // 暂存
    /**
     * While true, MyMore1 starts no further loads. It is set when a page brings fewer than 20
     * rows, the response is empty or parsing fails, and a refresh clears it.
     */
    private boolean isAll1 = false;// 点击加载更多，返回的list数据是否为0
    /**
     * Copy of isAll1 taken by onRefresh and restored by onFailure if that refresh fails.
     */
    private boolean isAllFlag1 = false; // 暂存

    /**
     * Second-tab state, mirroring the first tab's fields one for one.
     */
    private XListView lv2;
    private MyRush2 myRush2;
    private MyMore2 myMore2;

    private MyAdapter2 adapter2;
    private MyOnClick2 onclick2;
    private List<TaskBean1> data2;
    private boolean isRefresh2 = false; // 是否是下拉刷新
    private boolean flag2 = true, flagMore2 = false; // flag是否在可以刷新的状态下
    private ListviewTool listTool2;
    private LinearLayout layoutLoad2, layoutFail2;

    private int page2 = 1;// 当前页
    private int pageFlag2 = 1; // 暂存
    private boolean isAll2 = false;// 点击加载更多，返回的list数据是否为0
    private boolean isAllFlag2 = false; // 暂存


    /**
     * Used by instantiateItem and both adapters, so it must be set before the pager builds its
     * pages.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_layout);
        // Checks connectivity before building the screen and requests finish() when PublicUtils
        // reports no connection.
        if (!new PublicUtils(this).isCanConnect()) {
            finish();
        }
        init();
    }

    /**
     * Binds the header and title views and installs the pager. The lists themselves are built
     * later by MyPagerAdapater.
     */
    public void init() {
        ImageView top_image = findViewById(R.id.top_image);
        top_image.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.task_center_top));

        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("任务中心");

        topRelay1 = findViewById(R.id.top_relay1);
        topRelay1.setOnClickListener(this);
        topRelay2 = findViewById(R.id.top_relay2);
        topRelay2.setOnClickListener(this);
        topText1 = findViewById(R.id.top_text1);
        topText2 = findViewById(R.id.top_text2);
        redText1 = findViewById(R.id.num_text1);
        redText2 = findViewById(R.id.num_text2);
        red_relay = findViewById(R.id.red_relay);

        redLine1 = findViewById(R.id.redline1);
        redLine2 = findViewById(R.id.redline2);
        viewPager = findViewById(R.id.viewpager);
        // The adapter builds both list pages, and each page starts its own first load when
        // created.
        viewPager.setAdapter(new MyPagerAdapater());

        // Highlights the selected tab's underline and label. It also runs after a header tap,
        // because onClick only calls setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // getCount is 2, so any index other than 0 is the second tab.
                if (index == 0) {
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

        // Assigned after setAdapter; pages must not be inflated before this line runs.
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. Second-tab rows are opened with startActivity, so
        // results only come from first-tab rows.
        if (data == null)
            return;
        try {
            // requestCode is the raw list position passed by onItemClick, one more than the data
            // index. For example, tapping position 3 updates data1.get(2), and resultCode 1006
            // becomes TState "1006", which getView shows as completed. The catch absorbs an index
            // out of range or lists not yet built.
            data1.get(requestCode - 1).setTState(resultCode + "");
            adapter1.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // The back label closes the screen, and the two header tabs move the pager.
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            case R.id.top_relay1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.top_relay2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Callers must clear flag1 and set isRefresh1 or flagMore1 before calling, because both
     * callbacks branch on those flags to decide what to roll back.
     */
    private void requestData1() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            // userID is sent only for a logged-in user; otherwise only the site is sent.
            if (PublicUtils.isLogin()) {
                obj.put("userID",PublicUtils.getUserIDInt());
            }
            // property 1 selects the first tab's task set. pageSize 20 must match the "index < 20"
            // end-of-list test in setListData1.
            obj.put("property", 1);
            obj.put("curPage", page1);
            obj.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String URL = Parameter.createParam("PHSocket_UserTaskConfigList", obj);
        HttpParamsTool.post(activity, URL, new PostHandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The loading view is hidden on every outcome, and the load-more marker is dropped
                // once any response arrives.
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // A refresh clears the old rows before setListData1 runs, so page 1 replaces the
                // list instead of being appended. The footer is removed because a refresh reopens
                // paging.
                if (isRefresh1) { // 如果是下拉刷新
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(json);
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
                // Cleared last, so taps, scrolls and refreshes stay blocked until the new rows are
                // in the adapter.
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad1.setVisibility(View.GONE);
                // A failed refresh keeps the old rows on screen and restores the page and
                // end-of-list state saved by onRefresh.
                if (isRefresh1) { // 如果是下拉刷新
                    LogUtils.showErrorLog(error.getMessage());
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) { // 如果是加载更多
                    listTool1.removeFootView();
                    LogUtils.showErrorLog(error.getMessage());
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    LogUtils.showErrorLog(error.getMessage());
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                // Released in every failure branch, so the tab never stays locked after an error.
                flag1 = true;
            }
        });
    }

    /**
     * Same request flow as requestData1 for the second tab, with property 0 and the user id read
     * as a string and parsed to an int.
     */
    private void RequestData2() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin()) {
                obj.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            obj.put("property", 0);
            obj.put("curPage", page2);
            obj.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String URL = Parameter
                .createParam("PHSocket_UserTaskConfigList", obj);
        HttpParamsTool.post(activity, URL, new PostHandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                layoutLoad2.setVisibility(View.GONE);
                flagMore2 = false;
                if (isRefresh2) { // 如果是下拉刷新
                    lv2.stopRefresh();
                    data2.clear();
                    isRefresh2 = false;
                    listTool2.removeFootView();
                }
                setListData2(json);
                adapter2.notifyDataSetChanged();
                lv2.setVisibility(View.VISIBLE);
                flag2 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                layoutLoad2.setVisibility(View.GONE);
                // The rollback branches match the first tab: refresh restores saved state,
                // load-more undoes the page step, and anything else shows the fail layout.
                if (isRefresh2) { // 如果是下拉刷新
                    LogUtils.showErrorLog(error.getMessage());
                    isRefresh2 = false;
                    isAll2 = isAllFlag2;
                    page2 = pageFlag2;
                    lv2.stopRefresh();
                } else if (flagMore2) { // 如果是加载更多
                    listTool2.removeFootView();
                    LogUtils.showErrorLog(error.getMessage());
                    page2 = pageFlag2;
                    flagMore2 = false;
                } else {
                    LogUtils.showErrorLog(error.getMessage());
                    layoutFail2.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.GONE);
                }
                flag2 = true;
            }
        });
    }

    /**
     * Appends one page of rows to data1 and decides whether paging is finished. It does not notify
     * the adapter; onSuccess does that afterwards.
     */
    private void setListData1(String json) {
        // An empty or null body ends paging for this tab and shows an error toast instead of
        // parsing.
        if (json == null || json.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int index = 0;
            JSONObject obj = new JSONObject(json);
            // ServerInfo is read as text and parsed again, so it works whether the server sends
            // the array itself or the array as a string.
            JSONArray arr = new JSONArray(obj.getString("ServerInfo"));
            for (int i = 0; i < arr.length(); i++) {
                index++;
                JSONObject object = arr.optJSONObject(i);
                TaskBean1 taskBean1 = new TaskBean1();
                // Each get throws when a key is missing, jumping to the catch. Rows added before
                // the failing one stay in data1.
                taskBean1.setId(object.get("Id").toString());
                taskBean1.setTitle(object.get("Title").toString());
                taskBean1.setCoin(object.get("Coin").toString());
                taskBean1.setIntegral(object.get("Integral").toString());
                taskBean1.setExplain(object.get("Explain").toString());
                taskBean1.setSTime(object.get("STime").toString());
                taskBean1.setETime(object.get("ETime").toString());
                taskBean1.setTImage(object.get("TImage").toString());
                taskBean1.setMessage(object.get("message").toString());
                taskBean1.setTState(object.get("TState").toString());
                // Count comes from the top-level object, not the row, so every row of a page
                // carries the same value.
                taskBean1.setCount(obj.getString("Count").toString());
                data1.add(taskBean1);
            }
            layoutFail1.setVisibility(View.GONE);
            // With zero rows and an empty list, get(0) throws, and the catch marks the list
            // complete. A later page with zero rows keeps the first row's count.
            redText1.setText(data1.get(0).getCount());
            if (data1.get(0).getCount().equals("0")) {
                red_relay.setVisibility(View.INVISIBLE);
            } else {
                red_relay.setVisibility(View.VISIBLE);
            }
            // 如果返回的数据不满20条，则表示全部获取完毕，设置加载更多不可点击
            if (index < 20) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } catch (Exception e) {
            // Any parse failure, including a non-JSON body, ends paging without a toast.
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
        }
    }

    /**
     * Mirrors setListData1 for the second tab, but sets only the badge text and leaves red_relay
     * alone.
     */
    private void setListData2(String json) {
        if (json == null || json.equals("")) {
            isAll2 = true;
            listTool2.MyChangeFootView();
            CustomToast.showToastError2(activity);
            return;
        }
        try {
            int index = 0;
            JSONObject obj = new JSONObject(json);
            JSONArray arr = new JSONArray(obj.getString("ServerInfo"));
            for (int i = 0; i < arr.length(); i++) {
                index++;
                JSONObject object = arr.optJSONObject(i);
                TaskBean1 taskBean1 = new TaskBean1();
                taskBean1.setId(object.get("Id").toString());
                taskBean1.setTitle(object.get("Title").toString());
                taskBean1.setCoin(object.get("Coin").toString());
                taskBean1.setIntegral(object.get("Integral").toString());
                taskBean1.setExplain(object.get("Explain").toString());
                taskBean1.setSTime(object.get("STime").toString());
                taskBean1.setETime(object.get("ETime").toString());
                taskBean1.setTImage(object.get("TImage").toString());
                taskBean1.setMessage(object.get("message").toString());
                taskBean1.setTState(object.get("TState").toString());
                taskBean1.setCount(obj.getString("Count").toString());
                data2.add(taskBean1);
            }
            layoutFail2.setVisibility(View.GONE);
            redText2.setText(data2.get(0).getCount());
            // 如果返回的数据不满20条，则表示全部获取完毕，设置加载更多不可点击
            if (index < 20) {
                isAll2 = true;
                listTool2.MyChangeFootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAll2 = true;
            listTool2.MyChangeFootView();
        }
    }

    /**
     * Builds the two list pages on demand. Each call wires a fresh list, adapter and listeners for
     * its tab and starts that tab's first load.
     */
    class MyPagerAdapater extends PagerAdapter {

        /**
         * The key object returned by instantiateItem is the page view itself, so removing it is
         * enough to drop the page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = inflater.inflate(R.layout.task_center_viewpager_item, null);
            if (position == 0) {
                // Creating a new list here means a rebuilt page 0 starts empty; the page counters
                // are not reset.
                data1 = new ArrayList<>();
                lv1 = (XListView) view.findViewById(R.id.listview);
                adapter1 = new MyAdapter1();
                myRush1 = new MyRush1();
                myMore1 = new MyMore1();
                listTool1 = new ListviewTool(lv1, activity);
                listTool1.setBgColor(getResources().getColor(R.color.gray_bg));
                lv1.setAdapter(adapter1);
                lv1.setXListViewListener(myRush1);
                lv1.setOnScrollListener(myMore1);
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        // Taps are ignored while a request for this tab is in flight.
                        if (flag1) {
                            // List positions are one ahead of the data. The bounds check skips
                            // position 0 and any footer row past the data.
                            int j = position - 1;
                            if (j >= 0 && j < data1.size()) {
                                Intent intent = new Intent(activity, TaskInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", (Serializable) data1.get(j));
                                intent.putExtras(bundle);
                                // The raw position is the request code, which onActivityResult
                                // maps back to an index by subtracting 1.
                                startActivityForResult(intent, position);
                            }
                        }

                    }
                });
                layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
                layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
                onclick1 = new MyOnClick1();
                layoutFail1.setOnClickListener(onclick1);
                // The first load starts only when no request for this tab is already running;
                // flag1 is cleared before the request.
                if (flag1) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    requestData1();
                }
            } else {
                data2 = new ArrayList<>();
                lv2 = (XListView) view.findViewById(R.id.listview);
                adapter2 = new MyAdapter2();
                myRush2 = new MyRush2();
                myMore2 = new MyMore2();
                listTool2 = new ListviewTool(lv2, activity);
                listTool2.setBgColor(getResources().getColor(R.color.gray_bg));
                lv2.setAdapter(adapter2);
                lv2.setXListViewListener(myRush2);
                lv2.setOnScrollListener(myMore2);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (flag2) {
                            int j = position - 1;
                            if (j >= 0 && j < data2.size()) {
                                Intent intent = new Intent(activity, TaskInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", (Serializable) data2.get(j));
                                // Second-tab details get an extra "flag" value and are started
                                // without waiting for a result.
                                bundle.putString("flag", "sss");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }

                    }
                });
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
            // Always exactly two pages, matching the two header tabs.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles; the header tabs show labels outside the pager.
            return null;
        }

    }

    /**
     * Load-more trigger for the first tab, acting when a scroll comes to rest rather than on every
     * scroll frame.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Nothing happens once the end is reached or while another request for this tab runs.
            if (!isAll1 && flag1) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer is added on every idle stop while more pages may exist, even
                    // before the user reaches the bottom.
                    listTool1.addFootView();
                    // The last visible position equals getCount() - 1 only when the final adapter
                    // row, counting header and footer, is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        /* 加载更多功能的代码 */
                        flag1 = false;
                        flagMore1 = true;
                        // Saving the page first lets onFailure roll back. For example, page1 2
                        // becomes pageFlag1 2 and page1 3.
                        pageFlag1 = page1;
                        page1++;
                        requestData1();
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh for the first tab. It saves state for rollback and reloads page 1.
     */
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {// 下拉刷新
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // page1 and isAll1 are saved so a failed refresh can restore them. isAll1 is reset
                // so scrolling can page again after the reload.
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                // Sets the list's refresh time text, with two spaces between date and time, before
                // the request starts.
                onLoad();
                requestData1();
            }
        }

        private void onLoad() {
            String currentTime = DateFormat.format(
                    "yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(currentTime);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Retry tap on the first tab's fail layout.
     */
    private class MyOnClick1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                // Retries only when the tab is idle and connected. When offline it shows a toast,
                // and when busy but connected it does nothing.
                if (flag1 && Tool.isNetworkConnected(activity)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    requestData1();
                } else if (!Tool.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }

        }
    }

    /**
     * Renders first-tab rows from data1 with a status label and a red marker.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and id 0; the click handler reads data1 directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so every branch below must set
            // each view it touches.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.task_center_item1, null);
                holder = new ViewHolder();
                holder.topView = convertView.findViewById(R.id.top_view);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image1);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.redImage = (ImageView) convertView.findViewById(R.id.red_image);
                convertView.setTag(holder);
            }
            // The top spacer is hidden for the first row only.
            if (position == 0) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
            }
            ImageLoaderTools.display(data1.get(position).getTImage(), holder.image);
            holder.text1.setText(data1.get(position).getTitle());
            holder.text2.setText(data1.get(position).getCoin());
            holder.text3.setText(data1.get(position).getIntegral());
            // The TState code picks the label. "1000" also shows the red marker, "1001" and "1006"
            // hide it, and each branch resets text, color, marker and background so recycled rows
            // keep nothing from their last use.
            if (data1.get(position).getTState().equals("1000")) {
                holder.redImage.setVisibility(View.VISIBLE);
                holder.text4.setText("领取");
                holder.text4.setTextColor(getResources().getColor(R.color.color_666));
                holder.text4.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            } else if (data1.get(position).getTState().equals("1001")) {
                holder.redImage.setVisibility(View.INVISIBLE);
                holder.text4.setText("继续");
                holder.text4.setTextColor(getResources().getColor(R.color.color_666));
                holder.text4.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
            } else if (data1.get(position).getTState().equals("1006")) {
                holder.text4.setText("已完成");
                holder.text4.setTextColor(getResources().getColor(R.color.white));
                holder.redImage.setVisibility(View.INVISIBLE);
                holder.text4.setBackgroundResource(R.drawable.btn_userlogin_shape3);
            } else {
                holder.text4.setText("失效");
                holder.text4.setTextColor(getResources().getColor(R.color.white));
                holder.redImage.setVisibility(View.INVISIBLE);
                holder.text4.setBackgroundResource(R.drawable.btn_userlogin_shape3);
            }
            return convertView;
        }
    }

    /**
     * Load-more trigger for the second tab, with the same footer and page rollback steps as
     * MyMore1.
     */
    private class MyMore2 implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll2 && flag2) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listTool2.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        /* 加载更多功能的代码 */
                        flagMore2 = true;
                        pageFlag2 = page2;
                        page2++;
                        RequestData2();
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh for the second tab. It saves page2 and isAll2 for rollback and reloads page
     * 1.
     */
    private class MyRush2 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {// 下拉刷新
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

        private void onLoad() {
            String currentTime = DateFormat.format(
                    "yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv2.setRefreshTime(currentTime);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Retry tap on the second tab's fail layout, with the same idle and connectivity checks as
     * MyOnClick1.
     */
    private class MyOnClick2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_fail) {
                if (flag2 && Tool.isNetworkConnected(activity)) {
                    flag2 = false;
                    layoutFail2.setVisibility(View.GONE);
                    layoutLoad2.setVisibility(View.VISIBLE);
                    RequestData2();

                } else if (!Tool.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                }
            }

        }
    }

    /**
     * Renders second-tab rows from a layout without the status label or marker, so text4 and
     * redImage stay null in its holders.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.task_center_item2, null);
                holder = new ViewHolder();
                holder.topView = convertView.findViewById(R.id.top_view);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image1);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            }
            if (position == 0) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
            }
            ImageLoaderTools.display(data2.get(position).getTImage(), holder.image);
            holder.text1.setText(data2.get(position).getTitle());
            holder.text2.setText(data2.get(position).getCoin());
            holder.text3.setText(data2.get(position).getIntegral());
            return convertView;
        }
    }

    /**
     * Shared by both adapters. Each list only recycles its own rows, so a holder always matches
     * the layout it came from.
     */
    class ViewHolder {
        View topView;
        SimpleDraweeView image;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        ImageView redImage;
    }


}
