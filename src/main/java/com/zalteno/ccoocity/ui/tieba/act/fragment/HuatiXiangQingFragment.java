/*
 * Shows a paged, vertically scrolling list of posts for one topic and sort order, loaded from the
 * server 20 at a time, with a locally cached first page as a fallback when that first request
 * fails. getInstance stores the topic and order in the arguments, and onCreateView reads them,
 * builds the adapter and the response handler, then issues the first request. requestData sends
 * the parameters built by creatParams, and the handler parses the reply with setListData2 into the
 * shared data list the adapter displays. Scrolling near the end or the footer's retry asks for the
 * next page, guarded by isLoading. EventBus subscribers, registered in onCreateView and
 * unregistered in onDestroyView, patch or remove list entries when likes, replies, deletions or ad
 * closes happen elsewhere.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.event.AdCloseEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.tieba.act.adapter.BaseHoverItemAdapter;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴吧列表
 */

public class HuatiXiangQingFragment extends BaseHoverItemFragment {
    private RecyclerView ry;
    private Activity mContext;
    BaseHoverItemAdapter myAdapter;
    private PostHandler handler;
    private PublicUtils utils;
    /**
     * Current page number. Load-more raises it before the request is sent, a failed request lowers
     * it again, and a successful refresh resets it to 1.
     */
    private int page1 = 1;
    /**
     * Sent as gambitid in every request; filled from the arguments by receiveData.
     */
    private int ID = 0;//话题ID
    private int order = 0;//排序
    /**
     * Null until the first successful refresh, so creatParams sends the current time instead;
     * after a refresh it keeps that refresh time for the later pages.
     */
    private String oldTime;

    /**
     * The same list object is handed to the adapter, so posts (TiebaListInfo) and ad entries
     * (GdtAdEntity) added or removed here are what the adapter shows once it is notified or given
     * setData.
     */
    private List<Object> data = new ArrayList<>();

    /**
     * Decided once in onCreateView; while it is false the ad manager stays null and no ad entries
     * are inserted.
     */
    private boolean isOpenGdtAd = false;
    private AdGdtBaseManager adGdtBaseManager;


