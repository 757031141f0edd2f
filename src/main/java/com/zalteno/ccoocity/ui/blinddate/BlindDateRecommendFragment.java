/*
 * Shows a paged two-column grid of profiles fetched from the server method
 * PHSocket_GetAppWeekStarList, filtered by the sex and order type picked with radio buttons.
 * onCreateView wires the views, then runs initView, initHandler and a first requestData in that
 * order, because every request posts its reply to the handler. requestData builds the body through
 * creatParams, and the shared PostHandler updates page, isLoading and isRefresh before passing the
 * JSON to setData. setData clears the list on page 1 and appends otherwise. Scrolling near the end
 * or tapping the footer's reload asks for the next page, while a filter tap reloads from page 1.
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

public class BlindDateRecommendFragment extends BaseHoverItemFragment {

    // 列表相关
    private LinearLayout blind_screen_tv;
    private RecyclerView recyclerView;
    private BlindDateChildAdapter mAdapter;
    private List<BlindDateBean.ServerInfoBean> datas;

    private RadioButton love_rb;
    private RadioButton boy_rb;
    private RadioButton girl_rb;
    private RadioButton best_match_rb;

    // 服务器请求相关
    private CcooStringCallBack handler;
    public BlindProgressDialog dialog;
    private OnClick onClick = new OnClick();
    /**
     * True while the request in flight is a refresh; the handler reads it to decide whether to
     * reset page and how to handle a failure.
     */
    private boolean isRefresh;
    /**
     * Guards against a second load-more while one is pending; it is set by onBottom and
     * onErrorReload and cleared in both handler callbacks.
     */
    private boolean isLoading;
    /**
     * Page last loaded or being loaded; a refresh sends page 1 but only sets this field to 1 once
     * the reply succeeds.
     */
    private int page = 1;
    /**
     * Mirror of the last request's parameters plus the method name; its string form is the key for
     * the cached reply read in onFailure.
     */
    private JSONObject dbJson = new JSONObject();
    private int orderType;
    private int areaScope;
    private int sex;

    /**
     * Stores the given type under the key "type" in the fragment arguments.
     */
    public static BlindDateRecommendFragment getInstance(int type) {
        BlindDateRecommendFragment f = new BlindDateRecommendFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blind_date_child_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        love_rb = (RadioButton) view.findViewById(R.id.love_rb);
        boy_rb = (RadioButton) view.findViewById(R.id.boy_rb);
        girl_rb = (RadioButton) view.findViewById(R.id.girl_rb);
        best_match_rb = (RadioButton) view.findViewById(R.id.best_match_rb);
        blind_screen_tv = (LinearLayout) view.findViewById(R.id.blind_screen_tv);

        love_rb.setOnClickListener(onClick);
        boy_rb.setOnClickListener(onClick);
        girl_rb.setOnClickListener(onClick);
        best_match_rb.setOnClickListener(onClick);
        // 最佳匹配不展示
        best_match_rb.setVisibility(View.GONE);

        getArguments();
        initView();
        initHandler();
        requestData(false, false);
        return view;
    }

    private void initView() {
        dialog = new BlindProgressDialog(getActivity());
        datas = new ArrayList<>();
        // 默认选中全部
        love_rb.setChecked(true);

        recyclerView.setAdapter(mAdapter = new BlindDateChildAdapter(datas, getActivity(), new MyCallback()));
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Two spans per row: view type 1 takes one span, so two such cards share a row, and any
        // other type, such as the footer, spans the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) == 1) {
                    return 1;//类型为1的条目占一格,一行两个

                } else {
                    return 2;//其他条目占满一行

                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), PublicUtils.dip2px(6), R.color.gray_bg);
        recyclerView.addItemDecoration(dividerGridItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //得到当前显示的最大position
                GridLayoutManager mLayoutManager1 = ((GridLayoutManager) recyclerView.getLayoutManager());
                // Checked only when the scroll state changes, not on every pixel scrolled, so a
                // load-more starts at the start or end of a drag or fling.
                int pastVisiblesItems = mLayoutManager1.findLastVisibleItemPosition();
                //列表的总条目数
                int visibleItemCount = mLayoutManager1.getItemCount();
                if (pastVisiblesItems > 0) {
                    // 距底部不足4个条目时加载更多
                    if ((pastVisiblesItems) >= (visibleItemCount - 4)) {
                        onBottom();
                    }
                }

                //停止滚动时恢复图片加载,滚动时暂停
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
        blind_screen_tv.setOnClickListener(onClick);
    }

    private class MyCallback implements LoadingMoreFooter.CallBack{
        @Override
        public void onErrorReload() {
            // With an empty list the same page is requested again without incrementing. Otherwise
            // page is incremented, and because a failed load-more already stepped page back, this
            // asks again for the page that failed (page 3 fails, page drops to 2, reload asks for
            // 3).
            try {
                // 判断是否在加载,如果不是,才会去加载
                if (isLoading) {
                    return;
                }
                mAdapter.setLoadStyle(0);
                isLoading = true;
                // 加载下一页
                requestData(false, !datas.isEmpty());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops when the adapter reports no more pages or a load is pending, so one scroll burst can't
     * raise page twice.
     */
    private void onBottom() {
        if (!mAdapter.isCanLoadMore()) return;
        if (isLoading)
            return;
        mAdapter.setLoadStyle(0);
        isLoading = true;
        // 加载下一页
        requestData(false, true);
    }

    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.love_rb:
                    orderType = 0;
                    sex = 0;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.boy_rb:
                    orderType = 0;
                    sex = 1;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.girl_rb:
                    orderType = 0;
                    sex = 2;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.best_match_rb:
                    orderType = 2;
                    showDialog(true);
                    requestData(true, false);
                    break;
                case R.id.blind_screen_tv:

                    // A logged-in user opens the filter web page whose URL is held by
                    // BlindDateFragment; a toast is shown while that URL is still empty.
                    if (PublicUtils.isLogin()) {
                        // 筛选
                        if (TextUtils.isEmpty(BlindDateFragment.SCREE_URL)) {
                            ToastUtils.show("请稍后");
                        } else {
                            Intent intent = new Intent(getActivity(), H5WebActivity.class);
                            intent.putExtra("url", BlindDateFragment.SCREE_URL);
                            startActivity(intent);
                        }
                    } else {
                        // The check mark moves back to All, so sex and orderType are reset and
                        // the list is reloaded to match.
                        orderType = 0;
                        sex = 0;
                        love_rb.setChecked(true);
                        requestData(true, false);
                        Intent intent = new Intent(getActivity(), UsernameLoginActivity.class);
                        startActivity(intent);
                    }

                    break;

            }

        }
    }

    /**
     * Calls show or dismiss only when the dialog's state differs, so repeated calls have no
     * effect.
     */
    private void showDialog(boolean isShow) {
        if (isShow) {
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
    public void requestData(boolean isRefresh, boolean isMore) {
        this.isRefresh = isRefresh;
        // A load-more raises page before the request, and onFailure lowers it again if that page
        // fails.
        if (isMore) {
            page++;
        }
        // 刷新时请求第一页
        if (isRefresh){
            HttpParamsTool.post(this, creatParams(1), handler);
        }else{
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }

    /**
     * Does nothing if the reply has no list. A first page replaces the list and posts its size (0
     * when empty) on EventBus; later pages are appended.
     */
    private void setData(String reslut) {
        BlindDateBean bean = JsonUtils.jsonToObject(reslut, BlindDateBean.class);
        if (bean.getServerInfo() != null) {
            if (page == 1) {
                datas.clear();
                if (bean.getServerInfo() != null && bean.getServerInfo().size() > 0) {
                    // 首页数据改变时发送通知
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(bean.getServerInfo().size(), true));
                }else {
                    // 首页数据改变时发送通知
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                }

            }
            // Fewer items than the 10 requested per page marks the last page: a reply with 7 items
            // sets footer style 2.
            if (bean.getServerInfo().size() < 10) {
                mAdapter.setLoadStyle(2);
            }
            datas.addAll(bean.getServerInfo());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                // Cleared before anything else so a later scroll can load again even if parsing
                // the reply fails.
                isLoading = false;
                super.onSuccess(content);
                PacyLogUtils.i(content);
                // Resetting page to 1 before setData makes setData clear the old list instead of
                // appending the refreshed first page to it.
                if (isRefresh) {
                    page = 1;
                    isRefresh = false;
                }
                setData(content);
                showDialog(false);
            }

            @Override
            public void onFailure(Throwable error) {
                CustomToast.showToastError1(getActivity());
                PacyLogUtils.i(error.toString());
                isLoading = false;
                // A failed refresh leaves the list and page as they were and only hides the
                // dialog.
                if (isRefresh) {
                    isRefresh = false;
                    showDialog(false);
                } else {
                    // A failed first page falls back to the reply cached for the same parameters,
                    // which dbJson still holds from the request that just failed; if there is
                    // none, footer style 3 is shown.
                    if (page == 1) {

                        BlindModel blindModel = BlindModel.getCacheData(BlindModel.class, dbJson.toString());

                        if (blindModel != null) {
                            setData(blindModel.getContent());
                            return;
                        } else {
                            mAdapter.setLoadStyle(3);
                        }
                    } else {
                        // 加载更多失败,恢复页码
                        page--;
                        mAdapter.setLoadStyle(3);
                    }
                    showDialog(false);
                }

            }
        };
    }

    /**
     * The page argument shadows the field, so a refresh can send 1 while the field keeps its old
     * value. The pSize of 10 must match the page size that setData checks.
     */
    private String creatParams(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userId", PublicUtils.getUserIDInt());
            jsonObject.put("page", page);
            jsonObject.put("pSize", 10);
            jsonObject.put("orderType", orderType);
            jsonObject.put("sex", sex);

            // Kept in step with the request body, but with the keys siteID and userID and the
            // method name added, because this JSON is the cache key.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("page", page);
            dbJson.put("pSize", 10);
            dbJson.put("orderType", orderType);
            dbJson.put("sex", sex);
            dbJson.put("method", "PHSocket_GetAppWeekStarList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppWeekStarList", jsonObject);
    }

    @Override
    public void autoScrollTop() {

    }
}
