/*
 * Runs a keyword search screen with two panes: a history pane (saved keywords, promotion cards and
 * up to five tool shortcuts) and a results pane (up to nine typed result sections). onCreate binds
 * the views, then loadData fills the history pane once. onResume and searchData reload the saved
 * keywords through loadCache. searchData posts the keyword, turns each returned module into a
 * SearchInfoResult and hands them to initUiByData, which sorts them into the shared result lists
 * and shows or hides each section. The flags isSearch and isBack decide what the right-hand button
 * and the back key do.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.BbsSearchMoreActivity;
import com.zalteno.ccoocity.ui.bbsnew.search.LiulanHisActivity;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultDtAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultFangChanAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultHysjAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultShengHuoAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultUserAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultWzAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultXiangQinAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultYouHuiAdapter;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultZhaoPinAdapter;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsSearchModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.life.newlife.search.SearchMoreActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class BbsSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keyword input. Its untrimmed text drives the TextWatcher below; its trimmed text becomes the
     * search key. searchData and tag clicks read it, so it has to be bound before anything can
     * search.
     */
    EditText search_et;
    private TextView delete_tv;
    private TextView search_tv;
    /**
     * True while the field holds any text at all, whitespace included, because the watcher
     * compares the untrimmed text with "". When true, search_tv starts a search instead of going
     * back or closing.
     */
    private boolean isSearch = false;
    /**
     * Set by searchData once a search has been issued. While it is true, the back key and
     * search_tv clear the field and switch back to the history pane instead of finishing the
     * activity.
     */
    private boolean isBack = false;
    /**
     * Message shown under the results when every section of a search came back empty. Its text
     * highlights the keyword through changeText14Color.
     */
    private TextView notFoundTv;

    /**
     * Container that initUiByDataHestory appends one promotion card to per item, plus an optional
     * look-more card.
     */
    private LinearLayout dongtaiYouhuiLl;
    private LinearLayout liulanLl;
    /**
     * Five fixed tool slots, filled left to right by initUiByDataHestory from the tools list in
     * the history response.
     */
    private LinearLayout ll0, ll1, ll2, ll3, ll4;
    private LinearLayout toolLl;


    private SimpleDraweeView iv0, iv1, iv2, iv3, iv4;
    private TextView tv0, tv1, tv2, tv3, tv4;

    /**
     * Tapping it opens the confirmation dialog that wipes the saved search history.
     */
    private View deleteView;

    /**
     * Shows the saved keywords as tags. loadCache gives it a new TagAdapter each time it runs.
     */
    private TagFlowLayout flowLayout;
    private LinearLayout searchHisLl;
    /**
     * Two panes that take turns on screen. A successful search shows haveDataView and hides
     * hestoryView; back or cancel after a search swaps them again.
     */
    private NestedScrollView haveDataView, hestoryView;

    /**
     * Result lists for the community modules. initUiByData clears and refills them on every
     * search, and the same list instances are passed to the section adapters.
     */
    private ArrayList<BbsSearchResultEntity.UserListBean> mUserList = new ArrayList<>();
    private ArrayList<BbsSearchResultEntity.TPListBean> mHuiList = new ArrayList<>();
    private ArrayList<BbsSearchResultEntity.BCListBean> mArticleList = new ArrayList<>();
    private ArrayList<BbsSearchResultEntity.TiebaListBean> mTiebaList = new ArrayList<>();

    /**
     * Result lists for the other modules. mHouseList merges three modules and mLifeList merges
     * four; each item is tagged with setType so the merged list keeps track of where it came from.
     */
    private ArrayList<SearchResultEntity.SearchZhaoPinResult> mZhaoPinList = new ArrayList<>();
    private ArrayList<SearchResultEntity.SearchHouseResult> mHouseList = new ArrayList<>();
    private ArrayList<SearchResultEntity.SearchXiangQinResult> mXiangQinList = new ArrayList<>();
    private ArrayList<SearchResultEntity.SearchLifeResult> mLifeList = new ArrayList<>();
    private ArrayList<BbsSearchResultEntity.HYListBean> mHuangYeList = new ArrayList<>();


    private RecyclerView userRv;
    private LinearLayout userLl;

    private LinearLayout youhuiLl;
    private RecyclerView youhuiRv;
    private View youhuiMoreLine;
    private LinearLayout youhuiMoreLl;
    private LinearLayout youhuiLl2;

    private RecyclerView wenzhangRv;
    private View wenzhangMoreLine;
    private LinearLayout wenzhangMoreLl;
    private LinearLayout wenzhangLl;

    private RecyclerView dongtaiRv;
    private View dongtaiMoreLine;
    private LinearLayout dongtaiMoreLl;
    private LinearLayout dongtaiLl;

    /**
     * Spacers placed above sections. Each is shown only when at least one earlier section is
     * visible, so the first visible section never starts with a gap.
     */
    private View youhuiZwView, wzZwView, dtZwView;

    /**
     * Yellow-pages section views: spacer, wrapper, list, divider and more row. They are typed as
     * plain View because only visibility and click listeners are used on them.
     */
    private View hysjZwView;
    private View hysjLl;
    private RecyclerView hysjRv;
    private View hysjMoreLine;
    private View hysjMoreLl;


    /**
     * Each of the four groups that follows (recruitment, housing, matchmaking, life services) has
     * the same five-view pattern: spacer, wrapper, list, divider and a more row whose visibility
     * depends on the item count.
     */
    private View zhaoPinZwView;
    private LinearLayout zhaoPinLl;
    private RecyclerView zhaoPinRv;
    private View zhaoPinMoreLine;
    private LinearLayout zhaoPinMoreLl;
    private View fangChanZwView;
    private LinearLayout fangChanLl;
    private RecyclerView fangChanRv;
    private View fangChanMoreLine;
    private LinearLayout fangChanMoreLl;

    private View xiangQinZwView;
    private LinearLayout xiangQinLl;
    private RecyclerView xiangQinRv;
    private View xiangQinMoreLine;
    private LinearLayout xiangQinMoreLl;
    private View shengHuoZwView;
    private LinearLayout shengHuoLl;
    private RecyclerView shengHuoRv;
    private View shengHuoMoreLine;
    private LinearLayout shengHuoMoreLl;

    /**
     * Order matters here. initView must bind every view before loadData, because loadData's
     * callback writes into dongtaiYouhuiLl, the tool slots and youhuiLl. showProgress is matched
     * by dismissProgress in both of loadData's callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bbs_search);
        PacyLogUtils.i("搜索----");
        MyStatusBarUtil.assistActivity(this);
        // Sets the status bar to the color_fa resource for this swipe-back screen; setLightMode
        // then switches the status-bar icons to the dark variant so they stay visible on a light
        // bar.
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);

        initView();
        showProgress();
        loadData();
    }

    /**
     * Rereads the saved keywords each time the screen comes to the front, so the tags match the
     * database after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCache();
    }

    /**
     * Binds every view used by the class and wires the listeners. Sections found here start with
     * whatever visibility the layout gives them, until a search or loadData changes it.
     */
    private void initView() {
        search_et = (EditText) findViewById(R.id.search_et);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        search_tv = (TextView) findViewById(R.id.search_tv);
        dongtaiYouhuiLl = (LinearLayout) findViewById(R.id.dongtaiYouhuiLl);
        liulanLl = (LinearLayout) findViewById(R.id.liulanLl);
//        更多优惠
        youhuiLl = (LinearLayout) findViewById(R.id.youhuiLl);

        iv0 = (SimpleDraweeView) findViewById(R.id.iv0);
        tv0 = (TextView) findViewById(R.id.tv0);
        // The fully qualified R here is the same class as the imported R, so these ids come from
        // the same resources as the lines around them.
        ll0 = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.ll0);
        iv1 = (SimpleDraweeView) findViewById(R.id.iv1);
        tv1 = (TextView) findViewById(R.id.tv1);
        ll1 = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.ll1);
        iv2 = (SimpleDraweeView) findViewById(R.id.iv2);
        tv2 = (TextView) findViewById(R.id.tv2);
        ll2 = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.ll2);
        iv3 = (SimpleDraweeView) findViewById(R.id.iv3);
        tv3 = (TextView) findViewById(R.id.tv3);
        ll3 = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.ll3);
        iv4 = (SimpleDraweeView) findViewById(R.id.iv4);
        tv4 = (TextView) findViewById(R.id.tv4);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        toolLl = (LinearLayout) findViewById(R.id.toolLl);

        deleteView = findViewById(R.id.deleteView);

        flowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        searchHisLl = (LinearLayout) findViewById(R.id.searchHisLl);
        haveDataView = (NestedScrollView) findViewById(R.id.haveDataView);
        hestoryView = (NestedScrollView) findViewById(R.id.hestoryView);


        userRv = (RecyclerView) findViewById(R.id.userRv);
        userLl = (LinearLayout) findViewById(R.id.userLl);
