/*
 * Shows a paged list of post search results for one keyword in a RecyclerView, with a footer row
 * that reports loading, end, error or not-found. onViewCreated loads the first page, a scroll
 * listener asks for the next one near the end, and searchData restarts the list for another
 * keyword. loadData sends the request, and its callbacks append rows, mark the end, or pass
 * control to showError. The fields keyword and tmpKeyword, the page counters and the isLoading and
 * isLoadAll flags are shared by these methods and decide whether a response extends the list or
 * replaces it.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.entity.BbsSearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.SearchMoreWzEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子
 */
public class BbsSearchMoreWzFm extends CommonBaseFragment {

    private Activity activity;
    private RecyclerView mRecyclerView;
    /**
     * Keyword whose results are on screen; it takes tmpKeyword's value once a new search returns
     * rows, or takes the failed key in showError.
     */
    private String keyword;
    /**
     * Keyword last requested through searchData; while it differs from keyword, a response is for
     * a new search and replaces the list rather than extending it.
     */
    private String tmpKeyword;
    private MyAdapter adapter;
    private MyProgressDialog myProgressDialog;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private List<BbsSearchResultEntity.BCListBean> adapterData = new ArrayList<>();
    /**
     * Last page index requested; loadData increments it before sending, so the first request after
     * a reset asks for index 1.
     */
    private int page = 0;
    /**
     * Holds the page index searchData found before resetting; showError restores it when the new
     * keyword's search fails.
     */
    private int tmpPage = 0;
    /**
     * isLoading keeps requests from overlapping; isLoadAll stops paging after a page with fewer
     * than 20 posts.
     */
    private boolean isLoading;
    private boolean isLoadAll;

