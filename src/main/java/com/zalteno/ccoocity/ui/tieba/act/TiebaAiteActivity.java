/*
 * Loads the friend list for PublicUtils' user name 20 rows at a time and lets the user tick up to
 * five friends to @. The total is five minus the "num" extra already used. Every request goes
 * through HttpParamsTool.post with one shared PostHandler; its success path resets state after a
 * pull-to-refresh, and then parserResult appends rows to data for the adapter to redraw. Ticking a
 * row copies its avatar into addLayout just before a placeholder view, so the child count minus
 * one is the running selection count shown on the submit button. Submit returns the ticked friends
 * under "data" with result code 100.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiebaAiteActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImageview;
    private XListView mainListview;
    /**
     * True while a pull-to-refresh request is pending; it makes onSuccess clear the list and
     * avatar strip, and it stops a second refresh from starting.
     */
    private boolean isRefresh = false;
    /**
     * Set when a page returns fewer rows than the page size of 20, which stops scrolling from
     * requesting further pages.
     */
    private boolean isAll = false;
    /**
     * Every loaded friend; each row's isB flag is its ticked state, and submit reads those flags.
     */
    private List<TiebaFriendInfo> data = new ArrayList<TiebaFriendInfo>();
    private List<TiebaFriendInfo> selData = new ArrayList<TiebaFriendInfo>();
    private UserMainFatieAdapter adapter;
    private PostHandler handler;
    private MyRush myRush;
    private MyMore myMore;
    private LinearLayout addLayout;
    private View addview;
    private TextView submit;
    /**
     * Mentions the caller has already used; the slots left are 5 minus this, floored at 0, so 3
     * leaves 2 and 7 leaves 0.
     */
    private int atFridendsNum = 0;
    private View mLoadingView;
    private View mFailureView;
    /**
     * Last page requested; load-more increments it before posting and onFailure rolls it back.
     */
    private int page = 1;
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atFridendsNum = getIntent().getIntExtra("num", 0);
        setContentView(R.layout.tieba_aite_activity);
        // The same handler serves the first load, the failure-view retry, pull-to-refresh and
        // load-more, so it uses isRefresh and page to tell them apart.
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoadingMore = false;
                mLoadingView.setVisibility(View.GONE);
                mFailureView.setVisibility(View.GONE);
                // A refresh reply is page 1 again, so rows and ticked avatars are dropped and only
                // the placeholder is re-added, which makes the counter read 0.
                if (isRefresh) {
                    page = 1;
                    data.clear();
                    isRefresh = false;
                    mainListview.stopRefresh();
                    try {
                        addLayout.removeAllViews();
                        addLayout.addView(addview);
                        submit.setText("完成(" + (addLayout.getChildCount() - 1) + "/" + ((5 - atFridendsNum) >= 0 ? 5 - atFridendsNum : 0) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                parserResult(content);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoadingMore = false;
                // The loading view is hidden here only for a failed first load; a failed load-more
                // never showed it.
                if (page == 1 && !isRefresh) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    isRefresh = false;
                    mainListview.stopRefresh();
                    return;
                }
                // A failed load-more steps page back so the next scroll asks for the same page
                // again; the floor covers the first load, where page was still 1 and would drop to
                // 0.
                page--;
                if (page <= 0) {
                    page = 1;
                }
                PublicUtils.showHttpResponseFail(error, activity);
            }
        };
        // The adapter must exist before set() attaches it, and the views must be found before
        // set() configures them.
        initTool();
        initView();
        set();
        //初始化数据
        HttpParamsTool.post(activity, creatParams(page), handler);
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backImageview = (ImageView) findViewById(R.id.btn_back);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        mainListview = (XListView) findViewById(R.id.listview);
        addLayout = (LinearLayout) findViewById(R.id.tieba_aite_add_layout);
        mLoadingView = findViewById(R.id.loadingView);
        mFailureView = findViewById(R.id.failureView);
        // Retry posts whatever page is current, which is page 1 on a failed first load.
        mFailureView.setOnClickListener((View v) -> {
            mLoadingView.setVisibility(View.VISIBLE);
            HttpParamsTool.post(activity, creatParams(page), handler);
        });
        submit = (TextView) findViewById(R.id.submit);
        // Placeholder kept as the last child of addLayout; every count subtracts 1 for it, and
        // every limit check adds 1.
        addview = LayoutInflater.from(this).inflate(R.layout.tieba_aite_item_imageview, null);
        addLayout.addView(addview);
    }

    private void initTool() {
        adapter = new UserMainFatieAdapter();
    }

    private void set() {
        titleText.setText("我的联系人");
        backImageview.setOnClickListener((View v) -> {
                finish();
        });
        try {
            // With only the placeholder present this reads 完成(0/N), where N is the remaining
            // slots, e.g. 完成(0/3) when num is 2.
            submit.setText("完成(" + (addLayout.getChildCount() - 1) + "/" + ((5 - atFridendsNum) >= 0 ? 5 - atFridendsNum : 0) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit.setOnClickListener((View v) ->  {

                    // The selection is rebuilt from the row flags instead of the avatar strip, and
                    // then checked against the cap once more.
                    selData.clear();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isB()) selData.add(data.get(i));
                    }
                    // For example, num 2 with 4 ticked gives 6, which is over 5, so the toast
                    // shows and the screen stays open.
                    if ((selData.size() + atFridendsNum) > 5) {
                        CustomToast.showToast(activity, "最多可以@5个好友");
                    } else {
                        Intent in = new Intent();
                        in.putExtra("data", (Serializable) selData);
                        setResult(100, in);
                        finish();
                    }

        });
        mainListview.setAdapter(adapter);
        myRush = new MyRush();
        myMore = new MyMore();
        mainListview.setXListViewListener(myRush);
        mainListview.setOnScrollListener(myMore);
    }

    /**
     * Builds the friend-list request for the city and user; pageSize 20 must match the threshold
     * parserResult uses to set isAll.
     */
    private String creatParams(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("curPage", page);
            json.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSFriendList", json);
    }

    private void parserResult(String content) {
        try {
            if (content != null) {
                JSONObject json = new JSONObject(content);
                if (json.getString("ServerInfo") != null) {
                    JSONArray array = json.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        // Only a non-empty array changes isAll, so a reply with no rows or one
                        // that fails to parse leaves it as it was.
                        isAll = array.length() < 20 ? true : false;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject temp = array.getJSONObject(i);
                            String FriendID = temp.getString("FriendID");
                            String UserName = temp.getString("UserName");
                            String RoleName = temp.getString("RoleName");
                            String RoleImg = temp.getString("RoleImg");
                            String UserID = temp.getString("UserID");
                            String Sex = temp.getString("Sex");
                            String Age = temp.getString("Age");
                            String OWERSIGN = temp.getString("OWERSIGN");
                            // Rows are appended, so pages build up in data until a refresh clears
                            // it.
                            TiebaFriendInfo info = new TiebaFriendInfo(FriendID, UserName, RoleName, RoleImg, UserID, Sex, Age, OWERSIGN);
                            data.add(info);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after every parse, so the toast also appears when a refresh or later page leaves
        // data empty.
        if (data.size() == 0) {
            CustomToast.showToast(activity, "你还没有好友~");
        }
    }

    /**
     * 上拉加载
     */
    private class MyMore implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Nothing is requested after the last page, or while an earlier load-more has not yet
            // returned.
            if (isAll || isLoadingMore) return;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 当滚动停止时，执行加载数据的操作
                // Loads when the scroll stops within 5 rows of the end, e.g. count 20 with last
                // visible position 15 or more.
                if (view.getLastVisiblePosition() >= view.getCount() - 5) {
                    page++;
                    isLoadingMore = true;
                    HttpParamsTool.post(activity, creatParams(page), handler);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * 下拉刷新
     */
    private class MyRush implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // The refresh asks for page 1 without touching page; onSuccess sets page to 1 when the
            // reply arrives.
            if (isRefresh) return;
            isRefresh = true;
            HttpParamsTool.post(activity, creatParams(1), handler);
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            // kk is the 1–24 hour field, so a refresh shortly after midnight shows hour 24.
            mainListview.setRefreshTime(DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString());
        }
    }

    /**
     * 主列表适配器
     *
     */
    private class UserMainFatieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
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
            // Rows are recycled, so the click listener is attached again on every bind to capture
            // this position's info and checkbox.
            if (convertView == null) {
                convertView = LayoutInflater.from(TiebaAiteActivity.this.activity).inflate(R.layout.tieba_aite_item, null);
            }
            SimpleDraweeView mImageview = (SimpleDraweeView) convertView.findViewById(R.id.tieba_aite_head_imageview);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TiebaFriendInfo info = data.get(position);
            name.setText(data.get(position).getRoleName());
            ImageLoaderTools.display(data.get(position).getRoleImg(), mImageview);
            // The stored flag, not the recycled view, decides the tick, so reused rows show the
            // right state.
            check.setChecked(info.isB());
            convertView.setOnClickListener((View v) -> {
                    boolean flag = check.isChecked();
                    if (!flag) {
                        // The strip is full when children reach slots plus 1 for the placeholder,
                        // e.g. num 1 gives 4 slots, so it is full at 5 children.
                        if (addLayout.getChildCount() >= ((5 - atFridendsNum) < 0 ? 0 : (5 - atFridendsNum)) + 1) {
                            CustomToast.showToast(activity, "最多可以@5个好友");
                        } else {
                            check.setChecked(true);
                            data.get(position).setB(true);
                            // The placeholder is taken off and re-added after the new avatar so
                            // that it stays last.
                            addLayout.removeViewAt(addLayout.getChildCount() - 1);
                            View v1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tieba_aite_item_imageview, null);
                            SimpleDraweeView mImageview1 = (SimpleDraweeView) v1.findViewById(R.id.imageview);
                            ImageLoaderTools.display(data.get(position).getRoleImg(), mImageview1);
                            // The friend tag is how the avatar is found again when the friend
                            // is unchecked.
                            v1.setTag(info);
                            addLayout.addView(v1);
                            addLayout.addView(addview);
                            submit.setText("完成(" + (addLayout.getChildCount() - 1) + "/" + ((5 - atFridendsNum) >= 0 ? 5 - atFridendsNum : 0) + ")");
                        }
                    } else {
                        check.setChecked(false);
                        data.get(position).setB(false);
                        View tempView;
                        // Avatars are matched by identity with the row's TiebaFriendInfo tag that
                        // was set when it was ticked.
                        for (int i = 0; i < addLayout.getChildCount(); i++) {
                            tempView = addLayout.getChildAt(i);
                            if (tempView.getTag() == info) addLayout.removeViewAt(i);
                        }
                        submit.setText("完成(" + (addLayout.getChildCount() - 1) + "/" + ((5 - atFridendsNum) >= 0 ? 5 - atFridendsNum : 0) + ")");
                    }

            });
            return convertView;
        }
    }
}
