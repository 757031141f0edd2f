/*
 * Shows the combined results of one keyword search in five sections (user, youhui, hysj, wenzhang,
 * dongtai). The keyword comes from the launching intent or the input field. searchData posts it
 * with the city id, records it in search history, and on success hands the server info to
 * initUiByData, which hides any section whose list is null or empty. The top-right text button
 * also holds state: it reads 取消 while the field is empty and 搜索 otherwise, and its click handler
 * branches on that text. When every list is empty, notFoundTv shows a message with the keyword
 * highlighted by changeText14Color.
 */
package com.zalteno.ccoocity.ui.bbsnew.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultDtAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultHysjAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultUserAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultWzAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultYouHuiAdapter;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsSearchModel;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.json.JSONObject;

public class BbsSearchResultActivity extends BaseActivity {
    /**
     * Search input; the request, the adapters and every more-row click read its trimmed text at
     * the moment they run, not a stored copy.
     */
    private EditText et;
    private TextView notFoundTv;
    private TextView delete_tv;
    /**
     * Its text is the state the click handler checks: 取消 closes the page, any other label leads to
     * a search.
     */
    private TextView tv;
    private RecyclerView userRv;
    private LinearLayout userLl;
    private RecyclerView youhuiRv;
    private View youhuiMoreLine;
    private LinearLayout youhuiMoreLl;
    private RecyclerView wenzhangRv;
    private LinearLayout youhuiLl2;
    private View wenzhangMoreLine;
    private LinearLayout wenzhangMoreLl;
    private LinearLayout wenzhangLl;
    private RecyclerView dongtaiRv;
    private View dongtaiMoreLine;
    private LinearLayout dongtaiMoreLl;
    private LinearLayout dongtaiLl;

    private NestedScrollView nestedScrollView;

    /**
     * Opens the page with an empty field and no automatic search.
     */
    public static void jump(Context context) {
        jump(context, null);
    }

