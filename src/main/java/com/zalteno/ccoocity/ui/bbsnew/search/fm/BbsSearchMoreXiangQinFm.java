/*
 * Shows paged search results for one term in a vertical RecyclerView and fetches further pages as
 * the user nears the end of the list. onViewCreated reads the starting term from the arguments and
 * loads page 1. searchData starts over with a new term, and the scroll listener or the adapter's
 * reload click asks for the next page. loadData posts the request, parseSearchData unwraps the
 * response, initSearch appends the decoded rows, and showError rolls page state back on a failure.
 * The fields keyword (term on screen), tmpKeyword (term last requested), page, isLoading and
 * isLoadAll carry state between these steps, and only the two network callbacks clear isLoading.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultXiangQinAdapter;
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

public class BbsSearchMoreXiangQinFm extends CommonBaseFragment {

    /**
     * Set in onAttach by casting the host context, so the fragment must be attached to an
     * Activity; it is used for the dialog, inflation, layout manager, adapter and toasts.
     */
    private Activity activity;

    private RecyclerView mRecyclerView;

    /**
     * 数据处理
     */
    private SearchResultXiangQinAdapter adapter;
    /**
     * Handed to the adapter in onViewCreated and only cleared or appended in place, never
     * reassigned, so the adapter always sees the same list object.
     */
    private List<SearchResultEntity.SearchXiangQinResult> adapterData = new ArrayList<>();
    /**
     * page is the last page requested and is bumped before each request, so the first one sends 1;
     * tmpPage keeps the old count while a new term is tried, so showError can put it back if that
     * term fails.
     */
    private int page = 0, tmpPage = 0;
    /**
     * keyword is the term whose rows are listed and tmpKeyword the term last asked for; they
     * differ while a new term's first page is in flight, and the result handlers compare them to
     * decide between replacing and appending rows.
     */
    private String keyword, tmpKeyword;

    private LinearLayoutManager layoutManager;
    /**
     * isLoading blocks overlapping requests until a callback runs; isLoadAll stops paging after a
     * short page or a failed new term, and only searchData resets it.
     */
    private boolean isLoading, isLoadAll;//正在加载，加载完全


    private MyProgressDialog myProgressDialog;

    /**
     * Created on first use and reused; only searchData shows it, while both request callbacks
     * dismiss it.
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


    public static BbsSearchMoreXiangQinFm newInstance(String keyword) {

        BbsSearchMoreXiangQinFm moreYhFm = new BbsSearchMoreXiangQinFm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        moreYhFm.setArguments(bundle);
        return moreYhFm;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fm_bbs_search_one_more_base, container, false);
        mRecyclerView = rootView.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }
        if (keyword == null) {
            keyword = "";
        }

        // Starting equal lets the first load append to the empty list instead of taking the
        // new-term path.
        tmpKeyword = keyword;

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 22 items, a last visible position of 20 or 21 asks for the next page;
                // position 0 and no position never do, so a one-item list does not page from
                // scrolling.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int allItemCount = layoutManager.getItemCount();
                if (lastPosition > 0) {
                    if (lastPosition >= allItemCount - 2) {
                        // loadData ignores the call while a request runs or after the last page,
                        // so repeated scroll events send at most one request at a time.
                        loadData(keyword);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new SearchResultXiangQinAdapter(activity, adapterData, keyword);
        adapter.setShowFooterView(true);
        adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchXiangQinResult>() {
            @Override
            public void clickItem(SearchResultEntity.SearchXiangQinResult tpListBean, int pisition) {
                try {
                    // The tap target comes from the row's nav string; any exception is printed and
                    // the tap does nothing more.
                    PublicUtils.splitTiaoZhuanNavAndTurn(tpListBean.getNav(), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clickReload() {
                // Because showError stepped page back, this retry asks for the same page that
                // failed.
                loadData(keyword);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // First page for the argument term; no dialog appears for it, since only searchData calls
        // showPb.
        loadData(keyword);
    }


    /**
     * 按新的关键词重新搜索
     *
     * @param key 关键词
     */
    public void searchData(String key) {
        // A new term arriving while any request runs is dropped, not queued.
        if (isLoading) {
            return;
        }
        if (key == null) {
            key = "";
        }
        tmpKeyword = key;
        // Asking again for the term already shown loads nothing while its rows are listed.
        if (!key.equals(keyword) || adapterData.isEmpty()) {
            showPb();
            // Page 0 plus the increment in loadData makes the first request for page 1.
            tmpPage = page;
            page = 0;
            isLoadAll = false;
            loadData(key);
        }
    }


    private void loadData(final String key) {
        //正在加载或已加载完全
        if (isLoading || isLoadAll) {
            return;
        }
        // Incremented before sending; the same-term path of showError undoes it so a retry repeats
        // the page.
        page++;
        isLoading = true;
        if (adapter != null) {
            adapter.setLoadingStatus(0);
            adapter.notifyDataSetChanged();
        }

        // A failed put is only printed, and the request still goes out with the fields already
        // set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("keyWord", key);
            jsonObject.put("dataModules", "24_12_1_20");
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetSystemSearchList", jsonObject);
        HttpParamsTool.post(this, params, new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissPb();
                isLoading = false;
                parseSearchData(response, key);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissPb();
                isLoading = false;
                PublicUtils.showConnectFail(activity, throwable);
                showError(key);
            }
        });

    }

    //展示错误
    private void showError(String key) {
        // Same term: a failed page 3 leaves page at 2, so the next retry sends 3 again; status 2
        // is set, then replaced by 3 when no rows are listed.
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

            if (adapterData.size() <= 0) {
                if (adapter != null) {
                    adapter.setLoadingStatus(3);
                    adapter.notifyDataSetChanged();
                }
            }

        } else {

            // A new term failed: it becomes the shown term with no rows, paging stops until
            // searchData runs again, and page returns to the count saved before the attempt.
            keyword = key;
            page = tmpPage;
            adapterData.clear();
            isLoadAll = true;
            adapter.setKeyword(key);
            adapter.setLoadingStatus(3);
            adapter.notifyDataSetChanged();
        }

    }

    private void parseSearchData(String response, String key) {
        CommonResult result = CommonResult.parserStatus(response);
        // A non-success status shows the server message as a toast and then goes to showError.
        if (result.success()) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // get throws when ServerInfo is absent, which the catch sends to showError; a JSON
                // null reads back as the text null and takes the same route.
                if (jsonObject.get("ServerInfo") != null && !jsonObject.getString("ServerInfo").equals("null")) {
                    // ServerInfo and Datas are re-parsed from their string form, which works
                    // whether the server sends nested objects or JSON text.
                    JSONObject serverInfo = new JSONObject(jsonObject.getString("ServerInfo"));
                    if (serverInfo.has("Datas")) {
                        JSONObject Datas = new JSONObject(serverInfo.getString("Datas"));
                        JSONObject object = null;
                        if (Datas.has("24_12")) {
                            ArrayList<LifeSearchResult> searchResultList = new ArrayList<>();

                            object = Datas.optJSONObject("24_12");
                            LifeSearchResult bean = new LifeSearchResult();
                            bean.setModule(object.optString("Module"));
                            bean.setCount(object.optInt("Count"));
                            bean.setMoreLink(object.optString("MoreLink"));
                            // Only the 24_12 block is read, and its Datas field is kept as raw
                            // JSON text for initSearch to decode.
                            bean.setDatas(object.optString("Datas"));
                            searchResultList.add(bean);

                            initSearch(searchResultList, key);
                        } else {
                            showError(key);
                        }
                    } else {
                        showError(key);
                    }
                } else {
                    showError(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError(key);
            }
        } else {
            CustomToast.showToast(activity, result.getMsg());
            showError(key);
        }
    }

    //绑定网络返回结果 并与界面做处理
    private void initSearch(ArrayList<LifeSearchResult> mDatas, String key) {
        Gson gson = new Gson();
        if (mDatas != null && mDatas.size() > 0) {
            for (LifeSearchResult bean : mDatas) {
                String datas = bean.getDatas();
                if (bean.getModule().equals("24_12")) {
                    // optString gives an empty string when Datas is missing, and Gson then returns
                    // null, which below ends paging instead of raising an error.
                    List<SearchResultEntity.SearchXiangQinResult> list = gson.fromJson(datas, new TypeToken<List<SearchResultEntity.SearchXiangQinResult>>() {
                    }.getType());

                    // The old term's rows are dropped only once the new term's page has arrived.
                    if (!keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // 20 rows keep paging open for page+1 on the next scroll; 13 rows set status 1
                    // and stop further requests.
                    if (list == null || list.size() < 20) {
                        isLoadAll = true;
                        adapter.setLoadingStatus(1);
                    }

                    if (adapterData != null && list != null) {
                        adapterData.addAll(adapterData.size(), list);
                    }
                    // The new term becomes the shown one only here, so from now on showError takes
                    // the same-term path.
                    keyword = tmpKeyword;
                    adapter.setKeyword(keyword);
                    adapter.notifyDataSetChanged();
                } else {
                    showError(key);
                }
            }
        } else {
            showError(key);
        }
    }


}
