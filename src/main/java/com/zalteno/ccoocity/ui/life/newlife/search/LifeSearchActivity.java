/*
 * Runs a keyword search across several listing categories and shows the hits grouped by category
 * in a RecyclerView. onCreate takes the starting keyword from the intent, fills the search box and
 * posts the search at once. searchHandler receives the reply, and parseSearchData turns each known
 * module key into a LifeSearchResult. initSearch then deserializes each module's Datas with Gson
 * into typed lists, wraps the non-empty lists in category entities and puts them into
 * mSearchDatas, the list the adapter was built with. The isFinish flag, driven by the text
 * watcher, makes the right-hand button either close the page or run a search; a failed or empty
 * search ends in setSearchEmpty.
 */
package com.zalteno.ccoocity.ui.life.newlife.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchFangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchHuangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchHuiEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchResult;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchShengEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchXiangEntity;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchZhaoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LifeSearchActivity extends BaseActivity {
    private TextView mTvDeleteSearch;//删除搜索框输入的内容
    private EditText mEtSearchText;//搜索输入框
    private TextView mTvSearchOrBack;//搜索 or 返回
    private RecyclerView mRvSearchContent;//搜索内容列表
    private TextView mTvSearchNotFound;//未找到相关信息
    private LifeSearchAdapter mLifeSearchAdapter;//搜索列表适配器
    private String mSearchText = "";//输入的文本
    /**
     * True while the box holds no non-blank text or right after a search has been started; while
     * true the right-hand button closes the page, and while false it runs a search.
     */
    private boolean isFinish = true;//控制搜索返回的关闭

    //所有信息的列表
    private List<Object> mSearchDatas = new ArrayList<>();

    /**
     * 搜索网络请求回调
     */
    PostHandler searchHandler = new PostHandler() {
        // Hides the progress indicator before parsing, so it is gone even when parsing falls
        // through to the empty view, then gives focus back to the box and asks for the keyboard so
        // the user can refine the keyword.
        @Override
        public void onSuccess(String result) {
            // The focus and keyboard steps below undo the clearFocus and hideSoftInputFromWindow
            // done when the search was started from the keyboard action.
            super.onSuccess(result);
            dismissProgress();
            parseSearchData(result);
            //获取焦点
            mEtSearchText.setFocusable(true);
            mEtSearchText.setFocusableInTouchMode(true);
            mEtSearchText.requestFocus();
            LifeSearchActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        @Override
        public void onFailure(Throwable error) {
            // A network failure is shown the same way as a search with no hits, through
            // setSearchEmpty, after the error has been reported; the box is then refocused exactly
            // as on success.
            utils.showConnectFail(error);
            dismissProgress();
            PublicUtils.showConnectFail(activity, error);
            setSearchEmpty();
            //获取焦点
            mEtSearchText.setFocusable(true);
            mEtSearchText.setFocusableInTouchMode(true);
            mEtSearchText.requestFocus();
            LifeSearchActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    };

    /**
     * 各分类的实体类
     */
    private LifeSearchHuiEntity mLifeSearchHuiEntity = new LifeSearchHuiEntity();
    /**
     * These six entity objects are reused for every search: initSearch nulls their lists, refills
     * them, and adds an entity to mSearchDatas only when its list has items.
     */
    private LifeSearchZhaoEntity mLifeSearchZhaoEntity = new LifeSearchZhaoEntity();
    private LifeSearchFangEntity mLifeSearchFangEntity = new LifeSearchFangEntity();
    private LifeSearchXiangEntity mLifeSearchXiangEntity = new LifeSearchXiangEntity();
    private LifeSearchShengEntity mLifeSearchShengEntity = new LifeSearchShengEntity();
    private LifeSearchHuangEntity mLifeSearchHuangEntity = new LifeSearchHuangEntity();

    /**
     * Working lists, one per category, cleared at the start of each initSearch and then handed to
     * the matching entity above; the house and life lists each gather several modules, told apart
     * by a type tag.
     */
    private ArrayList<BbsSearchResultEntity.TPListBean> mHuiList = new ArrayList<>();//汇
    private ArrayList<SearchResultEntity.SearchZhaoPinResult> mZhaoPinList = new ArrayList<>();//招聘信息列表
    private ArrayList<SearchResultEntity.SearchHouseResult> mHouseList = new ArrayList<>();//房产信息列表
    private ArrayList<SearchResultEntity.SearchXiangQinResult> mXiangQinList = new ArrayList<>();//相亲信息列表
    private ArrayList<SearchResultEntity.SearchLifeResult> mLifeList = new ArrayList<>();//生信息
    private ArrayList<BbsSearchResultEntity.HYListBean> mHuangYeList = new ArrayList<>();//黄页信息列表

    /**
     * Status-bar setup comes first, then the views are looked up before initData uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_search);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        // finish() only schedules the close, so the lines below still run in this call even when
        // there are no extras.
        if (getIntent().getExtras() == null)
            finish();
        // The starting keyword comes from the "SearchText" extra and is searched as soon as the
        // views exist.
        mSearchText = getIntent().getStringExtra("SearchText");//搜索内容
        initView();
        initData();

    }


    private void initView() {
        mEtSearchText = findViewById(R.id.et_search_text);
        mTvDeleteSearch = findViewById(R.id.tv_delete_search_text);
        mTvSearchOrBack = findViewById(R.id.tv_search_or_back);
        mRvSearchContent = findViewById(R.id.rv_life_search_content);
        mTvSearchNotFound = findViewById(R.id.tv_search_not_found);
    }

    /**
     * The search request is posted before the adapter is created; the reply handler later calls
     * notifyDataSetChanged on mLifeSearchAdapter, so the adapter must exist by the time a reply is
     * parsed.
     */
    private void initData() {
        // The button starts in cancel mode to match the initial isFinish value of true.
        mTvSearchOrBack.setText("取消");
        //给搜索框赋值
        mEtSearchText.setText(mSearchText);
        //如果是空的，则输入框后面的删除键消失
        if (TextUtils.isEmpty(mEtSearchText.getText().toString().trim()))
            mTvDeleteSearch.setVisibility(View.GONE);
        else
            mTvDeleteSearch.setVisibility(View.VISIBLE);
        // The intent text is sent as it is, untrimmed, while the keyboard action and the button
        // path both trim the box text first.
        loadSearch(mSearchText);//加载搜索
        //初始化适配器
        mLifeSearchAdapter = new LifeSearchAdapter(this, mSearchDatas);
        mRvSearchContent.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchContent.setAdapter(mLifeSearchAdapter);
        // The text watcher is registered only here, after the box was prefilled, so the prefilled
        // keyword leaves the button at "取消" with isFinish true; only a later edit switches it to
        // "搜索".
        initEvent();
    }

    private void initEvent() {
        //输入框的删除键
        mTvDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which applies these same empty-state
                // values; setting them here as well keeps the state right without relying on the
                // watcher.
                mEtSearchText.setText("");
                mTvDeleteSearch.setVisibility(View.GONE);
                mTvSearchOrBack.setText("取消");
                isFinish = true;
            }
        });
        //输入框的监听
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed before the check, so a box holding only spaces, such as "   ",
                // counts as empty and keeps the button in cancel mode.
                if (!TextUtils.isEmpty(mEtSearchText.getText().toString().trim())) {
                    mTvDeleteSearch.setVisibility(View.VISIBLE);
                    mTvSearchOrBack.setText("搜索");
                    isFinish = false;
                } else {
                    mTvDeleteSearch.setVisibility(View.GONE);
                    mTvSearchOrBack.setText("取消");
                    isFinish = true;
                }
            }
        });
        //输入框搜索
        mEtSearchText.setOnEditorActionListener((v, actionId, event) -> {
            // Reacts to the IME send action or a hardware Enter key; && binds tighter than ||, so
            // getKeyCode is read only when event is non-null.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//点击搜索按钮的操作
                // A hardware Enter key arrives as both ACTION_DOWN and ACTION_UP; only ACTION_UP,
                // or a null event from the soft keyboard action, starts a search, so one press
                // sends one request.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    if (mEtSearchText.getText().toString().trim().equals("")) {
                        CustomToast.showToast(LifeSearchActivity.this, "请输入信息关键词~");
                    } else {
                        // After the request is posted the box loses focus and the keyboard is
                        // hidden; onSuccess or onFailure later brings both back.
                        loadSearch(mEtSearchText.getText().toString().trim());
                        mEtSearchText.clearFocus();//搜索完毕后消除焦点
                        IBinder ibinder = mEtSearchText.getWindowToken();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Back to cancel mode even though the box still holds the keyword, so a
                        // second tap on the button closes the page until the text is edited again.
                        mTvSearchOrBack.setText("取消");
                        isFinish = true;
                    }
                }
                // Returning true consumes both the DOWN and UP events of Enter, so neither reaches
                // other handlers; any other action returns false and keeps its default handling.
                return true;
            }
            return false;
        });
        //搜索 或 返回
        mTvSearchOrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFinish is false only after the watcher has seen non-blank text, so the search
                // branch below always sends a non-empty trimmed keyword.
                if (isFinish)
                    finish();//关闭当前页面，执行搜索返回功能
                else {//执行搜索操作
                    // Unlike the keyboard path, this path clears focus without hiding the keyboard
                    // itself and switches to cancel mode before posting the request.
                    mEtSearchText.clearFocus();//消除焦点
                    mTvSearchOrBack.setText("取消");
                    isFinish = true;
                    loadSearch(mEtSearchText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 加载搜索
     */
    private void loadSearch(String searchMsg) {
        // Shows progress and builds the request body from the city id, the keyword and the list of
        // data modules to search.
        showProgress();
        JSONObject object = new JSONObject();
        // A failing put is only printed; the request is still sent with whatever fields were
        // already added.
        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("keyWord", searchMsg);
            // Eleven module entries; parseSearchData looks for a reply key made of the first two
            // parts of each entry, such as "22_22" for "22_22_0_3".
            object.put("dataModules", "22_22_0_3,5_1_1_5,5_3_1_3,5_4_1_1,5_7_1_1,24_12_1_5,5_8_1_2,5_9_1_2,5_14_1_2,5_10_1_2,12_1_1_4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The method name and body are wrapped by Parameter.createnewsParam, and the reply goes to
        // searchHandler.
        HttpParamsTool.post(LifeSearchActivity.this, Parameter.createnewsParam("PHSocket_GetSystemSearchList", object), searchHandler);
    }

    /**
     * Checks the status, then walks ServerInfo → Datas as nested JSON strings and collects one
     * LifeSearchResult per known module key; any JSON error lands in the catch and shows the empty
     * view.
     */
    private void parseSearchData(String result) {
        // A failed status skips parsing and shows the server message as a toast before the empty
        // view.
        CommonResult commonResult = CommonResult.parserStatus(result);
        if (commonResult.success()) {
            try {
                JSONObject jobject = new JSONObject(result);
                // org.json get throws when ServerInfo is missing, which the catch turns into the
                // empty view; a JSON null reads as the string "null", which the equals check sends
                // to the empty view as well.
                if (jobject.get("ServerInfo") != null && !jobject.getString("ServerInfo").equals("null")) {
                    JSONObject jobject1 = new JSONObject(jobject.getString("ServerInfo"));
                    if (jobject1.has("Datas")) {
                        // Datas is read as a string and parsed again, so it must hold a JSON
                        // object; anything else throws into the catch.
                        JSONObject jobject2 = new JSONObject(jobject1.getString("Datas"));
                        // Results are added in the order of the checks below; initSearch later
                        // regroups them, so this order does not decide the display order.
                        ArrayList<LifeSearchResult> lifeSearchResultList = new ArrayList<>();
                        if (jobject2.has("22_22")) {//22_22	汇
                            LifeSearchResult l = new LifeSearchResult();
                            // Each module block is copied the same way: optString gives "" and
                            // optInt gives 0 for a missing field, and Datas is kept as a raw JSON
                            // string for Gson to read later.
                            JSONObject jb = jobject2.optJSONObject("22_22");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }

                        // The same block repeats for every key; a key missing from the reply
                        // simply adds nothing.
                        if (jobject2.has("5_1")) {//5_1	招聘
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_1");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_3")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_3");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_4")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_4");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_7")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_7");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_8")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_8");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_9")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_9");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_14")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_14");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("5_10")) {
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("5_10");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        if (jobject2.has("24_12")) {//24_12	相亲
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("24_12");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }

                        if (jobject2.has("12_1")) {//12_1 黄页
                            LifeSearchResult l = new LifeSearchResult();
                            JSONObject jb = jobject2.optJSONObject("12_1");
                            l.setModule(jb.optString("Module"));
                            l.setCount(jb.optInt("Count"));
                            l.setMoreLink(jb.optString("MoreLink"));
                            l.setDatas(jb.optString("Datas"));
                            lifeSearchResultList.add(l);
                        }
                        // An empty result list is passed on as well, and initSearch shows the
                        // empty view for it.
                        initSearch(lifeSearchResultList);//初始化搜索产生的结果
                    } else
                        setSearchEmpty();
                } else
                    setSearchEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                setSearchEmpty();
            }
        } else {
            // commonResult.getMsg() supplies the server's message for an unsuccessful status.
            CustomToast.showToast(activity, commonResult.getMsg());
            setSearchEmpty();
        }
    }

    /**
     * 未搜索到信息的界面
     */
    private void setSearchEmpty() {
        // Reads the box text at the moment this runs, so if the user has edited the box since the
        // request was sent, the message quotes the new text rather than the searched keyword.
        mTvSearchNotFound.setVisibility(View.VISIBLE);
        String num = mEtSearchText.getText().toString().trim();
        // For the text "abc" the message reads 未找到“abc”的相关信息, with "abc" in the sousuo_red_14
        // style and the rest in sousuo_999_14.
        mTvSearchNotFound.setText(changeText14Color(activity, "未找到“" + num + "”的相关信息", num));
        mRvSearchContent.setVisibility(View.GONE);
    }

    /**
     * 初始化搜索产生的结果
     *
     * @param mDatas 所有信息总列表
     */
    private void initSearch(ArrayList<LifeSearchResult> mDatas) {
        // Entities are reset first, so a category that had hits last time but has none now is not
        // shown with stale data.
        mLifeSearchHuiEntity.setHuiList(null);
        mLifeSearchZhaoEntity.setmZhaoPinList(null);
        mLifeSearchFangEntity.setmHouseList(null);
        mLifeSearchXiangEntity.setmXiangQinList(null);
        mLifeSearchShengEntity.setmLifeList(null);
        mLifeSearchHuangEntity.setmHuangYeList(null);

        // mSearchDatas is the list the adapter was built with, so clearing it here and filling it
        // below changes what the adapter shows after notifyDataSetChanged.
        mHuiList.clear();
        mZhaoPinList.clear();
        mHouseList.clear();
        mXiangQinList.clear();
        mLifeList.clear();
        mHuangYeList.clear();
        mSearchDatas.clear();

        Gson gson = new Gson();
        if (mDatas != null && mDatas.size() > 0) {
            // Raw List because each branch deserializes to a different element type; the casts
            // below rely on Gson building the type named in that branch's TypeToken.
            List l;
            for (LifeSearchResult datas : mDatas) {
                String s = datas.getDatas();
                // Matches on the Module field inside each entry, not on the reply key; an entry
                // whose Module is missing reads as "" and matches no branch, so it is skipped.
                if (datas.getModule().equals("22_22")) {//22_22	汇
                    l = gson.fromJson(s, new TypeToken<List<BbsSearchResultEntity.TPListBean>>() {
                    }.getType());
                    // A null or empty Gson result adds nothing to the category list.
                    if (l != null && l.size() > 0)
                        mHuiList.addAll(l);
                } else if (datas.getModule().equals("5_1")) {//5_1	招聘
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchZhaoPinResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        mZhaoPinList.addAll(l);
                } else if (datas.getModule().equals("5_3")) {
                    // Modules 5_3, 5_4 and 5_7 all go into mHouseList, tagged with type 0, 1 and
                    // 2; for example two hits from 5_3 and one from 5_4 give [type 0, type 0, type
                    // 1].
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        for (Object o : l) {
                            SearchResultEntity.SearchHouseResult g = (SearchResultEntity.SearchHouseResult) o;
                            g.setType(0);
                            mHouseList.add(g);
                        }
                } else if (datas.getModule().equals("5_4")) {
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        for (Object o : l) {
                            SearchResultEntity.SearchHouseResult g = (SearchResultEntity.SearchHouseResult) o;
                            g.setType(1);
                            mHouseList.add(g);
                        }
                } else if (datas.getModule().equals("5_7")) {
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        for (Object o : l) {
                            SearchResultEntity.SearchHouseResult g = (SearchResultEntity.SearchHouseResult) o;
                            g.setType(2);
                            mHouseList.add(g);
                        }
                } else if (datas.getModule().equals("5_8")) {
                    // Modules 5_8, 5_9, 5_14 and 5_10 all go into mLifeList, tagged with type 0,
                    // 1, 2 and 3 in that order.
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        for (Object o : l) {
                            SearchResultEntity.SearchLifeResult g = (SearchResultEntity.SearchLifeResult) o;
                            g.setType(0);
                            mLifeList.add(g);
                        }
                } else if (datas.getModule().equals("5_9")) {
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        for (Object o : l) {
                            SearchResultEntity.SearchLifeResult g = (SearchResultEntity.SearchLifeResult) o;
                            g.setType(1);
                            mLifeList.add(g);
                        }
                } else if (datas.getModule().equals("5_14")) {
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0) {
                        for (Object o : l) {
                            SearchResultEntity.SearchLifeResult g = (SearchResultEntity.SearchLifeResult) o;
                            g.setType(2);
                            mLifeList.add(g);
                        }
                    }
                } else if (datas.getModule().equals("5_10")) {
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0) {
                        for (Object o : l) {
                            SearchResultEntity.SearchLifeResult g = (SearchResultEntity.SearchLifeResult) o;
                            g.setType(3);
                            mLifeList.add(g);
                        }
                    }
                } else if (datas.getModule().equals("24_12")) {//24_12	相亲
                    // Entries from 24_12 and 12_1 are added without a type tag, each to its own
                    // list.
                    l = gson.fromJson(s, new TypeToken<List<SearchResultEntity.SearchXiangQinResult>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        mXiangQinList.addAll(l);
                } else if (datas.getModule().equals("12_1")) {//12_1	黄页
                    l = gson.fromJson(s, new TypeToken<List<BbsSearchResultEntity.HYListBean>>() {
                    }.getType());
                    if (l != null && l.size() > 0)
                        mHuangYeList.addAll(l);
                }
            }
            // The display order is fixed here as Hui, Zhao, Fang, Sheng, Xiang, Huang, whatever
            // order the modules arrived in; a category with no hits gets no row.
            if (mHuiList.size() > 0) {//汇
                mLifeSearchHuiEntity.setHuiList(mHuiList);
                mSearchDatas.add(mLifeSearchHuiEntity);
            }
            if (mZhaoPinList.size() > 0) {//招聘
                mLifeSearchZhaoEntity.setmZhaoPinList(mZhaoPinList);
                mSearchDatas.add(mLifeSearchZhaoEntity);
            }
            if (mHouseList.size() > 0) {//房产
                mLifeSearchFangEntity.setmHouseList(mHouseList);
                mSearchDatas.add(mLifeSearchFangEntity);
            }
            if (mLifeList.size() > 0) {//生
                mLifeSearchShengEntity.setmLifeList(mLifeList);
                mSearchDatas.add(mLifeSearchShengEntity);
            }
            if (mXiangQinList.size() > 0) {//相亲
                mLifeSearchXiangEntity.setmXiangQinList(mXiangQinList);
                mSearchDatas.add(mLifeSearchXiangEntity);
            }
            if (mHuangYeList.size() > 0) {//黄页
                mLifeSearchHuangEntity.setmHuangYeList(mHuangYeList);
                mSearchDatas.add(mLifeSearchHuangEntity);
            }
            // Results can exist and still yield nothing, for example when every Datas array is
            // empty, so the final count decides between the list and the empty view.
            if (mSearchDatas.size() > 0) {
                mTvSearchNotFound.setVisibility(View.GONE);
                mRvSearchContent.setVisibility(View.VISIBLE);
                // The adapter is refreshed, and it also receives the current trimmed box text
                // through setKeyword.
                mLifeSearchAdapter.notifyDataSetChanged();
                mLifeSearchAdapter.setKeyword(mEtSearchText.getText().toString().trim());
            } else
                setSearchEmpty();
        } else
            setSearchEmpty();
    }

    /**
     * 点击编辑框外部隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and super is always called, so the touch still reaches its
        // target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isHideInput returns false for a null focus view, so v is non-null whenever the
            // keyboard is hidden.
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only an EditText with focus can hide the keyboard this way; touches while any other view
        // has focus leave the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Compares the touch point with the view's box in window coordinates; the comparisons
            // are strict, so with left=40 and width=600 (right=640) a touch at x=40 counts as
            // outside and hides the keyboard.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A null token, for a view no longer attached to a window, is ignored.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 修改字体颜色
     *
     * @param fullText 文本
     * @param text     提示的文字
     */
    private SpannableString changeText14Color(Activity activity, String fullText, String text) {
        // Matches case-insensitively on lowercased copies and styles three ranges around the first
        // match: before it sousuo_999_14, the match sousuo_red_14, after it sousuo_999_14.
        SpannableString spannableString = new SpannableString(fullText);
        String fulltext = fullText.toLowerCase();
        String content = text.toLowerCase();
        // With no match the text is returned unstyled; setSearchEmpty always embeds the keyword in
        // fullText, so a match is found on that path.
        if (fulltext.indexOf(content) == -1)
            return spannableString;
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_999_14), 0, fulltext.indexOf(content), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For fullText "未找到“Ab”的相关信息" and text "Ab" the match starts at index 4, giving the ranges
        // [0,4), [4,6) and [6,12).
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_red_14), fulltext.indexOf(content), fulltext.indexOf(content) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.sousuo_999_14), fulltext.indexOf(content) + text.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
