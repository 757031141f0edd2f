/*
 * Shows a paged waterfall list of cover entries for the board named by the "flag" argument; the
 * value "最新" selects the newest-board request method and enables a top message banner.
 * initUIAndData builds a list-state listener for MRefreshUtils, requestData posts the JSON built
 * by requestJson, and the listener's success and failure callbacks feed parserResult, which
 * appends to adapterData for MyAdapter to render. dbJson mirrors the last request plus its method
 * name and serves as the local cache key: a result is stored while the list is empty and read back
 * when a request fails on an empty list. EventBus delivery, active between onViewCreated and
 * onDestroyView, removes a blocked entry, and likes are applied to the row at once and rolled back
 * if the request fails.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.pubuliu.BaseCoverPubuliuAdpater;
import com.zalteno.ccoocity.ui.common.pubuliu.PubuliuFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.event.ShowPingbiEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRefreshUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.cover.CoverDataParseTools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadData is the ILeftAndRightLoadDataListener hook; the page counter and refresh helper it uses
 * are fields of PubuliuFragment.
 */
public class ManCoverPubuliuFragment extends PubuliuFragment implements ILeftAndRightLoadDataListener {
    /** uis */
    // 最新专有
    private RelativeLayout topRelay;
    /**
     * Banner views are looked up only when isZuixin is true and stay null otherwise.
     */
    private SimpleDraweeView topHeadImage;
    private TextView topInfoText;

    private MyAdapter adapter;
    /**
     * The same list instance is handed to MyAdapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<CoverBean> adapterData = new ArrayList<>();

    /**
     * Set only in initUIAndData, and false when the fragment has no arguments.
     */
    private boolean isZuixin;//是否是“最新”板块

    /**
     * Built in initUIAndData and passed to MRefreshUtils, which drives paging through these
     * callbacks.
     */
    private MRefreshUtils.OnListStateListener onListStateListener;

    // 最后一次加载页
    private int lastLoadPage = 1;

    // 本地化相关
    private JSONObject dbJson = new JSONObject();

    // 详情页打开的条目id
    private String detailId;