    private void showPb() {
        // Built once on first use and reused; dismissPb is a no-op if it was never built.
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

    public static BbsSearchMoreWzFm newInstance(String key) {
        BbsSearchMoreWzFm fm = new BbsSearchMoreWzFm();
        Bundle b = new Bundle();
        // Read back in onViewCreated with an empty-string default, and a null key is replaced by
        // an empty string there.
        b.putString("keyword", key);
        fm.setArguments(b);
        return fm;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws unless the host is an Activity; activity is the context for inflating,
        // the dialog and opening a post.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fm_bbs_search_one_more_base, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }
        if (keyword == null) {
            keyword = "";
        }
        // Equal values make the first response count as a page of the shown keyword, not as a new
        // search.
        tmpKeyword = keyword;
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires when scrolling stops with the last visible row within two of the end: 20
                // posts plus the footer give 21 items, so position 19 or later loads more.
                // loadData drops the call while a request runs or after the last page.
                if (lastVisibleItem > 0) {
                    if (lastVisibleItem >= totalItemCount - 2) {
                        loadData(keyword);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter = new MyAdapter(adapterData, keyword);
        mRecyclerView.setAdapter(adapter);
        // Page 1 is requested at once; since the adapter exists, its footer shows the loading
        // state.
        loadData(keyword);
    }

    /**
     * Rows are posts followed by one footer. Its status is 0 while a request runs, 1 after a short
     * page, 2 after a failure, where a tap calls loadData, and 3 when nothing was found.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int status = 0;
        private LayoutInflater inflater;
        /**
         * Key used for title highlighting and for footer retries; it changes only when a search
         * returns rows or in showError.
         */
        private String currentKey;

        private List<BbsSearchResultEntity.BCListBean> data;

        public MyAdapter(List<BbsSearchResultEntity.BCListBean> data, String key) {
            this.data = data;
            this.currentKey = key;
            inflater = LayoutInflater.from(activity);
        }

        public void setCurrentKey(String currentKey) {
            this.currentKey = currentKey;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                holder = new VH(inflater.inflate(R.layout.bbs_search_more_item_liulan, parent, false));
            } else {
                holder = new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BbsSearchLoadMoreVh) {
                BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) holder;
                vh.setLoadStatus(status);
                if (status == 3) {
                    String tip = "未找到" + currentKey + "相关信息";
                    vh.showLoadNone(PublicUtils.changeText12Color(activity, tip, currentKey));
                }
                // A footer tap retries only in the error state, with the adapter's key; otherwise
                // it does nothing.
                vh.setCallBack(() -> {
                    if (status == 2) {
                        loadData(currentKey);
                    }
                });
            } else if (holder instanceof VH) {
                // Exceptions while binding a post are printed, leaving the row with whatever was
                // set before.
                try {
                    VH vh = (VH) holder;
                    BbsSearchResultEntity.BCListBean bean = data.get(position);
                    // Time and author are set on every bind, and the divider is made visible each
                    // time, so a recycled row always shows it.
                    vh.time_tv.setText(bean.getLastTime());
                    vh.zuozhe_tv.setText(bean.getAuthor());
                    vh.line2_view.setVisibility(View.VISIBLE);
                    // An empty key shows the plain title; otherwise the title and key go through
                    // PublicUtils.changeTextColor.
                    if (TextUtils.isEmpty(currentKey)) {
                        vh.title_tv.setText(bean.getTitle());
                    } else {
                        vh.title_tv.setText(PublicUtils.changeTextColor(activity, bean.getTitle(), currentKey));
                        vh.zuozhe_tv.setText(bean.getAuthor());
                    }
                    vh.itemView.setOnClickListener(v -> {
                        try {
                            // The tap hands the post's InfoUrl and the activity to
                            // PublicUtils.splitTiaoZhuanNavAndTurn, and any exception from it is
                            // printed.
                            PublicUtils.splitTiaoZhuanNavAndTurn(bean.getInfoUrl(), activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer follows the last post: with 5 posts, positions 0 to 4 are type 0 and
            // position 5 is type 1.
            if (position == data.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return data.size() + 1;
        }
    }

    private void loadData(String key) {
        // Returning before the increment keeps a dropped call from using up a page index.
        if (isLoading || isLoadAll) {
            return;
        }
        // Advanced before sending; showError steps it back when a page of the shown keyword fails.
        page++;
        isLoading = true;
        if (adapter != null) {
            adapter.setStatus(0);
            adapter.notifyDataSetChanged();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userId", PublicUtils.getUserIDInt());
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", 20);
            // Besides the keyword, the request carries the site ID, the current user's ID, the
            // page index and a page size of 20, which matches the end-of-list check in onSuccess.
            jsonObject.put("keyWord", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = Parameter
                .createnewsParam(
                        "PHSocket_GetSearchList",
                        jsonObject);
        HttpParamsTool.post(mFragment, data, new CcooStringCallBack() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissPb();
                // Cleared before parsing so a later scroll or retry can send again even if parsing
                // throws.
                isLoading = false;
                try {
                    SearchMoreWzEntity entity = GsonUtils
                            .parseData(
                                    result, SearchMoreWzEntity.class);
                    List<BbsSearchResultEntity.BCListBean> tmp = entity.getServerInfo();
                    // A differing keyword marks this as the answer to a new search, so the old
                    // rows go first.
                    if (!keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                    }
                    // Fewer than 20 posts, e.g. 7, means the last page: further loadData calls
                    // return early and the footer shows status 1.
                    if (tmp == null || tmp.size() < 20) {
                        isLoadAll = true;
                        adapter.setStatus(1);
                    }
                    // An empty answer with posts already listed for the same keyword only redraws
                    // the footer.
                    if (tmp == null || tmp.size() <= 0) {
                        if (keyword.equals(tmpKeyword) && adapterData.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty answer with no posts to show, or for a new keyword, goes to
                            // showError.
                            showError(key);
                        }
                    } else {
                        // Posts are appended in order, then the requested keyword becomes the
                        // shown one and the adapter's key follows.
                        adapterData.addAll(adapterData.size(), tmp);
                        keyword = tmpKeyword;
                        adapter.setCurrentKey(keyword);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parse failures and other exceptions here take the same path as an empty
                    // answer.
                    e.printStackTrace();
                    showError(key);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                isLoading = false;
                // 网络异常
                PublicUtils.showConnectFail(activity, t);
                // A network failure shows the connection message and then takes the same showError
                // path.
                showError(key);
            }

        });
    }

    private void showError(String key) {
        // Same keyword means a page of the shown list failed: page steps back one (never below 0)
        // and the footer offers a retry, or not-found if no posts remain. Example: a failed index
        // 4 leaves page at 3, so the retry asks for 4 again.
        if (keyword.equals(tmpKeyword)) {
            page--;
            if (page < 0) {
                page = 0;
            }
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setStatus(2);
                adapter.notifyDataSetChanged();
            }
            if (adapterData.size() <= 0) {
                if (adapter != null) {
                    adapter.setStatus(3);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // A different keyword means the new search failed or was empty: the key becomes the
            // shown keyword with an empty list and status 3, isLoadAll blocks scroll loading, and
            // page returns to the value saved in searchData.
            keyword = key;
            page = tmpPage;
            adapterData.clear();
            isLoadAll = true;
            adapter.setCurrentKey(key);
            adapter.setStatus(3);
            adapter.notifyDataSetChanged();
        }
    }

    public void searchData(String key) {
        // Calls are dropped while a request runs, and tmpKeyword is not updated then.
        if (isLoading) {
            return;
        }
        if (key == null) {
            key = "";
        }
        this.tmpKeyword = key;
        // Asking again for the shown keyword while posts are listed does nothing.
        if (key.equals(keyword) && !adapterData.isEmpty()) {
            return;
        }
        showPb();
        // Example: after 2 pages, tmpPage becomes 2 and page becomes 0, so loadData asks for index
        // 1 of the new key.
        tmpPage = page;
        page = 0;
        isLoadAll = false;
        loadData(key);
    }

    /**
     * Holds a post row's views, looked up once when the holder is created.
     */
    static class VH extends RecyclerView.ViewHolder {
        View rootView;
        TextView title_tv;
        TextView zuozhe_tv;
        TextView reply_textview;
        TextView time_tv;
        View line2_view;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            title_tv = (TextView) itemView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            zuozhe_tv = (TextView) rootView.findViewById(R.id.zuozhe_tv);
            reply_textview = (TextView) rootView.findViewById(R.id.reply_textview);
            time_tv = (TextView) rootView.findViewById(R.id.time_tv);
            line2_view = rootView.findViewById(R.id.line2_view);
        }
    }

}
