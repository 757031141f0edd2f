/*
 * A fragment that pages through search results for a keyword, 20 per request to
 * PHSocket_GetTieBaList, and lists them in a RecyclerView that always ends in one load-status
 * footer row. Loading starts in onViewCreated with the argument keyword and continues whenever
 * scrolling stops near the end; searchData switches to a new term. Two fields track the term:
 * keyword is the term whose rows are shown, and tmpKeyword is the term being requested. The
 * response handler and showError compare them to decide whether to append, replace or revert.
 * isLoading blocks overlapping requests, and isLoadAll stops paging after a short page or a failed
 * new term.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.vh.BbsSearchLoadMoreVh;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsSearchMoreDtFm extends CommonBaseFragment {

    /**
     * The same list instance is handed to MyAdapter, so every add or clear here is what the
     * adapter draws after a notify.
     */
    private List<TiebaListInfo> adapterData = new ArrayList<>();
    private Activity activity;
    private RecyclerView mRecyclerView;
    private MyAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * isLoading is true from the moment loadData sends a request until onSuccess or onFailure
     * runs; while it is set, both loadData and searchData return at once.
     */
    private boolean isLoading;
    /**
     * page holds the last requested page number. loadData increments it before sending, so the
     * first request asks for curPage 1.
     */
    private int page = 0;
    /**
     * tmpPage holds the page number of the previous term while a new term is being fetched, and
     * showError restores it if that term fails.
     */
    private int tmpPage = 0;
    private String keyword;
    private String tmpKeyword;
    private boolean isLoadAll;
    private MyProgressDialog myProgressDialog;

    /**
     * The dialog is created once, on first use, and reused by later searches.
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
     * The keyword travels in the fragment arguments rather than a field, so it is read back in
     * onViewCreated.
     */
    public static BbsSearchMoreDtFm newInstance(String keyword) {
        BbsSearchMoreDtFm fm = new BbsSearchMoreDtFm();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; the cast throws ClassCastException
        // otherwise.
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

        // Without arguments keyword is still null here. Setting it to an empty string keeps the
        // equals calls in the response handler and showError from failing.
        if (keyword == null) {
            keyword = "";
        }
        // tmpKeyword starts equal to keyword, so the first response counts as more rows of the
        // shown term rather than a new search.
        tmpKeyword = keyword;

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // itemCount includes the footer. With 20 rows plus the footer (21 items), stopping
                // with position 19 or 20 visible loads the next page. The check lastItemPosition >
                // 0 skips the -1 reported when nothing is visible and a list that holds only the
                // footer at position 0.
                if (lastItemPosition > 0 && lastItemPosition >= itemCount - 2) {
                    // Scrolling pages the shown term, keyword, not a pending tmpKeyword.
                    loadData(keyword);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        adapter = new MyAdapter(adapterData, keyword);
        mRecyclerView.setAdapter(adapter);
        // page is 0 and isLoadAll is false here, so this requests page 1.
        loadData(keyword);
    }

    /**
     * This call is ignored while a request runs or when the term equals the shown one and rows
     * are listed. The old results stay on screen until the response decides between a replace and
     * an error.
     */
    public void searchData(String keyword) {
        if (isLoading) {
            return;
        }
        if (keyword == null) {
            keyword = "";
        }
        this.tmpKeyword = keyword;
        // A new request goes out only when the term differs from the shown one or nothing is
        // listed.
        if (!keyword.equals(this.keyword) || adapterData.isEmpty()) {

            showPb();
            // The old page number is saved for showError; resetting page to 0 makes loadData ask
            // for page 1 of the new term.
            tmpPage = page;
            page = 0;

            // A previous term that reached its last page must not block the new one.
            isLoadAll = false;
            loadData(keyword);
        }
    }

    /**
     * 加载数据
     *
     * @param keyword
     */
    private void loadData(String keyword) {
        if (isLoading) {
            return;
        }
        if (isLoadAll) {
            return;
        }

        // The page number is incremented before the response arrives. showError takes it back on a
        // failure for the same term, so a retry asks for the same page again.
        page++;
        isLoading = true;
        if (adapter != null) {
            // Status 0 is set for the footer for the duration of the request.
            adapter.setStatus(0);
            adapter.notifyDataSetChanged();
        }

        JSONObject params = new JSONObject();
        // A failed put is only printed, and the request is still sent with the keys added so far.
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("curPage", page);
            params.put("pageSize", 20);
            params.put("flag", 1);
            params.put("gambitid", 0);
            params.put("type", 1);
            params.put("keyword", keyword);
            params.put("userID", PublicUtils.getUserIDInt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = Parameter.createnewsParam("PHSocket_GetTieBaList", params);
        HttpParamsTool.post(mFragment, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                dismissPb();

                isLoading = false;
                try {
                    List<TiebaListInfo> list = parseData(o);
                    // A response for a new term drops the old rows first. If that term returns
                    // nothing, the list is already empty when showError runs.
                    if (!BbsSearchMoreDtFm.this.keyword.equals(tmpKeyword)) {
                        adapterData.clear();
                    }

                    // Fewer than 20 rows marks the last page. For example, 13 rows set isLoadAll
                    // and footer status 1, so scrolling sends no further requests.
                    if (list == null || list.size() < 20) {
                        isLoadAll = true;
                        adapter.setStatus(1);
                    }

                    if (list != null && list.size() > 0) {
                        adapterData.addAll(adapterData.size(), list);
                        // The requested term becomes the shown term only once it has produced
                        // rows; the adapter's highlight key follows it.
                        BbsSearchMoreDtFm.this.keyword = tmpKeyword;
                        adapter.setKeyword(BbsSearchMoreDtFm.this.keyword);

                        adapter.notifyDataSetChanged();
                    } else if (BbsSearchMoreDtFm.this.keyword.equals(tmpKeyword) && adapterData.size() > 0) {
                        // An empty next page of the shown term is a normal end of the list.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Reached when no rows came back and either the term is new or nothing is
                        // listed yet.
                        showError(keyword);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response takes the same path as an empty
                    // result.
                    showError(keyword);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPb();

                isLoading = false;
                PublicUtils.showConnectFail(activity, error);
                showError(keyword);
            }
        });
    }

    /**
     * For a failed new term, the failed term becomes the shown term, the rows are cleared, paging
     * stops and the footer shows the not-found tip (status 3). For a failed page of the shown
     * term, page goes back by one and the footer shows status 2, where a tap retries. For example,
     * if page 3 fails, page becomes 2 and the retry raises it to 3 again.
     */
    private void showError(String keyword) {
        if (!BbsSearchMoreDtFm.this.keyword.equals(tmpKeyword)) {
            BbsSearchMoreDtFm.this.keyword = keyword;
            this.page = tmpPage;

            adapterData.clear();
            isLoadAll = true;
            adapter.setKeyword(BbsSearchMoreDtFm.this.keyword);
            adapter.setStatus(3);
            adapter.notifyDataSetChanged();
        } else {
            page--;
            // Clamped so page never drops below 0.
            if (page < 0) {
                page = 0;
            }
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setStatus(2);
                adapter.notifyDataSetChanged();
            }

            // With no rows at all, status 3 replaces 2, so the footer shows the not-found tip
            // instead of offering a retry.
            if (adapterData.size() <= 0) {
                adapter.setStatus(3);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the ServerInfo array and skips entries that are not objects; optString turns missing
     * fields into empty strings. Any exception ends parsing and returns the rows collected so far,
     * so a malformed body gives an empty list, never null.
     */
    private List<TiebaListInfo> parseData(String json) {
        List<TiebaListInfo> list = new ArrayList<>();
        try {
            JSONObject dataobj = new JSONObject(json);
            JSONArray ServerInfo = dataobj.optJSONArray("ServerInfo");
            if (ServerInfo != null && ServerInfo.length() > 0) {
                for (int i = 0; i < ServerInfo.length(); i++) {
                    JSONObject obj = ServerInfo.optJSONObject(i);
                    if (obj != null) {
                        String id = obj.optString("Id");
                        String title = obj.optString("Title");
                        String title_desc = obj.optString("Description");
                        String imgs = obj.optString("Image");
                        String tchild = obj.optString("Tchild");
                        String ding = obj.optString("Ding");
                        String type = obj.optString("Type");
                        String GambitID = obj.optString("GambitID");
                        String GambitName = obj.optString("GambitName");
                        String UserName = obj.optString("UserName");
                        String Nick = obj.optString("Nick");
                        String UserFace = obj.optString("UserFace");
                        String LastUserName = obj.optString("LastUserName");
                        String LastNick = obj.optString("LastNick");
                        String LastTime = obj.optString("LastTime");
                        String CreateTime = obj.optString("CreateTime");
                        String MapName = obj.optString("MapName");
                        String MapPoint = obj.optString("MapPoint");
                        String IsTop = obj.optString("IsTop");
                        String Isdaka = obj.optString("Isdaka");
                        String IsFire = obj.optString("IsFire");
                        String IsWatch = obj.optString("IsWatch");
                        String Level = obj.optString("Level", "");
                        TiebaListInfo tiebaListInfo = new TiebaListInfo(id, title, title_desc, imgs, tchild,
                                ding, type, GambitID, GambitName, UserName, Nick, UserFace, LastUserName,
                                LastNick, LastTime, CreateTime, MapName, MapPoint, IsTop, Isdaka, IsFire, IsWatch);
                        tiebaListInfo.setLevel(Level);
                        tiebaListInfo.setFromType(obj.optString("FromType", ""));
                        list.add(tiebaListInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    static class VH extends RecyclerView.ViewHolder {
        View rootView;

        TextView title_tv;

        TextView zuozhe_tv;
        TextView reply_textview;
        TextView time_tv;

        View line2_view;

        public VH(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            title_tv = itemView.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
            zuozhe_tv = rootView.findViewById(R.id.zuozhe_tv);
            reply_textview = rootView.findViewById(R.id.reply_textview);
            time_tv = rootView.findViewById(R.id.time_tv);

            line2_view = rootView.findViewById(R.id.line2_view);
        }
    }

    /**
     * An inner class, so it uses the fragment's activity, startActivity and loadData. It always
     * draws one footer row after the data rows.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TiebaListInfo> data;
        private LayoutInflater inflater;
        /**
         * Footer state as set by the fragment: 0 while a request runs, 1 after the last page, 2
         * when a retry is offered and 3 for the not-found tip.
         */
        private int status = 0;
        /**
         * Key used for title highlighting and the not-found tip. It changes only when the fragment
         * adopts a term, not when a request starts.
         */
        private String currentKey;

        public MyAdapter(List<TiebaListInfo> data, String currentKey) {
            this.data = data;
            this.currentKey = currentKey;
            inflater = LayoutInflater.from(activity);
        }

        public void setKeyword(String currentKey) {
            this.currentKey = currentKey;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // Despite its name, this parameter receives the view type from getItemViewType, not a
            // position.
            if (position == 0) {
                return new VH(inflater.inflate(R.layout.bbs_search_more_item_liulan, viewGroup, false));
            } else {
                return new BbsSearchLoadMoreVh(inflater.inflate(R.layout.bbs_search_load_more, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


            if (viewHolder instanceof BbsSearchLoadMoreVh) {

                BbsSearchLoadMoreVh vh = (BbsSearchLoadMoreVh) viewHolder;

                vh.setLoadStatus(status);

                if (status == 3) {
                    String tipsStr = "未找到" + currentKey + "相关信息";
                    vh.showLoadNone(PublicUtils.changeText12Color(activity, tipsStr, currentKey));
                }

                // The tap acts only at status 2 and asks again for the next page of the shown term.
                vh.setCallBack(() -> {
                    if (status == 2) {
                        BbsSearchMoreDtFm.this.loadData(currentKey);
                    }
                });
            } else if (viewHolder instanceof VH) {
                try {
                    VH vh = (VH) viewHolder;

                    TiebaListInfo item = data.get(i);

                    vh.time_tv.setText(item.getLastTime());
                    vh.zuozhe_tv.setText(item.getNick());

                    // Every row shows its divider, unlike the adapter above, which hides it on the
                    // last entry.
                    vh.line2_view.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(currentKey)) {
                        vh.title_tv.setText(item.getTitle());
                    } else {
                        vh.title_tv.setText(PublicUtils.changeTextColor(activity, item.getTitle(), currentKey));
                    }

                    vh.itemView.setOnClickListener(view -> {
                        try {
                            Intent intent = new Intent(activity, TiebaInformationActivity.class);
                            // A non-numeric Id throws NumberFormatException, which the catch below
                            // absorbs, so the tap does nothing.
                            intent.putExtra("ID", Integer.parseInt(item.getId()));
                            startActivity(intent);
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
            // Position data.size() is always the footer. With no rows, the footer is the only
            // item, at position 0.
            if (position == data.size()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // The extra item is the footer, counted even with no rows so that the loading state or
            // not-found tip stays visible.
            return data.size() + 1;
        }
    }
}
