/*
 * Shows one category of life-service search results as an endlessly scrolling list, fetching pages
 * from a remote search call and appending them to the adapter's list. The keyword and category
 * name come from the fragment arguments, and the category decides which data module the request
 * asks for. Two keyword fields track the search: keyword is the one whose results are shown,
 * tmpKeyword the one most recently requested, and they match again once a response for the new
 * keyword succeeds or fails. loadData is the single entry for requests, guarded by isLoading and
 * isLoadAll. Scrolling, the retry footer, onViewCreated and searchData all go through it, and
 * responses flow through parseSearchData into initSearch or showError.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultShengHuoAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMoreShengHuoFm extends CommonBaseFragment {
    /**
     * Fragment所属Activity
     */
    private Activity activity;

    /**
     * Category name from the arguments; loadData maps it to a data module string, and any name
     * outside its four cases keeps the default module. It is only assigned when arguments exist,
     * so the fragment should be built through newInstance.
     */
    private String type;

    private RecyclerView mRecyclerView;
    private SearchResultShengHuoAdapter adapter;
    /**
     * Passed to the adapter at creation; this fragment only changes it in place (append or clear)
     * and then notifies the adapter.
     */
    private List<SearchResultEntity.SearchLifeResult> adapterData = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    /**
     * Created on first use by searchData; every response dismisses it, whether or not it was
     * shown.
     */
    private MyProgressDialog myProgressDialog;

    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null)
            myProgressDialog.dismiss();
    }

    /**
     * Last page number requested. loadData increments it before sending, so the first request of a
     * search sends 1, and showError steps it back after a failed further page.
     */
    private int page = 0;
    /**
     * Page number saved by searchData before it resets page for a new keyword; showError restores
     * it if that new search fails.
     */
    private int tmpPage = 0;

    /**
     * Keyword whose results the list currently shows; scroll loads and footer retries reuse it.
     */
    private String keyword;

    /**
     * Keyword of the latest search. It differs from keyword while a new search is pending, which
     * is how showError and initSearch tell the first page of a new search from a further page of
     * the shown one.
     */
    private String tmpKeyword;

    /**
     * True while a request is in flight; loadData and searchData return early, so only one request
     * runs at a time and extra calls are dropped, not queued.
     */
    private boolean isLoading;
    /**
     * Set when the end of the results is reached or a new search failed; loadData does nothing
     * until searchData clears it.
     */
    private boolean isLoadAll;

    public static SearchMoreShengHuoFm newInstance(String keyword, String type) {
        SearchMoreShengHuoFm fragment = new SearchMoreShengHuoFm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the progress dialog, the adapter, toasts and navigation.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        View mLayoutView = mLayoutInflater.inflate(R.layout.fm_bbs_search_one_more_base, container, false);

        mRecyclerView = (RecyclerView) mLayoutView.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);

        return mLayoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getString returns the default for an absent or null key, but with no arguments at
        // all keyword stays null and is replaced with an empty string below.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
            type = getArguments().getString("type", "");
        }

        if (keyword == null) {
            keyword = "";
        }
        // Both keywords start equal, so the first response is handled as paging of the current
        // search rather than as a keyword switch.
        tmpKeyword = keyword;

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every scroll offset.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // With 22 items, reaching position 20 triggers a load. The position must be above
                // 0, so an empty list (-1) or one showing only its first row never triggers;
                // loadData itself drops the call while loading or after the last page.
                if (lastVisibleItemPosition > 0) {
                    // 滑动到接近底部时加载下一页
                    if (lastVisibleItemPosition >= itemCount - 2) {
                        loadData(keyword);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new SearchResultShengHuoAdapter(activity, adapterData, keyword);
        adapter.setShowFooterView(true);
        // A click hands the item's nav value to the shared navigation helper; any exception is
        // only logged, so a bad value does not crash the screen.
        adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchLifeResult>() {
            @Override
            public void clickItem(SearchResultEntity.SearchLifeResult tpListBean, int pisition) {
                try {
                    PublicUtils.splitTiaoZhuanNavAndTurn(tpListBean.getNav(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clickReload() {
                // The footer retry re-requests the page that showError stepped back.
                loadData(keyword);
            }
        });

        mRecyclerView.setAdapter(adapter);
        // First page of the initial keyword.
        loadData(keyword);
    }

    /**
     * Starts a search for a different keyword from outside the fragment. Passing the shown keyword
     * only refreshes tmpKeyword and loads nothing.
     */
    public void searchData(String keyword) {
        if (isLoading) {
            return;
        }

        if (keyword == null) {
            keyword = "";
        }
        this.tmpKeyword = keyword;
        if (!keyword.equals(this.keyword)) {
            showPb();
            // The list is not cleared here; initSearch or showError clears it once the response
            // arrives. Resetting page to 0 makes loadData send page 1, and clearing isLoadAll
            // stops the end of the old results from blocking the new search.
            tmpPage = page;
            page = 0;
            isLoadAll = false;
            loadData(keyword);
        }
    }

    private void loadData(final String keyword) {
        if (isLoading || isLoadAll) {
            return;
        }
        // Incremented before the request, so a failure must undo it; showError does that for
        // further pages.
        page++;
        isLoading = true;

        if (adapter != null) {
            // Status 0 is set for the whole time a request is in flight.
            adapter.setLoadingStatus(0);
            adapter.notifyDataSetChanged();
        }

        JSONObject object = new JSONObject();

        // Default module, kept for any type not listed below, including the empty string.
        String dataModules = "5_8_1_20";
        switch (type) {
            case "宠物服务":
                dataModules = "5_14_1_20";
                break;
            case "车辆买卖":
                dataModules = "5_9_1_20";
                break;
            case "二手信息":
                dataModules = "5_8_1_20";
                break;
            case "生活服务":
                dataModules = "5_10_1_20";
                break;
        }

        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("keyWord", keyword);
            object.put("dataModules", dataModules);
            object.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss the dialog and clear isLoading before handing off, so a later
        // load is possible even if handling the body then fails. The keyword captured for this
        // request, not the field, is passed on.
        HttpParamsTool.post(this
                , Parameter.createnewsParam("PHSocket_GetSystemSearchList", object)
                , new PostHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dismissPb();
                        isLoading = false;
                        parseSearchData(content, keyword);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dismissPb();
                        isLoading = false;
                        PublicUtils.showConnectFail(activity, error);
                        showError(keyword);
                    }
                });
    }

    private void showError(String keyword) {
        // Equal keywords mean a further page of the shown search failed. Example: page 3 fails,
        // page drops to 2 (never below 0), and the next load sends 3 again; the adapter gets
        // status 2, or 3 when the list is still empty.
        if (this.keyword.equals(tmpKeyword)) {
            page--;
            if (page < 0) {
                page = 0;
            }
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setLoadingStatus(2);
                adapter.notifyDataSetChanged();
            }
            if (adapterData.size() <= 0) {
                if (adapter != null) {
                    adapter.setLoadingStatus(3);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Reached when the first request of a new keyword failed, or came back empty. The
            // keyword is committed anyway, page takes the value searchData saved, the old rows are
            // cleared and isLoadAll blocks scroll and retry loads, leaving status 3. Only another
            // searchData call with a different keyword loads again.
            this.keyword = keyword;
            page = tmpPage;

            adapterData.clear();
            isLoadAll = true;

            if (adapter != null) {
                adapter.setKeyword(keyword);
                adapter.setLoadingStatus(3);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A non-success status, a missing or "null" ServerInfo, a missing Datas, or any exception
     * while reading all end in showError; a failed status also shows its message as a toast.
     */
    private void parseSearchData(String jsonStr, String keyword) {
        CommonResult status = CommonResult.parserStatus(jsonStr);
        if (status.success()) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                if (object.get("ServerInfo") != null
                        && !object.getString("ServerInfo").equals("null")) {
                    // ServerInfo and Datas are read as strings and parsed again, so each may
                    // arrive as a JSON object or as a string holding JSON.
                    JSONObject jsonObj = new JSONObject(object.getString("ServerInfo"));

                    if (jsonObj.has("Datas")) {
                        JSONObject data = new JSONObject(jsonObj.getString("Datas"));

                        // Modules are collected in a fixed order, 5_8, 5_9, 5_14, 5_10, whichever
                        // was requested, each keeping its item array as a raw string for Gson in
                        // initSearch. A key whose value is not an object makes optJSONObject
                        // return null, and the resulting exception ends in showError.
                        ArrayList<LifeSearchResult> mDatasList = new ArrayList<>();

                        if (data.has("5_8")) { //二手
                            LifeSearchResult lifeSearchResult = new LifeSearchResult();
                            JSONObject jsonModule = data.optJSONObject("5_8");
                            lifeSearchResult.setModule(jsonModule.optString("Module"));
                            lifeSearchResult.setCount(jsonModule.optInt("Count"));
                            lifeSearchResult.setMoreLink(jsonModule.optString("MoreLink"));
                            lifeSearchResult.setDatas(jsonModule.optString("Datas"));
                            mDatasList.add(lifeSearchResult);
                        }
                        if (data.has("5_9")) { //车辆信息
                            LifeSearchResult lifeSearchResult = new LifeSearchResult();
                            JSONObject jsonModule = data.optJSONObject("5_9");
                            lifeSearchResult.setModule(jsonModule.optString("Module"));
                            lifeSearchResult.setCount(jsonModule.optInt("Count"));
                            lifeSearchResult.setMoreLink(jsonModule.optString("MoreLink"));
                            lifeSearchResult.setDatas(jsonModule.optString("Datas"));
                            mDatasList.add(lifeSearchResult);
                        }
                        if (data.has("5_14")) { //宠物服务
                            LifeSearchResult lifeSearchResult = new LifeSearchResult();
                            JSONObject jsonModule = data.optJSONObject("5_14");
                            lifeSearchResult.setModule(jsonModule.optString("Module"));
                            lifeSearchResult.setCount(jsonModule.optInt("Count"));
                            lifeSearchResult.setMoreLink(jsonModule.optString("MoreLink"));
                            lifeSearchResult.setDatas(jsonModule.optString("Datas"));
                            mDatasList.add(lifeSearchResult);
                        }
                        if (data.has("5_10")) { //生活服务
                            LifeSearchResult lifeSearchResult = new LifeSearchResult();
                            JSONObject jsonModule = data.optJSONObject("5_10");
                            lifeSearchResult.setModule(jsonModule.optString("Module"));
                            lifeSearchResult.setCount(jsonModule.optInt("Count"));
                            lifeSearchResult.setMoreLink(jsonModule.optString("MoreLink"));
                            lifeSearchResult.setDatas(jsonModule.optString("Datas"));
                            mDatasList.add(lifeSearchResult);
                        }
                        initSearch(mDatasList, keyword);
                    } else {
                        showError(keyword);
                    }
                } else {
                    showError(keyword);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError(keyword);
            }
        } else {
            CustomToast.showToast(activity, status.getMsg());
            showError(keyword);
        }
    }

    /**
     * Turns each module's raw item array into result entities and tags each with a type index by
     * module: 5_8 gives 0, 5_9 gives 1, 5_14 gives 2, 5_10 gives 3; any other module is skipped.
     */
    private void initSearch(ArrayList<LifeSearchResult> mDatas, String keyword) {
        Gson gson = new Gson();
        if (mDatas != null && mDatas.size() > 0) {
            ArrayList<SearchResultEntity.SearchLifeResult> tmpList = new ArrayList<>();

            for (LifeSearchResult bean : mDatas) {
                String datas = bean.getDatas();
                if (bean.getModule().equals("5_8")) { //二手
                    List<SearchResultEntity.SearchLifeResult> secondhandList = gson.fromJson(datas, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    // A missing Datas comes back from optString as an empty string, which Gson
                    // parses to null, so this check skips that module.
                    if (secondhandList != null && secondhandList.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult secondhandBean : secondhandList) {
                            secondhandBean.setType(0);
                            tmpList.add(secondhandBean);
                        }
                    }
                } else if (bean.getModule().equals("5_9")) { //车辆买卖
                    List<SearchResultEntity.SearchLifeResult> carList = gson.fromJson(datas, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (carList != null && carList.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult carBean : carList) {
                            carBean.setType(1);
                            tmpList.add(carBean);
                        }
                    }
                } else if (bean.getModule().equals("5_14")) { //宠物服务
                    List<SearchResultEntity.SearchLifeResult> petList = gson.fromJson(datas, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (petList != null && petList.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult petBean : petList) {
                            petBean.setType(2);
                            tmpList.add(petBean);
                        }
                    }
                } else if (bean.getModule().equals("5_10")) { //生活服务
                    List<SearchResultEntity.SearchLifeResult> serviceList = gson.fromJson(datas, new TypeToken<List<SearchResultEntity.SearchLifeResult>>() {
                    }.getType());
                    if (serviceList != null && serviceList.size() > 0) {
                        for (SearchResultEntity.SearchLifeResult serviceBean : serviceList) {
                            serviceBean.setType(3);
                            tmpList.add(serviceBean);
                        }
                    }
                }
            }

                if (tmpList.size() > 0) {
                    // Differing keywords mean this is the first page of a new search, so the
                    // previous keyword's rows are removed before appending.
                    if (!this.keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // A page with fewer than 20 items, counted across all modules together, is
                    // taken as the last: loading stops and the adapter gets status 1. Example: 12
                    // items on page 2 are appended and paging ends; exactly 20 leaves paging open.
                    if (tmpList.size() < 20) {
                        isLoadAll = true;
                        adapter.setLoadingStatus(1);
                    }

                    if (adapterData != null) {
                        adapterData.addAll(adapterData.size(), tmpList);
                    }

                    // The new keyword is committed only here, after its rows are in place, so
                    // later scroll loads and retries use it.
                    this.keyword = tmpKeyword;
                    adapter.setKeyword(this.keyword);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result counts as an error only on page 1. An empty later page
                    // marks the end of the list.
                    if (page == 1) {
                        // An empty first page goes through showError, which for a new keyword also
                        // clears the old rows.
                        showError(keyword);//就第一次出错了
                    } else {
                        isLoadAll = true;
                        adapter.setLoadingStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                }
        } else {
            // No module in Datas at all is handled as an error on any page, unlike an empty
            // further page above.
            showError(keyword);
        }
    }
}
