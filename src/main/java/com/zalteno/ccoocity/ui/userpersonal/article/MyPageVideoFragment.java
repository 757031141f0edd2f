/*
 * Shows one user's posts as a two-column staggered grid that loads more pages as the user scrolls.
 * onCreateView inflates the layout, builds the adapter over the shared data list, sets up the grid
 * and a header row, and then requests the first page. Each successful response is parsed and
 * appended to data. A load-more request advances curPage before the request is built, and a failed
 * request steps it back. A page with fewer than 20 items turns off further loading.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageVideoFragment extends MyPageFragment {


    private PublicUtils utils;
    private LabelGridSpaceItemDecoration mLabelGridSpaceItemDecoration;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;// 2列

    private Activity mActivity;
    private LayoutInflater mInflater;
    private View topView;

    private MRecyclerView recyclerView;
    private ArticleVideoAdapter mAdapter;

    /**
     * Backing list given to the adapter in initView. Pages are appended to it in place and the
     * adapter is then notified, so the field must keep pointing at this same list object.
     */
    private List<ArticleVideoInfo> data = new ArrayList<>();


    /**
     * 1-based page number sent as curPage. onLoadMore increments it before building the request,
     * and onFailure decrements it.
     */
    protected int curPage = 1;//当前页面
    /**
     * Set by the constructor and read back from the arguments in onCreate. If no arguments were
     * set, it stays 0.
     */
    private int userId;

    /**
     * The system recreates the fragment with this constructor; onCreate then reads userId back
     * from the arguments.
     */
    public MyPageVideoFragment() {
    }

    /**
     * Puts userId into the arguments as well as the field, so a fragment the system recreates
     * through the empty constructor still gets it back in onCreate.
     */
    public MyPageVideoFragment(int userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
        }
    }


    @Override
    public void updateFm() {

    }

    @Override
    public void onSelect() {
        // Needs onCreateView to have run first, because recyclerView is null until then.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView and init use mActivity, so it has to be set here before the view is built.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        recyclerView = (MRecyclerView) view.findViewById(R.id.recyclerView);
        utils = new PublicUtils(getActivity());
        // Order matters. init and initView must finish before initData, so the adapter, the layout
        // manager and the loading listener exist before any response arrives.
        init();
        initView();
        initData();
        return view;
    }

    private void init() {
        utils = new PublicUtils(mActivity);
    }

    private void initView() {
        mAdapter = new ArticleVideoAdapter(getContext(), data);
        recyclerView.setHasFixedSize(true);
        recyclerView.clearAnimation();
        recyclerView.setPullRefreshEnabled(false);
        // Only loading more is switched on. Reaching the end of the list calls onLoadMore below,
        // until setNoMore(true) stops it.
        recyclerView.setLoadingMoreEnabled(true);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items around to close gaps
        // between the two columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, false, 1);
        recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(loadingListener);

        // Inflated without a parent and then added as a header row, so it sits above the first
        // data item.
        topView = mInflater.inflate(R.layout.mypage_top_zhanwei, null);
        recyclerView.addHeaderView(topView);
    }

    private void initData() {
        // Builds the request from the current curPage, so callers set curPage before calling this.
        // The response arrives in handler.
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    /**
     * 解析一页数据并追加到列表
     */
    private void setListData(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            // An empty ServerInfo, or the literal text "null", means no items. The method then
            // returns without changing data or the no-more state.
            if (TextUtils.isEmpty(jb.getString("ServerInfo"))
                    || jb.getString("ServerInfo").equals("null")) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
            // ArticleVideoInfo objects rather than plain maps.
            Type type = new TypeToken<List<ArticleVideoInfo>>() {
            }.getType();
            Gson gson = new Gson();
            List<ArticleVideoInfo> list = gson.fromJson(
                    jb.getString("ServerInfo"), type);
            // 20 is the pageSize sent in creatParams. For example, 13 items returned means this
            // was the last page, so no further load-more happens.
            if (list.size() < 20) {
                recyclerView.setNoMore(true);
            }

            if (list != null) {
                // Always appends and never clears. Page 1 arriving again is added after whatever
                // is already in the list.
                data.addAll(list);
                if (list.size() < 20) {
                    recyclerView.setNoMore(true);
                }
            } else {
                recyclerView.setNoMore(true);
            }
            // The whole list is redrawn, because items were appended at the end.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request body is a JSON object wrapped by Parameter.createParam together with the service
     * name. For example, userId 42 on page 3 gives {"userID":42,"siteID":<city
     * id>,"curPage":3,"pageSize":20}.
     */
    private String creatParams() {
        JSONObject job = new JSONObject();
        try {
            job.put("userID", userId);
            job.put("siteID", PublicUtils.getCityId());
            job.put("curPage", curPage);
            job.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetUserCentreTiebaList", job);
    }

    /**
     * Receives the result of every request made by initData, for the first page and for each
     * load-more.
     */
    PostHandler handler = new PostHandler() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            setListData(response);
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            // Steps back so the footer's retry asks for the failed page again.
            curPage--;
            recyclerView.setLoadError();
        }
    };

    private MRecyclerView.LoadingListener loadingListener = new MRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {

            // Returns to the first page, but data is not emptied here.
            curPage = 1;
            initData();
        }

        @Override
        public void onLoadMore() {
            // Advances before the request so that creatParams asks for the next page. For example,
            // 1 becomes 2, and a failure in onFailure brings it back to 1.
            curPage = curPage + 1;
            initData();
        }

        @Override
        public void onRvScrolled(int dx, int dy) {
        }

        @Override
        public void isFling(boolean isFling) {
        }

    };
}
