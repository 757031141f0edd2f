/*
 * Shows a paged list of forum posts in a waterfall layout and handles liking a post and opening
 * its detail page. Pages are requested over HTTP through a refresh helper, and results come back
 * into onListStateListener, which appends them to adapterData and redraws. Responses for pages 1
 * and 2 are stored in TiebaModel under dbJson, and that copy is read back when a load fails while
 * the list is empty. The field page is shared by the listener and creatParams, so each callback
 * sets it before requesting and rolls it back on failure. When scrolling stops, the visible posts
 * are queued for detail prefetching, and cacheDataBeanHisList keeps any post from being queued
 * twice.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.pubuliu.PubuliuFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.WaterImageTools;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRefreshUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.model.TiebaPubuliuList;
import com.zalteno.ccoocity.ui.topline.adapter.BaseTuShuoPubuliuAdpater;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseTuShuoPubuliuViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiebaPubuliuFm extends PubuliuFragment implements HomePressRefresh, ILeftAndRightLoadDataListener {
    /**
     * Sent as the request's flag; initUIAndData replaces this default with the "flag" argument
     * written by getInstance, or 0 if that argument is absent.
     */
    private int flag = 1;// 帖吧标志
    /**
     * Sent as gambitid; this class never assigns it, so it stays 0.
     */
    private int tagId = 0;// 贴吧标签
    /**
     * The same list object is handed to MyAdapter, so every add, clear or remove here must be
     * followed by notifyDataSetChanged.
     */
    private List<TiebaListInfo> adapterData = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Static, so it holds the handler of whichever instance set it last; other code reaches it
     * through getHandler, and onDestroy clears it only if it still belongs to this instance.
     */
    private static Handler handler;// 从列表中移除跳转详情的帖子
    /**
     * This instance's own handler; the row click listener copies it back into the static field.
     */
    private Handler ownHandler;
    private TiebaListInfo jumpDetailData;//跳转到详情页 对应的帖子数据

    /**
     * Taken from the response's "GxNum" field and passed to startUpdate after a pull-to-refresh.
     */
    private int GxNum = 0;

    /**
     * The page before the last refresh began, restored if that refresh fails.
     */
    private int lastLoadPage = 1;
    private MRefreshUtils.OnListStateListener onListStateListener = new MRefreshUtils.OnListStateListener() {

        @Override
        public void onLoadMore() {
            // The page is raised before the request is sent; onFailure lowers it again if the load
            // fails.
            page++;
            requestData();
        }

        @Override
        public void onRefresh() {
            // Example: on page 4 a refresh stores 4 here and requests page 1; if that fails,
            // onFailure puts page back to 4.
            lastLoadPage = page;
            page = 1;
            requestData();
        }

        @Override
        public void onSuccess(boolean Refresh, String result) {
            // dbJson includes curPage, so pages 1 and 2 are stored under separate keys.
            if (page <= 2) {
                TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), result);
            }
            // A refresh clears the list first so that the new page 1 replaces the old items
            // instead of being added after them. A non-refresh load of page 1, such as the first
            // load from loadData, sends the left and right update notice instead.
            if (Refresh) {
                adapterData.clear();
            } else if (page == 1) {
                sendUpdateLeftAndRightNotice();
            }
            parserResult(result);
            mRefreshUtils.showNormal();
            if (Refresh) {
                // Must follow parserResult, which sets GxNum from this same response.
                mRefreshUtils.startUpdate(GxNum);
            }
            cacheDetail();
        }

        @Override
        public void onFailure(boolean Refresh, String result) {
            // Undoes the page change made before the request. Example: loading more from 3 to 4
            // fails and page goes back to 3. A failed first load at page 1 drops to 0 and is
            // clamped back to 1.
            if (Refresh) {
                page = lastLoadPage;
            } else {
                page--;
            }
            if (page < 1) {
                page = 1;
            }
            // The cache is used only when nothing is shown yet, and it is looked up with the
            // parameters of the request that just failed; with no cached row the list stays empty.
            if (adapterData.size() <= 0) {
                TiebaModel cacheData = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
                if (cacheData != null) {
                    parserResult(cacheData.getContent());
                    adapter.notifyDataSetChanged();
                    mRefreshUtils.showNormal();
                }
            } else {
                mRefreshUtils.showNormal();
            }
        }

        @Override
        public void onFirstFailure() {
            // Restarts from page 1 after the helper reports a failed first load.
            page = 1;
            requestData();
        }
    };
    /**
     * Holds the request parameters plus the method name and serves as the TiebaModel cache key;
     * creatParams overwrites it for every request.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Builds the handler that removes jumpDetailData from the list. Any message triggers the
     * removal, since the message content is never read. The no-argument Handler constructor binds
     * to the calling thread's looper.
     */
    private void initHandler() {
        ownHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(jumpDetailData!=null){
                    adapterData.remove(jumpDetailData);
                    adapter.notifyDataSetChanged();
                    jumpDetailData=null;
                }
            }
        };
        handler = ownHandler;
    }

    /**
     * Returns null once the owning fragment has been destroyed, or before any instance has called
     * initHandler.
     */
    public static Handler getHandler(){
        return handler;
    }

    /**
     * Creates the fragment and passes the flag as the "flag" argument that initUIAndData reads.
     */
    public static TiebaPubuliuFm getInstance(int flag) {
        TiebaPubuliuFm fm = new TiebaPubuliuFm();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initUIAndData() {
        super.initUIAndData();
        // Needs arguments to be set, as getInstance does; a fragment created without them has a
        // null Bundle here.
        flag = getArguments().getInt("flag", 0);
        mRefreshUtils = new MRefreshUtils(getActivity(), layout, onListStateListener);
        adapter = new MyAdapter(getActivity(), adapterData);
        mRefreshUtils.setAdapter(adapter);
        initHandler();

        page = 1;
        // While the list moves, image loading is paused. When it stops, loading resumes and the
        // visible posts are queued for prefetch.
        mRefreshUtils.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadArticleCatch();
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTopScrollNavTool = null;
        // Clears the static reference when it still points to this fragment's handler.
        if (ownHandler != null) {
            // Drops any pending removal message so it cannot run against this destroyed fragment's
            // list.
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
        }
        // Clears the prefetch history so that a later instance starts fresh.
        if (cacheDataBeanHisList != null) {
            cacheDataBeanHisList.clear();
        }
    }

    private void requestData() {
        // Posts the parameters for the current page; the refresh helper's postHandler receives the
        // response.
        HttpParamsTool.Post(creatParams(), mRefreshUtils.postHandler, getActivity());
    }

    /**
     * Builds the request body and refreshes dbJson from the same values, so the cache key always
     * matches the last request. pageSize 20 must agree with the fewer-than-20 check in
     * parserResult.
     */
    private String creatParams() {
        JSONObject o = new JSONObject();
        try {
            o.put("siteID", utils.getCityId());
            o.put("curPage", page);
            o.put("pageSize", 20);
            o.put("flag", flag);
            o.put("gambitid", tagId);
            o.put("type", 1);
            o.put("userID", utils.getUserIDInt());

            dbJson.put("siteID", utils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("flag", flag);
            dbJson.put("gambitid", tagId);
            dbJson.put("type", 1);
            dbJson.put("userID", utils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetTieBaList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaList", o);
    }

    /**
     * The checks run in order: a non-empty list, a network connection, a logged-in user, and a
     * post not liked yet; each failed check ends the method early. After the request is sent, the
     * like flag, count, cached detail data and icon are updated at once without waiting for the
     * server's answer.
     */
    private void addZan(ImageView img, TiebaListInfo data, TextView ding) {
        if (adapterData != null && adapterData.size() > 0) {
            if (!HttpParamsTool.isNetworkConnected(getActivity())) {
                CustomToast.showToast(getActivity(), "哎呀 网络连接不上~");
                return;
            }
            if (!utils.isLogin()) {
                startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
                return;
            }
            if (data.isZan()) {
                CustomToast.showToast(getActivity(), "你已点过赞啦~");
                return;
            }
            // Integer.parseInt throws NumberFormatException if the post id is not numeric.
            HttpParamsTool.Post(createParamsAddZan(Integer.parseInt(data.getId()), data.getUserName()), zanHandler, getActivity());
            data.setZan(true);
            // The new count comes from utils.addZanNum applied to the old count string, then is
            // stored back as a string.
            data.setDing("" + utils.addZanNum(data.getDing()));
            DetailCacheTools.updateTiebaInfoData(data.getId(), data.getDing(), null, "1");
            utils.startAnim(img);
            ding.setText(utils.dealNumber(data.getDing()));
            img.setImageResource(R.drawable.toutiao_dianzan_sec);
            data.setZan(true);
            DetailCacheTools.updateTiebaInfoData(data.getId(), null, data.getTchild(), null);
        }
    }

    /**
     * Only reports the outcome: result code 1000 shows the success message, and any other code
     * shows the server's text. The local like state set in addZan is never rolled back.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String msg = utils.getResult(content);
            if (utils.getResult2(content) == 1000) {
                utils.setMessageShow(content, "点赞成功");
            } else {
                CustomToast.showToast(getActivity(), msg);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }
    };

    /**
     * Builds the like request from the post id and the logged-in user's id, name, nickname and
     * avatar, plus the target user and site.
     */
    private String createParamsAddZan(int ID, String userid) {
        JSONObject o = new JSONObject();
        try {
            o.put("siteID", utils.getCityId());
            o.put("tid", ID);
            o.put("uID", utils.getUserID());
            o.put("userName", utils.getUserName());
            o.put("nick", utils.getRoleName());
            o.put("userFace", utils.getRoleImg());

            o.put("toUserID", userid);
            o.put("usiteID", PublicUtils.getouSiteID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTieBaLike", o);
    }

    /**
     * Reads PageNum and GxNum inside their own try block, so a response without them leaves the
     * earlier values and still parses the post list. The items are appended, so a caller that
     * refreshes must clear the list first. A null result only ends the load-more state.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                int PageNum = json.getInt("PageNum");
                mRefreshUtils.setPageNums(PageNum);
                GxNum = json.getInt("GxNum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<TiebaListInfo> datas = TiebaPubuliuList.parserPubuliuList(result);
            // Example: 15 items means no more pages and 20 items allows another load-more, which
            // matches the request's pageSize of 20.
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
    public void autoRefresh() {
        mRefreshUtils.mRecyclerView.autoRefresh();
    }

    /**
     * Binds each post's nickname, time, text, like state and first image, and wires up the like
     * button and the row click.
     */
    class MyAdapter extends BaseTuShuoPubuliuAdpater<TiebaListInfo, BaseTuShuoPubuliuViewHolder> {

        public MyAdapter(Context context, List<TiebaListInfo> data) {
            super(context, data);
            // Ids are stable only in name: getItemId returns the position, so an id follows the
            // row slot, not the post.
            setHasStableIds(true);
        }

        @Override
        public void bindDataAndClickToViews(final BaseTuShuoPubuliuViewHolder holder, final TiebaListInfo data, final int position) {
            holder.nameTextview.setText(utils.getTextSplit(data.getNick(),4, 6, 8, "."));
            holder.timeTextview.setText(TimeTool.getTime(data.getLastTime()));
            holder.contentTextview.setText(data.getDescription());

            // 点赞数及点赞状态
            holder.ding.setText(utils.dealNumber(data.getDing()));
            if (data.isZan()) {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
            } else {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_nor);
            }

            // The image field may hold several paths separated by "|"; only the first is shown,
            // e.g. "a.jpg|b.jpg" gives "a.jpg". If reading it throws, an empty string is passed
            // on.
            String img = "";
            try {
                img = this.data.get(position).getImage().split("\\|")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            WaterImageTools.requestLayoutImageView(TiebaPubuliuFm.this.getContext(),holder.imageview,img);

            holder.zanImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.zanImageview, data, holder.ding);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the opened post and takes over the static handler, so a message
                    // sent through getHandler removes this post from this fragment's list.
                    jumpDetailData=data;
                    handler = ownHandler;
                    Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
                    intent.putExtra("ID", Integer.parseInt(data.getId()));
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Allows a load only when the adapter and helper exist, more pages remain, no load-more or
     * refresh is running, and the load layout is visible.
     */
    private boolean isVaild() {
        return adapter != null && mRefreshUtils != null && !mRefreshUtils.isAll && !mRefreshUtils.isLoadMore && !mRefreshUtils.isRefresh && mRefreshUtils.isLoadLayoutVisible();
    }

    /**
     * 左右划 加载数据
     */
    @Override
    public void loadData() {
        if (isVaild())
            requestData();
    }

    @Override
    protected void lazyLoad() {
        // With a nav tool, data loads only when this fragment is the one shown and the base class
        // allows loading; without one, loadData is tried at once.
        super.lazyLoad();
        if (mTopScrollNavTool != null) {
            if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData())
                loadData();
        } else {
            loadData();
        }
    }

    /**
     * 缓存
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private void loadArticleCatch() {
        // The first two values from judeGridLayout are used as the first and last visible
        // positions.
        int[] ints = LayoutUtil.get().judeGridLayout(mRefreshUtils.mRecyclerView);
        loadCatch(ints[0], ints[1]);
    }

    private void loadCatch(int firsi, int lasi) {
        if (adapterData == null) {
            return;
        }
        // If the clamped start is not below the end, only that one position is tried; an index
        // equal to the size makes getCacheBean hit its catch and return null. The cache service is
        // started even when dataList is empty.
        if (adapterData.size() > 0) {
            ArrayList<CacheDataBean> dataList = new ArrayList<>();
            // The first visible position is shifted back by one, then both ends are clamped to
            // 0..size. Example: size 10, first 3, last 7 gives indices 2 to 6.
            firsi = Math.min(firsi - 1, adapterData.size());
            lasi = Math.min(lasi, adapterData.size());
            firsi = Math.max(firsi, 0);
            lasi = Math.max(lasi, 0);
            if (firsi >= lasi) {
                CacheDataBean catchData = getCacheBean(firsi);
                if (catchData != null) {
                    dataList.add(catchData);
                }
                DetailCacheService.startCacheService(getActivity(), dataList);
            } else {
                for (int i = firsi; i < lasi; i++) {
                    CacheDataBean catchData = getCacheBean(i);
                    if (catchData != null) {
                        dataList.add(catchData);
                    }
                }
                DetailCacheService.startCacheService(getActivity(), dataList);
            }
        }
    }

    /**
     * Returns a bean for the post's detail cache parameters, using id 0 for an empty id, or null
     * if that detail is already cached, was queued before, or any step throws. Beans not yet in
     * the history are added to it, so a later scroll skips them.
     */
    private CacheDataBean getCacheBean(int position) {
        CacheDataBean cacheDataBean = null;
        try {
            if (adapterData.get(position) instanceof TiebaListInfo) {
                TiebaListInfo data = adapterData.get(position);
                cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(data.getId()) ? "0" : data.getId())));
                if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                    cacheDataBean = null;
                }
            }
            try {
                if (cacheDataBeanHisList.contains(cacheDataBean)) {
                    cacheDataBean = null;
                } else {
                    cacheDataBeanHisList.add(cacheDataBean);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            return null;
        }
        return cacheDataBean;
    }

    private void cacheDetail() {
    }
}