    /**
     * A null or empty key adds no extra, so initView neither fills the field nor searches; any
     * other key is searched as soon as the page is created.
     */
    public static void jump(Context context, String key) {
        Intent intent = new Intent(context, BbsSearchResultActivity.class);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("keyword", key);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bbs_search_result);
        initView();

        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
    }

    private View no_data_view;

    /**
     * Binds every view, fills the field from the keyword extra, wires the clear, cancel/search and
     * keyboard actions, and finally runs the first search when a keyword came in.
     */
    private void initView() {
        et = ((EditText) findViewById(R.id.et));
        notFoundTv = ((TextView) findViewById(R.id.notFoundTv));
        delete_tv = ((TextView) findViewById(R.id.delete_tv));
        tv = ((TextView) findViewById(R.id.tv));
        userRv = ((RecyclerView) findViewById(R.id.userRv));
        userLl = ((LinearLayout) findViewById(R.id.userLl));
        youhuiRv = ((RecyclerView) findViewById(R.id.youhuiRv));
        youhuiMoreLine = findViewById(R.id.youhuiMoreLine);
        youhuiMoreLl = ((LinearLayout) findViewById(R.id.youhuiMoreLl));
        youhuiLl2 = ((LinearLayout) findViewById(R.id.youhuiLl2));
        wenzhangRv = ((RecyclerView) findViewById(R.id.wenzhangRv));
        wenzhangMoreLine = findViewById(R.id.wenzhangMoreLine);
        wenzhangMoreLl = ((LinearLayout) findViewById(R.id.wenzhangMoreLl));
        wenzhangLl = ((LinearLayout) findViewById(R.id.wenzhangLl));
        dongtaiRv = ((RecyclerView) findViewById(R.id.dongtaiRv));
        dongtaiMoreLine = findViewById(R.id.dongtaiMoreLine);
        dongtaiMoreLl = ((LinearLayout) findViewById(R.id.dongtaiMoreLl));
        dongtaiLl = ((LinearLayout) findViewById(R.id.dongtaiLl));
        nestedScrollView = ((NestedScrollView) findViewById(R.id.nestedScrollView));

        no_data_view = findViewById(R.id.no_data_view);

        youhuiZwView = findViewById(R.id.youhuiZwView);
        wzZwView = findViewById(R.id.wzZwView);
        dtZwView = findViewById(R.id.dtZwView);
        hysjZwView = findViewById(R.id.hysjZwView);
        hysjLl = findViewById(R.id.hysjLl);
        hysjRv = ((RecyclerView) findViewById(R.id.hysjRv));
        hysjMoreLine = findViewById(R.id.hysjMoreLine);
        hysjMoreLl = findViewById(R.id.hysjMoreLl);


        String key = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(key)) {
            // Set before the watcher is attached below, so this text does not run afterTextChanged
            // and the button keeps its initial 取消 label.
            et.setText(key);
        }

        // Clearing the field fires the watcher, which restores the 取消 label and hides this button.
        delete_tv.setOnClickListener(v ->
                et.setText(""));

        tv.setText("取消");
        tv.setTag("0");
        tv.setOnClickListener(v -> {
            // Branches on the visible label; a whitespace-only field shows 搜索 but is rejected by
            // the trim check with a toast.
            if (tv.getText().toString().equals("取消")) {
                finish();
            } else if (et.getText().toString().trim().equals("")) {
                CustomToast.showToast(activity, "请输入信息关键词~");
            } else {
                searchData();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a truly empty string restores 取消; a single space already counts as input,
                // switches the label and shows delete_tv, and any input hides the empty-state
                // view.
                if (s.toString().equals("")) {
                    tv.setText("取消");
                    tv.setTag("0");
                    delete_tv.setVisibility(View.GONE);
                } else {
                    tv.setText("搜索");
                    tv.setTag("1");
                    delete_tv.setVisibility(View.VISIBLE);
                    no_data_view.setVisibility(View.GONE);
                }
            }
        });

        //软键盘中的搜索按钮监听
        et.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's send action or a hardware Enter key.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // An IME action arrives with a null event, while Enter arrives as a down and an up
                // event; acting only on null or ACTION_UP runs one search per press, and returning
                // true consumes both events.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {

                    if (et.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "请输入信息关键词~");
                    } else {
                        searchData();
                    }
                }
                return true;
            }
            return false;
        });
        // Runs after all listeners are attached, so an incoming keyword is searched the same way
        // as a typed one.
        if (!TextUtils.isEmpty(key)) {
            searchData();
        }
    }

    /**
     * Sends the trimmed field text as keyWord and writes the answer into this page's existing
     * views, so each new search overwrites the sections.
     */
    private void searchData() {
        showProgress();
        String key = et.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whichever
        // fields were put before it.
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("keyWord", key);
            // The requested result modules, sent as one comma-separated string.
            jsonObject.put("dataModules", "bbs_user_1_10,22_22_0_3,bbs_news_1_4,2_1_1_4,5_1_1_5,5_3_1_3,5_4_1_1,5_7_1_1,24_12_1_5,5_8_1_2,5_9_1_2,5_14_1_2,5_10_1_2,12_1_1_4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetSystemSearchList", jsonObject);
        // History is saved before the request, so a keyword is recorded even when the request
        // fails.
        BbsSearchModel.saveSearchHis(key);
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Progress is dismissed before parsing, so a parse error below cannot leave it
                // showing.
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(result);
                if (commonResult.success()) {
                    try {
                        // Any exception while parsing or filling the sections, including one from
                        // a null server info, is caught below and only printed; the no-data and
                        // scroll views then keep their earlier state.
                        BbsSearchResultEntity data = GsonUtils.parseData(result, BbsSearchResultEntity.class);
                        BbsSearchResultEntity.ServerInfoBean serverInfoBean = data.getServerInfo();
                        initUiByData(serverInfoBean);
                        no_data_view.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success status shows the server's message and leaves the previous
                    // results on screen.
                    CustomToast.showToast(activity, commonResult.getMsg());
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

    /**
     * Each Zw view belongs to a section and is made visible only when some section earlier in the
     * page order is visible.
     */
    private View youhuiZwView;
    private View wzZwView;
    private View dtZwView;
    private View hysjZwView;
    private View hysjLl;
    private RecyclerView hysjRv;
    private View hysjMoreLine;
    private View hysjMoreLl;

    /**
     * Fills the sections in the fixed order user, youhui, hysj, wenzhang, dongtai, and each Zw
     * check reads visibilities set earlier in this same call, so reordering the blocks changes
     * which Zw views show. Every call sets each section to visible or gone, which clears whatever
     * an earlier search left.
     */
    private void initUiByData(BbsSearchResultEntity.ServerInfoBean serverInfoBean) {
        //搜索不到结果
        boolean notFound = true;

        //用户列表
        List<BbsSearchResultEntity.UserListBean> userList = serverInfoBean.getUserList();
        // A null list is handled the same as an empty one.
        if (userList != null && userList.size() > 0) {
            notFound = false;
            userLl.setVisibility(View.VISIBLE);
            //添加一个更多
            if (userList.size() >= 6) {
                // With 6 or more users one extra bean flagged as more is appended to the
                // response's own list, so the adapter receives 7 items for 6 users.
                BbsSearchResultEntity.UserListBean userListBean = new BbsSearchResultEntity.UserListBean();
                userListBean.setMore(true);
                userList.add(userListBean);
            }
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            // Users scroll sideways; the other four sections are vertical lists.
            manager.setOrientation(RecyclerView.HORIZONTAL);
            userRv.setLayoutManager(manager);
            SearchResultUserAdapter adapter = new SearchResultUserAdapter(activity, userList, et.getText().toString().trim());
            userRv.setAdapter(adapter);
        } else {
            userLl.setVisibility(View.GONE);
        }

        //优惠列表
        List<BbsSearchResultEntity.TPListBean> tpList = serverInfoBean.getTPList();
        if (tpList != null && tpList.size() > 0) {
            notFound = false;
            // Example: with users shown youhuiZwView is visible; with no users it is gone.
            if (userLl.getVisibility() == View.VISIBLE) {
                youhuiZwView.setVisibility(View.VISIBLE);
            } else {
                youhuiZwView.setVisibility(View.GONE);
            }
            youhuiLl2.setVisibility(View.VISIBLE);
            //更多
            if (tpList.size() >= 3) {
                // The more row appears from 3 items on, so 2 items hide it; hysj also uses 3,
                // while wenzhang and dongtai use 4.
                youhuiMoreLl.setVisibility(View.VISIBLE);
            } else {
                youhuiMoreLl.setVisibility(View.GONE);
            }
            // The listener is set even when the row is hidden; it reads the field at click time,
            // so text edited after the search is what the more page receives.
            youhuiMoreLl.setOnClickListener(v -> {
                try {
                    // Each section passes its own int to BbsSearchMoreActivity: 2 here, 5 for
                    // hysj, 3 for wenzhang and 4 for dongtai.
                    BbsSearchMoreActivity.jump(activity, 2,
                            et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            youhuiRv.setLayoutManager(manager);
            SearchResultYouHuiAdapter adapter = new SearchResultYouHuiAdapter(activity, tpList, et.getText().toString().trim());
            // The footer is turned off in all four vertical lists.
            adapter.setShowFooterView(false);
            adapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TPListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TPListBean tpListBean, int pisition) {
                    try {
                        // Navigates using the item's nav value; any exception is only printed, so
                        // a bad value does not end the page.
                        PublicUtils.splitTiaoZhuanNavAndTurn(tpListBean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Left empty, so a reload request from this list does nothing.
                @Override
                public void clickReload() {
                }
            });
            youhuiRv.setAdapter(adapter);
        } else {
            youhuiLl2.setVisibility(View.GONE);
            youhuiZwView.setVisibility(View.GONE);
        }

        //行业圈子
        List<BbsSearchResultEntity.HYListBean> hyList = serverInfoBean.getHYList();
        if (hyList != null && hyList.size() > 0) {
            notFound = false;
            // hysjZwView shows when the user or youhui section is visible.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE) {
                hysjZwView.setVisibility(View.VISIBLE);
            } else {
                hysjZwView.setVisibility(View.GONE);
            }
            hysjLl.setVisibility(View.VISIBLE);
            //更多
            if (hyList.size() >= 3) {
                hysjMoreLl.setVisibility(View.VISIBLE);
            } else {
                hysjMoreLl.setVisibility(View.GONE);
            }
            hysjMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 5,
                            et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            hysjRv.setLayoutManager(manager);
            SearchResultHysjAdapter adapter = new SearchResultHysjAdapter(activity, hyList, et.getText().toString().trim());
            adapter.setShowFooterView(false);
            adapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.HYListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.HYListBean tpListBean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(tpListBean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {
                }
            });
            hysjRv.setAdapter(adapter);
        } else {
            hysjLl.setVisibility(View.GONE);
            hysjZwView.setVisibility(View.GONE);
        }

        //文章
        List<BbsSearchResultEntity.BCListBean> bcList = serverInfoBean.getBCList();
        if (bcList != null && bcList.size() > 0) {
            notFound = false;
            // wzZwView shows when any of the three earlier sections is visible.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE
                    || hysjLl.getVisibility() == View.VISIBLE) {
                wzZwView.setVisibility(View.VISIBLE);
            } else {
                wzZwView.setVisibility(View.GONE);
            }
            wenzhangLl.setVisibility(View.VISIBLE);
            //更多
            if (bcList.size() >= 4) {
                wenzhangMoreLl.setVisibility(View.VISIBLE);
            } else {
                wenzhangMoreLl.setVisibility(View.GONE);
            }
            wenzhangMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 3,
                            et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            wenzhangRv.setLayoutManager(manager);
            SearchResultWzAdapter adapter = new SearchResultWzAdapter(activity, bcList, et.getText().toString().trim());
            adapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.BCListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.BCListBean bclistBean, int pisition) {
                    try {
                        // Unlike the other sections, wenzhang items navigate with getInfoUrl
                        // instead of getNav.
                        PublicUtils.splitTiaoZhuanNavAndTurn(bclistBean.getInfoUrl(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {
                }
            });
            adapter.setShowFooterView(false);
            wenzhangRv.setAdapter(adapter);
        } else {
            wenzhangLl.setVisibility(View.GONE);
            wzZwView.setVisibility(View.GONE);
        }

        //动态
        List<BbsSearchResultEntity.TiebaListBean> tiebaList = serverInfoBean.getTiebaList();
        if (tiebaList != null && tiebaList.size() > 0) {
            notFound = false;
            // dtZwView shows when any of the four earlier sections is visible.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE
                    || wenzhangLl.getVisibility() == View.VISIBLE|| hysjLl.getVisibility() == View.VISIBLE) {
                dtZwView.setVisibility(View.VISIBLE);
            } else {
                dtZwView.setVisibility(View.GONE);
            }
            dongtaiLl.setVisibility(View.VISIBLE);
            //更多
            if (tiebaList.size() >= 4) {
                dongtaiMoreLl.setVisibility(View.VISIBLE);
            } else {
                dongtaiMoreLl.setVisibility(View.GONE);
            }
            dongtaiMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 4,
                            et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            dongtaiRv.setLayoutManager(manager);
            SearchResultDtAdapter adapter = new SearchResultDtAdapter(activity, tiebaList, et.getText().toString().trim());
            adapter.setShowFooterView(false);
            adapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TiebaListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TiebaListBean bclistBean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bclistBean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {
                }
            });
            dongtaiRv.setAdapter(adapter);
        } else {
            dongtaiLl.setVisibility(View.GONE);
            dtZwView.setVisibility(View.GONE);
        }

        // notFound is still true only when all five lists were null or empty.
        if (notFound) {
            notFoundTv.setVisibility(View.VISIBLE);
            // Uses the untrimmed text, so the message shows the field exactly as typed, spaces
            // included, while the request sent the trimmed form.
            String s = et.getText().toString();
            // Example: keyword ab gives 未找到“ab”的相关信息.
            String s2 = "未找到“" + s + "”的相关信息";
            SpannableString s1 = changeText14Color(activity, s2, s);
            notFoundTv.setText(s1);
        } else {
            notFoundTv.setVisibility(View.GONE);
        }

    }

    /**
     * Highlights the first case-insensitive occurrence of key in str: the text before it gets
     * style sousuo_999_14, the match gets sousuo_red_14, and the rest gets sousuo_999_14. Example:
     * str 未找到“ab”的相关信息 (12 chars) with key ab gives start 4 and spans [0,4), [4,6) and [6,12).
     * When the key is not found, the text is returned with no spans.
     */
    private SpannableString changeText14Color(Activity activity, String str, String key) {
        int len = String.valueOf(str).length();
        SpannableString sp = new SpannableString(str);
        // Both sides are lowercased, so AB in the key matches ab in the text; the spans use the
        // index found here together with the key's length.
        int start = str.toLowerCase().indexOf(key.toLowerCase());
        if (start == -1) {
            return sp;
        }
        //用TextAppearanceSpan的意义在于用此实例能使作用范围外（如果有的话）的样式不会被影响到
        TextAppearanceSpan span1 = new TextAppearanceSpan(activity, R.style.sousuo_999_14);
        sp.setSpan(span1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(activity, R.style.sousuo_red_14);
        sp.setSpan(span2, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span3 = new TextAppearanceSpan(activity, R.style.sousuo_999_14);
        sp.setSpan(span3, start + key.length(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
