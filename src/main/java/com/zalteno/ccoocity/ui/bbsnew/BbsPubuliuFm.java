/*
 * Shows a paged waterfall list of forum posts fetched with the PHSocket_GetHotListNew method, 20
 * per page. The refresh helper's listener drives paging: load-more and refresh move page,
 * requestData posts the body from creatParams, and the success and failure callbacks parse into
 * adapterData, which MyAdapter shares. Pages 1 and 2 are stored in BbsModel under dbJson, so a
 * failed load with an empty list can show stored content. When scrolling stops, the visible rows
 * are queued to DetailCacheService for detail prefetching. A post tapped open is removed from the
 * list when any message later reaches the static handler.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsModelParseTools;
import com.zalteno.ccoocity.ui.common.pubuliu.PubuliuFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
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
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.topline.adapter.BaseTuShuoPubuliuAdpater;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseTuShuoPubuliuViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsPubuliuFm extends PubuliuFragment implements HomePressRefresh, ILeftAndRightLoadDataListener {

    private MyAdapter adapter;

    /**
     * Read from the GxNum field of the last parsed response and handed to startUpdate after a
     * successful refresh; it keeps its old value if parsing fails before it.
     */
    private int GxNum = 0;

    /**
     * Page in use before a refresh reset it to 1, put back if that refresh fails.
     */
    private int lastLoadPage = 1;  //当加载错误时，恢复page

    /**
     * The same list instance is given to MyAdapter, so every change here must be followed by
     * notifyDataSetChanged to show.
     */
    private List<TiebaListInfo> adapterData = new ArrayList<TiebaListInfo>();


    /**
     * Callbacks from MRefreshUtils; they keep page in step with what has actually loaded.
     */
    private MRefreshUtils.OnListStateListener onListStateListener = new MRefreshUtils.OnListStateListener() {
        @Override
        public void onLoadMore() {
            // Advanced before the request; onFailure takes the step back if it fails.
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
            // dbJson still holds the curPage of the request just answered, so pages 1 and 2 are
            // stored under their own keys and page 3 onward is not stored.
            if (page <= 2) {
                BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), result);
            }
            // A refresh replaces the rows; any other success appends to them.
            if (Refresh) {
                adapterData.clear();
            } else {
                // A page-1 load that is not a refresh, such as the first load, notifies the
                // neighbouring screens.
                if (page == 1) {
                    sendUpdateLeftAndRightNotice();
                }
            }
            parserResult(result);
            mRefreshUtils.showNormal();
            if (Refresh) {
                mRefreshUtils.startUpdate(GxNum);
            }
            cacheDetail(Refresh);
        }

        @Override
        public void onFailure(boolean Refresh, String result) {
            // Example: a first load of page 1 failing as load-more drops page to 0, which the
            // clamp below returns to 1.
            if (Refresh) {
                page = lastLoadPage;
            } else {
                page--;
            }
            if (page < 1) {
                page = 1;
            }
            // Stored data is used only when nothing is shown; the key is the dbJson of the failed
            // request, so it finds the same page.
            if (adapterData.size() <= 0) {
                BbsModel cacheData = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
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
            // Retries from page 1 when the first load fails.
            page = 1;
            requestData();
        }
    };
    /**
     * Key for stored pages: the request fields plus the method name, rewritten by every
     * creatParams call.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Static so the detail screen can reach it through getHandler; any message removes the opened
     * post, and the message content is ignored.
     */
    private static Handler handler;//跳转到详情，回来后 移除item


    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Cleared after use so a second message cannot remove another row.
                if (jumpDetailData != null) {
                    adapterData.remove(jumpDetailData);
                    adapter.notifyDataSetChanged();
                    jumpDetailData = null;
                }
            }
        };
    }

    /**
     * Returns null before initUIAndData has run and after onDestroy, so callers must check.
     */
    public static Handler getHandler() {

        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so none runs after the fragment is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (cacheDataBeanHisList != null) {
            cacheDataBeanHisList.clear();
        }
    }

    @Override
    protected void initUIAndData() {
        super.initUIAndData();
        mRefreshUtils = new MRefreshUtils(getActivity(), layout, onListStateListener);
        adapter = new MyAdapter(getActivity(), adapterData);
        mRefreshUtils.setAdapter(adapter);
        initHandler();
        page = 1;
        requestData();
        mRefreshUtils.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, prefetch visible details and resume image loading; while moving, image
                // loading is paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadArticleCatch();
                    //支持在滑动刷新列表时取消获取图片，停止滑动时加载图片
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    private void requestData() {
        // The response is delivered through the refresh helper's postHandler rather than a handler
        // in this class.
        HttpParamsTool.Post(creatParams(), mRefreshUtils.postHandler, getActivity());
    }

    /**
     * Builds a standalone JSON string with the same fields and method name that creatParams writes
     * into dbJson, for the current page.
     */
    private String getDBKey() {
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("curPage", page);
            params.put("pageSize", 20);
            params.put("userName", PublicUtils.getUserName());
            params.put("userID", PublicUtils.getUserIDInt());
            params.put("method", "PHSocket_GetHotListNew");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Builds the request body and rewrites dbJson with the same page in one pass, so the cache
     * read and write in the callbacks match the request; the method name goes to createnewsParam
     * rather than into the body.
     */
    private String creatParams() {
        JSONObject parmas = new JSONObject();
        try {
            parmas.put("siteID", PublicUtils.getCityId());
            parmas.put("curPage", page);
            parmas.put("pageSize", 20);
            parmas.put("userName", PublicUtils.getUserName());
            parmas.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetHotListNew");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetHotListNew", parmas);
    }

    private void parserResult(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // PageNum and GxNum share one try, so a missing PageNum also skips GxNum, yet the
                // list below is still parsed.
                int pageNum = jsonObject.getInt("PageNum");
                mRefreshUtils.setPageNums(pageNum);
                GxNum = jsonObject.getInt("GxNum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<TiebaListInfo> adapterData1 = BbsModelParseTools.parsePhotoData(response);
            // A page shorter than pageSize 20 is treated as the last: 13 rows stop load-more,
            // while exactly 20 allows another request.
            if (adapterData1.size() < 20) {
                mRefreshUtils.setNoMore(true);
            } else {
                mRefreshUtils.loadMoreComplete();
            }
            adapterData.addAll(adapterData1);
            adapter.notifyDataSetChanged();
        } else {
            // A null response only ends the loading state.
            mRefreshUtils.loadMoreComplete();
        }
    }

    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            String error = utils.getResult(response);
            int errCode = utils.getResult2(response);
            // 1000 is the success code; any other code shows the server's message.
            if (errCode == 1000) {
                utils.setMessageShow(response, "点赞成功");
            } else {
                CustomToast.showToast(getActivity(), error);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }
    };
    private TiebaListInfo jumpDetailData;

    /**
     * Checks network, then login (opening the login screen), then an earlier like; otherwise it
     * posts the like and updates the row at once: liked flag, count raised by addZanNum,
     * animation, text, icon and the stored detail count. zanHandler's failure path does nothing
     * beyond its superclass, so nothing is rolled back.
     */
    private void addZan(final ImageView zanImageview, final TiebaListInfo listBean, final TextView ding) {
        if (!HttpParamsTool.isNetworkConnected(getActivity())) {
            CustomToast.showToast(getActivity(), "哎呀 网络连接不上~");
        } else {
            if (!PublicUtils.isLogin()) {
                startActivity(new Intent(getActivity(), UsernameLoginActivity.class));
            } else {
                if (listBean.isZan()) {
                    CustomToast.showToast(getActivity(), "你已点过赞啦~");
                } else {
                    HttpParamsTool.Post(creatParamsZan(listBean.getId()), zanHandler, getActivity());
                    listBean.setZan(true);
                    listBean.setDing(PublicUtils.addZanNum(listBean.getDing()) + "");
                    utils.startAnim(zanImageview);
                    ding.setText(PublicUtils.dealNumber(listBean.getDing()));
                    zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
                    listBean.setZan(true);
                    DetailCacheTools.updateBBSInfoData(listBean.getId(),listBean.getDing());
                }
            }
        }
    }

    /**
     * tid must be numeric; parseInt throws NumberFormatException, which the JSONException catch
     * does not handle.
     */
    private String creatParamsZan(String tid) {
        JSONObject parmas = new JSONObject();
        try {
            parmas.put("siteId", PublicUtils.getCityId());
            parmas.put("userName", PublicUtils.getUserName());
            parmas.put("topicId", Integer.parseInt(tid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTopic_Sup", parmas);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void autoRefresh() {
        mRefreshUtils.mRecyclerView.autoRefresh();
    }

    private boolean isVaild() {
        return adapter != null && mRefreshUtils != null && !mRefreshUtils.isAll && !mRefreshUtils.isLoadMore && !mRefreshUtils.isRefresh && mRefreshUtils.isLoadLayoutVisible();
    }

    private void loadArticleCatch() {
        // Passes the first and last indices reported for the grid to loadCatch.
        int[] firstLastIndex = LayoutUtil.get().judeGridLayout(mRefreshUtils.mRecyclerView);
        loadCatch(firstLastIndex[0], firstLastIndex[1]);
    }

    private void loadCatch(int startNum, int endNum) {
        if (adapterData == null || adapterData.size() <= 0) {
            return;
        }
        ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
        CacheDataBean cacheDataBean;
        // startNum is taken as one-based and endNum as an exclusive bound, both clamped to
        // 0..size. Example with 10 rows: 3 and 6 give indices 2 to 5; 12 and 15 give 10 and 10, so
        // the single call getCacheBean(10) fails inside its try and adds nothing.
        int startIn = Math.min(startNum - 1, adapterData.size());
        int endIn = Math.min(endNum, adapterData.size());
        startIn = Math.max(startIn, 0);
        endIn = Math.max(endIn, 0);
        if (startIn >= endIn) {
            cacheDataBean = getCacheBean(startIn);
            if (cacheDataBean != null) {
                cacheDataBeanList.add(cacheDataBean);
            }
        } else {
            for (int i = startIn; i < endIn; i++) {
                cacheDataBean = getCacheBean(i);
                if (cacheDataBean != null) {
                    cacheDataBeanList.add(cacheDataBean);
                }
            }
        }
        // Started even when the list is empty.
        DetailCacheService.startCacheService(getActivity(), cacheDataBeanList);
    }

    /**
     * Returns a type-0 bean for the post id ("0" when empty), or null when that post is already
     * stored, already queued before by equals on CacheDataBean, or on any exception; each bean
     * returned is recorded in the history first.
     */
    private CacheDataBean getCacheBean(int i) {
        CacheDataBean cacheDataBean = null;
        try {
            Object object = adapterData.get(i);
            if (object instanceof TiebaListInfo) {
                TiebaListInfo columnTitleBean = (TiebaListInfo) object;
                cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(columnTitleBean.getId()) ? "0" : columnTitleBean.getId())));
                if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                    cacheDataBean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            if (cacheDataBeanHisList.contains(cacheDataBean)) {
                return null;
            }
            cacheDataBeanHisList.add(cacheDataBean);
        } catch (Exception e) {
        }
        return cacheDataBean;
    }

    /**
     * Beans already handed to the cache service during this fragment's life; cleared in onDestroy.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private void cacheDetail(boolean isRefresh) {

    }

    /**
     * Binds TiebaListInfo rows into the shared waterfall view holder.
     */
    class MyAdapter extends BaseTuShuoPubuliuAdpater<TiebaListInfo, BaseTuShuoPubuliuViewHolder> {

        public MyAdapter(Context context, List<TiebaListInfo> data) {
            super(context, data);
        }

        @Override
        public void bindDataAndClickToViews(final BaseTuShuoPubuliuViewHolder holder, final TiebaListInfo listBean, final int position) {
            holder.nameTextview.setText(BbsPubuliuFm.this.utils.getTextSplit(listBean.getNick(), 4, 6, 8, "."));
            holder.timeTextview.setText(TimeTool.getTime(listBean.getLastTime()));
            holder.contentTextview.setText(listBean.getTitle());
            holder.ding.setText(PublicUtils.dealNumber(listBean.getDing()));
            if (listBean.isZan()) {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_sec);
            } else {
                holder.zanImageview.setImageResource(R.drawable.toutiao_dianzan_nor);
            }
            String imageUrl = "";
            try {
                // Uses the first image of a "|"-separated list; on any failure the empty string is
                // passed on.
                imageUrl = data.get(position).getImage().split("\\|")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            WaterImageTools.requestLayoutImageView(BbsPubuliuFm.this.getContext(), holder.imageview, imageUrl, 30, "");
            // Listeners are recreated on each bind so they capture this row's bean and position.
            holder.zanImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addZan(holder.zanImageview, listBean, holder.ding);
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembered so a message to the handler after returning from the detail
                    // screen can remove this row.
                    jumpDetailData = listBean;
                    Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                    // The id must parse as an int or the click throws.
                    intent.putExtra("id", Integer.parseInt(listBean.getId()));
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are removed.
            return position;
        }
    }
}
