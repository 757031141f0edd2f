/*
 * Shows a two-column grid of entries loaded page by page from the server, with a row of filter
 * tabs above it. Loading starts the first time the fragment becomes visible to the user.
 * requestData posts the parameters built by creatParams to the shared handler, which clears mDatas
 * on page 1 and appends on later pages; parserResult then rebuilds the tabs and notifies the
 * adapter. Scrolling near the end calls onBottom, which moves to the next page; a failed page
 * moves page back, and a failed first page falls back to the response cached under the dbJson key.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.blind;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.blinddate.adapter.DividerGridItemDecoration;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.LifeBlindModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.blind.entity.LifeBlindEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.blind.entity.LifeBlindExtendEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields page, isRefresh, isLoading, orderType and sex are shared between tab clicks, the
 * scroll listener, the footer reload and the response handler.
 */
public class LifeBlindFragment extends BaseHoverItemFragment {

    private RecyclerViewSlower mRvsContener;
    private LinearLayout mLlChoose;

    private PublicUtils mUtils;
    private LifeBlindAdapter mLifeBlindAdapter;
    /**
     * Blocks overlapping load-more requests: set true in onBottom and onErrorReload, cleared in
     * both handler callbacks.
     */
    private boolean isLoading;

    /**
     * One-based page number: increased by requestData for load-more, reset to 1 by refresh or a
     * tab click, and moved back when a request fails.
     */
    private int page = 1;
    /**
     * Handed to the adapter at construction; cleared on page 1, extended with parsed entries, then
     * followed by notifyDataSetChanged.
     */
    private List<Object> mDatas = new ArrayList<>();
    private int orderType = 0;//排序方式（0 默认 2 最匹配）
    /**
     * Id of the last plain tab clicked (0, 2 or 1), sent as "sex"; the id 3 tab leaves it
     * unchanged and only switches orderType.
     */
    private int sex = 0;

    /**
     * Copied from requestData's argument; on success a refresh forces page back to 1, and on
     * failure it posts a hover update instead of reading the cache.
     */
    private boolean isRefresh;

    private List<LifeKindEntity> kindList = new ArrayList<>();
    /**
     * Pairs of tab label and numeric id, in tab order. Id -1 opens screenUrl, id 3 sets orderType
     * 2, and any other id becomes the sex filter. Index 0 is highlighted until another tab is
     * chosen.
     */
    private String[][] kindStr = {{"全部","0"}, {"男找女","2"}, {"女找男", "1"}, {"最匹配", "3"}, {"筛选","-1"}};

    /**
     * Taken from Extend.SearchInfo of the most recently parsed response; while empty, the -1 tab
     * only shows a wait toast.
     */
    private String screenUrl;

    private boolean isFirstVisiable = true;//是否是第一次初始化

    private List<TextView> mChooseText = new ArrayList<>();
    /**
     * Index of the highlighted tab, so initChoose can restore it after rebuilding the tabs; -1
     * means none yet, and tab 0 is used then.
     */
    private int lastPosition = -1;

    /**
     * Cache key for LifeBlindModel. It is rewritten by every creatParams call, so the handler
     * reads and saves under the key of the latest request.
     */
    private JSONObject dbJson = new JSONObject();

    public static LifeBlindFragment newInstance() {
        LifeBlindFragment fragment = new LifeBlindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.life_item_layout, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        mRvsContener = (RecyclerViewSlower) view.findViewById(R.id.ry);
        mLlChoose = (LinearLayout) view.findViewById(R.id.ll_choose_part);

        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        mLifeBlindAdapter = new LifeBlindAdapter(getActivity(),mDatas,new MyCallback());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Items of view type 1 take one of the two columns; any other view type spans the full
        // row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mLifeBlindAdapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        mRvsContener.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(getActivity(), PublicUtils.dip2px(3), R.color.gray_bg);
        mRvsContener.setPadding(PublicUtils.dip2px(6),0,PublicUtils.dip2px(6),0);
        mRvsContener.addItemDecoration(decoration);
        mRvsContener.setAdapter(mLifeBlindAdapter);

        initEvent();
    }