//        更多优惠
        youhuiRv = (RecyclerView) findViewById(R.id.youhuiRv);
        youhuiMoreLine = findViewById(R.id.youhuiMoreLine);
        youhuiMoreLl = (LinearLayout) findViewById(R.id.youhuiMoreLl);
        // youhuiLl2 is the wrapper of the promotions section in the results pane. youhuiLl, bound
        // earlier, belongs to the history pane. The two are toggled separately.
        youhuiLl2 = (LinearLayout) findViewById(R.id.youhuiL2);
        //        回友文章
        wenzhangRv = (RecyclerView) findViewById(R.id.wenzhangRv);
        wenzhangMoreLine = findViewById(R.id.wenzhangMoreLine);
        wenzhangMoreLl = (LinearLayout) findViewById(R.id.wenzhangMoreLl);
        wenzhangLl = (LinearLayout) findViewById(R.id.wenzhangLl);
        //        回友动态
        dongtaiRv = (RecyclerView) findViewById(R.id.dongtaiRv);
        dongtaiMoreLine = findViewById(R.id.dongtaiMoreLine);
        dongtaiMoreLl = (LinearLayout) findViewById(R.id.dongtaiMoreLl);
        dongtaiLl = (LinearLayout) findViewById(R.id.dongtaiLl);
//        间隔View
        youhuiZwView = findViewById(R.id.youhuiZwView);
        wzZwView = findViewById(R.id.wzZwView);
        dtZwView = findViewById(R.id.dtZwView);


        //        间隔View
        hysjZwView = findViewById(R.id.hysjZwView);
        hysjLl = findViewById(R.id.hysjLl);
        //        黄页商家
        hysjRv = (RecyclerView) findViewById(R.id.hysjRv);
        hysjMoreLine = findViewById(R.id.hysjMoreLine);
        hysjMoreLl = findViewById(R.id.hysjMoreLl);
//        没有找到
        notFoundTv = (TextView) findViewById(R.id.notFoundTv);


        //        招聘
        zhaoPinZwView = findViewById(R.id.zhaoPinZwView);
        zhaoPinLl = (LinearLayout) findViewById(R.id.zhaoPinLl);
        zhaoPinRv = (RecyclerView) findViewById(R.id.zhaoPinRv);
        zhaoPinMoreLine = findViewById(R.id.zhaoPinMoreLine);
        zhaoPinMoreLl = (LinearLayout) findViewById(R.id.zhaoPinMoreLl);
