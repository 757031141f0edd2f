/*
 * Shows a paged, two-column staggered grid of idle items for the current city, with a row of kind
 * filter tabs built from each server response. The first request is made the first time the
 * fragment becomes visible; load-more, tab clicks and refresh all go through requestData, which
 * sets the page and posts the parameters. The shared handler clears the list for page 1, caches
 * that response under a key of the request parameters, and falls back to that cache when a
 * first-page request fails. parserResult rebuilds the tabs, appends items, decides when there are
 * no more pages, and redraws the adapter.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.shopping;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.LifeShoppingModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.life.newlife.item.shopping.entity.LifeShoppingREntity;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易
 */
public class LifeShoppingFragment extends BaseHoverItemFragment {

    private LifeShoppingAdapter mLifeShoppingAdapter;
    /**
     * Handed to the adapter once and then changed only in place (cleared or appended), followed by
     * notifyDataSetChanged, so the adapter always sees the same list.
     */
    private List<Object> mDatas = new ArrayList<>();
    private boolean isLoading;
    private PublicUtils mUtils;

    /**
     * One-based page number sent as curPage; load-more raises it before the request and a failed
     * request lowers it again.
     */
    private int page = 1;

    private boolean isRefresh;
    private MRecyclerView mRvsContener;
    /**
     * -1 means no kind filter, in which case kindId is left out of the request parameters.
     */
    private int kindId =-1;