    /**
     * The flag is kept in the arguments because requestJson reads it back on each request and
     * sends it as ImName.
     */
    public static ManCoverPubuliuFragment getInstance(String flag) {
        ManCoverPubuliuFragment fragment = new ManCoverPubuliuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread, handles only non-woman events, and compares ids as strings, so a
     * numeric event id of 42 matches a bean id of "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByPingbiEvent(ShowPingbiEvent event) {
        if (event != null && !event.isWoman() && adapterData != null) {
            CoverBean bean;
            for (Iterator<CoverBean> iterator = adapterData.iterator(); iterator.hasNext(); ) {
                bean = iterator.next();
                if (bean.getId().equals(String.valueOf(event.getId()))) {
                    // The break right after remove is required: advancing this iterator after the
                    // list has been changed directly would throw ConcurrentModificationException.
                    adapterData.remove(bean);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so events arrive only while
        // this fragment's views exist.
        super.onViewCreated(view, savedInstanceState);
        //注册eventbus事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //反注册eventbus事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUIAndData() {
        super.initUIAndData();
        onListStateListener = new MRefreshUtils.OnListStateListener() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailure steps it back.
                page++;
                requestData();
            }

            @Override
            public void onRefresh() {
                //记录当前页，失败的时候需要恢复
                lastLoadPage = page;
                // Example: refreshing while on page 3 stores 3 and requests page 1; if that fails,
                // onFailure puts page back to 3.
                page = 1;
                requestData();
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                // The cache key is dbJson as filled by the request that just finished, so the
                // stored entry matches the same board, user and page.
                if (adapterData.size() <= 0) {
                    //进行数据库存储
                    BoyModel.saveAndUpdate(BoyModel.class, dbJson.toString(), result);
                }
                // A refresh clears the list so the new first page replaces the old rows; a
                // non-refresh result on page 1 is the first load, which triggers the neighbour
                // update notice.
                if (Refresh) {
                    adapterData.clear();
                } else {
                    if (page == 1) {
                        sendUpdateLeftAndRightNotice();
                    }
                }
                parserResult(result);
                mRefreshUtils.showNormal();
                if (Refresh) {
                    // GxNum was set from UpdateCount by the parserResult call just above, so the
                    // helper shows the count from this response.
                    mRefreshUtils.startUpdate(GxNum);
                }
            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                // A failed refresh restores the page saved in onRefresh; a failed load-more undoes
                // the increment, e.g. page 3 goes back to 2.
                if (Refresh) {
                    page = lastLoadPage;
                } else {
                    page--;
                }
                // Keeps the counter from dropping below 1 after a failed first page.
                if (page < 1) {
                    page = 1;
                }
                //如果有数据就不管了,没有数据就读取本地化
                if (adapterData.size() <= 0) {
                    // Looks up the cached result for the failed request; with no cache entry the
                    // list stays empty and the loading state is left unchanged.
                    BoyModel model = BoyModel.getCacheData(BoyModel.class, dbJson.toString());
                    if (model != null) {
                        parserResult(model.getContent());
                        adapter.notifyDataSetChanged();
                        mRefreshUtils.showNormal();
                    }
                } else {
                    mRefreshUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Retries from the first page.
                page = 1;
                requestData();
            }
        };
        if (getArguments() != null) {
            // Defaults to "" so a missing flag reads as not the newest board.
            isZuixin = getArguments().getString("flag", "").equals("最新");
        }
        // The helper must exist before the adapter is attached to it and before any request uses
        // its handler.
        mRefreshUtils = new MRefreshUtils(getActivity(), layout, onListStateListener);
        initZuixinUI();
        adapter = new MyAdapter(getActivity(), adapterData);
        mRefreshUtils.setAdapter(adapter);
        page = 1;
    }

    /**
     * The banner shows only when the user info has a message count that is neither "0" nor empty
     * and a non-empty title; clicking it opens the target page and hides the banner.
     */
    private void initZuixinUI() {
        if (isZuixin) {
            topRelay = (RelativeLayout) mRootView.findViewById(R.id.top_relay);
            topHeadImage = (SimpleDraweeView) mRootView.findViewById(R.id.top_head_image);
            topInfoText = (TextView) mRootView.findViewById(R.id.top_info_text);

            final UserInfo info = PublicUtils.getUserInfo();
            if (!info.getMsgCount().equals("0") && !info.getMsgCount().equals("") && !info.getTitle().equals("")) {
                topRelay.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(Uri.parse(info.getHeadimg()), topHeadImage
                        , PublicUtils.dip2px(20)
                        , PublicUtils.dip2px(20));
                topInfoText.setText(info.getTitle());
                topRelay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is built as "firstid,secondid,0,0" from the user info
                        // captured when the banner was set up.
                        PageTurnUtils.turnPage(
                                info.getFirstid() + "," + info.getSecondid() + ",0,0",
                                "1",
                                "", "", getActivity());
                        topRelay.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    private void requestData() {
        // The response goes to the refresh helper's postHandler.
        HttpParamsTool.Post(requestJson(), mRefreshUtils.postHandler,
                getActivity());
    }

    /**
     * Fills two objects with the same fields: the request body, and dbJson, which also stores the
     * method name so the newest and impression boards get separate cache entries. A JSONException
     * is only printed, and whatever was filled up to that point is still sent.
     */
    private String requestJson() {
        JSONObject jsonBody = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                jsonBody.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            }
            jsonBody.put("siteID", PublicUtils.getCityId());
            jsonBody.put("curPage", page);
            // Page size 20 is the threshold parserResult uses to decide whether more pages exist.
            jsonBody.put("pageSize", 20);
            jsonBody.put("ImName", getArguments().getString("flag"));

            if (PublicUtils.isLogin()) {
                dbJson.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            } else {
                // Removing a stale userID after logout keeps the anonymous cache key apart from
                // the logged-in one.
                dbJson.remove("userID");
            }
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("ImName", getArguments().getString("flag"));
            if (isZuixin) {
                dbJson.put("method", "PHSocket_GetNewTCoverBoyInfo");
            } else {
                dbJson.put("method", "PHSocket_GetImpressionTCoverBoyInfo");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isZuixin) {
            return Parameter.createParam("PHSocket_GetNewTCoverBoyInfo", jsonBody);
        } else {
            return Parameter.createParam("PHSocket_GetImpressionTCoverBoyInfo", jsonBody);
        }
    }

    // 记录更新总数
    private int GxNum = 0;

    /**
     * An empty string only ends the load-more state. Otherwise the page count and update count are
     * read, the entries are parsed, and a page shorter than 20 ends paging; for example 13 entries
     * calls setNoMore(true).
     */
    private void parserResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // ServerInfo holds a JSON string, so it is parsed a second time.
                JSONObject serverInfo = new JSONObject(new JSONObject(json).getString("ServerInfo"));
                GxNum = serverInfo.getInt("UpdateCount");
                int pageNum = serverInfo.getInt("TotalPage");
                mRefreshUtils.setPageNums(pageNum);
            } catch (Exception e) {
                // A missing or malformed ServerInfo is ignored, and the entries are still parsed
                // and appended.
                e.printStackTrace();
            }
            List<CoverBean> datas = CoverDataParseTools.parsePubuliuData(json, isZuixin);
            if (datas.size() < 20) {
                mRefreshUtils.setNoMore(true);
            } else {
                mRefreshUtils.loadMoreComplete();
            }
            adapterData.addAll(datas);
            adapter.notifyDataSetChanged();
        } else {
            mRefreshUtils.loadMoreComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // detailId is the id of the entry opened in the detail screen, and resultCode 1
        // marks that entry as liked. Matching by id covers a list that changed while the detail
        // screen was open.
        if (resultCode == 1 && detailId != null) {
            // Only the first entry with the matching id is updated.
            for (CoverBean bean : adapterData) {
                if (detailId.equals(bean.getId())) {
                    bean.setIsDZ("1");
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Reports the connection state or failure through utils, and does nothing while utils is null.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (utils != null) {
                utils.getConnectState(response, "点赞成功");
            }
        }

        @Override
        public void onFailure(Throwable failure) {
            if (utils != null) {
                utils.showConnectFail(failure);
            }
        }
    };

    /**
     * Checks run in order: the list must be non-empty, the network must be connected, the user
     * must be logged in, and the entry must not be liked yet. Any failed check stops the like.
     */
    private void addZan(ImageView imageView, final CoverBean coverBean, TextView textView) {
        if (adapterData != null && adapterData.size() > 0) {
            if (!HttpParamsTool.isNetworkConnected(getActivity())) {
                CustomToast.showToast(getActivity(), "哎呀 网络连接不上~");
                return;
            }
            if (!PublicUtils.isLogin()) {
                startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
                return;
            }
            if (coverBean.getIsDZ().equals("1")) {
                imageView.setImageResource(R.drawable.cover_info_love2);
                CustomToast.showToast(getActivity(), "你已点赞过啦~");
                return;
            }
            // The count, icon and like flag are updated locally before the request is sent; a
            // failed or rejected request undoes them.
            final String oldTotal = coverBean.getLikeTotal();
            final String oldDZ = coverBean.getIsDZ();
            // addZanNum returns the increased count, which is stored as a string; dealNumber only
            // changes how it is displayed.
            String str = PublicUtils.addZanNum(coverBean.getLikeTotal()) + "";
            imageView.setImageResource(R.drawable.cover_info_love2);
            textView.setText(PublicUtils.dealNumber(str));
            coverBean.setLikeTotal(str);
            coverBean.setIsDZ("1");
            utils.startAnim(imageView);

            //网络请求
            HttpParamsTool.Post(creatParams(coverBean.getId(), coverBean.getUserID()), new PostHandler() {
                @Override
                public void onSuccess(String response) {
                    // A response that getConnectState rejects restores the old count and flag;
                    // notifyDataSetChanged then redraws the row's icon and number from the bean.
                    if (utils != null && !utils.getConnectState(response, "点赞成功")) {
                        coverBean.setLikeTotal(oldTotal);
                        coverBean.setIsDZ(oldDZ);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Throwable failure) {
                    coverBean.setLikeTotal(oldTotal);
                    coverBean.setIsDZ(oldDZ);
                    adapter.notifyDataSetChanged();
                    // After rolling back, the shared handler shows the failure message.
                    zanHandler.onFailure(failure);
                }
            }, getActivity());
        }
    }

    /**
     * The ids are sent as integers, and the request is built with createnewsParam rather than
     * createParam.
     */
    private String creatParams(String ID, String toUserID) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("siteID", PublicUtils.getCityId());
            jsonBody.put("userId", Integer.parseInt(PublicUtils.getUserID()));
            jsonBody.put("toUserID", Integer.parseInt(toUserID));
            jsonBody.put("ID", Integer.parseInt(ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCoverInfoDingAdd", jsonBody);
    }

    @Override
    public void loadData() {
        // Skipped while a load is running, all pages are loaded, or the load layout is hidden.
        if (isVaild()) {
            requestData();
        }
    }

    /**
     * Returns false until initUIAndData has created the adapter and helper, and also while any
     * load is in progress.
     */
    private boolean isVaild() {
        if (adapter == null
                || mRefreshUtils == null
                || mRefreshUtils.isAll
                || mRefreshUtils.isLoadMore
                || mRefreshUtils.isRefresh
                || !mRefreshUtils.isLoadLayoutVisible()) {
            return false;
        }
        return true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With a top navigation bar, data is loaded only when this page is currently showing and
        // may load; without one it loads directly.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
                loadData();
            }
        } else {
            loadData();
        }
    }

    /**
     * Uses the fragment's utils, addZan and detailId, so it depends on the enclosing fragment
     * instance.
     */
    class MyAdapter extends BaseCoverPubuliuAdpater<CoverBean, BaseCoverPubuliuAdpater.ViewHolder> {

        public MyAdapter(Context context, List<CoverBean> data) {
            super(context, data);
        }

        @Override
        public void bindDataAndClickToViews(final ViewHolder holder, final CoverBean c, final int position) {
            WaterImageTools.requestLayoutImageView(ManCoverPubuliuFragment.this.getContext(), holder.imageview, c.getPhoto());
            holder.ding.setText(c.getLikeTotal());
            // Nickname and map name are shortened with getTextSplit using the same arguments and a
            // "..." suffix.
            holder.nameText.setText(utils.getTextSplit(c.getNick(), 4, 6, 8, "..."));
            holder.positionText.setText(c.getPositionName());
            holder.addressText.setText(utils.getTextSplit(c.getMapName(), 4, 6, 8, "..."));
            holder.dateText.setText(TimeTool.getTime(c.getCreateTime()));

            if (c.getIsVideo() == 1) {//是视频
                holder.isVideoTv.setVisibility(View.VISIBLE);
            } else {
                holder.isVideoTv.setVisibility(View.GONE);
            }

            // The icon follows the bean's like flag, which lets a rollback in addZan restore it on
            // redraw.
            if (c.getIsDZ().equals("1")) {
                holder.image.setImageResource(R.drawable.cover_info_love2);
            } else {
                holder.image.setImageResource(R.drawable.cover_info_love1);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.image, c, holder.ding);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowDetailActivity.class);
                    intent.putExtra("id", c.getId());
                    // The position is passed as the request code; the opened id is kept for onActivityResult.
                    detailId = c.getId();
                    startActivityForResult(intent, position);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
