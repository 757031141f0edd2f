/*
 * Searches topics by keyword and lists the results ten per page. The text box toggles the
 * right-hand button between cancel (tag "0") and search (tag "1"). Each search bumps searchGen and
 * posts a PHSocket_GetTieBaGambitList request. forSearch wraps the reply so that only the newest
 * search reaches huatiPH, which hides the progress dialog, clears isLoad and passes the JSON to
 * parserResult. parserResult appends rows to data, which HuatiAdapter shows, and sets isAll once
 * the results run short. MyMore then asks for the next page when scrolling stops near the end, but
 * only while no request is pending and isAll is unset.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题搜索页
 */
public class HuatiSearchActivity extends BaseActivity implements View.OnClickListener{



    private TextView back_text, toptitle_text, delete_tv, tv;
    private View no_search_view;
    private EditText et;
    private XListView listView;
    private MyMore myMore;
    private HuatiAdapter adapter;
    /**
     * Backing list shared with HuatiAdapter; it is emptied on each new search or when the box is
     * cleared, and grows page by page.
     */
    private List<TiebaHuatiListInfo> data = new ArrayList<TiebaHuatiListInfo>();
    private ListviewTool listTool;
    /**
     * Page number sent in each request; reset to 1 per search, raised by MyMore before a page
     * request and lowered again if that request fails.
     */
    private int curPage = 1;
    private MyProgressDialog dialog;
    /**
     * Set once the server has no further pages for the current keyword; it stops MyMore until the
     * next search resets it.
     */
    private boolean isAll;
    /**
     * Number of searches started so far; replies tagged with an older number are dropped by
     * forSearch.
     */
    private int searchGen;
    /**
     * Reached only through forSearch, so a reply to an abandoned search never touches the list or
     * the page number.
     */
    private PostHandler huatiPH = new PostHandler() {
        public void onSuccess(String content) {
            super.onSuccess(content);
            dismissPD();
            // Clearing isLoad lets MyMore request the next page once this one is parsed.
            isLoad = false;
            parserResult(content);
        }

        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Undoes the increment MyMore made, so the next qualifying scroll retries the same
            // page: a failed page 3 leaves curPage at 2, and the retry asks for 3 again. A failed
            // first page would drop to 0 and is clamped back to 1.
            curPage--;
            if(curPage < 1) {
                curPage = 1;
            }
            dismissPD();
            isLoad = false;
            utils.showConnectFail(error);
        }
    };

    /**
     * Builds the dialog on first use and never calls show on one already showing.
     */
    private void showPD() {
        if(dialog == null) {
            dialog = new MyProgressDialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    private void dismissPD() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Passes the response on to huatiPH only while no newer search has started. */
    private PostHandler forSearch(final int gen) {
        // The gen captured here is compared with searchGen when the reply lands: after a search
        // for "a" (gen 1) and then "ab" (gen 2), a late reply to "a" finds searchGen at 2 and is
        // ignored.
        return new PostHandler() {
            public void onSuccess(String content) {
                if (gen == searchGen) {
                    huatiPH.onSuccess(content);
                }
            }

            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (gen == searchGen) {
                    huatiPH.onFailure(error);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_huati_search);
        initView();
    }

    private void initView () {
        back_text = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        back_text.setOnClickListener(this);
        toptitle_text = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        toptitle_text.setText("话题搜索");
        et = (EditText)findViewById(R.id.et);
        delete_tv = (TextView)findViewById(R.id.delete_tv);
        delete_tv.setOnClickListener(this);
        tv = (TextView)findViewById(R.id.tv);
        tv.setText("取消");
        tv.setTag("0");
        tv.setOnClickListener(this);
        listView = (XListView)findViewById(R.id.listView);
        no_search_view = findViewById(R.id.no_search_view);//暂无搜索内容
        listTool = new ListviewTool(listView,this);
        // With pull-to-refresh off, new results come only from a search or from scrolling to the
        // end.
        listView.setPullRefreshEnable(false);
        myMore = new MyMore();
        listView.setOnScrollListener(myMore);
        adapter = new HuatiAdapter(this, data);
        listView.setAdapter(adapter);

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box returns to cancel mode, drops the old results and shows the
                // empty-state view. Any text switches to search mode. delete_tv is shown only while
                // there is text.
                if(s.toString().equals("")) {
                    tv.setText("取消");
                    tv.setTag("0");
                    delete_tv.setVisibility(View.GONE);
                    data.clear();
                    adapter.notifyDataSetChanged();
                    no_search_view.setVisibility(View.VISIBLE);
                } else {
                    tv.setText("搜索");
                    tv.setTag("1");
                    delete_tv.setVisibility(View.VISIBLE);
                    no_search_view.setVisibility(View.GONE);
                }
            }
        });

        // A hardware Enter runs the search only on key-up, so one press does not search twice.
        // Both down and up are still consumed by returning true.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        searchData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty keyword is refused with a toast. The list is cleared before posting so new results
     * are not appended to the previous keyword's. Paging restarts at page 1.
     */
    private void searchData() {
        if(et.getText().toString().equals("")) {
            CustomToast.showToast(activity, "请输入话题关键词~");
            return;
        }
        curPage = 1;
        isAll = false;
        data.clear();
        adapter.notifyDataSetChanged();
        showPD();
        // Incremented before posting, so the handler built by forSearch carries this search's
        // number and any reply still pending for an earlier search is dropped.
        searchGen++;
        HttpParamsTool.Post(createHuatiParams(), forSearch(searchGen),activity);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        } else if (id == R.id.delete_tv) {
            et.setText("");
        } else if (id == R.id.tv) {
            // The tag written by the text watcher picks the action: "0" (empty box) closes the
            // screen, and "1" runs the search.
            if(tv.getTag().toString().equals("0")) {//取消
                finish();
            } else { //搜索
                searchData();
            }
        }
    }




    /**
     * Reads curPage and the box text at call time, so callers set curPage first. A JSONException
     * is only printed, and the request is built from whatever fields were already added.
     */
    private String createHuatiParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("curPage", curPage);
            object.put("pageSize", 10);
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("type", 4);
            object.put("keyword", et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaGambitList", object);
    }

    private void parserResult(String str) {
        if (str != null) {
            try {
                JSONObject o = new JSONObject(str);
                // A Count of 0 adds the footer from addAllFootView and returns without touching
                // data or isAll. Any Count under 10 marks the results complete, but the rows below
                // are still read.
                int count = o.getInt("Count");
                if(count == 0) {
                    //暂无搜索话题
                    listTool.addAllFootView();
                    return;
                } else  if (count < 10) {
                    isAll = true;
                    listTool.removeFootView();
                    listTool.addAllFootView();
                }

                // A missing ServerInfo or any missing row field makes its getter throw. The catch
                // prints it, and the list is refreshed with the rows added so far.
                if (o.getString("ServerInfo") != null) {
                    JSONArray a = o.getJSONArray("ServerInfo");
                    if (a != null && a.length() > 0) {
                        JSONObject obj;
                        String ID, Title,Description,Image,Banner,Hit,CSum, TSum, daka, isFire;
                        for (int i = 0; i < a.length(); i++) {
                            obj = a.getJSONObject(i);
                            ID = obj.getString("ID");
                            Title = obj.getString("Title");
                            Description = obj.getString("Description");
                            Image = obj.getString("Image");
                            Banner = obj.getString("Banner");
                            Hit = obj.getString("Hit");
                            CSum = obj.getString("CSum");
                            TSum = obj.getString("TSum");
                            daka = obj.getString("daka");
                            isFire = obj.getString("IsFire");

                            TiebaHuatiListInfo info = new TiebaHuatiListInfo(ID, Title,Description,Image,Banner,Hit,CSum,TSum, daka, isFire);
                            data.add(info);
                        }
                        // data.size() counts every row loaded for this keyword, not just this
                        // page. A first page of 7 rows gives 7 < 10 and ends paging. A second page
                        // of 7 more gives 17 and leaves isAll unset.
                        if (data.size() < 10) {
                            isAll = true;
                            listTool.removeFootView();
                            listTool.addAllFootView();
                        }
                    } else {//没有更多帖子
                        isAll = true;
                        listTool.removeFootView();
                        listTool.addAllFootView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path except the Count 0 return, including after a parse error.
        adapter.notifyDataSetChanged();

    }

    /**
     * MyMore requests a page only while this is false. It starts true, is set true again on every
     * scroll-triggered request, and false once its reply arrives.
     */
    private boolean isLoad=true;

    private class MyMore implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only when the scroll state changes, not on every scroll. With a ListView
            // count of 20, a last visible position of 17 or more qualifies.
            if (view.getLastVisiblePosition() >= view.getCount() - 3
                    && !isLoad && !isAll) {
                // Raised before the parameters are built so that the request asks for the
                // following page; huatiPH's failure branch lowers it again.
                curPage++;
                listTool.removeFootView();
                listTool.addFootView();
                isLoad = true;
                // Tagged with the current searchGen, so a page still loading for an old keyword is
                // dropped once a new search starts.
                HttpParamsTool.Post(createHuatiParams(), forSearch(searchGen),
                        activity);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

}
