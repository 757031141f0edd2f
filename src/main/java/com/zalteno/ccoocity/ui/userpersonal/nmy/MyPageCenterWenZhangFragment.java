/*
 * Shows one user's articles as a vertical list that loads twenty entries per request and grows as
 * the user scrolls. onCreateView reads the user id from the arguments that newInstance stores.
 * initData then wires up the adapter and scroll listener and asks for the first page. Scrolling
 * near the end, or a reload tap passed up through MyCallback, sets isLoading and calls requestData
 * with isNoMore true, which moves page forward before posting. The shared chuShouHandler clears
 * isLoading. On success, setListData parses the reply and appends to dataList; on failure, page is
 * stepped back so the same page is asked for again.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.userpersonal.article.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageCenterWenZhangFragment extends BaseHoverItemFragment {

    private RecyclerViewSlower mRvsContener;
    private Activity mActivity;
    private PublicUtils mUtils;
    /**
     * Page numbers start at 1. The value goes up just before each load-more post and goes back
     * down when that post fails.
     */
    private int page = 1;
    /**
     * Stays true from the start of a load-more request until its reply or failure arrives.
     * Scrolling and reload taps are ignored while it is set, so only one extra page is ever in
     * flight.
     */
    private boolean isLoading;
    /**
     * The adapter is given this same list object. Only setListData adds to it, so every new page
     * is appended after the rows already shown.
     */
    private List<ArticleInfo> dataList = new ArrayList<>();
    private MyPageCenterWenZhangAdapter mPolyItemAdapter;
    private int currentUserID;

    /**
     * The id is kept in the arguments Bundle so it survives the fragment being recreated.
     * onCreateView reads it back and falls back to 0 if the key is absent.
     */
    public static MyPageCenterWenZhangFragment newInstance(int userID) {
        MyPageCenterWenZhangFragment fragment = new MyPageCenterWenZhangFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_hover_item, container, false);
        mRvsContener = (RecyclerViewSlower) view.findViewById(R.id.ry);
        mActivity = getActivity();
        currentUserID = getArguments().getInt("userID", 0);
        mUtils = new PublicUtils(mActivity);
        initData();
        return view;
    }

    private void initData() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        //设置列表的方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvsContener.setLayoutManager(layoutManager);
        mPolyItemAdapter = new MyPageCenterWenZhangAdapter(mActivity, dataList, new MyCallback());
        mRvsContener.setAdapter(mPolyItemAdapter);
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // This runs on every scroll-state change. For example, with 25 rows the check
                // passes once the last visible position reaches 20. A position of 0, or -1 when
                // nothing is laid out, never triggers a load.
                if (lastVisibleItemPosition > 0 && lastVisibleItemPosition >= totalItemCount - 5) {
                    onBottom();
                }
                // Image loading is paused while the list is moving and resumes only when scrolling
                // settles.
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
        requestData(false, false);
    }

    private void onBottom() {
        // Asks for a new page only when the adapter allows more and no request is already pending.
        if (mPolyItemAdapter.isCanLoadMore() && !isLoading) {
            mPolyItemAdapter.setLoadStyle(0);
            isLoading = true;
            requestData(false, true);
        }
    }

    private class MyCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            try {
                // A reload tap while a request is still pending is dropped, so the page number is
                // not raised twice.
                if (isLoading) {
                    return;
                }
                mPolyItemAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void autoScrollTop() {
        try {
            mRvsContener.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        // The first call from initData passes false, so page 1 is sent as it is. Only load-more
        // calls raise page before createParams reads it.
        if (isNoMore) page++;
        HttpParamsTool.post(mActivity, createParams(), chuShouHandler);
    }

    /**
     * One handler serves both the first-page request and every load-more request, so both paths
     * share the same success and failure handling.
     */
    PostHandler chuShouHandler = new PostHandler() {
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            isLoading = false;
            setListData(json);
        }

        @Override
        public void onFailure(Throwable error) {
            isLoading = false;
            // Example: a load-more raised page from 2 to 3 and then failed. Page goes back to 2,
            // so the next retry asks for 3 again and no page is skipped.
            if (page > 1) page--;
            mPolyItemAdapter.setLoadStyle(3);
            mUtils.showConnectFail(error);
        }
    };

    /**
     * 请求参数
     */
    private String createParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", currentUserID);
            object.put("uSiteId", PublicUtils.getCityId());
            object.put("pageIndex", page);
            // Must match the 20 used in setListData to decide whether a shorter, final page has
            // arrived.
            object.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetUserSiteNewsList", object);
    }

    //请求到数据设置数据
    private void setListData(String json) {
        if(json!=null && !json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                // If ServerInfo is empty or "null", the footer gets style 3 when this was the
                // first page and style 2 otherwise. A missing key makes getString throw, and the
                // catch below applies the same choice.
                if (TextUtils.isEmpty(object.getString("ServerInfo")) || object.getString("ServerInfo").equals("null")) {
                    if (page == 1) {
                        mPolyItemAdapter.setLoadStyle(3);
                    } else {
                        mPolyItemAdapter.setLoadStyle(2);
                    }
                } else {
                    JSONObject serverObject = new JSONObject(object.getString("ServerInfo"));
                    // When Content is absent or empty, nothing is appended and the footer style is
                    // left unchanged.
                    if (serverObject.has("Content") && serverObject.getString("Content") != "[]"
                            && !TextUtils.isEmpty(serverObject.getString("Content"))
                            && !serverObject.getString("Content").equals("null")) {
                        List<ArticleInfo> list = new Gson().fromJson(serverObject.getString("Content"), new TypeToken<List<ArticleInfo>>() {
                        }.getType());
                        // A full page of 20 keeps style 0 so scrolling can load more. For example,
                        // 13 items means this was the last page, so style 2 is set.
                        if (list.size() < 20) {
                            mPolyItemAdapter.setLoadStyle(2);
                        } else {
                            mPolyItemAdapter.setLoadStyle(0);
                        }
                        dataList.addAll(list);
                        // A full refresh is used because the footer row and the new rows both move
                        // after the append.
                        mPolyItemAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(page==1) {
                    mPolyItemAdapter.setLoadStyle(3);
                } else {
                    mPolyItemAdapter.setLoadStyle(2);
                }
            }
        } else {
            if (page == 1) {
                mPolyItemAdapter.setLoadStyle(3);
            } else {
                mPolyItemAdapter.setLoadStyle(2);
            }
        }
    }
}