    /**
     * The Bundle is empty; no arguments are read by this fragment.
     */
    public static LifeShoppingFragment newInstance() {
        LifeShoppingFragment fragment = new LifeShoppingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.life_shopping_fragment, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Kinds from the latest response, kept without duplicates and rebuilt into tabs by initChoose.
     */
    private List<LifeKindEntity> kindList = new ArrayList<>();
    private LinearLayout mLlChoose;
    /**
     * Makes initData run only on the first time the fragment is shown to the user.
     */
    private boolean isFirstVisiable =true;
    private List<TextView> mChooseText = new ArrayList<>();
    /**
     * Index of the highlighted tab; -1 before any tab has been highlighted, so the first rebuild
     * selects tab 0.
     */
    private int lastPosition = -1 ;
    private void init(View rootView) {
        mRvsContener = (MRecyclerView) rootView.findViewById(R.id.recyclerView);
        mLlChoose = (LinearLayout) rootView.findViewById(R.id.ll_choose_part);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        mLifeShoppingAdapter = new LifeShoppingAdapter(getActivity(), mDatas);
        mLifeShoppingAdapter.setHasStableIds(true);
        mRvsContener.setHasFixedSize(true);
        mRvsContener.clearAnimation();
        mRvsContener.setPullRefreshEnabled(false);
        mRvsContener.setLoadingMoreEnabled(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the staggered grid does not move items between columns to fill
        // gaps while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvsContener.setLayoutManager(layoutManager);
        mRvsContener.addItemDecoration(new LabelGridSpaceItemDecoration(3, false, 1));
        mRvsContener.setAdapter(mLifeShoppingAdapter);
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&isFirstVisiable){
            isFirstVisiable = false;
            initData();
        }

    }

    private void initEvent() {
        // Refresh resets the list footer and asks for page 1; load-more asks for the following
        // page.
        mRvsContener.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh =true;
                mRvsContener.reset();
                requestData(true,false);

            }

            @Override
            public void onLoadMore() {
                isRefresh =false;
                requestData(false,true);
            }

            @Override
            public void isFling(boolean b) {
            }
            @Override
            public void onRvScrolled(int dx, int dy) {

            }
        });
    }

    private void initData() {
        requestData(false,false);
    }

    /**
     * Rebuilds every tab from kindList: each gets width 0 with weight 1 so all share the row
     * equally, and only inner tabs get 8px side margins; with four kinds, tabs 1 and 2 get margins
     * while tabs 0 and 3 do not.
     */
    private void initChoose() {
        mLlChoose.removeAllViews();
        mChooseText.clear();
        mLlChoose.setVisibility(View.VISIBLE);
        for (int i = 0 ;i<kindList.size();i++){
            LifeKindEntity entity = kindList.get(i);
            View mHouseTag = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_tag, mLlChoose, false);
            LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(0, PublicUtils.dip2px(getActivity(), 30), 1);
            if(i!=0&&i!=kindList.size()-1){
                flp1.leftMargin = 8;
                flp1.rightMargin = 8;
            }
            final TextView tagText = (TextView) mHouseTag.findViewById(R.id.tv_tag_huse);

            tagText.setBackgroundResource(R.drawable.shape_life_tip_none);
            tagText.setTextColor(Color.parseColor("#646566"));
            tagText.setText(entity.getKindName());
            // Names of five or more characters drop to 11dip and all others use 13dip, so a
            // four-character name stays at 13.
            if (entity.getKindName().length() >= 4) {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                if (entity.getKindName().length() >= 5) {
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }
            } else {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            tagText.setLayoutParams(flp1);
            // The index stored here is read back on click to pick which tab to highlight.
            tagText.setTag(i);
            mChooseText.add(tagText);
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Selecting a kind restarts from page 1 without the refresh flag; the old
                    // items are still replaced because the success handler clears the list
                    // whenever page is 1.
                    kindId = entity.getKindId();
                    page =1;
                    updateTextBg((Integer) tagText.getTag());
                    mRvsContener.scrollToPosition(0);
                    mRvsContener.reset();
                    requestData(false,false);
                }
            });
            mLlChoose.addView(tagText);
        }
        // Tabs are rebuilt after every successful response, so the previously chosen tab is
        // highlighted again rather than jumping back to the first.
        if(lastPosition==-1){
            updateTextBg(0);
        }else{
            updateTextBg(lastPosition);
        }
    }

    /**
     * Resets all tabs to the unselected style, then highlights the one at position and remembers
     * it in lastPosition.
     */
    private void updateTextBg(int position) {
        for(TextView textView :mChooseText){
            textView.setBackgroundResource(R.drawable.shape_life_tip_none);
            textView.setTextColor(Color.parseColor("#646566"));
        }

        lastPosition = position ;
        TextView position1 = mChooseText.get(position);
        position1.setTextColor(Color.parseColor("#F46448"));
        position1.setBackgroundResource(R.drawable.shape_life_tip_select);
    }

    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }

    /**
     * isNoMore means load-more and bumps the page (3 becomes 4); isRefresh forces page 1; with
     * neither, the page is left as the caller set it.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page = page + 1;
        }
        if(isRefresh){
            page =1;
        }
        HttpParamsTool.post(LifeShoppingFragment.this, creatParams(), handler);
    }
    /**
     * Mirrors the request parameters plus the method name; its string form is the key used to save
     * and look up the cached first-page response.
     */
    private JSONObject dbJson = new JSONObject();
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            if(kindId!=-1){
                object.put("kindId", kindId);
            }
            object.put("curPage", page);
            // Matches the fewer-than-20 check in parserResult that marks the last page.
            object.put("pageSize", 20);
            dbJson.put("siteID", PublicUtils.getCityId());
            if(kindId!=-1){
                dbJson.put("kindId", kindId);
            }
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetIdleItemsData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetIdleItemsData", object);
    }
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            isLoading = false;
            // Refresh requests always correspond to page 1, so this makes the first-page branch
            // below run.
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            // A first page replaces the existing items, resets the hover count through the event
            // bus, and stores the raw response as cache for these parameters.
            if (page == 1) {//刷新或者首次
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
                LifeShoppingModel.saveAndUpdate(LifeShoppingModel.class, dbJson.toString(), response);
                mDatas.clear();
            }
            // Cleared so the tabs reflect only the kinds in this response.
            kindList.clear();
            parserResult(response);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh keeps the items already on screen and does not consult the cache.
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
                return;
            }

            // On a first-page failure the cached response for the same parameters is shown if
            // present; otherwise page drops to 0 so the next load-more asks for page 1 again.
            if (page==1) {
                LifeShoppingModel cacheData = LifeShoppingModel.getCacheData(LifeShoppingModel.class, dbJson.toString());
                if (cacheData!=null) {
                    mDatas.clear();
                    parserResult(cacheData.getContent());
                }else{
                    page--;
                    mRvsContener.setLoadError();
                }
            }else{
                // Undoes the load-more increment so a retry asks for the same page: a failed page
                // 3 leaves page at 2, and the next load-more requests 3 again.
                page--;
                mRvsContener.setLoadError();
            }
        }
    };


    private void parserResult(String response) {
        // Ends the list's refresh state before parsing, so this happens whether parsing succeeds
        // or not.
        mRvsContener.refreshComplete();
        if (response != null) {
            Gson gson = new Gson();
            try {
                JSONObject json = new JSONObject(response);
                // Only the ServerInfo string is parsed with Gson; getString throws if the key is
                // absent, which lands in the catch and marks no more pages.
                String serverInfo = json.getString("ServerInfo");
                LifeShoppingREntity lifeRefuelRentity = gson.fromJson(serverInfo, LifeShoppingREntity.class);
                if (lifeRefuelRentity != null ) {
                    if(lifeRefuelRentity.getInfokindList()!=null&& lifeRefuelRentity.getInfokindList().size()>0){
                        List<LifeKindEntity> infokindList = lifeRefuelRentity.getInfokindList();
                        for(LifeKindEntity entity : infokindList){
                            // Duplicate detection depends on LifeKindEntity's equals.
                            if(!kindList.contains(entity)){
                                kindList.add(entity);
                            }
                        }
                        initChoose();
                    }
                    if(lifeRefuelRentity.getIdleItemsDate()!=null&& lifeRefuelRentity.getIdleItemsDate().size()>0){
                        List<Object> list = new ArrayList<>();
                        list.addAll(lifeRefuelRentity.getIdleItemsDate());
                        if (list.size() > 0) {
                            // A short page ends paging: 12 items are appended and no further
                            // load-more is offered, while exactly 20 leaves load-more on.
                            if (list.size() < 20) {
                                mRvsContener.setNoMore(true);
                            }
                            mDatas.addAll(list);
                        }
                    }else{
                        // A missing or empty item list ends paging, even if tabs were rebuilt
                        // above.
                        mRvsContener.setNoMore(true);
                    }
                }else{
                    mRvsContener.setNoMore(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mRvsContener.setNoMore(true);
            }
        } else {
            mRvsContener.setNoMore(true);
        }
        //刷界面UI的
        mLifeShoppingAdapter.notifyDataSetChanged();
    }
}