    /**
     * Rewritten by every creatParams call, so after any request it holds the cache key of the most
     * recent one, which the handler uses both to save and to read the cache.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * The values travel in the arguments Bundle rather than in fields, so receiveData can read
     * them back when the view is built.
     */
    public static HuatiXiangQingFragment getInstance(int id, int order) {
        HuatiXiangQingFragment sf = new HuatiXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", id);
        bundle.putInt("order", order);
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Expects the arguments set by getInstance; getInt gives 0 for a key that is missing.
     */
    public void receiveData() {
        Bundle bundle = this.getArguments();
        ID = bundle.getInt("ID");
        order = bundle.getInt("order");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subscriber methods below touch the adapter, so registration happens here with the
        // view and is undone in onDestroyView.
        EventBus.getDefault().register(this);//注册
        View view = inflater.inflate(R.layout.fm_hover_item, container, false);
        ry = (RecyclerView) view.findViewById(R.id.ry);
        utils = new PublicUtils(mContext);
        //广告准备
        if (AdManager.getInstance().isOpenADs(2, 0)) {
            isOpenGdtAd = true;
            adGdtBaseManager = AdGdtBaseManager.getNaonaoList(mContext);
            adGdtBaseManager.loadAd();
        }

        // receiveData must run before any request because creatParams reads ID and order; the
        // adapter and handler must exist before requestData, since the handler's callbacks use
        // both.
        receiveData();//获取话题ID和排序
        page1 = 1;
        initData();//初始化adapter
        initHandler();//初始化成功失败内容
        requestData(false, false);//用于请求数据
        return view;
    }


    @Override
    public void requestData(boolean isRefresh, boolean isLoad) {
        this.isRefresh = isRefresh;
        if (isLoad) {
            this.page1++;
        }
        if (isRefresh) {
            HttpParamsTool.post(this, creatParams(1), handler);
        } else {
            HttpParamsTool.post(this, creatParams(page1), handler);
        }
    }

    private void initData() {
        myAdapter = new BaseHoverItemAdapter(mContext, data, new myCallback());
        myAdapter.setAdGdtBaseManager(adGdtBaseManager);
        ry.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the last visible position within
                // four of the item count. With 24 items, stopping on position 20 gives 20 >= 20,
                // so onBottom runs.
                LinearLayoutManager ms = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int findLastCompletelyVisibleItemPosition = ms.findLastVisibleItemPosition();
                int count = ms.getItemCount();
                if (findLastCompletelyVisibleItemPosition > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (findLastCompletelyVisibleItemPosition >= count - 4) {
                        onBottom();
                    }
                }
                // Image loading is paused while the list moves and resumed when it settles.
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

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry.setLayoutManager(linearLayoutManager);
        ry.setAdapter(myAdapter);

    }

    private boolean isLoading;

    /**
     * Both guards keep a second page request from starting while one is in flight or after the
     * adapter reports no more pages; both handler callbacks clear isLoading.
     */
    private void onBottom() {
        if (!myAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }

        // Style 0 is the one this code sets whenever a request is under way or more pages remain.
        myAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    private boolean isRefresh;

    /**
     * Builds the request for page p. The fixed pageSize of 20 is the figure setListData2 compares
     * against to detect the last page and to decide on inserting ads.
     */
    private String creatParams(int p) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("curPage", p);
            json.put("pageSize", 20);
            json.put("flag", 1);
            json.put("type", 2);
            json.put("gambitid", ID);
            json.put("istop_count", 0);
            json.put("order", order);

            // Every page after a refresh carries the same oldTime, taken from the moment of that
            // refresh.
            json.put("oldTime", TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime);
            json.put("userID", PublicUtils.getUserIDInt());

            // The cache key in dbJson leaves out oldTime, so the same topic and order map to the
            // same cached row whenever they are requested. It records the page argument p.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", p);
            dbJson.put("pageSize", 20);
            dbJson.put("flag", 1);
            dbJson.put("type", 2);
            dbJson.put("gambitid", ID);
            dbJson.put("istop_count", 0);
            dbJson.put("order", order);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetTieBaList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same method name goes into the request and into the cache key.
        return Parameter.createnewsParam("PHSocket_GetTieBaList", json);
    }

    public void initHandler() {
        //话题帖子列表请求回调
        handler = new PostHandler() {
            @Override
            public void onSuccess(String s) {
                // Clearing the flag before parsing lets the list ask for another page even if
                // parsing fails.
                isLoading = false;
                super.onSuccess(s);
                // A refresh resets page1, stamps oldTime and empties the list before the new page
                // is appended, so only the fresh first page remains.
                if (isRefresh) {
                    page1 = 1;
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    data.clear();
                    myAdapter.notifyDataSetChanged();
                }
                // Only the first page is written to the cache, refreshed or not, under the key of
                // the request that just finished.
                if (page1 < 2) {
                    TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), s);
                }
                setListData2(s);//显示下一页内容
                // The flag is cleared only after setListData2, which reads it to decide whether to
                // post the updated count.
                if (isRefresh) {
                    isRefresh = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
                isLoading = false;
                if (isRefresh) {//对首页的下拉刷新
                    isRefresh = false;
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));

                } else if (page1 == 1) {
                    TiebaModel model = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
                    if (model != null) {//加缓存页面
                        setListData2(model.getContent());
                    } else {
                        // With no cache, page1 drops from 1 to 0; the footer retry then raises it
                        // to 1 and requests page 1 again.
                        page1--;
                        myAdapter.setLoadStyle(3);
                    }
                } else {
                    page1--;
                    myAdapter.setLoadStyle(3);
                }
            }
        };
    }

    /**
     * Parses a list reply and appends its posts. PageNum and Count are read only to require them:
     * if either is missing, getInt throws and the outer catch ends paging. An empty or null reply
     * string does nothing at all.
     */
    private void setListData2(String s) {
        if (s != null && !s.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                jsonObject.getInt("PageNum");
                jsonObject.getInt("Count");
                // Counts the posts on this page, without ads; it alone decides whether more pages
                // follow.
                int length;
                if (jsonObject.getString("ServerInfo") != null) {
                    // A ServerInfo holding JSON null reads as the string "null"; that case and an
                    // empty array both give length 0 and add nothing.
                    if (!jsonObject.getString("ServerInfo").equals("null")) {
                        JSONArray array = jsonObject.getJSONArray("ServerInfo");
                        if (array != null && array.length() > 0) {
                            length = array.length();
                            // Items are collected first and appended only after the loop, so one
                            // malformed item throws before data is touched and the whole page is
                            // dropped.
                            List<Object> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonobject = array.getJSONObject(i);
                                // These fields are required: getString throws for any missing one.
                                String Id = jsonobject.getString("Id");
                                String Title = jsonobject.getString("Title");
                                String Description = jsonobject.getString("Description");
                                String Image = jsonobject.getString("Image");
                                String Tchild = jsonobject.getString("Tchild");
                                String Ding = jsonobject.getString("Ding");
                                String Type = jsonobject.getString("Type");
                                String GambitID = jsonobject.getString("GambitID");
                                String GambitName = jsonobject.getString("GambitName");
                                String UserName = jsonobject.getString("UserName");
                                String Nick = jsonobject.getString("Nick");
                                String UserFace = jsonobject.getString("UserFace");
                                String LastUserName = jsonobject.getString("LastUserName");
                                String LastNick = jsonobject.getString("LastNick");
                                String LastTime = jsonobject.getString("LastTime");
                                String CreateTime = jsonobject.getString("CreateTime");
                                String MapName = jsonobject.getString("MapName");
                                String MapPoint = jsonobject.getString("MapPoint");
                                String IsTop = jsonobject.getString("IsTop");
                                String Isdaka = jsonobject.getString("Isdaka");
                                String IsFire = jsonobject.getString("IsFire");
                                String IsWatch = jsonobject.getString("IsWatch");
                                // Level and FromType are optional and default to the empty string.
                                String level = jsonobject.optString("Level", "");
                                TiebaListInfo li = new TiebaListInfo(Id, Title, Description, Image, Tchild, Ding, Type, GambitID, GambitName, UserName, Nick, UserFace, LastUserName, LastNick, LastTime, CreateTime, MapName, MapPoint, IsTop, Isdaka, IsFire, IsWatch);
                                li.setLevel(level);
                                li.setFromType(jsonobject.optString("FromType", ""));

                                // reShare is optional; an item without one has no share data.
                                JSONObject reShareJson = jsonobject.optJSONObject("reShare");
                                if (reShareJson != null) {
                                    TiebaListInfo.ReShare reShare = new TiebaListInfo.ReShare();
                                    reShare.setImage(reShareJson.optString("image"));
                                    reShare.setTitle(reShareJson.optString("title"));
                                    reShare.setMemo(reShareJson.optString("memo"));
                                    reShare.setUrl(reShareJson.optString("url"));
                                    li.setReShare(reShare);
                                }

                                // Only the string "1" marks the post as liked; any other value
                                // clears it.
                                if (jsonobject.getString("IsLike").equals("1")) {
                                    li.setZan(true);
                                } else {
                                    li.setZan(false);
                                }
                                li.setStrColor(jsonobject.getString("StrColor"));
                                int NoisyType = jsonobject.getInt("NoisyType");
                                List<VideoData> videoDataList = new ArrayList<>();
                                // Video data counts only when present, non-empty and not "null";
                                // otherwise the post gets an empty list rather than null.
                                if (jsonobject.has("VideoData") && !TextUtils.isEmpty(jsonobject.getString("VideoData")) &&
                                        !jsonobject.getString("VideoData").equals("null")) {
                                    JSONArray videoDataArray = jsonobject.getJSONArray("VideoData");
                                    if (videoDataArray != null && videoDataArray.length() > 0) {
                                        for (int j = 0; j < videoDataArray.length(); j++) {
                                            JSONObject videoJsonobject = videoDataArray.getJSONObject(j);
                                            VideoData videoData = new VideoData();
                                            videoData.setHit(videoJsonobject.optInt("Hit", 0));
                                            videoData.setVideoPic(videoJsonobject.optString("VideoPic", ""));
                                            videoData.setVideoTime(videoJsonobject.optString("VideoTime", ""));
                                            videoData.setVideoUrl(videoJsonobject.optString("VideoUrl", ""));
                                            videoData.setVideoSize(videoJsonobject.optString("VideoSize", ""));
                                            videoData.setVideoWH(videoJsonobject.optString("VideoWH", ""));
                                            videoDataList.add(videoData);
                                        }
                                    }
                                }
                                li.setVideoData(videoDataList);
                                li.setNoisyType(NoisyType);
                                // Up to two reply previews are attached, each only under the same
                                // present, non-empty, not "null" rule.
                                if (jsonobject.has("ReplyJson1") && !TextUtils.isEmpty(jsonobject.getString("ReplyJson1")) &&
                                        !jsonobject.getString("ReplyJson1").equals("null")) {
                                    JSONObject replyInfo1 = jsonobject.getJSONObject("ReplyJson1");
                                    if (replyInfo1 != null) {
                                        TiebaReplyReplyInfo tiebaReplyReplyInfo = parseTiebaReplyReplyInfo(replyInfo1);
                                        li.setTiebaReplyInfo1(tiebaReplyReplyInfo);
                                    }
                                }
                                if (jsonobject.has("ReplyJson2") && !TextUtils.isEmpty(jsonobject.getString("ReplyJson2")) &&
                                        !jsonobject.getString("ReplyJson2").equals("null")) {
                                    JSONObject replyInfo2 = jsonobject.getJSONObject("ReplyJson2");
                                    if (replyInfo2 != null) {
                                        TiebaReplyReplyInfo tiebaReplyReplyInfo = parseTiebaReplyReplyInfo(replyInfo2);
                                        li.setTiebaReplyInfo2(tiebaReplyReplyInfo);
                                    }
                                }

                                list.add(li);
                            }

                            // Ads go only into a page of at least 20 posts. Inserting at 4, 11 and
                            // 18 in turn leaves them at those indexes with runs of 4, 6, 6 and 4
                            // posts around them for a 20-post page. An exception from the ad
                            // manager is caught, so the posts are still shown.
                            if (isOpenGdtAd) {
                                try {
                                    if (list.size() >= 20) {
                                        list.add(4, new GdtAdEntity(mContext, adGdtBaseManager.getGdtAd(), 5));
                                        list.add(11, new GdtAdEntity(mContext, adGdtBaseManager.getGdtAd(), 5));
                                        list.add(18, new GdtAdEntity(mContext, adGdtBaseManager.getGdtAd(), 5));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Appends, not replaces; emptying the list for a refresh is done in
                            // onSuccess.
                            data.addAll(list);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            length = 0;
                        }
                    } else {
                        length = 0;
                    }
                } else {
                    length = 0;
                }
                // GxNum is required even on an empty page; the new count is posted only for a
                // refresh.
                String GxNum = jsonObject.getString("GxNum");
                if (isRefresh) {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(Integer.parseInt(GxNum), true));
                }
                // A page with fewer than 20 posts is treated as the last: 13 posts sets style 2,
                // while 20 sets style 0 so scrolling can load more.
                if (length < 20) {
                    myAdapter.setLoadStyle(2);
                } else {
                    myAdapter.setLoadStyle(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isRefresh) {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                }
                myAdapter.setLoadStyle(2);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops events from editing the list while its ad views are destroyed
        // and it is emptied, so a re-created view starts from an empty list with page1 reset.
        EventBus.getDefault().unregister(this);//注销
        super.onDestroyView();
        try {
            for (Object object : data) {
                if (object instanceof GdtAdEntity) {
                    GdtAdEntity ad = (GdtAdEntity) object;
                    if (ad.getAdView() != null) {
                        ad.getAdView().destroy();
                    }
                }
            }
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer's retry uses the same isLoading guard as onBottom but skips the can-load-more
     * check; it raises page1 back to the page that failed.
     */
    private class myCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }

                myAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 广告关闭事件监听
     *
     * @param adCloseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adEvent(AdCloseEvent adCloseEvent) {
        // Matches the closed ad by view identity, removes only the first matching entry, and
        // destroys its view after the adapter has been given the updated list.
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof GdtAdEntity) {
                    GdtAdEntity ad = (GdtAdEntity) data.get(i);
                    if (ad.getAdView() != null) {
                        if (adCloseEvent.getNativeExpressADView() == ad.getAdView()) {
                            data.remove(ad);
                            myAdapter.setData(data);
                            ad.getAdView().destroy();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //接收点赞或回复事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult rr) {
        // A like event sets the like count to the event's count as an absolute value; a reply
        // event adds the count to the reply total, so "5" plus 1 gives "6". The cache gets the
        // changed field, with null for the ones left alone. Only the first post with a matching id
        // is updated.
        if (rr != null && data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof TiebaListInfo) {
                    TiebaListInfo li = (TiebaListInfo) data.get(i);
                    if (li.getId().equals(String.valueOf(rr.getTieziId()))) {
                        if (rr.isZan()) {
                            li.setZan(true);
                            li.setDing(String.valueOf(rr.getCount()));
                            DetailCacheTools.updateTiebaInfoData(li.getId(), li.getDing(), null, "1");
                        } else {
                            try {
                                // A reply total that is not a number is caught here, leaving it
                                // unchanged.
                                int replyC = Integer.parseInt(li.getTchild()) + rr.getCount();
                                li.setTchild(String.valueOf(replyC));
                                DetailCacheTools.updateTiebaInfoData(li.getId(), null, li.getTchild(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        myAdapter.setData(data);
                        break;
                    }
                }
            }
        }
    }

    //接收删除事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(EventBean bean) {
        // Events with pos -1 are ignored; otherwise only the first post whose id matches is
        // removed.
        if (bean.pos == -1) {
            return;
        }
        boolean hasUpdate = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof TiebaListInfo) {
                TiebaListInfo li = (TiebaListInfo) data.get(i);
                if (li.getId().equals(String.valueOf(bean.id))) {
                    data.remove(li);
                    hasUpdate = true;
                    break;
                }
            }
        }
        if (hasUpdate) {
            myAdapter.setData(data);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies one reply preview. Missing fields default to "0" for UserID and to the empty string
     * for the rest; Content is stored as the body.
     */
    private TiebaReplyReplyInfo parseTiebaReplyReplyInfo(JSONObject replyInfo1) throws JSONException {
        TiebaReplyReplyInfo tiebaReplyReplyInfo = new TiebaReplyReplyInfo();
        tiebaReplyReplyInfo.setUserID(replyInfo1.has("UserID") ? replyInfo1.getString("UserID") : "0");
        tiebaReplyReplyInfo.setBody(replyInfo1.has("Content") ? replyInfo1.getString("Content") : "");
        tiebaReplyReplyInfo.setCreateTime(replyInfo1.has("CreateTime") ? replyInfo1.getString("CreateTime") : "");
        tiebaReplyReplyInfo.setNick(replyInfo1.has("Nick") ? replyInfo1.getString("Nick") : "");
        return tiebaReplyReplyInfo;
    }


    @Override
    public void autoScrollTop() {
        try {
            ry.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