    private void initEvent() {
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more once the last visible position is within four of the end. For
                // example, with 40 items, position 36 gives 36 >= 36 and triggers. A position of 0
                // never triggers. Repeat calls during one load are dropped by onBottom's isLoading
                // check.
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 4) {
                    onBottom();
                }
                // Image loading is paused while the list moves and resumed only when scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs initData only on the first visible call; a second call would append the kindStr
        // entries to kindList again and duplicate every tab.
        if(isVisibleToUser && isFirstVisiable){
            isFirstVisiable = false;
            initData();
        }

    }

    private void initData(){
        for(int i=0; i < kindStr.length; i++){
            LifeKindEntity entity = new LifeKindEntity();
            entity.setKindName(kindStr[i][0]);
            entity.setKindId(Integer.parseInt(kindStr[i][1]));
            kindList.add(entity);
        }

        // First request: page is still 1, orderType 0 and sex 0, which match tab 0.
        requestData(false,false);
    }

    /**
     * Called from parserResult on every parsed response, so the tabs are cleared and rebuilt each
     * time rather than added again.
     */
    private void initChoose(){
        mLlChoose.removeAllViews();
        mChooseText.clear();
        mLlChoose.setVisibility(View.VISIBLE);

        for(int j=0; j<kindList.size(); j++) {

            final LifeKindEntity kindEntity = kindList.get(j);

            View chooseView = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_tag, mLlChoose, false);

            // Weight 1 with zero width splits the row equally; only the middle tabs get side
            // margins, so the first and last sit flush with the edges.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, PublicUtils.dip2px(getActivity(),28), 1.0f);
            if (j != 0 && j != kindList.size()-1) {
                params.leftMargin = 8;
                params.rightMargin = 8;
            }

            final TextView tagText = (TextView) chooseView.findViewById(R.id.tv_tag_huse);
            tagText.setBackgroundResource(R.drawable.shape_life_tip_none);
            tagText.setTextColor(Color.parseColor("#646566"));
            tagText.setText(kindEntity.getKindName());

            // Labels of five or more characters drop to 11dip; all others use 13dip.
            if(kindEntity.getKindName().length() >= 4){
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                if(kindEntity.getKindName().length() >= 5){
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                }
            }else{
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }
            tagText.setLayoutParams(params);

            if (kindEntity.getKindId() == -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.screen);
                drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tagText.setCompoundDrawables(drawable,null,null,null);

                // The filter icon tab gets smaller padding when the reported screen width is at
                // most 720.
                if(CcooApp.getScreenWidth(getActivity()) <= 720) {
                    tagText.setCompoundDrawablePadding(2);
                    tagText.setPadding(10, 10, 10, 10);
                } else {
                    tagText.setCompoundDrawablePadding(5);
                    tagText.setPadding(20, 20, 20, 20);
                }
            }
            // The tag keeps the tab's index, which updateTextBg uses to highlight it on click.
            tagText.setTag(j);
            mChooseText.add(tagText);


            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A user who is not logged in is sent to login for tabs -1 and 3, and nothing
                    // else happens on that click.
                    if(kindEntity.getKindId() == -1){
                        //未登录直接跳转登录
                        if (PublicUtils.isLogin()) {

                        } else {
                            Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        if(TextUtils.isEmpty(screenUrl)){
                            ToastUtils.show("请稍后");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), H5WebActivity.class);

                        intent.putExtra("url", screenUrl);
                        startActivity(intent);

                    }else if(kindEntity.getKindId() == 3){
                        //未登录直接跳转登录
                        if (PublicUtils.isLogin()) {

                        } else {
                            Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Best-match ordering keeps the current sex filter and restarts from page
                        // 1, so the success handler clears the old list.
                        orderType = 2;
                        page = 1;
                        updateTextBg((Integer) tagText.getTag());
                        requestData(false,false);
                    }else{
                        // A plain tab resets ordering to 0 and filters by its own id.
                        orderType = 0;
                        sex = kindEntity.getKindId();
                        page = 1;
                        updateTextBg((Integer) tagText.getTag());
                        requestData(false,false);
                    }
                }
            });
            mLlChoose.addView(tagText);
        }

        // Restores the saved highlight after the rebuild, or highlights tab 0 if no tab has been
        // chosen.
        if(lastPosition == -1){
            updateTextBg(0);
        }else{
            updateTextBg(lastPosition);
        }
    }

    /**
     * Clears every tab's style and then highlights one. position must be a valid index into
     * mChooseText, which holds as long as the tabs were just built from kindList.
     */
    private void updateTextBg(int position){
        for (TextView textView : mChooseText) {
            textView.setBackgroundResource(R.drawable.shape_life_tip_none);
            textView.setTextColor(Color.parseColor("#646566"));
        }
        lastPosition = position;
        TextView textView = mChooseText.get(position);
        textView.setTextColor(Color.parseColor("#F46448"));
        textView.setBackgroundResource(R.drawable.shape_life_tip_select);
    }

    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }

    @Override
    public void requestData(boolean isRefresh,boolean isNoMore) {
        // page is increased first and then reset by a refresh, so when both flags are true the
        // request asks for page 1.
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page ++;
        }
        if (isRefresh) {
            this.page = 1;
        }
        HttpParamsTool.post(this, creatParams(page), latest(handler));
    }

    PostHandler handler = new PostHandler(){
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            isLoading = false;
            if(isRefresh){
                isRefresh = false;
                page = 1;
            }
            // On the first page the hover count update is posted, the raw response is cached under
            // the current dbJson key, and the old entries are removed before parsing.
            if(page == 1){
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                LifeBlindModel.saveAndUpdate(LifeBlindModel.class, dbJson.toString(), response);
                mDatas.clear();
            }
            parserResult(response);

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);

            mUtils.showConnectFail(error);
            isLoading = false;

            if(isRefresh){
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
            }else{
                // Without a refresh, a failed first page shows the cached response for the same
                // key if there is one.
                if(page == 1){
                    LifeBlindModel model = LifeBlindModel.getCacheData(LifeBlindModel.class,dbJson.toString());
                    if(model != null){
                        mDatas.clear();
                        parserResult(model.getContent());
                    }else{
                        // With no cache, page drops to 0, so the next load-more or reload, which
                        // increases page first, asks for page 1 again.
                        page--;
                        mLifeBlindAdapter.setLoadStyle(3);
                    }
                }else{
                    // Moves back to the last loaded page; for example, if page 3 fails, page
                    // returns to 2 and a retry asks for page 3.
                    page--;
                    mLifeBlindAdapter.setLoadStyle(3);
                }

            }
        }
    };


    /**
     * Ignored while the adapter reports it cannot load more or a request is already running;
     * otherwise marks the load and asks for the next page.
     */
    private void onBottom() {

        if(!mLifeBlindAdapter.isCanLoadMore()){
            return;
        }
        if(isLoading){
            return;
        }
        mLifeBlindAdapter.setLoadStyle(0);
        isLoading = true;

        requestData(false,true);

    }

    /**
     * Builds two objects from the same state. obj is sent with a page size of 20, which matches
     * the full-page threshold in parserResult. dbJson uses different key names, sizes and scope
     * and a method entry, and only its string form is used, as the cache key.
     */
    private String creatParams(int page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteId", PublicUtils.getCityId());
            obj.put("userId", PublicUtils.getUserIDInt());
            obj.put("page", page);
            obj.put("pSize", 20);
            obj.put("pNum", "0|0|0");
            obj.put("areaScope", 2);
            obj.put("orderType", orderType);
            obj.put("sex", sex);


            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("page", page);
            dbJson.put("pSize", 10);
            dbJson.put("pNum", "0|0|0");
            dbJson.put("areaScope", 1);
            dbJson.put("orderType", orderType);
            dbJson.put("sex", sex);
            dbJson.put("method","PHSocket_GetAppXqUserList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The method name passed here is the same one stored in dbJson under "method".
        return Parameter.createnewsParam("PHSocket_GetAppXqUserList", obj);
    }



    /**
     * Expects a JSON object with a "ServerInfo" array of entries and an "Extend" object carrying
     * SearchInfo's url. A null response leaves the list and footer unchanged, but the tabs are
     * still rebuilt.
     */
    private void parserResult(String results) {

        initChoose();

        if(results != null){
            Gson gson = new Gson();
            try {
                try {
                    JSONObject obj = new JSONObject(results);
                    List<LifeBlindEntity> blindList = gson.fromJson(obj.getString("ServerInfo"), new TypeToken<List<LifeBlindEntity>>(){}.getType());
                    LifeBlindExtendEntity extendEntity = gson.fromJson(obj.getString("Extend"),new TypeToken<LifeBlindExtendEntity>(){}.getType());

                    screenUrl = extendEntity.getSearchInfo().getUrl();

                    if (blindList.size() > 0) {
                        // A short page means no more data: for example, 13 entries set style 2,
                        // while exactly 20 set style 0 so paging continues.
                        if (blindList.size() < 20) {
                            mLifeBlindAdapter.setLoadStyle(2);
                        } else {
                            mLifeBlindAdapter.setLoadStyle(0);
                        }
                        mDatas.addAll(blindList);

                    }else{
                        // An empty page gets the same handling as a parse error: a hover update on
                        // refresh, and footer style 2.
                        setRefreshError();
                    }

                    mLifeBlindAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    setRefreshError();
                }
                mLifeBlindAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
                setRefreshError();
            }
        }
    }

    /**
     * Used when a response yields no entries. It posts a hover update only during a refresh and
     * always sets footer style 2.
     */
    private void setRefreshError(){
        if(isRefresh){
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        mLifeBlindAdapter.setLoadStyle(2);
    }

    private class MyCallback implements LoadingMoreFooter.CallBack{

        /**
         * A footer retry follows the same path as onBottom but skips the isCanLoadMore check.
         * Because the failed request moved page back, the retry asks for the same page again.
         */
        @Override
        public void onErrorReload() {

            try {
                if(isLoading){
                    return;
                }
                mLifeBlindAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
