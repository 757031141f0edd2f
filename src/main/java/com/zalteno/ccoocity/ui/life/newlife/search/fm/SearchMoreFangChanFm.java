/*
 * Shows one category of housing search results as an endlessly scrolling list, and swaps in
 * results when a new keyword is searched. The type argument picks which module is requested, and
 * each request asks for the next page. parseSearchData unwraps ServerInfo and then Datas, and
 * initSearch turns each module's rows into tagged items appended to adapterData. keyword is the
 * term whose results are on screen, while tmpKeyword is the one last asked for; comparing them
 * tells the success and error paths whether a response continues paging or replaces the list.
 * isLoading allows one request at a time, and isLoadAll stops paging once a short or empty page
 * arrives.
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
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultFangChanAdapter;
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

public class SearchMoreFangChanFm extends CommonBaseFragment {

    /**
     * Host activity captured in onAttach; it is used to inflate views, build the progress dialog
     * and show toasts, so it must be set before onCreateView runs.
     */
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private SearchResultFangChanAdapter adapter;

    private MyProgressDialog myProgressDialog;

    /**
     * Rows shown by the adapter; the list is handed to it in onViewCreated and then changed here
     * in place, so each change is followed by notifyDataSetChanged.
     */
    private List<SearchResultEntity.SearchHouseResult> adapterData = new ArrayList<>();

    private RecyclerView mRecyclerView;
    /**
     * Keyword whose results are currently displayed; it only changes once a response for a new
     * keyword has been handled.
     */
    private String keyword;

    /**
     * True between sending a request and its callback; loadData and searchData both return early
     * while it is set, so a new search started during a load is dropped.
     */
    private boolean isLoading;
    /**
     * Set when a page returns fewer than 20 rows, when a later page is empty, or when a new search
     * fails; loadData does nothing until searchData clears it.
     */
    private boolean isLoadAll;
    /**
     * Number of the last page requested; loadData increments it before sending, so the first
     * request asks for page 1.
     */
    private int page = 0;
    /**
     * Page number saved by searchData when a new keyword starts over at page 0, and put back by
     * showError if that new search fails.
     */
    private int tmpPage = 0;

    /**
     * Keyword most recently asked for; it equals keyword except while a new search is in flight.
     */
    private String tmpKeyword;
    private String type;


    /**
     * Creates the dialog lazily on first use and reuses it afterwards; only searchData shows it,
     * while both request callbacks dismiss it.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }

        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Stores both values in the arguments bundle, which onViewCreated reads back; type selects the
     * result module in loadData.
     */
    public static SearchMoreFangChanFm newInstance(String keyword, String type) {
        SearchMoreFangChanFm moFm = new SearchMoreFangChanFm();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("type", type);
        moFm.setArguments(args);
        return moFm;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fm_bbs_search_one_more_base, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
            type = getArguments().getString("type", "");
        }

        // Only possible when there are no arguments; an empty keyword keeps the equals checks in
        // searchData, showError and initSearch from failing.
        if (keyword == null) {
            keyword = "";
        }
        // Starting with both keywords equal makes the first load count as paging rather than as a
        // keyword change.
        tmpKeyword = keyword;
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked when the scroll state changes, not on every scrolled pixel. With
                // itemCount 20, a last visible position of 18 or more asks for the next page,
                // while position 0 or -1 does not. loadData ignores the call if a request is
                // running or all pages are in.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (lastItemPosition > 0 && lastItemPosition >= itemCount - 2) {
                    //上拉加载
                    loadData(keyword);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new SearchResultFangChanAdapter(activity, adapterData, keyword);
        adapter.setShowFooterView(true);

        adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchHouseResult>() {
            @Override
            public void clickItem(SearchResultEntity.SearchHouseResult tpListBean, int pisition) {
                try {
                    // Any exception raised during navigation is printed and swallowed.
                    PublicUtils.splitTiaoZhuanNavAndTurn(tpListBean.getNav(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clickReload() {
                // Retries with the displayed keyword; because showError already stepped page back
                // by one, the same page is requested again.
                loadData(keyword);
            }
        });
        mRecyclerView.setAdapter(adapter);
        loadData(keyword);
    }

    /**
     * Starts a fresh search for key unless a request is running or key is already the displayed
     * keyword. page is reset to 0 so loadData asks for page 1, and isLoadAll is cleared so
     * loadData is allowed to run. The old rows stay visible until the response arrives; initSearch
     * clears them on success and showError clears them on failure.
     */
    public void searchData(String key) {
        if (isLoading) {
            return;
        }
        if (key == null) {
            key = "";
        }
        tmpKeyword = key;

        if (!key.equals(keyword)) {
            showPb();
            tmpPage = page;
            page = 0;
            isLoadAll = false;
            loadData(key);
        }
    }


    /**
     * Sends one page request for key unless busy or everything is loaded. page is advanced and
     * isLoading is set before the request goes out, so scroll events fired in the meantime are
     * ignored.
     */
    private void loadData(final String key) {
        if (isLoading || isLoadAll) {
            return;
        }
        page++;
        isLoading = true;
        if (adapter != null) {
            // footer: loading
            adapter.setLoadingStatus(0);
            adapter.notifyDataSetChanged();
        }
        JSONObject jsonObject = new JSONObject();
        String dataType;
        // Only the two listed type values pick another module; any other value falls back to the
        // default module.
        switch (type) {
            case "出租":
                dataType = "5_4_1_20";
                break;
            case "店铺":
                dataType = "5_7_1_20";
                break;
            default:
                dataType = "5_3_1_20";
                break;
        }
        try {

            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("keyWord", key);
            jsonObject.put("dataModules", dataType);
            jsonObject.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both callbacks clear isLoading before handling the response, so the next scroll or
        // reload can send a new request.
        HttpParamsTool.post(this, Parameter.createnewsParam("PHSocket_GetSystemSearchList", jsonObject), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissPb();
                isLoading = false;
                parseSearchData(content, key);
            }

            @Override
            public void onFailure(Throwable error) {
                dismissPb();
                isLoading = false;
                PublicUtils.showConnectFail(activity, error);
                showError(key);
            }
        });


    }


    /**
     * Handles a failed or unusable response in one of two ways. If keyword equals tmpKeyword, the
     * failure was a page of the shown search: page steps back by one, never below 0, so a retry
     * asks for the same page, and the footer shows status 2, or the empty status 3 when no rows
     * exist. Otherwise the failure belongs to a new keyword: it becomes the shown keyword, old
     * rows are dropped, paging stops and the footer shows empty.
     */
    private void showError(String key) {
        if (keyword.equals(tmpKeyword)) {
            page--;
            if (page < 0) {
                page = 0;
            }
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setLoadingStatus(2);
                adapter.notifyDataSetChanged();
            }
            if (adapterData.size() <= 0 && adapter != null) {
                // footer: empty
                adapter.setLoadingStatus(3);
                adapter.notifyDataSetChanged();
            }
        } else {
            keyword = key;
            // Restores the page number that searchData saved before resetting it.
            page = tmpPage;
            adapterData.clear();
            isLoadAll = true;
            adapter.setKeyword(key);
            if (adapter != null) {
                adapter.setLoadingStatus(3);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Unwraps the response in stages: the status check, then ServerInfo, then Datas, then one
     * entry per module key. A failing step, such as a missing ServerInfo key (get throws) or a
     * module value that is not an object, ends in showError through the catch.
     */
    private void parseSearchData(String result, String key) {
        CommonResult rootResult = CommonResult.parserStatus(result);
        JSONObject jsonObj;
        if (rootResult.success()) {
            try {
                jsonObj = new JSONObject(result);

                // getString turns a JSON null into the text null, so both a JSON null and that
                // literal text count as an absent ServerInfo.
                if (jsonObj.get("ServerInfo") == null || jsonObj.getString("ServerInfo").equals("null")) {
                    showError(key);
                    return;
                }
                // Reading the value as a string and parsing it again accepts ServerInfo either as
                // a nested object or as JSON-encoded text; the same holds for Datas below.
                jsonObj = new JSONObject(jsonObj.getString("ServerInfo"));
                if (jsonObj.has("Datas")) {
                    jsonObj = new JSONObject(jsonObj.getString("Datas"));

                    ArrayList<LifeSearchResult> lisSearches = new ArrayList<>();
                    if (jsonObj.has("5_3")) {
                        LifeSearchResult search = new LifeSearchResult();

                        JSONObject jObj = jsonObj.optJSONObject("5_3");

                        search.setModule(jObj.optString("Module"));
                        search.setCount(jObj.optInt("Count"));
                        search.setMoreLink(jObj.optString("MoreLink"));
                        // The module's rows are kept as raw JSON text and only decoded by Gson in
                        // initSearch.
                        search.setDatas(jObj.optString("Datas"));
                        lisSearches.add(search);
                    }
                    if (jsonObj.has("5_4")) {
                        LifeSearchResult search = new LifeSearchResult();
                        JSONObject jObj = jsonObj.optJSONObject("5_4");

                        search.setModule(jObj.optString("Module"));
                        search.setCount(jObj.optInt("Count"));
                        search.setMoreLink(jObj.optString("MoreLink"));
                        search.setDatas(jObj.optString("Datas"));
                        lisSearches.add(search);
                    }

                    if (jsonObj.has("5_7")) {
                        LifeSearchResult search = new LifeSearchResult();
                        JSONObject jObj = jsonObj.optJSONObject("5_7");

                        search.setModule(jObj.optString("Module"));
                        search.setCount(jObj.optInt("Count"));
                        search.setMoreLink(jObj.optString("MoreLink"));
                        search.setDatas(jObj.optString("Datas"));
                        lisSearches.add(search);
                    }

                    initSearch(lisSearches, key);
                } else {
                    showError(key);
                }


            } catch (Exception es) {
                es.printStackTrace();
                showError(key);
            }

        } else {
            // Shows the server's message before the usual error handling.
            CustomToast.showToast(activity, rootResult.getMsg());
            showError(key);
        }
    }

    /**
     * 搜索成功
     */
    private void initSearch(ArrayList<LifeSearchResult> mDatas, String key) {

        // Decodes each module's rows with Gson and tags them 0, 1 or 2 for modules 5_3, 5_4 and
        // 5_7, then collects them in the order the list holds them. Entries with any other module
        // name are skipped.
        Gson gson = new Gson();
        if (mDatas != null && mDatas.size() > 0) {
            ArrayList<SearchResultEntity.SearchHouseResult> arraySearchResult = new ArrayList<>();
            for (LifeSearchResult search : mDatas) {
                String jsonDatas = search.getDatas();
                if (search.getModule().equals("5_3")) {
                    List<SearchResultEntity.SearchHouseResult> tempLists = gson.fromJson(jsonDatas, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (tempLists != null && tempLists.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult entity : tempLists) {
                            entity.setType(0);
                            arraySearchResult.add(entity);
                        }
                    }
                } else if (search.getModule().equals("5_4")) {

                    List<SearchResultEntity.SearchHouseResult> tempLists = gson.fromJson(jsonDatas, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (tempLists != null && tempLists.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult entity : tempLists) {
                            entity.setType(1);
                            arraySearchResult.add(entity);
                        }
                    }
                } else if (search.getModule().equals("5_7")) {
                    List<SearchResultEntity.SearchHouseResult> tempLists = gson.fromJson(jsonDatas, new TypeToken<List<SearchResultEntity.SearchHouseResult>>() {
                    }.getType());
                    if (tempLists != null && tempLists.size() > 0) {
                        for (SearchResultEntity.SearchHouseResult entity : tempLists) {
                            entity.setType(2);
                            arraySearchResult.add(entity);
                        }
                    }
                }
            }
                if (arraySearchResult.size() > 0) {
                    // When keyword and tmpKeyword differ, this response belongs to a new search,
                    // so the previous search's rows are removed before appending.
                    if (!keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // A page with fewer than 20 rows is taken as the last one; for example, 12
                    // rows sets isLoadAll and the all-loaded footer, while exactly 20 leaves
                    // paging open.
                    if (arraySearchResult.size() < 20) {
                        isLoadAll = true;
                        // footer: all loaded
                        adapter.setLoadingStatus(1);
                    }
                    if (adapterData != null) {
                        adapterData.addAll(adapterData.size(), arraySearchResult);
                    }
                    // Only now does the new keyword become the shown one, which makes later loads
                    // page through its results.
                    keyword = tmpKeyword;
                    adapter.setKeyword(keyword);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page counts as a failure; an empty later page marks the
                    // end of the list.
                    if (page == 1) {
                        showError(key);
                    } else {
                        isLoadAll = true;
                        // footer: all loaded
                        adapter.setLoadingStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                }

        } else {
            // A response with no module entries is handled like a failed one.
            showError(key);
        }


    }


}
