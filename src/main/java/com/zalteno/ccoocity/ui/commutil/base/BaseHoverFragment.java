/*
 * Base fragment for a page with a custom top area, a tab strip and a ViewPager of item fragments
 * inside a pull-to-refresh layout. onCreateView runs the subclass hooks in a fixed order, builds
 * the pager from mFragments and mTitles, then posts the subclass query once. A successful response
 * is optionally cached under dbJson's text and passed to success. A failure falls back to that
 * cache on an io thread, or else shows the failure stub, whose tap retries. Refresh is delegated
 * to the current item fragment, and stopRefresh can flash a banner with the update count.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseHoverFragment extends CommonBaseFragment implements  OnRefreshListener, ViewPager.OnPageChangeListener, HomePressRefresh {

    protected ViewPager mViewPager;
    protected BaseFragmentAdapter mBaseFragmentAdapter;
    protected TabLayout mTabLayout;
    protected SmartRefreshLayout mRecyclerRefreshLayout;
    protected AppBarLayout appBarLayout;
    protected View mtabLines;
    protected RelativeLayout mTopBody;

    protected ViewStub failureLayout, closeModVs;
    protected View loadLayout;

    protected TextView tvUpdate;
    private View topView;
    /**
     * Subclasses fill these in initFragment and initTabTitle; tab i reads its title from mTitles
     * at i, so mTitles needs an entry for every page.
     */
    protected List<BaseHoverItemFragment> mFragments = new ArrayList<>();
    protected List<String> mTitles = new ArrayList<>();

    protected Context mContext;
    /**
     * Created during field initialization, so the Handler binds to the looper of the thread
     * constructing the fragment; it runs the banner delays and the hide message.
     */
    protected MyHandler mHandler  = new MyHandler(this);

    /**
     * getTabView appends here in tab order and setupViewPager(boolean) clears it; onPageSelected indexes it
     * by page position.
     */
    private List<TextView> mTextViewList = new ArrayList<>();

    protected int mSelectedTextSize = 18;//选中文本字体大小
    protected int  mNormalTextSize = 16;//未选中文字大小

    /**
     * Its toString is the key passed to cacheData and getCacheData; left empty it is "{}", which
     * is non-empty and so still passes cacheData's check.
     */
    protected JSONObject dbJson = new JSONObject();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isCloseMod must already be true when checked after individuaConfig to skip initFragment
        // and initTabTitle; the pager is still built from whatever the lists hold, and fetchData
        // then returns at once.
        View view = inflater.inflate(com.zalteno.ccoocity.ui.R.layout.fm_base_hover_layout, container, false);
        receiveData();
        initView(view);
        individuaConfig();
        if(!isCloseMod){
            initFragment(mFragments);
            initTabTitle(mTitles);
        }
        setupViewPager();
        fetchData();
        return view;
    }

    protected void individuaConfig(){}

    public void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(com.zalteno.ccoocity.ui.R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(com.zalteno.ccoocity.ui.R.id.tabs);
        mtabLines = view.findViewById(com.zalteno.ccoocity.ui.R.id.tabLines);
        mTopBody = (RelativeLayout) view.findViewById(com.zalteno.ccoocity.ui.R.id.top_body_layout);
        mTabLayout.setTabRippleColorResource(com.zalteno.ccoocity.ui.R.color.transparent);
        // initTopView gets the inflated root, and the view it returns is added to mTopBody, so it
        // must not already have a parent or addView throws.
        topView = initTopView(view);
        mTopBody.addView(topView);
        view.findViewById(com.zalteno.ccoocity.ui.R.id.top_relay).bringToFront();
        mRecyclerRefreshLayout = view.findViewById(com.zalteno.ccoocity.ui.R.id.my_refresh);
        // Refresh stays fully disabled until a load succeeds from the network or the cache, so
        // pulling can't start before any data is shown.
        mRecyclerRefreshLayout.setEnableLoadMore(false);
        mRecyclerRefreshLayout.setEnableRefresh(false);
        mRecyclerRefreshLayout.setEnabled(false);
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        appBarLayout = view.findViewById(com.zalteno.ccoocity.ui.R.id.appbar);
        failureLayout = view.findViewById(com.zalteno.ccoocity.ui.R.id.failureLayout);
        closeModVs = view.findViewById(com.zalteno.ccoocity.ui.R.id.closeModVs);
        loadLayout = view.findViewById(com.zalteno.ccoocity.ui.R.id.loadLayout);
        tvUpdate = view.findViewById(com.zalteno.ccoocity.ui.R.id.tvUpdate);
        // The font is read from assets on each initView; a missing asset makes createFromAsset
        // throw.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/syshan.otf");
        tvUpdate.setTypeface(typeface);

        // The listener fires only on the stub's first inflation, triggered by the first
        // setVisibility(VISIBLE) in the callback; later setVisibility calls reach the already
        // inflated view, which keeps its click handler.
        failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadLayout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        // Cleared so the fetchData guard lets this retry through.
                        isLoading = false;
                        fetchData();
                    }
                });
            }
        });
    }

    /**
     * Reads what the fragment was opened with; runs before initView.
     */
    protected abstract void receiveData();

    protected abstract void initTabTitle(List<String> mTitles);

    protected abstract  void initFragment(List<BaseHoverItemFragment> mFragments);

    protected abstract View initTopView(View view) ;

    private void setupViewPager() {
        // mTextViewList is not cleared here; this runs only from onCreateView, while the list is
        // still empty.
        mBaseFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mBaseFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
            // findViewById on the whole TabLayout returns the first tab_text in the tree, which is
            // tab 0's, so only that tab is styled: red at mNormalTextSize, with mSelectedTextSize
            // applied only by onPageSelected.
            TextView tv_text = mTabLayout.findViewById(R.id.tab_text);
            if (i == 0) {
                tv_text.setTextColor(mContext.getResources().getColor(R.color.red_text));
                tv_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mNormalTextSize);//设置初始化状态
            }
        }
        // Only added here; the public overload removes before adding, so repeated rebuilds keep a
        // single registration.
        mViewPager.addOnPageChangeListener(this);


    }

    /**
     * Rebuilds the pager after the subclass changes mFragments or mTitles; clearing mTextViewList
     * first keeps its indexes matching the new tabs, since getTabView appends one entry per tab.
     */
    public void setupViewPager(boolean refresh) {
        try{
            mTextViewList.clear();
            mBaseFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mBaseFragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setCustomView(getTabView(i));
                TextView tv_text = mTabLayout.findViewById(R.id.tab_text);
                if (i == 0) {
                    tv_text.setTextColor(mContext.getResources().getColor(R.color.red_text));
                    tv_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mNormalTextSize);//设置初始化状态
                }
            }
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * * 处理自定义 Tab 显示样式
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        try {
            // getDeclaredField looks only at the exact runtime class, so a TabLayout subclass or a
            // class without mTabStrip throws NoSuchFieldException, the outer catch prints it, and
            // nothing changes.
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = null;
            try {
                // If reading the field fails, ll_tab stays null and getChildCount in the loop
                // throws, ending in the outer catch.
                ll_tab = (LinearLayout) tabStrip.get(tabs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dip values are converted with the system display metrics and truncated; for example
            // leftDip 10 at density 3.0 gives 30 px.
            int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
            int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip, with the
                // given margins on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听页面滚动
     *
     * @param position             页面位置
     * @param positionOffset       偏移量
     * @param positionOffsetPixels 页面移动的距离
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 监听选中页面
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // With fewer than two tabs there is nothing to switch between, so styles stay as
        // setupViewPager left them.
        if(mTextViewList == null || mTextViewList.size() < 2){
            return;
        }
        for (int i = 0; i < mTextViewList.size(); i++) {
            mTextViewList.get(i).setTextColor(Color.parseColor("#333333"));
            mTextViewList.get(i).setTextColor(mContext.getResources().getColor(R.color.color_333));//tab字体常规颜色
            mTextViewList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, mNormalTextSize);//设置初始化状态
        }
        // position indexes mTextViewList directly, which relies on it holding exactly one view per
        // tab in tab order.
        mTextViewList.get(position).setTextColor(mContext.getResources().getColor(R.color.red_text));//选中tab字体颜色
        mTextViewList.get(position).setTextSize(TypedValue.COMPLEX_UNIT_DIP,mSelectedTextSize);
    }

    /**
     * 页面滚动状态改变的监听
     *
     * @param state 页面状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private View getTabView(int position) {
        // Inflated with no parent; TabLayout attaches it through setCustomView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(mTitles.get(position));
        mTextViewList.add(textView);
        return view;
    }

    public abstract String getQueryParams();

    /**
     * Set when a request is sent and cleared in both callbacks and by the failure-view tap; it
     * blocks overlapping requests from reLoadData or the retry.
     */
    private boolean isLoading;

    private void fetchData() {
        if(isLoading || isCloseMod){
            return;
        }
        isLoading = true;
        HttpParamsTool.post(mFragment,getQueryParams(),stringCallBack );
    }

    private CcooStringCallBack stringCallBack = new CcooStringCallBack(){
        @Override
        public void onSuccess(String t) {
            LogUtils.showErrorLog("BASE" + t);
            super.onSuccess(t);
            // Cleared before anything else, so code in success may start another load.
            isLoading = false;
            PacyLogUtils.i(t);
            // A body that arrives but does not parse as success goes through onFailure too, so it
            // also falls back to the cache.
            if(CommonResult.parserStatus(t).success()){
                loadLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.GONE);
                mRecyclerRefreshLayout.setEnableRefresh(true);
                mRecyclerRefreshLayout.setEnabled(true);
                if (cacheClass() != null){
                    // The raw response is stored, keyed by dbJson's text at the moment the
                    // response arrives.
                    cacheData(cacheClass(),dbJson.toString(),t);
                }
                success(t);
            }else {
                onFailure(new Throwable("ERROR_PARSER"));
            }

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            isLoading = false;

            // Without a cache class the failure stub is shown; setVisibility on the stub inflates
            // it the first time.
            if (cacheClass() == null){

                LogUtils.showErrorLog(error.getMessage());
                loadLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
            }else{
                // The cache read runs on an io thread and its result is handled on the main
                // thread; the subscription is kept in disposable so onDestroy can cancel it, and
                // only the latest one is held.
                disposable = Flowable.just("").map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return  getCacheData(dbJson.toString());
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Only a cached body that passes CommonResult.isSuccess is shown;
                                // getCacheData returns "" when the read throws.
                                if(CommonResult.isSuccess(s)){
                                    loadLayout.setVisibility(View.GONE);
                                    failureLayout.setVisibility(View.GONE);
                                    mRecyclerRefreshLayout.setEnableRefresh(true);
                                    mRecyclerRefreshLayout.setEnabled(true);
                                    success(getCacheData(dbJson.toString()));
                                }else{
                                    LogUtils.showErrorLog(error.getMessage());
                                    loadLayout.setVisibility(View.GONE);
                                    failureLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error in the cache read ends in the same failure view as a
                                // network error without a cache.
                                LogUtils.showErrorLog(error.getMessage());
                                loadLayout.setVisibility(View.GONE);
                                failureLayout.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    };

    public void reLoadData(){
        // Goes through the same guard, so it does nothing while a load is running or when
        // isCloseMod is set.
        fetchData();
    }

    public abstract void success(String t);

    /**
     * True while the update banner is showing; update drops any count that arrives meanwhile, and
     * MyHandler clears it.
     */
    private boolean isTran;

    public void startUpdate(final int num){
        // The banner appears 1200 ms after this call and is hidden 1000 ms later, about 2.2 s
        // after startUpdate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update(num);
            }
        },1200);

    }
    private void update(int n){
        if(isTran){
            return;
        }
        // n of 0 shows a nothing-new message; any other n is put in the count text, so 5 gives
        // "已更新5条信息".
        if(n == 0){
            tvUpdate.setText("没发现最新信息~");
        }else{
            tvUpdate.setText("已更新" + n + "条信息");
        }
        tvUpdate.setVisibility(View.VISIBLE);
        isTran = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hide goes through a message, so MyHandler reaches the fragment only through
                // its weak reference.
                mHandler.sendEmptyMessage(0);
            }
        },1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // Delegates to the item fragment at the pager's current index, so mFragments must line up
        // with the pager's pages.
        mFragments.get(mViewPager.getCurrentItem()).requestData(true,false);
    }



    /**
     * Static, holding only a WeakReference, so queued messages don't keep the fragment alive; once
     * the fragment is collected, messages are ignored. Every message, whatever its what, hides the
     * banner.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseHoverFragment> ref;

        public MyHandler(BaseHoverFragment fragment) {
            ref = new WeakReference<BaseHoverFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseHoverFragment fragment = ref.get();
            if (fragment != null) {
                fragment.tvUpdate.setVisibility(View.GONE);
                // After hiding, tvUpdate is slid by 35 dp converted to pixels, and isTran is
                // cleared so the next count can show.
                MoveTool.slideviewTop(fragment.tvUpdate, PublicUtils.dip2px(35));
                fragment.isTran = false;
            }
        }
    }

    protected void stopRefresh(int GxNum,boolean isRefresh){
        // Ends the refresh animation; the banner with GxNum as the count shows only when isRefresh
        // is true.
        mRecyclerRefreshLayout.finishRefresh();
        if(isRefresh){
            startUpdate(GxNum);
        }
    }

    public <T extends DataModel>void cacheData(Class<T> clazz,String query,String data){
        // Skips when there is no cache class or nothing to key or store; dbJson's "{}" is
        // non-empty, so it passes.
        if (clazz == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(data)){
            return;
        }
        DataModel.saveAndUpdate(clazz,query,data);
    }

    public String getCacheData(String query){
        try{
            // If the lookup throws or returns null, the exception from it or from getContent is
            // caught and "" is returned.
            DataModel model = DataModel.getCacheData(cacheClass(), query);
            String content = model.getContent();
            return content;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returning null turns caching off: responses are not saved, and failures go straight to the
     * failure view.
     */
    public abstract <T extends  DataModel> Class<T> cacheClass();

    @Override
    public void autoRefresh() {
        try {
            // Scrolls the current page to top and expands the app bar before refreshing, so the
            // refresh header is in view; autoRefresh(400) delays the start by 400 ms, and an empty
            // pager throws here and is caught.
            mFragments.get(mViewPager.getCurrentItem()).autoScrollTop();
            appBarLayout.setExpanded(true);
            mRecyclerRefreshLayout.autoRefresh(400);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private Disposable disposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable stays null until the first cache fallback runs.
        if(disposable != null){
            disposable.dispose();
        }
    }

    /**
     * Read in onCreateView and fetchData; subclasses set it before the check, for example in
     * receiveData or individuaConfig, to skip building pages and loading data.
     */
    public boolean isCloseMod = false;

}
