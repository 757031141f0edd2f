/*
 * Base fragment for house listing screens: a load-more-only list plus four filter tabs. Subclasses
 * supply the list request for each page and a page type. The page type is sent with the city id to
 * fetch the filter conditions. One shared callback handles every list response. It clears
 * isLoading, rolls curPage back on failure and switches the loading/fail overlay. Tabs 1 to 3 open
 * a single-choice popup built from the matching condition list, and tab 4 opens the "more" popup.
 * If the conditions have not arrived yet, a tap refetches them behind a progress dialog.
 */
package com.zalteno.ccoocity.ui.fenlei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.fenlei.entity.FenleiScreenResultEntity;
import com.zalteno.ccoocity.ui.fenlei.pop.HouseCommonPop;
import com.zalteno.ccoocity.ui.fenlei.pop.HouseMoreMainPop;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractHouseBaseHoverFm extends CommonBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the context for inflation, dialogs, toasts and popups.
     */
    private Activity activity;
    public View loadAndFailView;
    public View layout_load;
    public View layout_fail;
    public MRecyclerView recyclerView;
    public LinearLayout tabLl1;
    public LinearLayout tabLl2;
    public LinearLayout tabLl3;
    public LinearLayout tabLl4;
    /**
     * These three hold the item last picked in the zone, layout and price popups, and are written
     * by the popup selection callback.
     */
    private FenleiScreenResultEntity.StrBean curZoneBean;
    private FenleiScreenResultEntity.StrBean curHuXingBean;
    private FenleiScreenResultEntity.StrBean curPriceBean;
    /**
     * Stays null until a filter fetch parses successfully; tab taps check it to decide whether to
     * refetch.
     */
    public FenleiScreenResultEntity.ServerInfoBean screenConditionEntity;
    public View tabArrowView1;
    public View tabArrowView2;
    public View tabArrowView3;
    public View tabArrowView4;
    public TextView tabTv1;
    public TextView tabTv2;
    public TextView tabTv3;
    public TextView tabTv4;
    private MyProgressDialog progressDialog;
    private HouseCommonPop curCommonPop;
    private HouseMoreMainPop houseMoreMainPop;
    /**
     * Stops overlapping list requests; both branches of the shared callback clear it.
     */
    private boolean isLoading;
    /**
     * Last requested page. loadData increments it before building params, so the first request
     * asks for page 1.
     */
    private int curPage = 0;
    /**
     * The selection lambda reads this field when an item is picked, so the choice is stored for
     * the tab that most recently opened a popup.
     */
    private int curScreenType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach runs before onCreateView, so activity is already set here.
        return LayoutInflater.from(activity).inflate(R.layout.house_base_hover, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化view
        loadAndFailView = view.findViewById(R.id.loadAndFailView);
        layout_load = view.findViewById(R.id.layout_load);
        layout_fail = view.findViewById(R.id.layout_fail);
        recyclerView = view.findViewById(R.id.recyclerView);
        tabLl1 = view.findViewById(R.id.tabLl1);
        tabLl2 = view.findViewById(R.id.tabLl2);
        tabLl3 = view.findViewById(R.id.tabLl3);
        tabLl4 = view.findViewById(R.id.tabLl4);
        tabTv1 = view.findViewById(R.id.tabTv1);
        tabTv2 = view.findViewById(R.id.tabTv2);
        tabTv3 = view.findViewById(R.id.tabTv3);
        tabTv4 = view.findViewById(R.id.tabTv4);
        tabArrowView1 = view.findViewById(R.id.tabArrowView1);
        tabArrowView2 = view.findViewById(R.id.tabArrowView2);
        tabArrowView3 = view.findViewById(R.id.tabArrowView3);
        tabArrowView4 = view.findViewById(R.id.tabArrowView4);
        //初始化listener
        layout_fail.setOnClickListener(this);
        tabLl1.setOnClickListener(this);
        tabLl2.setOnClickListener(this);
        tabLl3.setOnClickListener(this);
        tabLl4.setOnClickListener(this);
        //初始化数据
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRvScrolled(int dx, int dy) {
            }

            @Override
            public void isFling(boolean isFling) {
            }
        });
        // The first list page and the filter conditions are requested together and handled
        // independently.
        loadData();
        fetchScreenCondition();
    }


    /**
     * Returns the request string for a 1-based page number.
     */
    abstract String getListParams(int page);

    /**
     * Sent as "type" along with siteId when fetching the filter conditions.
     */
    abstract int getPageType();

    /**
     * Shared by every list request: the first load, load-more and retries.
     */
    private CcooStringCallBack ccooStringCallBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String jsonStr) {
            super.onSuccess(jsonStr);
            isLoading = false;
            success(jsonStr);
            loadAndFailView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            isLoading = false;
            PublicUtils.showConnectFail(activity, e);
            failure();
            // Rolls the page back so the next load asks for the same page again. For example, if
            // page 3 fails, curPage becomes 2 and the next loadData requests 3.
            if (curPage > 0) {
                curPage--;
            }
            // A first load that fails while the loading view is showing switches the overlay to
            // the fail view and keeps it. Any other failure hides the overlay.
            if (loadAndFailView.getVisibility() == View.VISIBLE) {
                if (layout_load.getVisibility() == View.VISIBLE) {
                    layout_fail.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);
                    return;
                }
            }
            loadAndFailView.setVisibility(View.GONE);
        }
    };

    /**
     * Hook for subclasses, called on a list response before the overlay is hidden; does nothing by
     * default.
     */
    public void success(String jsonStr) {
    }

    /**
     * Failure hook, called after the connection error has been shown; does nothing by default.
     */
    public void failure() {
    }

    /**
     * For subclasses to stop load-more once the last page has arrived.
     */
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    public void loadError() {
        recyclerView.setLoadError();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // A retry resets the page to 0 so that loadData asks for page 1 again, showing the
            // loading view meanwhile.
            case R.id.layout_fail:
                curPage = 0;
                layout_fail.setVisibility(View.GONE);
                layout_load.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.tabLl1:
                showCommonScreenPop(v, 1);
                break;
            case R.id.tabLl2:
                showCommonScreenPop(v, 2);
                break;
            case R.id.tabLl3:
                showCommonScreenPop(v, 3);
                break;
            case R.id.tabLl4:
                showMoreMainPop(v);
                break;
        }
    }

    /**
     * Returns at once if a request is in flight, so repeated load-more events do not skip pages.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        curPage++;
        String params = getListParams(curPage);
        HttpParamsTool.post(mFragment, params, ccooStringCallBack);
    }

    //根据siteId拉取栏目条件信息
    private void fetchScreenCondition() {
        // If building the JSON throws, the error is printed and the request is sent with whatever
        // keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("type", getPageType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the body in a "PHSocket_GetHomeCategory" request.
        String params = Parameter.createParam("PHSocket_GetHomeCategory", jsonObject);
        HttpParamsTool.post(mFragment, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                // Closes the dialog that a tab tap shows before refetching. On the first fetch no
                // dialog exists, and dismissPb's null check makes the call a no-op.
                dismissPb();
                try {
                    // If parsing fails, screenConditionEntity keeps its old value, so a later tap
                    // refetches when it is still null.
                    FenleiScreenResultEntity fenleiScreenResultEntity = GsonUtils.parseData(jsonStr, FenleiScreenResultEntity.class);
                    screenConditionEntity = fenleiScreenResultEntity.getServerInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissPb();
                PublicUtils.showConnectFail(activity, e);
            }
        });
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    public void showPb() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(activity);
        }
        progressDialog.show();
    }

    public void dismissPb() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showCommonScreenPop(View view, int type) {
        // Tabs 1 to 3 share one popup field, so tapping any of them while a common popup is
        // showing only closes it.
        if (curCommonPop != null && curCommonPop.isShow()) {
            curCommonPop.dismiss();
            return;
        }
        // Without conditions, the tap only starts a fetch; the user has to tap again once it
        // arrives.
        if (screenConditionEntity == null) {
            showPb();
            fetchScreenCondition();
            return;
        }
        List<FenleiScreenResultEntity.StrBean> datas = null;
        // type 1 uses getStrZone, 2 uses getStrHuXing and 3 uses getStrMoney. Any other value
        // leaves datas null and ends at the toast below.
        switch (type) {
            case 1:
                datas = screenConditionEntity.getStrZone();
                break;
            case 2:
                datas = screenConditionEntity.getStrHuXing();
                break;
            case 3:
                datas = screenConditionEntity.getStrMoney();
                break;
        }
        if (datas == null || datas.size() <= 0) {
            CustomToast.showToast(activity, "暂无筛选类型~");
            return;
        }
        curScreenType = type;
        // On a pick, the lambda toasts the item name and stores the bean in the slot chosen by
        // curScreenType.
        HouseCommonPop houseCommonPop = new HouseCommonPop(activity, datas, bean -> {
            CustomToast.showToast(activity, bean.getName());

            switch (curScreenType) {
                case 1:
                    curZoneBean = bean;
                    break;
                case 2:
                    curHuXingBean = bean;
                    break;
                case 3:
                    curPriceBean = bean;
                    break;
            }
        }, false);
        // The popup is anchored to the tapped tab and closes on an outside touch. asCustom's
        // result is cast back so it can be checked with isShow later.
        curCommonPop = (HouseCommonPop) new XPopup.Builder(activity)
                .atView(view)
                .dismissOnTouchOutside(true)
                .asCustom(houseCommonPop);
        curCommonPop.show();
    }

    /**
     * Same toggle-and-refetch pattern as the common popup, but using its own field for tab 4.
     */
    private void showMoreMainPop(View view) {
        if (houseMoreMainPop != null && houseMoreMainPop.isShow()) {
            houseMoreMainPop.dismiss();
            return;
        }
        if (screenConditionEntity == null) {
            showPb();
            fetchScreenCondition();
            return;
        }
        List moreBeans = screenConditionEntity.getMore();
        if (moreBeans == null || moreBeans.size() <= 0) {
            CustomToast.showToast(activity, "没有更多筛选条件~");
            return;
        }
        // This local shadows the field, which is assigned the built popup on the next line.
        HouseMoreMainPop houseMoreMainPop = new HouseMoreMainPop(activity, moreBeans);
        this.houseMoreMainPop = (HouseMoreMainPop) new XPopup.Builder(activity)
                .atView(view)
                .dismissOnTouchOutside(true)
                .asCustom(houseMoreMainPop);
        this.houseMoreMainPop.show();
    }
}
