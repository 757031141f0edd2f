/*
 * Shows a paged waterfall list of cover entries for one tab, chosen by the "flag" argument; the
 * value "最新" switches to the newest-entries request and also fires a header request on every
 * resume. Pages are fetched through HttpParamsTool with the MRefreshUtils handler, whose callbacks
 * in onListStateListener move the page counter, cache the first response, parse results into
 * adapterData and fall back to the cached copy when a load into an empty list fails. dbJson
 * mirrors each request and is the cache key, so requestJson must have run before those callbacks
 * read it. Likes update the item at once and are rolled back if the server rejects them, and a
 * ShowPingbiEvent removes the matching item.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.pubuliu.BaseCoverPubuliuAdpater;
import com.zalteno.ccoocity.ui.common.pubuliu.PubuliuFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.event.ShowPingbiEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.commutil.widget.RoundImageView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRefreshUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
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

public class CoverPubuliuFragment extends PubuliuFragment implements ILeftAndRightLoadDataListener {


    private MyAdapter adapter;
    /**
     * Given to MyAdapter in initUIAndData; every change here is followed by notifyDataSetChanged
     * so the rows redraw.
     */
    private List<CoverBean> adapterData = new ArrayList<>();

    /**
     * 是否是最新
     */
    private boolean isZuixin;


    /**
     * Stores the tab name under "flag"; initUIAndData compares it with "最新" and requestJson sends
     * it as ImName.
     */
    public static CoverPubuliuFragment getInstance(String flag) {
        CoverPubuliuFragment delegate = new CoverPubuliuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByPingbiEvent(ShowPingbiEvent event) {
        // Only events whose isWoman() is true act. The numeric event id is turned into a string
        // because CoverBean ids are strings.
        if (event == null || !event.isWoman())
            return;
        if (adapterData != null) {
            for (CoverBean item : adapterData) {
                if (item.getId().equals(String.valueOf(event.getId()))) {
                    adapterData.remove(item);
                    adapter.notifyDataSetChanged();
                    // Stopping after the first removal is required, since continuing a for-each
                    // loop over a list just modified would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header request for the newest tab is repeated each time the
        // fragment comes back.
        initZuixinUI();
    }

    @Override
    protected void initUIAndData() {
        super.initUIAndData();
        if (getArguments() != null) {
            // The "" default keeps equals from throwing when no flag was stored; without arguments
            // at all isZuixin stays false.
            String s = getArguments().getString("flag", "");
            isZuixin = s.equals("最新");
        }
        mRefreshUtils = new MRefreshUtils(getActivity(), layout, onListStateListener);
        adapter = new MyAdapter(getActivity(), adapterData);
        mRefreshUtils.setAdapter(adapter);
        // Paging starts at 1; onRefresh saves the current page in lastLoadPage so a failed refresh
        // can restore it.
        page = 1;
    }


    private RelativeLayout topRelay;
    private RoundImageView topHeadImage;
    private TextView topInfoText;

    private void initZuixinUI() {
        //加入最新的时候的头部
        if (isZuixin) {
            TopRelayRequestTool requestTool = new TopRelayRequestTool();
            requestTool.request(getActivity(), mRootView);
        }

    }

    /**
     * UpdateCount from the last parsed ServerInfo, shown through startUpdate after a successful
     * refresh.
     */
    private int GxNum = 0;
    private MRefreshUtils.OnListStateListener onListStateListener = new MRefreshUtils.OnListStateListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request; onFailure steps it back if the load fails.
            page++;
            requestData();
        }

        @Override
        public void onRefresh() {
            lastLoadPage = page;
            page = 1;
            requestData();

        }

        @Override
        public void onSuccess(boolean Refresh, String result) {
            // The response is cached under the current dbJson only while the list is still empty,
            // so a refresh over a filled list does not replace the cached copy.
            if (adapterData.size() <= 0)
                GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(), result);
            // A refresh replaces the list; a non-refresh load of page 1 sends the left-and-right
            // update notice and then appends.
            if (Refresh) {
                adapterData.clear();
            } else if (page == 1)
                sendUpdateLeftAndRightNotice();

            parserResult(result);
            mRefreshUtils.showNormal();
            if (Refresh)
                mRefreshUtils.startUpdate(GxNum);
        }

        @Override
        public void onFailure(boolean Refresh, String result) {
            // Example: on page 3 a refresh sets page 1 and, if it fails, goes back to 3; a
            // load-more from 3 to 4 that fails returns to 3. The clamp keeps a failed first page
            // at 1.
            if (Refresh)
                page = lastLoadPage;
            else
                page--;
            if (page < 1)
                page = 1;
            mRefreshUtils.showNormal();
            // With nothing shown, the cached copy for the same dbJson is parsed instead; with
            // items already shown, further loading is stopped.
            if (adapterData.size() <= 0) {
                GirlModel model = GirlModel.getCacheData(GirlModel.class, dbJson.toString());
                if (model != null)
                    parserResult(model.getContent());
            } else
                mRefreshUtils.setNoMore(true);
        }

        @Override
        public void onFirstFailure() {
            // A failed first load is retried from page 1.
            page = 1;
            requestData();
        }
    };
    private int lastLoadPage = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is the row position passed to startActivityForResult on click, and
        // resultCode 1 marks that item liked; the bounds check covers a list that changed while
        // the detail screen was open.
        if (resultCode == 1 && requestCode >= 0 && requestCode < adapterData.size()) {
            adapterData.get(requestCode).setIsDZ("1");
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Reused for every request; each call to requestJson overwrites its keys, so it matches the
     * latest request.
     */
    private JSONObject dbJson = new JSONObject();

    private void requestData() {
        HttpParamsTool.Post(requestJson(), mRefreshUtils.postHandler, getActivity());
    }

    private String requestJson() {
        JSONObject pJsonObject = new JSONObject();
        try {
            new PublicUtils(getActivity());
            pJsonObject.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin())
                pJsonObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));

            pJsonObject.put("curPage", page);
            pJsonObject.put("pageSize", 20);
            pJsonObject.put("ImName", getArguments().getString("flag"));
            dbJson.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin())
                dbJson.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("ImName", getArguments().getString("flag"));
            // The method name goes only into dbJson, so the cache key also separates the two
            // request types; the sent parameters get it through createParam instead.
            if (isZuixin)
                dbJson.put("method", "PHSocket_GetNewTCoverInfo");
            else
                dbJson.put("method", "PHSocket_GetImpressionTCoverInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isZuixin)
            return Parameter.createParam("PHSocket_GetNewTCoverInfo", pJsonObject);
        return Parameter.createParam("PHSocket_GetImpressionTCoverInfo", pJsonObject);
    }

    class MyAdapter extends BaseCoverPubuliuAdpater<CoverBean, BaseCoverPubuliuAdpater.ViewHolder> {

        public MyAdapter(Context context, List<CoverBean> list) {
            super(context, list);
        }

        @Override
        public void bindDataAndClickToViews(final ViewHolder holder, final CoverBean bean, final int position) {
            WaterImageTools.requestLayoutImageView(CoverPubuliuFragment.this.getContext(), holder.imageview, bean.getPhoto(), 30, "");
            holder.ding.setText(bean.getLikeTotal());
            holder.nameText.setText(utils.getTextSplit(bean.getNick(), 4, 6, 8, "..."));
            holder.positionText.setText(bean.getPositionName());
            holder.addressText.setText(utils.getTextSplit(bean.getMapName(), 4, 6, 8, "..."));
            holder.dateText.setText(TimeTool.getTime(bean.getCreateTime()));
            if (bean.getIsVideo() == 1) {
                holder.isVideoTv.setVisibility(View.VISIBLE);
            } else {
                holder.isVideoTv.setVisibility(View.GONE);
            }

            // isDZ "1" means already liked and selects the filled icon.
            if (bean.getIsDZ().equals("1"))
                holder.image.setImageResource(R.drawable.cover_info_love2);
            else
                holder.image.setImageResource(R.drawable.cover_info_love1);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.image, bean, holder.ding);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    // The row position doubles as the request code that onActivityResult reads
                    // back.
                    startActivityForResult(intent, position);
                }
            });
        }


        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * 点赞请求的回调
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            if (null != utils) {
                utils.getConnectState(data, "点赞成功");
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (null != utils) {
                utils.showConnectFail(t);
            }
        }
    };

    /**
     * Checks run in order: network, login, already liked. The count and icon are updated before
     * the request is sent, and a failed request reverts them.
     */
    private void addZan(ImageView image, final CoverBean bean, TextView ding) {
        // An empty list makes the tap do nothing.
        if (adapterData != null && adapterData.size() > 0) {
            if (!HttpParamsTool.isNetworkConnected(getActivity())) {
                CustomToast.showToast(getActivity(), "哎呀 网络连接不上~");
                return;
            }
            if (!PublicUtils.isLogin()) {
                startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
                return;
            }
            if (bean.getIsDZ().equals("1")) {
                image.setImageResource(R.drawable.cover_info_love2);
                CustomToast.showToast(getActivity(), "你已点赞过啦~");
                return;
            }

            // Previous count and like state are kept so either callback below can roll the item
            // back.
            final String oldTotal = bean.getLikeTotal();
            final String oldDZ = bean.getIsDZ();
            int zanN = 0;
            // If LikeTotal is not a number, zanN stays 0 and the row shows 0 until a rollback or
            // reload.
            try {
                zanN = PublicUtils.addZanNum(Integer.parseInt(bean.getLikeTotal()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            image.setImageResource(R.drawable.cover_info_love2);
            ding.setText(PublicUtils.dealNumber(String.valueOf(zanN)));
            bean.setLikeTotal(zanN + "");
            bean.setIsDZ("1");


            utils.startAnim(image);


            HttpParamsTool.Post(creatParams(bean.getId(), bean.getUserID()), new PostHandler() {
                @Override
                public void onSuccess(String data) {
                    // getConnectState returning false means the server rejected the like;
                    // restoring the bean and notifying redraws both icon and count from the old
                    // values.
                    if (null != utils && !utils.getConnectState(data, "点赞成功")) {
                        bean.setLikeTotal(oldTotal);
                        bean.setIsDZ(oldDZ);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    bean.setLikeTotal(oldTotal);
                    bean.setIsDZ(oldDZ);
                    adapter.notifyDataSetChanged();
                    zanHandler.onFailure(t);
                }
            }, getActivity());

        }
    }

    /**
     * The liking user comes from PublicUtils, toUserID is the entry's owner and ID the entry
     * itself.
     */
    private String creatParams(String id, String userid) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userId", Integer.parseInt(PublicUtils.getUserID()));
            json.put("toUserID", Integer.parseInt(userid));
            json.put("ID", Integer.parseInt(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCoverInfoDingAdd", json);
    }

    /**
     * ServerInfo must be read before the items are parsed; if it is missing, server is null, the
     * exception is caught, isSucc stays false and loading is stopped without adding items.
     */
    private void parserResult(String data) {
        boolean isSucc = false;
        if (!TextUtils.isEmpty(data)) {
            int NumPage = 1;
            try {
                JSONObject json = new JSONObject(data);
                JSONObject server = json.optJSONObject("ServerInfo");
                GxNum = server.optInt("UpdateCount", 0);
                NumPage = server.optInt("TotalPage", 1);
                mRefreshUtils.setPageNums(NumPage);
                isSucc = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSucc) {
                List<CoverBean> tempList = CoverDataParseTools.parsePubuliuData(data, isZuixin);

                // 20 is the page size sent in requestJson, so a short page is the last one: 20
                // items keep load-more open, 7 items end it.
                if (tempList.size() < 20) {
                    mRefreshUtils.setNoMore(true);
                } else {
                    mRefreshUtils.loadMoreComplete();
                }
                adapterData.addAll(tempList);
                adapter.notifyDataSetChanged();
            } else
                mRefreshUtils.setNoMore(true);
        } else
            mRefreshUtils.setNoMore(true);

    }


    /**
     * 当前列表出于显示状态
     *
     * @return 是or否
     */
    private boolean isVaild() {
        // True only when no load is running, not everything has been loaded and the load layout is
        // visible, so loadData cannot start a second request on top of one in flight.
        return adapter != null && mRefreshUtils != null && !mRefreshUtils.isAll && !mRefreshUtils.isLoadMore && !mRefreshUtils.isRefresh && mRefreshUtils.isLoadLayoutVisible();
    }

    @Override
    public void loadData() {
        if (isVaild())
            requestData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With a top navigation tool, data loads only when this tab is the one on screen and
        // isCanLoadData allows it.
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) loadData();
        } else
            /*没有TopScrollNavTool实例情况*/
            loadData();
    }

}
