/*
 * Shows paged search results for one term in a vertical RecyclerView, asking for 20 rows per page
 * and appending each page as the user scrolls near the end. onViewCreated reads the starting term
 * and loads page 1, and searchData restarts with a new term. loadData posts the request and, on
 * success, runs parseData and merges the rows into the list; showError rolls page state back on
 * failure. The fields keyword (term on screen), tmpKeyword (term requested), page, tmpPage,
 * isLoading and isLoadAll carry state between these calls and the two network callbacks, which are
 * the only places isLoading is cleared.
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
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultYouHuiAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsSearchMoreYhFm extends CommonBaseFragment {

    private Activity activity;

    private RecyclerView mRecyclerView;

    /**
     * 数据处理
     */
    private SearchResultYouHuiAdapter adapter;
    /**
     * Shared with the adapter from onViewCreated and only cleared or appended in place, so the
     * adapter keeps the same list object.
     */
    private List<BbsSearchResultEntity.TPListBean> adapterData = new ArrayList<>();
    /**
     * page counts the pages requested and starts each new term at 1 through the increment in
     * loadData; tmpPage holds the previous count so a failed new term can restore it.
     */
    private int page = 0, tmpPage = 0;
    /**
     * keyword names the listed rows and tmpKeyword the term last requested; the success and error
     * paths compare them to choose between appending and replacing.
     */
    private String keyword, tmpKeyword;

    private LinearLayoutManager layoutManager;
    /**
     * isLoading rejects new requests until a callback runs; isLoadAll ends paging and is reset
     * only by searchData.
     */
    private boolean isLoading, isLoadAll;//正在加载，加载完全

    private MyProgressDialog myProgressDialog;

    /**
     * Built once on first use; searchData is its only caller, and both callbacks dismiss it.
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


    public static BbsSearchMoreYhFm newInstance(String keyword) {

        BbsSearchMoreYhFm moreYhFm = new BbsSearchMoreYhFm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        moreYhFm.setArguments(bundle);
        return moreYhFm;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is an Activity; the reference serves the dialog,
        // inflater, adapter and error display.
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

        tmpKeyword = keyword;

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For 30 items, last visible positions 28 and 29 request the next page; position 0
                // or none never does.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int allItemCount = layoutManager.getItemCount();
                if (lastPosition > 0) {
                    if (lastPosition >= allItemCount - 2) {
                        loadData(keyword);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new SearchResultYouHuiAdapter(activity, adapterData, keyword);
        adapter.setItemListener(new SearchClickItemListener<BbsSearchResultEntity.TPListBean>() {
            @Override
            public void clickItem(BbsSearchResultEntity.TPListBean tpListBean, int pisition) {
                try {
                    // The stored nav string decides where a tap leads; any exception is printed
                    // and nothing else happens.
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

        // Loads page 1 for the argument term without the dialog, which only searchData shows.
        loadData(keyword);
    }


    /**
     * 按新的关键词重新搜索
     *
     * @param key 关键词
     */
    public void searchData(String key) {
        // A term typed while a request runs is dropped rather than queued.
        if (isLoading) {
            return;
        }
        if (key == null) {
            key = "";
        }
        tmpKeyword = key;
        if (!key.equals(keyword) || adapterData.isEmpty()) {
            showPb();
            // The old count is kept for showError; resetting to 0 makes loadData send page 1.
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
        // Bumped before sending; the same-term path of showError steps it back so the next attempt
        // repeats the page.
        page++;
        isLoading = true;
        if (adapter != null) {
            adapter.setLoadingStatus(0);
            adapter.notifyDataSetChanged();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("site_id", PublicUtils.getCityId());
            jsonObject.put("key", key);
            jsonObject.put("page_index", page);
            // The server is asked for 20 rows, and onSuccess treats fewer than 20 as the last
            // page.
            jsonObject.put("page_size", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetWshActiveData", jsonObject);
        HttpParamsTool.post(mFragment, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissPb();
                isLoading = false;
                try {
                    // parseData never returns null; after a parse exception it has already called
                    // showError and returns the rows built before the failure.
                    List<BbsSearchResultEntity.TPListBean> list = parseData(response, key);
                    //如果关键词变了 先清空上一次的集合数据
                    if (!keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                    }
                    //没有更多数据了的话 设置状态
                    if (list == null || list.size() < 20) {
                        // 20 rows leave paging open for the next scroll; 7 rows set isLoadAll and
                        // status 1 before they are appended.
                        isLoadAll = true;
                        adapter.setLoadingStatus(1);
                    }

                    // An empty later page of the same term keeps the end status just set. An
                    // empty first page goes through showError.
                    if (list.size() > 0) {
                        adapterData.addAll(adapterData.size(), list);
                        // The new term becomes the shown one only when it brought rows.
                        keyword = tmpKeyword;
                        adapter.setKeyword(keyword);
                        adapter.notifyDataSetChanged();
                    } else if (keyword.equals(tmpKeyword) && adapterData.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        showError(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(key);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                dismissPb();
                isLoading = false;
                PublicUtils.showConnectFail(activity, throwable);
                showError(key);
            }
        });

    }

    //展示错误
    private void showError(String key) {
        // Same term: page steps back, e.g. from 4 to 3, so a reload asks for page 4 again; status
        // 2 turns into 3 when the list is empty.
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
                adapter.setLoadingStatus(3);
                adapter.notifyDataSetChanged();
            }

        } else {

            // A new term failed: it becomes the shown term with an empty list, paging stops until
            // the next searchData, and page returns to the saved count.
            keyword = key;
            page = tmpPage;
            adapterData.clear();
            isLoadAll = true;
            adapter.setKeyword(key);
            adapter.setLoadingStatus(3);
            adapter.notifyDataSetChanged();
        }

    }

    //处理BBS 优惠 搜索结果
    private List<BbsSearchResultEntity.TPListBean> parseData(String data, String key) {
        List<BbsSearchResultEntity.TPListBean> adapderDataYouHuiList = new ArrayList<>();

        try {
            // optJSONObject yields null when ServerInfo is missing or not an object, leaving the
            // returned list empty.
            JSONObject object = new JSONObject(data).optJSONObject("ServerInfo");
            if (object != null) {

                JSONArray yhArray = object.optJSONArray("DataList");
                // A missing or empty DataList also yields an empty list.
                if (yhArray != null && yhArray.length() > 0) {

                    for (int i = 0; i < yhArray.length(); i++) {
                        JSONObject yhObj = yhArray.optJSONObject(i);
                        if (yhObj != null) {
                            BbsSearchResultEntity.TPListBean tpListBean = new BbsSearchResultEntity.TPListBean();
                            tpListBean.setID(yhObj.optInt("id"));
                            tpListBean.setGoodId(yhObj.optInt("goods_id"));
                            tpListBean.setImage(yhObj.optString("original_img"));
                            tpListBean.setTitle(yhObj.optString("title"));
                            tpListBean.setOrginPrice(yhObj.optString("shop_price_rmb"));
                            // getString throws when price_rmb or active_url is missing, which ends
                            // the loop; items read before it are still returned.
                            tpListBean.setPrice(yhObj.getString("price_rmb"));
                            tpListBean.setYHType(yhObj.optInt("activity_type"));
                            // This nav value is what clickItem hands to splitTiaoZhuanNavAndTurn:
                            // a fixed prefix joined to active_url.
                            tpListBean.setNav("99,0,0,0|" + yhObj.getString("active_url"));
                            adapderDataYouHuiList.add(tpListBean);
                        }
                    }
                }

            } else {
                // The empty list is reported by onSuccess.
            }


        } catch (Exception e) {
            e.printStackTrace();
            showError(key);
        }
        return adapderDataYouHuiList;
    }

}