//        房产
        fangChanZwView = findViewById(R.id.fangChanZwView);
        fangChanLl = (LinearLayout) findViewById(R.id.fangChanLl);
        fangChanRv = (RecyclerView) findViewById(R.id.fangChanRv);
        fangChanMoreLine = findViewById(R.id.fangChanMoreLine);
        fangChanMoreLl = (LinearLayout) findViewById(R.id.fangChanMoreLl);

        //        间隔View
        xiangQinZwView = findViewById(R.id.xiangQinZwView);
        xiangQinLl = (LinearLayout) findViewById(R.id.xiangQinLl);
        //        相亲
        xiangQinRv = (RecyclerView) findViewById(R.id.xiangQinRv);
        xiangQinMoreLine = findViewById(R.id.xiangQinMoreLine);
        xiangQinMoreLl = (LinearLayout) findViewById(R.id.xiangQinMoreLl);

        //        间隔View
        shengHuoZwView = findViewById(R.id.shengHuoZwView);
        shengHuoLl = (LinearLayout) findViewById(R.id.shengHuoLl);
        //        生活服务
        shengHuoRv = (RecyclerView) findViewById(R.id.shengHuoRv);
        shengHuoMoreLine = findViewById(R.id.shengHuoMoreLine);
        shengHuoMoreLl = (LinearLayout) findViewById(R.id.shengHuoMoreLl);

        // The activity handles clicks for these four views in onClick. The more rows of the result
        // sections get their own lambdas later, in initUiByData.
        search_tv.setOnClickListener(this);
        liulanLl.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        delete_tv.setOnClickListener(this);

        // Keeps the right-hand button label, the clear button and isSearch in step with whether
        // the field is empty. Because it fires on every change, a programmatic setText("") resets
        // them as well.
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means nothing to search. The label changes to cancel, the clear
                // button hides and isSearch drops. For example, after a search, tapping delete_tv
                // empties the field: isSearch becomes false but isBack is still true, so the next
                // tap on search_tv returns to history.
                if (s.toString().equals("")) {
                    search_tv.setText("取消");
                    delete_tv.setVisibility(View.GONE);
                    isSearch = false;
                } else {
                    search_tv.setText("搜索");
                    delete_tv.setVisibility(View.VISIBLE);
                    isSearch = true;
                }
            }
        });

        // Listens for either the soft keyboard's send action or a hardware Enter key event. Both
        // paths go through the same trimmed-empty check before searchData runs.
        search_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // the soft keyboard's action arrives without a key event
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    // A hardware Enter produces a down and an up event. Acting only on the up
                    // event (or on the null event from the soft keyboard) triggers one search per
                    // press. Whitespace-only input shows a hint toast and sends no request.
                    if (search_et.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "请输入信息关键词~");
                    } else {
                        searchData();
                    }
                }
                // The action is consumed for both the down and the up event, so the field itself
                // never handles the Enter press.
                return true;
            }
            // Any other editor action is left to the field's default handling.
            return false;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are shown, back clears the text and returns to history instead of leaving.
        // Back returns true; other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                // Clearing the text fires the watcher, which sets the label back to cancel and
                // isSearch to false. The flag reset below then lets the next back press finish the
                // activity.
                search_et.setText("");
                haveDataView.setVisibility(View.GONE);
                hestoryView.setVisibility(View.VISIBLE);
                isBack = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Only the four views registered in initView
        // reach this method.
        switch (v.getId()) {
            case R.id.deleteView:
                deleteSearchHisDialog();
                break;
            case R.id.liulanLl:
                // Opens the browsing-history screen. Nothing is passed to it.
                startActivity(new Intent(activity, LiulanHisActivity.class));
                break;
            case R.id.delete_tv:
                // Clears the field. The watcher then hides this button and sets isSearch to false.
                search_et.setText("");
                break;
            case R.id.search_tv:
                // The branches are checked in this order. With text present, the tap searches even
                // if results are already on screen. After a search isSearch is false, so the tap
                // returns to history. With neither flag set, the activity closes.
                if (isSearch) {
                    if (search_et.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "请输入信息关键词~");
                    } else {
                        searchData();
                    }
                } else if (isBack) {
                    search_et.setText("");
                    haveDataView.setVisibility(View.GONE);
                    hestoryView.setVisibility(View.VISIBLE);
                    isBack = false;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a search for the trimmed field text. It updates the flags and the button, saves the
     * keyword to history, posts the request, and parses the answer into one SearchInfoResult per
     * module for initUiByData.
     */
    final void searchData() {
        // isSearch is cleared even though the field still holds text, and the watcher does not
        // fire here. A tap on search_tv during or after loading therefore takes the isBack branch
        // instead of searching again.
        delete_tv.setVisibility(View.GONE);
        isBack = true;
        isSearch = false;
        showProgress();
        // The key is read once and then captured by the callbacks, the more-row lambdas and the
        // adapters. Editing the field afterwards does not change what those use.
        String key = search_et.getText().toString().trim();
        search_tv.setText("取消");
        JSONObject params = new JSONObject();
        try {
            params.put("siteId", PublicUtils.getCityId());
            params.put("keyWord", key);
            // The request lists the modules it wants. Each response key checked in onSuccess
            // corresponds to one entry here. A module added to this list is shown only if a
            // matching key block is added below and a matching branch is added in initUiByData.
            params.put("dataModules", "bbs_user_1_10,22_22_0_3,bbs_news_1_4,2_1_1_4,5_1_1_5,5_3_1_3,5_4_1_1,5_7_1_1,24_12_1_5,5_8_1_2,5_9_1_2,5_14_1_2,5_10_1_2,12_1_1_4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same method name is used by loadData, which asks for a single module instead of this
        // list.
        String param = Parameter.createnewsParam("PHSocket_GetSystemSearchList", params);

        // The keyword is saved before the request is sent, so it lands in history even when the
        // search fails or finds nothing.
        BbsSearchModel.saveSearchHis(key);

        HttpParamsTool.post(activity, param, new CcooStringCallBack() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                dismissProgress();
                // Status parsing comes first. Only a successful status leads to the JSON walk; any
                // other status shows the server's message and leaves both panes as they are.
                CommonResult commonResult = CommonResult.parserStatus(data);
                ArrayList<SearchResultEntity.SearchInfoResult> mDatas = new ArrayList<>();
                if (commonResult.success()) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // object.get throws when ServerInfo is missing. The catch below then
                        // swallows it, and neither initUiByData nor the pane switch runs. A JSON
                        // null or the string "null" skips the parsing but still shows the results
                        // pane, with every section hidden and the not-found message.
                        if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                            JSONObject serverInfo = new JSONObject(object.getString("ServerInfo"));
                            if (serverInfo.has("Datas")) {
                                // Datas is read as a string and parsed again as an object, which
                                // accepts both an embedded object and an object serialized into a
                                // string.
                                JSONObject dataObject = new JSONObject(serverInfo.getString("Datas"));
                                // Every module block copies the same four fields. Datas is kept as
                                // a raw JSON string for Gson to parse later. initUiByData
                                // dispatches on the Module value stored here, not on the key the
                                // block was found under.
                                if (dataObject.has("bbs_user")) {
                                    SearchResultEntity.SearchInfoResult bbs_user = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("bbs_user");
                                    bbs_user.setModule(jsonObject.optString("Module"));
                                    bbs_user.setCount(jsonObject.optInt("Count"));
                                    bbs_user.setMoreLink(jsonObject.optString("MoreLink"));
                                    bbs_user.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(bbs_user);
                                }
                                if (dataObject.has("22_22")) {
                                    SearchResultEntity.SearchInfoResult bbs_22_22 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("22_22");
                                    bbs_22_22.setModule(jsonObject.optString("Module"));
                                    bbs_22_22.setCount(jsonObject.optInt("Count"));
                                    bbs_22_22.setMoreLink(jsonObject.optString("MoreLink"));
                                    bbs_22_22.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(bbs_22_22);
                                }
                                if (dataObject.has("bbs_news")) {
                                    SearchResultEntity.SearchInfoResult bbs_news = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("bbs_news");
                                    bbs_news.setModule(jsonObject.optString("Module"));
                                    bbs_news.setCount(jsonObject.optInt("Count"));
                                    bbs_news.setMoreLink(jsonObject.optString("MoreLink"));
                                    bbs_news.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(bbs_news);
                                }
                                // Block order sets the order of mDatas. That order only shows in
                                // the merged lists: housing items come out in 5_3, 5_4, 5_7 order
                                // and life items in 5_8, 5_9, 5_14, 5_10 order.
                                if (dataObject.has("2_1")) {
                                    SearchResultEntity.SearchInfoResult five_1 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("2_1");
                                    five_1.setModule(jsonObject.optString("Module"));
                                    five_1.setCount(jsonObject.optInt("Count"));
                                    five_1.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_1.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_1);
                                }
                                if (dataObject.has("5_1")) {
                                    SearchResultEntity.SearchInfoResult five_1 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_1");
                                    five_1.setModule(jsonObject.optString("Module"));
                                    five_1.setCount(jsonObject.optInt("Count"));
                                    five_1.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_1.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_1);
                                }
                                if (dataObject.has("5_3")) {
                                    SearchResultEntity.SearchInfoResult five_3 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_3");
                                    five_3.setModule(jsonObject.optString("Module"));
                                    five_3.setCount(jsonObject.optInt("Count"));
                                    five_3.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_3.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_3);
                                }
                                if (dataObject.has("5_4")) {
                                    SearchResultEntity.SearchInfoResult five_4 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_4");
                                    five_4.setModule(jsonObject.optString("Module"));
                                    five_4.setCount(jsonObject.optInt("Count"));
                                    five_4.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_4.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_4);
                                }
                                if (dataObject.has("5_7")) {
                                    SearchResultEntity.SearchInfoResult five_7 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_7");
                                    five_7.setModule(jsonObject.optString("Module"));
                                    five_7.setCount(jsonObject.optInt("Count"));
                                    five_7.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_7.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_7);
                                }

                                if (dataObject.has("24_12")) {
                                    SearchResultEntity.SearchInfoResult twenty4_12 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("24_12");
                                    twenty4_12.setModule(jsonObject.optString("Module"));
                                    twenty4_12.setCount(jsonObject.optInt("Count"));
                                    twenty4_12.setMoreLink(jsonObject.optString("MoreLink"));
                                    twenty4_12.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(twenty4_12);
                                }

                                if (dataObject.has("5_8")) {
                                    SearchResultEntity.SearchInfoResult five_8 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_8");
                                    five_8.setModule(jsonObject.optString("Module"));
                                    five_8.setCount(jsonObject.optInt("Count"));
                                    five_8.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_8.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_8);
                                }
                                if (dataObject.has("5_9")) {
                                    SearchResultEntity.SearchInfoResult five_9 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_9");
                                    five_9.setModule(jsonObject.optString("Module"));
                                    five_9.setCount(jsonObject.optInt("Count"));
                                    five_9.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_9.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_9);
                                }
                                if (dataObject.has("5_14")) {
                                    SearchResultEntity.SearchInfoResult five_14 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_14");
                                    five_14.setModule(jsonObject.optString("Module"));
                                    five_14.setCount(jsonObject.optInt("Count"));
                                    five_14.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_14.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_14);
                                }
                                if (dataObject.has("5_10")) {
                                    SearchResultEntity.SearchInfoResult five_10 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("5_10");
                                    five_10.setModule(jsonObject.optString("Module"));
                                    five_10.setCount(jsonObject.optInt("Count"));
                                    five_10.setMoreLink(jsonObject.optString("MoreLink"));
                                    five_10.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(five_10);
                                }

                                if (dataObject.has("12_1")) {
                                    SearchResultEntity.SearchInfoResult tweleve_1 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("12_1");
                                    tweleve_1.setModule(jsonObject.optString("Module"));
                                    tweleve_1.setCount(jsonObject.optInt("Count"));
                                    tweleve_1.setMoreLink(jsonObject.optString("MoreLink"));
                                    tweleve_1.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(tweleve_1);
                                }
                            }

                        }
                        // These steps are reached only when no exception was thrown above. A parse
                        // error leaves the previous results and the previous pane on screen.
                        initUiByData(mDatas, key);
                        haveDataView.setVisibility(View.VISIBLE);
                        hestoryView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The message comes from the parsed status. The progress indicator was already
                    // dismissed at the top of onSuccess.
                    CustomToast.showToast(activity, commonResult.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissProgress();
                // Unlike loadData's failure path, a failed search shows the connection-failure
                // message to the user.
                PublicUtils.showConnectFail(activity, e);
            }
        });

        // Runs right after the request is handed off, without waiting for the answer. It rereads
        // the saved keywords off the main thread so the tag list picks up the keyword saved above.
        loadCache();
    }

    /**
     * Rebuilds the results pane for one search. It empties all nine lists, fills them from mDatas
     * by Module, and then configures the sections in a fixed order. Each section's spacer depends
     * on the sections configured before it, so this order has to match the order of the sections
     * in the layout.
     */
    private void initUiByData(ArrayList<SearchResultEntity.SearchInfoResult> mDatas, String key) {
        mUserList.clear();
        mHuiList.clear();
        mArticleList.clear();
        mTiebaList.clear();
        mZhaoPinList.clear();
        mHouseList.clear();
        mXiangQinList.clear();
        mLifeList.clear();
        mHuangYeList.clear();
        // Starts true; any section with at least one item clears it. If it is still true at the
        // end, the not-found message is shown.
        boolean notFound = true;

        // The TypeTokens below keep the generic element type, so each Datas string turns into a
        // list of the right bean class.
        Gson gson = new Gson();

        // A null or empty mDatas hides every section and spacer up front. The list checks below
        // also hide each empty section, so both paths end in the same state.
        if (mDatas != null && mDatas.size() > 0) {
            for (SearchResultEntity.SearchInfoResult entity : mDatas) {
                String data = entity.getDatas();
                if (entity.getModule().equals("bbs_user")) {
                    List<BbsSearchResultEntity.UserListBean> datas = gson.fromJson(data, new TypeToken<List<BbsSearchResultEntity.UserListBean>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mUserList.addAll(datas);
                    }
                } else if (entity.getModule().equals("22_22")) {
                    List<BbsSearchResultEntity.TPListBean> datas = gson.fromJson(data, new TypeToken<List<BbsSearchResultEntity.TPListBean>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mHuiList.addAll(datas);
                    }
                } else if (entity.getModule().equals("bbs_news")) {
                    List<BbsSearchResultEntity.BCListBean> datas = gson.fromJson(data, new TypeToken<List<BbsSearchResultEntity.BCListBean>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mArticleList.addAll(datas);
                    }
                } else if (entity.getModule().equals("2_1")) {
                    List<BbsSearchResultEntity.TiebaListBean> datas = gson.fromJson(data, new TypeToken<List<BbsSearchResultEntity.TiebaListBean>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mTiebaList.addAll(datas);
                    }
                } else if (entity.getModule().equals("5_1")) {
                    List<SearchResultEntity.SearchZhaoPinResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchZhaoPinResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mZhaoPinList.addAll(datas);
                    }
                } else if (entity.getModule().equals("5_3")) {
                    // The three housing modules share mHouseList. setType records the source
                    // module: 5_3 becomes 0, 5_4 becomes 1 and 5_7 becomes 2.
                    List<SearchResultEntity.SearchHouseResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult result : datas) {
                            result.setType(0);
                            mHouseList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("5_4")) {
                    List<SearchResultEntity.SearchHouseResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult result : datas) {
                            result.setType(1);
                            mHouseList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("5_7")) {
                    List<SearchResultEntity.SearchHouseResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult result : datas) {
                            result.setType(2);
                            mHouseList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("24_12")) {
                    List<SearchResultEntity.SearchXiangQinResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchXiangQinResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mXiangQinList.addAll(datas);
                    }
                } else if (entity.getModule().equals("5_8")) {
                    // The four life modules share mLifeList, with the source recorded as type 5_8
                    // → 0, 5_9 → 1, 5_14 → 2 and 5_10 → 3.
                    List<SearchResultEntity.SearchLifeResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult result : datas) {
                            result.setType(0);
                            mLifeList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("5_9")) {
                    List<SearchResultEntity.SearchLifeResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult result : datas) {
                            result.setType(1);
                            mLifeList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("5_14")) {
                    List<SearchResultEntity.SearchLifeResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult result : datas) {
                            result.setType(2);
                            mLifeList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("5_10")) {
                    List<SearchResultEntity.SearchLifeResult> datas = gson.fromJson(data, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult result : datas) {
                            result.setType(3);
                            mLifeList.add(result);
                        }
                    }
                } else if (entity.getModule().equals("12_1")) {
                    // Yellow-pages entries use the HYListBean type, which the second initUiByData
                    // overload also uses for its hysj section.
                    List<BbsSearchResultEntity.HYListBean> datas = gson.fromJson(data, new TypeToken<List<BbsSearchResultEntity.HYListBean>>() {
                    }.getType());
                    if (datas != null && datas.size() > 0) {
                        mHuangYeList.addAll(datas);
                    }
                }
            }

        } else {
            userLl.setVisibility(View.GONE);
            youhuiLl2.setVisibility(View.GONE);
            youhuiZwView.setVisibility(View.GONE);
            wenzhangLl.setVisibility(View.GONE);
            wzZwView.setVisibility(View.GONE);
            dongtaiLl.setVisibility(View.GONE);
            dtZwView.setVisibility(View.GONE);
            zhaoPinLl.setVisibility(View.GONE);
            zhaoPinZwView.setVisibility(View.GONE);
            fangChanLl.setVisibility(View.GONE);
            fangChanZwView.setVisibility(View.GONE);
            xiangQinLl.setVisibility(View.GONE);
            xiangQinZwView.setVisibility(View.GONE);
            shengHuoLl.setVisibility(View.GONE);
            shengHuoZwView.setVisibility(View.GONE);
            hysjLl.setVisibility(View.GONE);
            hysjZwView.setVisibility(View.GONE);
        }

