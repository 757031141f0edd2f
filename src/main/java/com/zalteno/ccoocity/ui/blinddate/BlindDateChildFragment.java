/*
 * Shows a paged two-column grid of blind-date user entries from the PHSocket_GetAppXqUserList
 * request, filtered by sex, sort order and the area scope given at creation. Filter clicks reload
 * from page 1 through requestData with the refresh flag, while scrolling near the end or tapping
 * the footer retry asks for the next page. Both paths share the page, isLoading and isRefresh
 * fields, which the single PostHandler reads when the response arrives. Successful first-page
 * responses are cached under a key built from the request parameters and replayed when a later
 * first-page request fails.
 */
package com.zalteno.ccoocity.ui.blinddate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.blinddate.adapter.BlindDateChildAdapter;
import com.zalteno.ccoocity.ui.blinddate.adapter.DividerGridItemDecoration;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.BlindModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.BlindDateBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.JsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.BlindProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盲约
 */
public class BlindDateChildFragment extends BaseHoverItemFragment {

    private RecyclerView recyclerView;
    private List<BlindDateBean.ServerInfoBean> datas;
    private BlindDateChildAdapter mAdapter;
    /**
     * 1-based page of the last request: load-more raises it before sending, failure handling
     * lowers it again, and a successful refresh sets it back to 1.
     */
    private int page = 1;
    private OnClick onClick = new OnClick();
    private RadioButton love_rb, boy_rb, girl_rb, best_match_rb;
    private LinearLayout blind_screen_tv;
    /**
     * Set while a load-more request is in flight so that onBottom and the footer retry do not send
     * a second one; both handler callbacks clear it.
     */
    private boolean isLoading;
    /**
     * Remembers whether the pending request was a refresh, so the handler knows to reset page on
     * success or to skip the cache fallback on failure.
     */
    private boolean isRefresh;
    //地区范围
    private int areaScope;
    /**
     * sex is 0, 1 or 2 as set by the all, male and female buttons; orderType is 0, or 2 for best
     * match.
     */
    private int sex, orderType;
    private TextView shaixuan_tv;
    /**
     * Rewritten by creatParams on every request; its string form is the cache key for first-page
     * responses.
     */
    private JSONObject dbJson = new JSONObject();
    private String screenUrl;

    /**
     * areaScope goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; onCreateView reads it back.
     */
    public static BlindDateChildFragment getInstance(int areaScope) {
        BlindDateChildFragment blindDateChildFragment = new BlindDateChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("areaScope", areaScope);
        blindDateChildFragment.setArguments(bundle);
        return blindDateChildFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blind_date_child_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        love_rb = (RadioButton) view.findViewById(R.id.love_rb);
        shaixuan_tv = (TextView) view.findViewById(R.id.shaixuan_tv);
        boy_rb = (RadioButton) view.findViewById(R.id.boy_rb);
        girl_rb = (RadioButton) view.findViewById(R.id.girl_rb);
        best_match_rb = (RadioButton) view.findViewById(R.id.best_match_rb);
        blind_screen_tv = (LinearLayout) view.findViewById(R.id.blind_screen_tv);
        love_rb.setOnClickListener(onClick);
        boy_rb.setOnClickListener(onClick);
        girl_rb.setOnClickListener(onClick);
        best_match_rb.setOnClickListener(onClick);
        // Any failure while setting fonts is ignored, leaving the default typeface.
        try {
            PublicUtils.setTypeFace(getActivity(), new TextView[]{love_rb});
            PublicUtils.setTypeFace(getActivity(), new TextView[]{boy_rb});
            PublicUtils.setTypeFace(getActivity(), new TextView[]{girl_rb});
            PublicUtils.setTypeFace(getActivity(), new TextView[]{best_match_rb});
            PublicUtils.setTypeFace(getActivity(), new TextView[]{shaixuan_tv});
        } catch (Exception e) {

        }
        areaScope = getArguments().getInt("areaScope");
        initView();
        initHandler();
        // First load asks for page 1 without the refresh flag, so a failure can fall back to the
        // cached copy.
        requestData(false, false);
        return view;
    }


    private void initView() {
        dialog = new BlindProgressDialog(getActivity());
        datas = new ArrayList<>();
        mAdapter = new BlindDateChildAdapter(datas, getActivity(), new MyCallback());
        // Matches the default sex and orderType of 0; setChecked does not fire the click listener,
        // so no extra request is sent.
        love_rb.setChecked(true);//默认是全部
        recyclerView.setAdapter(mAdapter);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1 take one of the two columns; every other view type, such as
                // the footer, spans the full row.
                return mAdapter.getItemViewType(position) == 1 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerGridItemDecoration gridItemDecoration = new DividerGridItemDecoration(getActivity(), PublicUtils.dip2px(6.0F), R.color.gray_bg);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // Runs only when the scroll state changes. With two columns, 2 * 2 is two rows:
                // for 20 items, a last visible position of 16 or more asks for the next page.
                // Position 0 and -1 (no visible item) are ignored.
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 2 * 2) {
                    onBottom();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止，开始加载图片显示
                    ImageLoaderTools.resume();
                } else {
                    //滑动开始，禁止加载图片
                    ImageLoaderTools.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        blind_screen_tv.setOnClickListener(onClick);
    }


