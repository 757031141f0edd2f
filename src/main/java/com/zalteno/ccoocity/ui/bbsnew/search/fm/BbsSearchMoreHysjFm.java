/*
 * Shows one keyword's HYList search results in a vertical list, fetched from the server 20 rows
 * per page. A page is requested on start, when scrolling stops within two rows of the end, when
 * the adapter's reload item is tapped, and when searchData gets a new keyword. keyword holds the
 * term whose results are on screen, and tmpKeyword holds the term last asked for. They differ only
 * while a different term's first page is in flight, and loadData's callbacks use that difference
 * to decide whether to clear the list and how to recover from a failure. isLoading allows one
 * request at a time, and isLoadAll stops paging once a short page arrives.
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

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultHysjAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BbsSearchMoreHysjFm  extends CommonBaseFragment {

    private Activity activity;

    private MyProgressDialog myProgressDialog;

    /**
     * Creates the progress dialog on first use and reuses it afterwards; only searchData shows it,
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

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;


    private SearchResultHysjAdapter adapter;
    /**
     * Rows accumulate across pages here; the list is cleared only when a new keyword's first page
     * succeeds or fails.
     */
    private List<BbsSearchResultEntity.HYListBean> adapterData = new ArrayList<>();

    private String keyword;
    /**
     * Number of the last page requested; loadData increments it before sending, and showError
     * steps it back when a request for the shown keyword fails.
     */
    private int page = 0;
    /**
     * Set once a page returns fewer than 20 rows or no list; cleared only by searchData or by a
     * failed new-keyword search.
     */
    private boolean isLoadAll;
    /**
     * True from sending a request until either callback runs; loadData and searchData return early
     * while it is set.
     */
    private boolean isLoading;

    /**
     * Term of the most recent request; it equals keyword except while a different term's first
     * page is in flight.
     */
    private String tmpKeyword;
    private int tmpPage = 0;

    public static BbsSearchMoreHysjFm newInstance(String keyword) {

        BbsSearchMoreHysjFm fm = new BbsSearchMoreHysjFm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fm_bbs_search_one_more_base, container, false);
        mRecyclerView = view.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }

        // This is null only when the fragment has no arguments, because the two-argument getString
        // already substitutes the empty default.
        if (keyword == null) {
            keyword = "";
        }

        tmpKeyword = keyword;

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages forward when scrolling settles with the last visible position within two
                // of the end: with 21 items, stopping at position 19 or 20 triggers a load. last >
                // 0 keeps an empty list (position -1) or a single-item list from triggering.
                // Repeated triggers are ignored by loadData while loading or after the last page.
                int last = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (last > 0 && last >= itemCount - 2) {
                    loadData(keyword);
                }

            }
        });

        adapter = new SearchResultHysjAdapter(activity, adapterData, keyword);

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
                loadData(keyword);
            }




        });

        mRecyclerView.setAdapter(adapter);

        loadData(keyword);

    }


    /**
     * 搜索
     */
    public void searchData(String key) {
        // A new search made while a page is loading is dropped, not queued, and tmpKeyword is left
        // unchanged.
        if (isLoading) {
            return;
        }

        if (key == null) {
            key = "";
        }

        tmpKeyword = key;

        // Repeating the shown keyword with results already listed does nothing. With an empty list
        // it falls through and reloads from page 1 without clearing, since keyword and tmpKeyword
        // then match.
        if (key.equals(keyword) && !adapterData.isEmpty()) {
            return;
        }


        showPb();

        // The old page is kept in tmpPage. Page is
        // reset to 0 because loadData increments before sending, so the first request asks for
        // page 1.
        tmpPage = page;
        page = 0;
        // Clearing isLoadAll lets the new keyword page again even if the old one had reached its
        // end.
        isLoadAll = false;
        loadData(key);
    }

    private void loadData(String key) {
        if (isLoading || isLoadAll) {
            return;
        }
        // Incremented before the request, e.g. from 0 to 1 on a fresh search; showError undoes
        // this on failure.
        page = (page + 1);

        isLoading = true;

        if (adapter != null) {
            // Status 0 is set for every request. The callbacks later switch it to 1 when the last
            // page arrives, to 2 on a failure for the shown keyword, or to 3 when a failure leaves
            // the list empty.
            adapter.setLoadingStatus(0);
            adapter.notifyDataSetChanged();
        }


        JSONObject parama = new JSONObject();
        // An error while building the JSON is only logged, and the request is still sent with
        // whatever fields were added.
        try {
            parama.put("siteID", PublicUtils.getCityId());
            parama.put("keyWord", key);
            parama.put("page", page);
            parama.put("pageSize", 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket"
                + "_" + "Get114SearchList", parama);

        HttpParamsTool.post(mFragment, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissPb();
                // Cleared before parsing, so a parse exception still allows the next request.
                isLoading = false;
                try {
                    BbsSearchResultEntity entity =
                            GsonUtils.parseData(result, BbsSearchResultEntity.class);
                    List<BbsSearchResultEntity.HYListBean> info = null;

                    if (entity != null && entity.getServerInfo() != null) {
                        info =
                                entity.getServerInfo().getHYList();
                    }

                    //说明是搜索第一页  如果是搜索跟关键字一样的东西 就不会影响上面得逻辑了
                    if (!keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                    }


                    // A page shorter than 20 marks the end: 13 rows sets isLoadAll and status 1.
                    // Exactly 20 rows leaves paging open, so the next request may return an empty
                    // page, which then ends paging.
                    if (info == null || info.size() < 20) {
                        isLoadAll = true;
                        adapter.setLoadingStatus(1);
                    }

                    if (info != null) {
                        adapterData.addAll(adapterData.size(), info);
                    }

                    // The searched term is committed only after success, so scroll paging and
                    // showError treat it as the shown keyword from then on.
                    keyword = tmpKeyword;
                    adapter.setKeyword(keyword);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure takes the same recovery path as a network failure.
                    showError(key);

                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                isLoading = false;
                PublicUtils.showConnectFail(activity, t);

                showError(key);
            }
        });


    }

    private void showError(String key) {
        if (keyword.equals(tmpKeyword)) {
            // A failure on the shown keyword rolls page back so the next trigger asks for the same
            // page again: a failed page 3 leaves page at 2, and the retry increments it back to 3.
            page = (page - 1);

            if (page < 0) {
                page = 0;
            }

            adapter.notifyDataSetChanged();

            if (adapter != null) {
                adapter.setLoadingStatus(2);
                adapter.notifyDataSetChanged();
            }

            // With no rows at all, status 3 replaces the status 2 just set.
            if (adapterData.size() <= 0) {
                adapter.setLoadingStatus(3);
                adapter.notifyDataSetChanged();
            }

        } else {
            // 新关键字搜索失败：页码归零并显示空状态，以便重新加载第一页
            keyword = key;
            page = 0;
            adapterData.clear();
            isLoadAll = false;
            // The failed term becomes the shown keyword, so clickReload or scrolling retries that
            // term rather than the previous one.
            adapter.setKeyword(keyword);
            adapter.setLoadingStatus(3);
            adapter.notifyDataSetChanged();


        }

    }


}