//      回友用户
        if (mUserList.size() > 0) {
            notFound = false;
            userLl.setVisibility(View.VISIBLE);
            // With six or more users, a bean flagged as more is appended to mUserList itself. For
            // example, 6 users become 7 items with the flagged one last. The list is cleared at
            // the start of the next call, so the flagged bean does not pile up.
            if (mUserList.size() >= 6) {
                BbsSearchResultEntity.UserListBean moreBean = new BbsSearchResultEntity.UserListBean();
                moreBean.setMore(true);
                mUserList.add(moreBean);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userRv.setLayoutManager(linearLayoutManager);
            // Each search builds new layout managers and adapters over the shared lists, so no
            // adapter from a previous search stays attached.
            SearchResultUserAdapter userAdapter = new SearchResultUserAdapter(activity, mUserList, key);
            userRv.setAdapter(userAdapter);
        } else {
            userLl.setVisibility(View.GONE);
        }

//      优惠
        if (mHuiList.size() > 0) {
            notFound = false;
            // The spacer above promotions depends only on the user section, because that is the
            // only section configured before it.
            if (userLl.getVisibility() == View.VISIBLE) {
                youhuiZwView.setVisibility(View.VISIBLE);
            } else {
                youhuiZwView.setVisibility(View.GONE);
            }
            youhuiLl2.setVisibility(View.VISIBLE);
            // The more row appears at three or more promotions. Its click listener is set either
            // way but cannot be reached while the row is hidden.
            if (mHuiList.size() >= 3) {
                youhuiMoreLl.setVisibility(View.VISIBLE);
            } else {
                youhuiMoreLl.setVisibility(View.GONE);
            }
            youhuiMoreLl.setOnClickListener(v -> {
                try {
                    // Sections opened through BbsSearchMoreActivity pass a fixed code with the
                    // key: promotions 2, articles 3, posts 4, yellow pages 5, matchmaking 6,
                    // recruitment 7.
                    BbsSearchMoreActivity.jump(activity, 2, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            youhuiRv.setLayoutManager(linearLayoutManager);
            SearchResultYouHuiAdapter youhuiAdapter = new SearchResultYouHuiAdapter(activity, mHuiList, key);
            // Every section adapter in this method has its footer turned off, because each section
            // shows a fixed preview rather than a paged list.
            youhuiAdapter.setShowFooterView(false);
            youhuiAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TPListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TPListBean bean, int pisition) {
                    try {
                        // An item click hands the item's nav string to splitTiaoZhuanNavAndTurn.
                        // The articles section hands over getInfoUrl instead. Exceptions are
                        // printed so a bad nav value cannot crash the screen.
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            youhuiRv.setAdapter(youhuiAdapter);
        } else {
            youhuiLl2.setVisibility(View.GONE);
            youhuiZwView.setVisibility(View.GONE);
        }

        //        回友文章
        if (mArticleList.size() > 0) {
            notFound = false;
            // Each spacer's condition covers every wrapper configured earlier in this call. Since
            // each earlier wrapper was set to VISIBLE or GONE just above, the check reflects the
            // current search and not the previous one.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE) {
                wzZwView.setVisibility(View.VISIBLE);
            } else {
                wzZwView.setVisibility(View.GONE);
            }
            wenzhangLl.setVisibility(View.VISIBLE);
            // Articles and posts both show their more row at four or more items.
            if (mArticleList.size() >= 4) {
                wenzhangMoreLl.setVisibility(View.VISIBLE);
            } else {
                wenzhangMoreLl.setVisibility(View.GONE);
            }
            wenzhangMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 3, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            wenzhangRv.setLayoutManager(linearLayoutManager);
            SearchResultWzAdapter wzAdapter = new SearchResultWzAdapter(activity, mArticleList, key);
            wzAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.BCListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.BCListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getInfoUrl(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            wzAdapter.setShowFooterView(false);
            wenzhangRv.setAdapter(wzAdapter);
        } else {
            wenzhangLl.setVisibility(View.GONE);
            wzZwView.setVisibility(View.GONE);
        }

//        回友动态
        if (mTiebaList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE) {
                dtZwView.setVisibility(View.VISIBLE);
            } else {
                dtZwView.setVisibility(View.GONE);
            }
            dongtaiLl.setVisibility(View.VISIBLE);
            if (mTiebaList.size() >= 4) {
                dongtaiMoreLl.setVisibility(View.VISIBLE);
            } else {
                dongtaiMoreLl.setVisibility(View.GONE);
            }
            dongtaiMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 4, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dongtaiRv.setLayoutManager(linearLayoutManager);
            SearchResultDtAdapter dtAdapter = new SearchResultDtAdapter(activity, mTiebaList, key);
            dtAdapter.setShowFooterView(false);
            dtAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TiebaListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TiebaListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            dongtaiRv.setAdapter(dtAdapter);
        } else {
            dongtaiLl.setVisibility(View.GONE);
            dtZwView.setVisibility(View.GONE);
        }
//        招聘
        if (mZhaoPinList.size() > 0) {
            notFound = false;
            // Recruitment shows its more row at five or more items. Unlike the sections above, its
            // listener is attached only when the row is shown.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || dongtaiLl.getVisibility() == View.VISIBLE) {
                zhaoPinZwView.setVisibility(View.VISIBLE);
            } else {
                zhaoPinZwView.setVisibility(View.GONE);
            }
            zhaoPinLl.setVisibility(View.VISIBLE);

            if (mZhaoPinList.size() >= 5) {
                zhaoPinMoreLl.setVisibility(View.VISIBLE);
                zhaoPinMoreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BbsSearchMoreActivity.jump(activity, 7, key);
                    }
                });
            } else {
                zhaoPinMoreLl.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            zhaoPinRv.setLayoutManager(linearLayoutManager);
            SearchResultZhaoPinAdapter zpAdapter = new SearchResultZhaoPinAdapter(activity, mZhaoPinList, key);
            zpAdapter.setShowFooterView(false);
            zpAdapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchZhaoPinResult>() {
                @Override
                public void clickItem(SearchResultEntity.SearchZhaoPinResult bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            zhaoPinRv.setAdapter(zpAdapter);
        } else {
            zhaoPinLl.setVisibility(View.GONE);
            zhaoPinZwView.setVisibility(View.GONE);
        }

//        房产
        if (mHouseList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || dongtaiLl.getVisibility() == View.VISIBLE || zhaoPinLl.getVisibility() == View.VISIBLE) {
                fangChanZwView.setVisibility(View.VISIBLE);
            } else {
                fangChanZwView.setVisibility(View.GONE);
            }
            fangChanLl.setVisibility(View.VISIBLE);

            // Housing switches to its more row at just two items and opens SearchMoreActivity with
            // the category label list, the key and index 0.
            if (mHouseList.size() >= 2) {
                fangChanMoreLl.setVisibility(View.VISIBLE);
                fangChanMoreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchMoreActivity.jump(activity, "出售,出租,店铺", key, 0);
                    }
                });
            } else {
                fangChanMoreLl.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fangChanRv.setLayoutManager(linearLayoutManager);
            SearchResultFangChanAdapter fcAdapter = new SearchResultFangChanAdapter(activity, mHouseList, key);
            fcAdapter.setShowFooterView(false);
            fcAdapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchHouseResult>() {
                @Override
                public void clickItem(SearchResultEntity.SearchHouseResult bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            fangChanRv.setAdapter(fcAdapter);
        } else {
            fangChanLl.setVisibility(View.GONE);
            fangChanZwView.setVisibility(View.GONE);
        }

//        生活服务
        if (mLifeList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || dongtaiLl.getVisibility() == View.VISIBLE || zhaoPinLl.getVisibility() == View.VISIBLE || fangChanLl.getVisibility() == View.VISIBLE) {
                shengHuoZwView.setVisibility(View.VISIBLE);
            } else {
                shengHuoZwView.setVisibility(View.GONE);
            }
            shengHuoLl.setVisibility(View.VISIBLE);

            if (mLifeList.size() >= 2) {
                shengHuoMoreLl.setVisibility(View.VISIBLE);
                shengHuoMoreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Life services open the same SearchMoreActivity with their own label list
                        // and index 1, again from two items up.
                        SearchMoreActivity.jump(activity, "二手信息,车辆买卖,宠物服务,生活服务", key, 1);
                    }
                });
            } else {
                shengHuoMoreLl.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            shengHuoRv.setLayoutManager(linearLayoutManager);
            SearchResultShengHuoAdapter adapter = new SearchResultShengHuoAdapter(activity, mLifeList, key);
            adapter.setShowFooterView(false);
            adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchLifeResult>() {
                @Override
                public void clickItem(SearchResultEntity.SearchLifeResult bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            shengHuoRv.setAdapter(adapter);
        } else {
            shengHuoLl.setVisibility(View.GONE);
            shengHuoZwView.setVisibility(View.GONE);
        }

//        相亲
        if (mXiangQinList.size() > 0) {
            notFound = false;
            // Matchmaking comes after life services in this chain, so its spacer check includes
            // shengHuoLl. The next section's check includes xiangQinLl in the same way.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || dongtaiLl.getVisibility() == View.VISIBLE || zhaoPinLl.getVisibility() == View.VISIBLE || fangChanLl.getVisibility() == View.VISIBLE || shengHuoLl.getVisibility() == View.VISIBLE) {
                xiangQinZwView.setVisibility(View.VISIBLE);
            } else {
                xiangQinZwView.setVisibility(View.GONE);
            }
            xiangQinLl.setVisibility(View.VISIBLE);

            // Matchmaking uses the same threshold as recruitment: five or more items bring up the
            // more row.
            if (mXiangQinList.size() >= 5) {
                xiangQinMoreLl.setVisibility(View.VISIBLE);
                xiangQinMoreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BbsSearchMoreActivity.jump(activity, 6, key);
                    }
                });
            } else {
                xiangQinMoreLl.setVisibility(View.GONE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            xiangQinRv.setLayoutManager(linearLayoutManager);
            SearchResultXiangQinAdapter adapter = new SearchResultXiangQinAdapter(activity, mXiangQinList, key);
            adapter.setShowFooterView(false);
            adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchXiangQinResult>() {
                @Override
                public void clickItem(SearchResultEntity.SearchXiangQinResult bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            xiangQinRv.setAdapter(adapter);
        } else {
            xiangQinLl.setVisibility(View.GONE);
            xiangQinZwView.setVisibility(View.GONE);
        }

//        黄页商家
        if (mHuangYeList.size() > 0) {
            notFound = false;
            // Yellow pages come last, so their spacer checks all eight earlier section wrappers.
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || dongtaiLl.getVisibility() == View.VISIBLE || zhaoPinLl.getVisibility() == View.VISIBLE || fangChanLl.getVisibility() == View.VISIBLE || shengHuoLl.getVisibility() == View.VISIBLE || xiangQinLl.getVisibility() == View.VISIBLE) {
                hysjZwView.setVisibility(View.VISIBLE);
            } else {
                hysjZwView.setVisibility(View.GONE);
            }
            hysjLl.setVisibility(View.VISIBLE);
            if (mHuangYeList.size() >= 3) {
                hysjMoreLl.setVisibility(View.VISIBLE);
            } else {
                hysjMoreLl.setVisibility(View.GONE);
            }
            hysjMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 5, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hysjRv.setLayoutManager(linearLayoutManager);
            SearchResultHysjAdapter hysjAdapter = new SearchResultHysjAdapter(activity, mHuangYeList, key);
            hysjAdapter.setShowFooterView(false);
            hysjAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.HYListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.HYListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            hysjRv.setAdapter(hysjAdapter);
        } else {
            hysjLl.setVisibility(View.GONE);
            hysjZwView.setVisibility(View.GONE);
        }
        // The message uses the untrimmed field text. For a field holding Ab, the text reads
        // 未找到“Ab”的相关信息 and changeText14Color styles the Ab part red.
        if (notFound) {
            notFoundTv.setVisibility(View.VISIBLE);
            String search = search_et.getText().toString();
            notFoundTv.setText(changeText14Color(activity, "未找到“" + search + "”的相关信息", search));
        } else {
            notFoundTv.setVisibility(View.GONE);
        }
    }

    /**
     * Another way to fill the results pane, working from a parsed ServerInfoBean instead of module
     * entries. Sections run in the order users, promotions, yellow pages, articles, posts, and the
     * four remaining sections are hidden outright. The keyword is read from the field each time it
     * is needed, and the more-row lambdas read it at click time, so edits made after the search
     * change what they pass on.
     */
    private void initUiByData(BbsSearchResultEntity.ServerInfoBean serverInfoBean) {

        boolean notFound = true;

        List<BbsSearchResultEntity.UserListBean> userList = serverInfoBean.getUserList();
        if (userList != null && userList.size() > 0) {
            notFound = false;
            userLl.setVisibility(View.VISIBLE);
            if (userList.size() >= 6) {
                BbsSearchResultEntity.UserListBean moreBean = new BbsSearchResultEntity.UserListBean();
                moreBean.setMore(true);
                // The flagged more bean is appended to the list the bean returned, so the
                // ServerInfoBean's own list grows by one.
                userList.add(moreBean);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userRv.setLayoutManager(linearLayoutManager);
            SearchResultUserAdapter userAdapter = new SearchResultUserAdapter(activity, userList, search_et.getText().toString().trim());
            userRv.setAdapter(userAdapter);
        } else {
            userLl.setVisibility(View.GONE);
        }

        List<BbsSearchResultEntity.TPListBean> tpList = serverInfoBean.getTPList();
        if (tpList != null && tpList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE) {
                youhuiZwView.setVisibility(View.VISIBLE);
            } else {
                youhuiZwView.setVisibility(View.GONE);
            }
            youhuiLl2.setVisibility(View.VISIBLE);
            if (tpList.size() >= 3) {
                youhuiMoreLl.setVisibility(View.VISIBLE);
            } else {
                youhuiMoreLl.setVisibility(View.GONE);
            }
            youhuiMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 2, search_et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            youhuiRv.setLayoutManager(linearLayoutManager);
            SearchResultYouHuiAdapter youhuiAdapter = new SearchResultYouHuiAdapter(activity, tpList, search_et.getText().toString().trim());
            youhuiAdapter.setShowFooterView(false);
            youhuiAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TPListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TPListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            youhuiRv.setAdapter(youhuiAdapter);
        } else {
            youhuiLl2.setVisibility(View.GONE);
            youhuiZwView.setVisibility(View.GONE);
        }


        List<BbsSearchResultEntity.HYListBean> hyList = serverInfoBean.getHYList();
        if (hyList != null && hyList.size() > 0) {
            notFound = false;
            // In this overload yellow pages come third, so their spacer depends only on users and
            // promotions, and the article and post spacers below also check hysjLl.
            if (userLl.getVisibility() == View.VISIBLE
                    || youhuiLl2.getVisibility() == View.VISIBLE) {
                hysjZwView.setVisibility(View.VISIBLE);
            } else {
                hysjZwView.setVisibility(View.GONE);
            }
            hysjLl.setVisibility(View.VISIBLE);
            if (hyList.size() >= 3) {
                hysjMoreLl.setVisibility(View.VISIBLE);
            } else {
                hysjMoreLl.setVisibility(View.GONE);
            }
            hysjMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 5, search_et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hysjRv.setLayoutManager(linearLayoutManager);
            SearchResultHysjAdapter hysjAdapter = new SearchResultHysjAdapter(activity, hyList, search_et.getText().toString().trim());
            hysjAdapter.setShowFooterView(false);
            hysjAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.HYListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.HYListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            hysjRv.setAdapter(hysjAdapter);
        } else {
            hysjLl.setVisibility(View.GONE);
            hysjZwView.setVisibility(View.GONE);
        }

        List<BbsSearchResultEntity.BCListBean> bcList = serverInfoBean.getBCList();
        if (bcList != null && bcList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || hysjLl.getVisibility() == View.VISIBLE) {
                wzZwView.setVisibility(View.VISIBLE);
            } else {
                wzZwView.setVisibility(View.GONE);
            }
            wenzhangLl.setVisibility(View.VISIBLE);
            if (bcList.size() >= 4) {
                wenzhangMoreLl.setVisibility(View.VISIBLE);
            } else {
                wenzhangMoreLl.setVisibility(View.GONE);
            }
            wenzhangMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 3, search_et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            wenzhangRv.setLayoutManager(linearLayoutManager);
            SearchResultWzAdapter wzAdapter = new SearchResultWzAdapter(activity, bcList, search_et.getText().toString().trim());
            wzAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.BCListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.BCListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getInfoUrl(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            wzAdapter.setShowFooterView(false);
            wenzhangRv.setAdapter(wzAdapter);
        } else {
            wenzhangLl.setVisibility(View.GONE);
            wzZwView.setVisibility(View.GONE);
        }

        List<BbsSearchResultEntity.TiebaListBean> tiebaList = serverInfoBean.getTiebaList();
        if (tiebaList != null && tiebaList.size() > 0) {
            notFound = false;
            if (userLl.getVisibility() == View.VISIBLE || youhuiLl2.getVisibility() == View.VISIBLE || wenzhangLl.getVisibility() == View.VISIBLE || hysjLl.getVisibility() == View.VISIBLE) {
                dtZwView.setVisibility(View.VISIBLE);
            } else {
                dtZwView.setVisibility(View.GONE);
            }
            dongtaiLl.setVisibility(View.VISIBLE);
            if (tiebaList.size() >= 4) {
                dongtaiMoreLl.setVisibility(View.VISIBLE);
            } else {
                dongtaiMoreLl.setVisibility(View.GONE);
            }
            dongtaiMoreLl.setOnClickListener(v -> {
                try {
                    BbsSearchMoreActivity.jump(activity, 4, search_et.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dongtaiRv.setLayoutManager(linearLayoutManager);
            SearchResultDtAdapter dtAdapter = new SearchResultDtAdapter(activity, tiebaList, search_et.getText().toString().trim());
            dtAdapter.setShowFooterView(false);
            dtAdapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TiebaListBean>() {
                @Override
                public void clickItem(BbsSearchResultEntity.TiebaListBean bean, int pisition) {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(bean.getNav(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void clickReload() {

                }
            });
            dongtaiRv.setAdapter(dtAdapter);
        } else {
            dongtaiLl.setVisibility(View.GONE);
            dtZwView.setVisibility(View.GONE);
        }


        // This overload has no data for these four sections, so they are hidden unconditionally
        // along with their spacers.
        zhaoPinLl.setVisibility(View.GONE);
        zhaoPinZwView.setVisibility(View.GONE);
        fangChanLl.setVisibility(View.GONE);
        fangChanZwView.setVisibility(View.GONE);
        xiangQinLl.setVisibility(View.GONE);
        xiangQinZwView.setVisibility(View.GONE);
        shengHuoLl.setVisibility(View.GONE);
        shengHuoZwView.setVisibility(View.GONE);


        if (notFound) {
            notFoundTv.setVisibility(View.VISIBLE);
            String search = search_et.getText().toString();
            notFoundTv.setText(changeText14Color(activity, "未找到“" + search + "”的相关信息", search));
        } else {
            notFoundTv.setVisibility(View.GONE);
        }

    }

    /**
     * 改变文字颜色，字号，字体（14属于部分）
     *
     * @param target 需要改变的字符串
     * @param part   需要改变的部分
     */
    private SpannableString changeText14Color(Activity mContext, String target, String part) {
        SpannableString spannableString = new SpannableString(target);
        int startPosition = target.toLowerCase().indexOf(part.toLowerCase());
        if (startPosition == -1) {
            return spannableString;
        }
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.sousuo_999_14), 0, startPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.sousuo_red_14), startPosition, startPosition + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.sousuo_999_14), startPosition + part.length(), target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        // Observable.just(1) only starts the chain. The database read runs on the io scheduler and
        // the UI update on the main thread. The subscription goes to addDisposable from
        // BaseActivity, and errors are only printed.
        addDisposable(Observable.just(1)
                .map(integer -> BbsSearchModel.findAllData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list != null && list.size() > 0) {
                        searchHisLl.setVisibility(View.VISIBLE);
                        // A new TagAdapter replaces the tags from the previous load instead of
                        // adding to them.
                        flowLayout.setAdapter(new TagAdapter<BbsSearchModel>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, BbsSearchModel bbsSearchModel) {
                                // Each tag is inflated without a parent, so any size set on the
                                // root of the item layout is not applied by the flow layout.
                                View view = LayoutInflater.from(activity).inflate(R.layout.bbs_search_his_item, null);
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                tv.setText(bbsSearchModel.getKeyword());
                                // Setting the text fires the watcher, so isSearch turns true, and
                                // then searchData runs at once with the tag's keyword as the key.
                                tv.setOnClickListener(v -> {
                                    search_et.setText(tv.getText().toString());
                                    searchData();
                                });
                                return view;
                            }
                        });
                    } else {
                        // An empty or null history hides the whole history block, including the
                        // delete button.
                        searchHisLl.setVisibility(View.GONE);
                    }
                }, Throwable::printStackTrace));
    }


    /**
     * Fills the history pane once, from onCreate. It requests a single module and parses the whole
     * body twice: once into the ServerInfoBean, which supplies tools and the look-more link, and
     * once by hand to replace its TPList with the module's Datas when that list is non-empty.
     */
    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("siteId", PublicUtils.getCityId());
            params.put("dataModules", "22_22_0_5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetSystemSearchList", params);
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(data);
                if (commonResult.success()) {

                    //解析业务中的ServiceInfo部分
                    BbsSearchResultEntity.ServerInfoBean serverInfo = GsonUtils.parseData(data,
                            BbsSearchResultEntity.class).getServerInfo();
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object.get("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
                            JSONObject serverInfo0 = new JSONObject(object.getString("ServerInfo"));
                            if (serverInfo0.has("Datas")) {
                                JSONObject dataObject = new JSONObject(serverInfo0.getString("Datas"));
                                ArrayList<SearchResultEntity.SearchInfoResult> mDatas = new ArrayList<>();
                                if (dataObject.has("22_22")) {
                                    SearchResultEntity.SearchInfoResult bbs_22_22 = new SearchResultEntity.SearchInfoResult();
                                    JSONObject jsonObject = dataObject.optJSONObject("22_22");
                                    bbs_22_22.setModule(jsonObject.optString("Module"));
                                    bbs_22_22.setCount(jsonObject.optInt("Count"));
                                    bbs_22_22.setMoreLink(jsonObject.optString("MoreLink"));
                                    bbs_22_22.setDatas(jsonObject.optString("Datas"));
                                    mDatas.add(bbs_22_22);
                                }

                                Gson gson = new Gson();

                                // A single module was requested, so this loop looks at one entry
                                // at most. An empty Datas list leaves the TPList from the first
                                // parse in place.
                                if (mDatas.size() > 0) {
                                    for (SearchResultEntity.SearchInfoResult entity : mDatas) {
                                        String data0 = entity.getDatas();
                                        if (entity.getModule().equals("22_22")) {
                                            List<BbsSearchResultEntity.TPListBean> datas = gson.fromJson(data0, new TypeToken<List<BbsSearchResultEntity.TPListBean>>() {
                                            }.getType());
                                            if (datas != null && datas.size() > 0) {
                                                serverInfo.setTPList(datas);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    initUiByDataHestory(serverInfo);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissProgress();
            }
        });
    }

    /**
     * Builds the static parts of the history pane: one inflated card per promotion, a look-more
     * card when there are three or more, and up to five tool slots. It returns at once on null.
     * Cards are appended to dongtaiYouhuiLl without clearing it first.
     */
    private void initUiByDataHestory(BbsSearchResultEntity.ServerInfoBean serverInfo) {
        if (serverInfo == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        List<BbsSearchResultEntity.TPListBean> tpList = serverInfo.getTPList();
        if (tpList != null && tpList.size() > 0) {
            for (BbsSearchResultEntity.TPListBean listBean : tpList) {
                View inflate = layoutInflater.inflate(R.layout.bbs_search_tupian, null);
                TuPianHolder holder = new TuPianHolder(inflate);
                holder.titleTv.setText(listBean.getTitle());
                holder.priceTv.setText(listBean.getPrice());
                holder.oldPriceTv.setText(listBean.getOrginPrice());
                PublicUtils.addTvZhongHengxian(holder.oldPriceTv);
                ImageLoaderTools.display(listBean.getImage(), holder.iv);
                inflate.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(listBean.getNav(), activity);
                });
                // The badge depends on YHType: 1 shows bbs_serach_tuan, 2 shows bbs_serach_sell,
                // and any other value, 0 included, shows bbs_serach_qiang.
                switch (listBean.getYHType()) {
                    case 1:
                        holder.iconIv.setBackgroundResource(R.drawable.bbs_serach_tuan);
                        break;
                    case 2:
                        holder.iconIv.setBackgroundResource(R.drawable.bbs_serach_sell);
                        break;
                    default:
                        holder.iconIv.setBackgroundResource(R.drawable.bbs_serach_qiang);
                        break;
                }
                dongtaiYouhuiLl.addView(inflate);
            }

            // The look-more card is appended after the last promotion card. Its click hands
            // getTPMore to the same nav handler the cards use.
            if (tpList.size() >= 3) {
                View inflate = layoutInflater.inflate(R.layout.bbs_search_look_more, null);
                inflate.setOnClickListener(v -> {
                    try {
                        PublicUtils.splitTiaoZhuanNavAndTurn(serverInfo.getTPMore(), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                dongtaiYouhuiLl.addView(inflate);
                // getMeasuredHeight is zero until the container has gone through a layout pass, so
                // the resize waits 300 ms before matching the card's height to the row. The card
                // then gets a 50dp width and 12dp side margins. The cast works because a view
                // added to a LinearLayout gets LinearLayout.LayoutParams.
                dongtaiYouhuiLl.postDelayed(() -> {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                    lp.width = PublicUtils.dip2px(50);
                    lp.height = dongtaiYouhuiLl.getMeasuredHeight();
                    lp.setMargins(PublicUtils.dip2px(12), 0, PublicUtils.dip2px(12), 0);
                    inflate.setLayoutParams(lp);
                }, 300);
            }
            // The promotions block of the history pane is revealed only when at least one
            // promotion was added.
            youhuiLl.setVisibility(View.VISIBLE);
        }
        List<BbsSearchResultEntity.ToolsBean> tools = serverInfo.getTools();
        if (tools != null && tools.size() > 0) {
            toolLl.setVisibility(View.VISIBLE);
            // At most five tools are shown. Slots past the count are set INVISIBLE rather than
            // GONE, so they keep their space and the filled slots stay at fixed positions. For
            // example, three tools fill ll0 to ll2 and leave ll3 and ll4 blank; seven tools show
            // only the first five.
            int size = Math.min(5, tools.size());
            if (size == 1) {
                ll0.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.INVISIBLE);
                ll2.setVisibility(View.INVISIBLE);
                ll3.setVisibility(View.INVISIBLE);
                ll4.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(tools.get(0).getICON(), iv0);
                tv0.setText(tools.get(0).getTitle());
                // Each click lambda captures the tools list and reads the entry by index when
                // clicked, so each slot opens the nav of the tool it displays.
                ll0.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(0).getNav(), activity);
                });
            } else if (size == 2) {
                ll0.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.INVISIBLE);
                ll3.setVisibility(View.INVISIBLE);
                ll4.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(tools.get(0).getICON(), iv0);
                tv0.setText(tools.get(0).getTitle());
                ImageLoaderTools.displayCircle(tools.get(1).getICON(), iv1);
                tv1.setText(tools.get(1).getTitle());
                ll0.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(0).getNav(), activity);
                });
                ll1.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(1).getNav(), activity);
                });
            } else if (size == 3) {
                ll0.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.INVISIBLE);
                ll4.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(tools.get(0).getICON(), iv0);
                tv0.setText(tools.get(0).getTitle());
                ImageLoaderTools.displayCircle(tools.get(1).getICON(), iv1);
                tv1.setText(tools.get(1).getTitle());
                ImageLoaderTools.displayCircle(tools.get(2).getICON(), iv2);
                tv2.setText(tools.get(2).getTitle());
                ll0.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(0).getNav(), activity);
                });
                ll1.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(1).getNav(), activity);
                });
                ll2.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(2).getNav(), activity);
                });
            } else if (size == 4) {
                ll0.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.INVISIBLE);
                ImageLoaderTools.displayCircle(tools.get(0).getICON(), iv0);
                tv0.setText(tools.get(0).getTitle());
                ImageLoaderTools.displayCircle(tools.get(1).getICON(), iv1);
                tv1.setText(tools.get(1).getTitle());
                ImageLoaderTools.displayCircle(tools.get(2).getICON(), iv2);
                tv2.setText(tools.get(2).getTitle());
                ImageLoaderTools.displayCircle(tools.get(3).getICON(), iv3);
                tv3.setText(tools.get(3).getTitle());
                ll0.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(0).getNav(), activity);
                });
                ll1.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(1).getNav(), activity);
                });
                ll2.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(2).getNav(), activity);
                });
                ll3.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(3).getNav(), activity);
                });
            } else if (size == 5) {
                ll0.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.VISIBLE);
                ImageLoaderTools.displayCircle(tools.get(0).getICON(), iv0);
                tv0.setText(tools.get(0).getTitle());
                ImageLoaderTools.displayCircle(tools.get(1).getICON(), iv1);
                tv1.setText(tools.get(1).getTitle());
                ImageLoaderTools.displayCircle(tools.get(2).getICON(), iv2);
                tv2.setText(tools.get(2).getTitle());
                ImageLoaderTools.displayCircle(tools.get(3).getICON(), iv3);
                tv3.setText(tools.get(3).getTitle());
                ImageLoaderTools.displayCircle(tools.get(4).getICON(), iv4);
                tv4.setText(tools.get(4).getTitle());
                ll0.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(0).getNav(), activity);
                });
                ll1.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(1).getNav(), activity);
                });
                ll2.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(2).getNav(), activity);
                });
                ll3.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(3).getNav(), activity);
                });
                ll4.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tools.get(4).getNav(), activity);
                });
            }
        }
    }

    /**
     * Asks for confirmation first. Confirming deletes every saved keyword and hides the history
     * block; cancelling only closes the dialog. The flow layout keeps its old adapter until
     * loadCache runs again and finds an empty list.
     */
    private void deleteSearchHisDialog() {
        new DialogCommon(activity, "", "您确定要删除搜索历史吗？", "取消", "删除", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                BbsSearchModel.deleteAll();
                searchHisLl.setVisibility(View.GONE);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Holds the five views of one promotion card. A new holder is made for each inflated card and
     * nothing is recycled, since the cards go straight into a LinearLayout.
     */
    static class TuPianHolder {
        SimpleDraweeView iv;
        TextView titleTv;
        TextView priceTv;
        TextView oldPriceTv;
        ImageView iconIv;

        public TuPianHolder(View inflate) {
            iv = (SimpleDraweeView) inflate.findViewById(R.id.iv);
            titleTv = (TextView) inflate.findViewById(R.id.titleTv);
            priceTv = (TextView) inflate.findViewById(R.id.priceTv);
            oldPriceTv = (TextView) inflate.findViewById(R.id.oldPriceTv);
            iconIv = (ImageView) inflate.findViewById(R.id.iconIv);
        }
    }
}