    private void onBottom() {
        // No request unless the adapter still allows loading more and none is already running.
        if (!mAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        // Footer goes to style 0 before the request; the failure handler switches it to style 3.
        mAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }


    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page++;
        }
        if (isRefresh) {
            HttpParamsTool.post(this, creatParams(1), handler);
        } else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }


    private void setData(String reslut) {
        // Nothing changes if the response has no server info list.
        BlindDateBean blindDateBean = JsonUtils.jsonToObject(reslut, BlindDateBean.class);
        if (blindDateBean.getServerInfo() != null) {
            // The first page replaces the list and posts its item count on the EventBus, 0 when
            // the list is empty.
            if (page == 1) {
                datas.clear();
                if (blindDateBean.getServerInfo() != null && blindDateBean.getServerInfo().size() > 0) {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(blindDateBean.getServerInfo().size(), true));
                } else {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                }
            }
            // A page of fewer than 10 items switches the footer to style 2.
            if (blindDateBean.getServerInfo().size() < 10) {
                mAdapter.setLoadStyle(2);
            }
            datas.addAll(blindDateBean.getServerInfo());
            mAdapter.notifyDataSetChanged();
            screenUrl = blindDateBean.getExtend().getSearchInfo().getUrl();
        }
    }


    /**
     * One callback serves every list request; it reads isRefresh and page when the response
     * arrives, so they describe the latest request.
     */
    private CcooStringCallBack handler;

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                // Cleared first so the next load-more can start once this response is in.
                isLoading = false;
                super.onSuccess(content);
                PacyLogUtils.i(content);
                // A refresh response is page 1, so page is set to match before the cache check and
                // setData compare it.
                if (isRefresh) {
                    page = 1;
                    isRefresh = false;
                }
                // Only first-page responses are stored, under the current dbJson key, for the page
                // 1 fallback in onFailure.
                if (page < 2) {
                    BlindModel.saveAndUpdate(BlindModel.class, dbJson.toString(), content);
                }
                setData(content);
                showDialog(false);
            }

            @Override
            public void onFailure(Throwable error) {
                CustomToast.showToastError1(getActivity());

                PacyLogUtils.i(error.toString());
                isLoading = false;
                // A failed refresh keeps the list and page as they were and only closes the
                // dialog.
                if (isRefresh) {
                    isRefresh = false;
                    showDialog(false);
                    return;
                }
                // On a first-page failure the cached response for the same parameters is shown if
                // one exists; otherwise the footer switches to style 3 for a retry.
                if (page == 1) {
                    BlindModel blindModel = BlindModel.getCacheData(BlindModel.class, dbJson.toString());
                    if (blindModel != null) {
                        setData(blindModel.getContent());
                        return;
                    }
                    mAdapter.setLoadStyle(3);
                    // The footer retry advances page first, so step back to ask for page 1 again.
                    page = 0;
                } else {
                    // Undoes the raise made before the load-more, so the retry asks for the same
                    // page again; e.g. page 4 fails, page drops to 3, and the retry raises it back
                    // to 4.
                    page--;
                    mAdapter.setLoadStyle(3);
                }
                showDialog(false);

            }
        };

    }

    /**
     * Builds the request body from the current filters and the given page. It also rewrites dbJson
     * with the same filter values plus the method name, so the cache key follows the request.
     */
    private String creatParams(int page) {
        JSONObject param = new JSONObject();
        try {
            param.put("siteId", PublicUtils.getCityId());
            param.put("userId", PublicUtils.getUserIDInt());
            param.put("page", page);
            param.put("pSize", 20);
            param.put("pNum", "0|0|0");
            param.put("areaScope", areaScope);
            param.put("orderType", orderType);
            param.put("sex", sex);

            //缓存数据
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("page", page);
            dbJson.put("pSize", 10);
            dbJson.put("pNum", "0|0|0");
            dbJson.put("areaScope", areaScope);
            dbJson.put("orderType", orderType);
            dbJson.put("sex", sex);
            dbJson.put("method", "PHSocket_GetAppXqUserList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppXqUserList", param);
    }

    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each filter choice sets sex and orderType, shows the dialog and reloads from page 1.
            switch (v.getId()) {
                case R.id.love_rb://全部
                    orderType = 0;
                    sex = 0;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.boy_rb://男
                    orderType = 0;
                    sex = 1;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.girl_rb://女
                    orderType = 0;
                    sex = 2;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.best_match_rb://最佳匹配
                    // Best match needs a login and keeps the current sex while changing orderType.
                    // Without a login the all button is checked again and the login screen opens,
                    // with no new request.
                    if (PublicUtils.isLogin()) {
                        orderType = 2;
                        showDialog(true);
                        requestData(true, false);
                    } else {
                        love_rb.setChecked(true);
                        Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.blind_screen_tv://筛选
                    if (PublicUtils.isLogin()) {
                        // screenUrl comes from the last parsed response, so until one arrives the
                        // user is asked to wait.
                        if (TextUtils.isEmpty(screenUrl)) {
                            ToastUtils.show("请稍后");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), H5WebActivity.class);
                        intent.putExtra("url", screenUrl);
                        startActivity(intent);
                        break;
                    } else {
                        love_rb.setChecked(true);
                        Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
                        startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * Created in initView, shown on filter clicks and closed by the request handler.
     */
    public BlindProgressDialog dialog;

    /**
     * Checks isShowing first so that repeated calls do not show or dismiss the dialog twice.
     */
    private void showDialog(boolean show) {
        if (show) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void autoScrollTop() {

    }

    /**
     * Footer retry after a failed load: the same guard and next-page request as onBottom, but
     * without the canLoadMore check, which is why onFailure steps page back first.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
