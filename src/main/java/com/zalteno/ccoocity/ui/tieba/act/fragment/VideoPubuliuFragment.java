/*
 * Supplies the base list fragment with a query per page, handling for replies and failures, and a
 * cache class for a two-column staggered grid of items from PHSocket_GetTieBaList. Replies are
 * parsed into adapterData, and when a request fails with nothing on screen a reply cached in
 * TiebaModel under the dbJson text is shown instead. While its view exists the fragment listens on
 * EventBus for like and reply results and raises the matching item's like or reply count in place.
 * The flag passed to newInstance is sent with every query.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.act.adapter.VideoPubuliuAdapter;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.model.TiebaPubuliuList;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频（瀑布流）
 */

public class VideoPubuliuFragment extends BaseMulitListFragment {
    private VideoPubuliuAdapter adapter;
    private int flag = 1;
    private List<TiebaListInfo> adapterData = new ArrayList<>();
    public TouTiaoHeadBean.ExtendBean.Reshare reShare;

    /**
     * The flag travels in the arguments Bundle, so it survives the fragment being recreated;
     * receiveData copies it back into the field.
     */
    public static VideoPubuliuFragment newInstance(int flag) {
        VideoPubuliuFragment fragment = new VideoPubuliuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void receiveData() {
        // Without arguments the field keeps its default of 1.
        if (getArguments() != null)
            flag = getArguments().getInt("flag");
    }

    @Override
    public String getQueryParams(int curPage) {
        PacyLogUtils.i("小视频");
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("curPage", curPage);
            object.put("pageSize", 20);
            object.put("flag", flag);
            object.put("gambitid", 0);
            object.put("type", 1);
            object.put("userID", PublicUtils.getUserIDInt());
            // dbJson repeats the query fields plus the method name and is the key error() uses to
            // look up a cached reply, so it must describe the same page as the request.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", curPage);
            dbJson.put("pageSize", 20);
            dbJson.put("flag", flag);
            dbJson.put("gambitid", 0);
            dbJson.put("type", 1);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetTieBaList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = Parameter.createnewsParam("PHSocket_GetTieBaList", object);
        return str;
    }

    @Override
    public void success(String result, boolean isNoMoreOrIsRefresh) {
        // Either condition empties the list first, so the parsed page replaces it, while a later
        // page is appended; notifying at once keeps the adapter in step with the emptied list.
        if (isNoMoreOrIsRefresh || curPage == 1) {
            adapterData.clear();
            adapter.notifyDataSetChanged();
        }
        parserResult(result, isNoMoreOrIsRefresh);
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        PublicUtils.showConnectFail(mActivity, t);
        // With items on screen they stay and a click-to-reload view is offered; the cache is
        // consulted only when nothing is shown.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
        } else {
            TiebaModel model = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
            if (model != null) {
                // Cached content is parsed with isRefresh false, so old data never triggers
                // startUpdate.
                parserResult(model.getContent(), false);
                // A cached reply that parses to no items, or whose parse threw, still ends at the
                // error view.
                if (adapterData.size() <= 0) {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        adapter = new VideoPubuliuAdapter(mActivity, adapterData);
        // RecyclerView only lets the stable-id setting change before the adapter has observers, so
        // this has to come before setAdapter.
        adapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.clearAnimation();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置间隙策略
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        LabelGridSpaceItemDecoration mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, false, 1);
        recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so a recreated view registers once;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 收到点赞的信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateZanStatus(TiebaDialogReplyResult event) {
        // This method and receiveReplyOrZan both take TiebaDialogReplyResult, so EventBus delivers
        // each like event to both: this one sets the liked flags while the other raises the count.
        // Non-like events are ignored here.
        try {
            if (event.isZan()) {
                for (int i = 0; i < adapterData.size(); i++) {
                    // Ids are compared as strings, and only the first match is updated. The like
                    // count itself is raised in receiveReplyOrZan.
                    if (adapterData.get(i).getId().equals("" + event.getTieziId())) {
                        adapterData.get(i).setZan(true);
                        adapterData.get(i).setIsLike(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到评论或者点赞的信息
     *
     * @param replyResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult replyResult) {
        if (replyResult != null) {
            try {
                // position only records whether a match was found; the whole list is redrawn
                // rather than one item.
                int position = -1;
                if (replyResult.isZan()) {
                    if (adapterData != null) {
                        for (TiebaListInfo list : adapterData) {
                            if (list.getId().equals(replyResult.getTieziId() + "")) {
                                // Counts are held as strings: a ding of "7" becomes "8". A
                                // non-numeric count makes parseInt throw, which the catch below
                                // swallows, leaving the item unchanged.
                                int currentCount = Integer.parseInt(list.getDing());
                                currentCount++;
                                list.setDing(currentCount + "");
                                list.setIsLike(1);
                                position = adapterData.indexOf(list);
                                break;
                            }
                        }
                    }
                } else {
                    if (adapterData != null) {

                        for (TiebaListInfo list : adapterData) {
                            if (list.getId().equals(replyResult.getTieziId() + "")) {
                                // Any event that is not a like counts as a reply and raises tchild
                                // the same way.
                                int currentCount = Integer.parseInt(list.getTchild());
                                currentCount++;
                                list.setTchild(currentCount + "");
                                position = adapterData.indexOf(list);
                                break;
                            }
                        }
                    }
                }
                if (null != adapter && position > -1) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析数据
     *
     * @param result
     * @param isRefresh
     */
    private void parserResult(String result, boolean isRefresh) {
        // A missing GxNum makes getInt throw, which skips everything below and leaves the list (as
        // already cleared by success, if it was) and the no-more state as they were.
        try {
            JSONObject object = new JSONObject(result);
            int gxNum = object.getInt("GxNum");
            // Only a refresh with a GxNum of zero or more triggers startUpdate; a negative GxNum
            // is ignored.
            if (isRefresh && gxNum >= 0)
                startUpdate(gxNum);
            // Share data is taken from the first reply that yields it and kept for later pages.
            if (reShare == null) {
                reShare = TiebaPubuliuList.parseShareData(result);
            }
            List<TiebaListInfo> list = TiebaPubuliuList.parserPubuliuList(result);
            // 20 equals the pageSize sent in getQueryParams: 20 items leaves load-more on, 19 or
            // fewer turns it off.
            setNoMore(list.size() < 20);
            adapterData.addAll(list);
            adapter.notifyDataSetChanged();
            showNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // TiebaModel is the same class error() reads cached replies from; the cast is unchecked.
        return (Class<T>) TiebaModel.class;
    }


}
