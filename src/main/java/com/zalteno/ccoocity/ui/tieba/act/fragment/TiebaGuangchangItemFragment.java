/*
 * Shows one tab of a paged post feed in a RecyclerView. It fetches pages from the server with
 * PHSocket_GetTieBaBottomList and appends the parsed posts and optional inline ad entries to the
 * list. When the feed is empty and weidu is not 1, it shows a placeholder plus a list of suggested
 * users instead. onCreateView wires things in a fixed order: view, optional ad manager, arguments,
 * adapter and scroll listener, handler, then the first request. Every response goes through the
 * single PostHandler built in initHandler, which resets or appends to the shared adapterData,
 * stores first-page responses in TiebaModel for offline fallback, and replays a refresh that was
 * deferred during a page load. EventBus subscribers keep adapterData in step with closed ads,
 * removed posts, and likes or replies made elsewhere.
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
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.tieba.act.adapter.TieBaGuangChangItemAdapter;
import com.zalteno.ccoocity.ui.tieba.entity.GuangchangInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TieBaNoInfoBean;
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
 * 广场 item fragment
 */
public class TiebaGuangchangItemFragment extends BaseHoverItemFragment {

    private RecyclerView ry;
    private Activity mContext;
    private TieBaGuangChangItemAdapter myAdapter;
    /**
     * Read from the arguments in receiveData. It is sent as chkFriend = weidu - 1; parserdongtai
     * builds the empty-feed placeholder only when it is not 1, and onResume reloads on login
     * changes only when it is 2.
     */
    private int weidu = 1;
    private PublicUtils utils;
    /**
     * Current page number. It is incremented before a load-more request and decremented when that
     * request fails, so a retry asks for the same page again; a successful refresh resets it to 1.
     */
    private int page1 = 1;
    private CcooStringCallBack handler;
    /**
     * isRefresh is set by requestData for the request in flight and cleared by the handler.
     * isLoading is set by onBottom and MyCallback before a page request and cleared on each
     * response. refreshAfterLoad records a refresh asked for while isLoading was true.
     */
    private boolean isRefresh, isLoading, refreshAfterLoad;
    private AdGdtBaseManager adGdtBaseManager;
    /**
     * Set only when AdManager enables ads in onCreateView; in that case adGdtBaseManager is
     * non-null and parserResult inserts ad entries into full pages.
     */
    private boolean isOpenGdtAd = false;
    private int tagId = 0;//话题标签ID
    /**
     * Empty until the first successful refresh, so creatParams sends the current time; afterwards
     * it sends the time of the last refresh, so later pages are requested against that fixed time.
     */
    private String oldTime = "";
    /**
     * The very list object the adapter shows. It mixes TiebaListInfo posts, GdtAdEntity ads, a
     * TieBaNoInfoBean placeholder and GuangchangInfo users, so every reader checks the type with
     * instanceof before casting.
     */
    public List<Object> adapterData = new ArrayList<>();
    /**
     * Rewritten by each creatParams call with the request fields minus oldTime, plus the method
     * name. Its string is the key for TiebaModel save and lookup, so a cached page does not depend
     * on the refresh time.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Message carried by the placeholder; parserdongtai replaces it according to the server's
     * FriendCount, where "0" selects the other text.
     */
    String FriendCount = "您的好友暂未发布任何动态哦";
    /**
     * Cache beans already handed to the detail cache service. getCacheBean checks this list so a
     * post is queued only once per view lifetime; onDestroyView clears it.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();
    /**
     * Stores weidu in the arguments Bundle so it survives the framework recreating the fragment;
     * receiveData reads it back.
     */
    public static TiebaGuangchangItemFragment getInstance(int weidu) {
        TiebaGuangchangItemFragment f = new TiebaGuangchangItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("weidu", weidu);
        f.setArguments(bundle);
        return f;
    }

    public void receiveData() {
        // Expects the arguments Bundle set by getInstance; getInt returns 0 when the key is
        // absent.
        weidu = getArguments().getInt("weidu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_hover_item, container, false);
        ry = rootView.findViewById(R.id.ry);
        // mContext was set in onAttach, which runs before this. utils and the ad manager must
        // exist before initData, which passes adGdtBaseManager to the adapter.
        utils = new PublicUtils(mContext);
        if (AdManager.getInstance().isOpenADs(2, 0)) {
            isOpenGdtAd = true;
            // Loading starts now so that ads can be ready by the time the first full page is
            // parsed.
            adGdtBaseManager = AdGdtBaseManager.getNaonaoList(mContext);
            adGdtBaseManager.loadAd();
        }
        // Must run before requestData, because creatParams sends weidu - 1 as chkFriend.
        receiveData();
        initData();
        // The handler must exist before the first request, which passes it to HttpParamsTool.post.
        initHandler();
        // The first load is neither a refresh nor a load-more, so page1 stays 1, and a failure
        // falls back to the cached first page.
        requestData(false, false);
        return rootView;
    }

    @Override
    public void requestData(boolean isRefresh, boolean isLoadMore) {
        // A refresh and a page request share one handler, so neither starts while the other is
        // in flight; a refresh asked for during a page request starts once that request is back.
        if (isLoadMore && this.isRefresh) {
            // The dropped load-more clears isLoading so that a later scroll to the bottom can try
            // again.
            isLoading = false;
            return;
        }
        if (isRefresh && isLoading) {
            // Recorded here and replayed by the handler once the running page request returns,
            // whether it succeeds or fails.
            refreshAfterLoad = true;
            return;
        }
        // The handler reads this field when the response arrives to decide between resetting and
        // appending.
        this.isRefresh = isRefresh;
        if (isLoadMore) {
            // Example: with page1 at 2 this requests page 3; if that request fails, onFailure
            // brings page1 back to 2.
            page1++;
        }
        if (isRefresh) {
            // A refresh always asks for page 1 but leaves page1 unchanged until success, when the
            // handler resets it.
            HttpParamsTool.post(this, creatParams(1), handler);
        } else {
            HttpParamsTool.post(this, creatParams(page1), handler);
        }
    }

    public void initHandler() {

        handler = new PostHandler() {
            @Override
            public void onSuccess(String response) {
                // Cleared first so that scrolling can trigger the next page even if parsing
                // throws.
                isLoading = false;
                super.onSuccess(response);
                // On a successful refresh, paging restarts at 1, oldTime is pinned to now, and the
                // old items are dropped before parserResult appends the new ones.
                if (isRefresh) {
                    page1 = 1;
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    adapterData.clear();

                }
                // Only first-page responses are saved, under the dbJson string, so that onFailure
                // can show them when offline.
                if (page1 < 2) {
                    TiebaModel.saveAndUpdate(TiebaModel.class, dbJson.toString(), response);
                }
                // parserResult appends to adapterData and sets the footer style; setData then
                // hands the list to the adapter.
                parserResult(response);
                myAdapter.setData(adapterData);
                if (isRefresh) {
                    // Cleared only after parsing, because parserResult posts the count event only
                    // while isRefresh is true.
                    isRefresh = false;
                }

                if (page1 == 1) {
                    cacheDetail(false);
                }
                // Replays the refresh that requestData deferred while this page request was
                // running.
                if (refreshAfterLoad) {
                    refreshAfterLoad = false;
                    requestData(true, false);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
                isLoading = false;
                // A failed refresh keeps the items already shown and posts a zero count with the
                // flag false.
                if (isRefresh) {
                    isRefresh = false;
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));
                } else {
                    if (page1 == 1) {
                        // A failed first-page load shows the response cached under the same dbJson
                        // key, if one exists, and returns at once.
                        TiebaModel tm = TiebaModel.getCacheData(TiebaModel.class, dbJson.toString());
                        if (tm != null) {
                            parserResult(tm.getContent());
                            return;
                        }
                        // Without a cached copy page1 drops to 0, so the next load-more increments
                        // it back to 1; footer style 3 is the value this handler uses for
                        // failures.
                        page1--;
                        myAdapter.setLoadStyle(3);
                    } else {
                        // Undoes the increment from requestData. Example: page 3 fails, page1
                        // returns to 2, and a retry increments it to 3 again.
                        page1--;
                        myAdapter.setLoadStyle(3);

                    }
                }
                if (refreshAfterLoad) {
                    refreshAfterLoad = false;
                    requestData(true, false);
                }
            }
        };
    }


    /**
     * Builds two objects: params is sent, and dbJson becomes the cache key. A JSONException is
     * only printed, so the request still goes out with the fields added so far.
     */
    private String creatParams(int curPage) {
        JSONObject params = new JSONObject();
        //待发送的json数据
        try {
            params.put("siteID", PublicUtils.getCityId());//城市ID
            params.put("curPage", curPage);//当前页
            params.put("pageSize", 20);//每页记录数
            params.put("order", 0);
            params.put("userID", PublicUtils.getUserIDInt());
            params.put("gambitid", tagId);
            params.put("type", 1);
            // Pins later pages to the last refresh time; before any refresh the current time is
            // used.
            params.put("oldTime", (!TextUtils.isEmpty(oldTime)) ? oldTime : PublicUtils.getNowFormatTimeForUpdate());
            // weidu 1 sends 0 and weidu 2 sends 1.
            params.put("chkFriend", weidu - 1);

            // Same fields as params but without oldTime, plus the method name, so the cache key
            // stays stable across refreshes.
            dbJson.put("siteID", PublicUtils.getCityId());//城市ID
            dbJson.put("curPage", curPage);//当前页
            dbJson.put("pageSize", 20);//每页记录数
            dbJson.put("order", 0);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("gambitid", tagId);
            dbJson.put("type", 1);
            dbJson.put("chkFriend", weidu - 1);
            dbJson.put("method", "PHSocket_GetTieBaBottomList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTieBaBottomList", params);
    }

    private void initData() {
        // The adapter receives the same adapterData object, so in-place changes show after a
        // notify; MyCallback handles the footer's reload action.
        myAdapter = new TieBaGuangChangItemAdapter(mContext, adapterData, new MyCallback());
        myAdapter.setAdGdtBaseManager(adGdtBaseManager);
        ry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on the LinearLayoutManager set further down in this method.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = lm.findLastVisibleItemPosition();
                int itemCount = lm.getItemCount();
                // Loads more when the last visible row is within the last four items; for example,
                // itemCount 20 triggers at lastItem 16. lastItem 0 is ignored, so an empty or
                // one-row list does not page.
                if (lastItem > 0) {
                    if (lastItem >= itemCount - 4) {
                        onBottom();
                    }
                }
                /***滚动加载图片做的处理start*****/
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadArticleCatch();
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }
                /***滚动加载图片做的处理end****/
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry.setLayoutManager(mLayoutManager);
        ry.setAdapter(myAdapter);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events can arrive while the view is being
        // recreated.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // weidu 2 is showing the placeholder while logged in, or showing posts while logged out,
        // so page 1 is reloaded. This path bypasses requestData, so isRefresh and isLoading stay
        // as they were, and the handler appends to the list just cleared.
        if (PublicUtils.isLogin() && weidu == 2 && adapterData.size() > 0 && adapterData.get(0) instanceof TieBaNoInfoBean) {
            page1 = 1;
            adapterData.clear();
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            HttpParamsTool.post(mFragment, creatParams(page1), handler);
        }
        if (!PublicUtils.isLogin() && weidu == 2 && adapterData.size() > 0 && adapterData.get(0) instanceof TiebaListInfo) {
            page1 = 1;
            adapterData.clear();
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            HttpParamsTool.post(mFragment, creatParams(page1), handler);
        }
    }

    /**
     * 获取数据
     *
     * @param result
     */
    private void parserResult(String result) {
        // A null result skips parsing, but the adapter is still notified at the end.
        if (result != null) {
            List<Object> list;
            JSONObject object;
            try {
                object = new JSONObject(result);

                if (object.getString("ServerInfo") != null) {
                    JSONObject serverInfo = object.getJSONObject("ServerInfo");
                    // Size before parsing; the difference afterwards tells how many items this
                    // response added.
                    int ln = adapterData.size();
                    // A missing or "null" feed at either nesting level means there are no posts,
                    // so the placeholder path runs instead.
                    if (!serverInfo.has("TiebaList")
                        || serverInfo.getString("TiebaList") == null
                        || serverInfo.getString("TiebaList").equals("null")
                        || !serverInfo.getJSONObject("TiebaList").has("TiebaList")
                        || serverInfo.getJSONObject("TiebaList").getString("TiebaList") == null
                        || serverInfo.getJSONObject("TiebaList").getString("TiebaList").equals("null")) {

                        parserdongtai(serverInfo);

                    } else {
                        JSONArray array = serverInfo.getJSONObject("TiebaList").getJSONArray("TiebaList");

                        if (array != null && array.length() > 0) {
                            list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {

                                // Fields read with getString are required. A missing key throws
                                // JSONException, which the outer catch turns into footer style 2,
                                // and the whole page is dropped because list is added only after
                                // the loop.
                                JSONObject json = array.getJSONObject(i);

                                String id = json.getString("Id");
                                String title = json.getString("Title");
                                String description = json.getString("Description");
                                String image = json.getString("Image");
                                String tchild = json.getString("Tchild");
                                String ding = json.getString("Ding");

                                String type = json.getString("Type");
                                String gambitID = json.getString("GambitID");
                                // Level, and FromType below, are optional and default to empty
                                // strings.
                                String Level = json.optString("Level", "");
                                String gambitName = json.getString("GambitName");
                                String userName = json.getString("UserName");

                                String nick = json.getString("Nick");
                                String userFace = json.getString("UserFace");
                                String lastUserName = json.getString("LastUserName");
                                String lastNick = json.getString("LastNick");
                                String lastTime = json.getString("LastTime");

                                String createTime = json.getString("CreateTime");
                                String mapName = json.getString("MapName");
                                String MapPoint = json.getString("MapPoint");
                                String isTop = json.getString("IsTop");
                                String isDaka = json.getString("Isdaka");

                                String isFire = json.getString("IsFire");
                                String isWatch = json.getString("IsWatch");
                                String Url = json.getString("Url");
                                String StrColor = json.getString("StrColor");

                                TiebaListInfo info = new TiebaListInfo(id, title, description, image, tchild, ding, type, gambitID, gambitName, userName, nick, userFace, lastUserName, lastNick, lastTime, createTime, mapName, MapPoint, isTop, isDaka, isFire, isWatch);
                                info.setLevel(Level);
                                info.setFromType(json.optString("FromType", ""));

                                JSONObject reShare = json.optJSONObject("reShare");
                                if (reShare != null) {
                                    TiebaListInfo.ReShare rs = new TiebaListInfo.ReShare();
                                    rs.setImage(reShare.optString("image"));
                                    rs.setTitle(reShare.optString("title"));
                                    rs.setMemo(reShare.optString("memo"));
                                    rs.setUrl(reShare.optString("url"));
                                    info.setReShare(rs);
                                }
                                // NoisyType is required and must be an integer, otherwise the page
                                // fails like any other missing field.
                                int NoisyType = json.getInt("NoisyType");

                                List<VideoData> videoDataList = new ArrayList<>();
                                JSONArray videoArray = json.optJSONArray("VideoData");
                                if (videoArray != null && videoArray.length() > 0) {
                                    for (int z = 0; z < videoArray.length(); z++) {
                                        // Each VideoData entry is parsed separately.
                                        VideoData videoData = VideoData.parseVideoData(videoArray.optJSONObject(z));
                                        videoDataList.add(videoData);
                                    }
                                }
                                info.setVideoData(videoDataList);
                                info.setNoisyType(NoisyType);

                                // Each reply preview is parsed only when the key exists and its
                                // text is neither empty nor "null".
                                if (json.has("ReplyJson1")
                                    && !TextUtils.isEmpty(json.getString("ReplyJson1"))
                                    && !json.getString("ReplyJson1").equals("null")) {

                                    JSONObject replyReplyInfoObj = json.getJSONObject("ReplyJson1");
                                    if (replyReplyInfoObj != null) {
                                        TiebaReplyReplyInfo info1 = parseTiebaReplyReplyInfo(replyReplyInfoObj);
                                        info.setTiebaReplyInfo1(info1);
                                    }

                                }

                                if (json.has("ReplyJson2")
                                    && !TextUtils.isEmpty(json.getString("ReplyJson2"))
                                    && !json.getString("ReplyJson2").equals("null")) {
                                    JSONObject replyReplyInfoObj = json.getJSONObject("ReplyJson2");
                                    if (replyReplyInfoObj != null) {
                                        TiebaReplyReplyInfo info2 = parseTiebaReplyReplyInfo(replyReplyInfoObj);
                                        info.setTiebaReplyInfo2(info2);
                                    }
                                }

                                info.setUrl(Url);

                                String isLike = json.getString("IsLike");
                                // Only the value "1" marks the post as liked and sets isClickZan;
                                // any other value leaves it unliked.
                                if (isLike.equals("1")) {
                                    info.setZan(true);
                                    info.isClickZan = true;
                                } else {
                                    info.setZan(false);
                                }
                                info.setStrColor(StrColor);
                                list.add(info);
                            }
                            if (isOpenGdtAd) {
                                try {
                                    // Ads go in only when the page has at least 20 posts. The
                                    // first is placed at index 4 and the second at index 15 of the
                                    // shifted list, so 20 posts become 22 entries. Failures from
                                    // the ad manager are swallowed, and the page is shown without
                                    // ads.
                                    if (list.size() >= 20) {
                                        //数据大于20条的时候
                                        list.add(4, new GdtAdEntity(mContext, adGdtBaseManager.getGdtAd(), 5));
                                        list.add(15, new GdtAdEntity(mContext, adGdtBaseManager.getGdtAd(), 5));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            adapterData.addAll(list);
                            // Pages that contain posts clear the header flag that parserdongtai
                            // sets for the placeholder.
                            myAdapter.setmIsHaveHead(false);


                        }
                    }

                    // GxNum is required. A non-numeric value makes parseInt throw
                    // NumberFormatException, which the catch below handles.
                    String GxNum = object.getString("GxNum");
                    if (isRefresh) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseHoverUpdateNumBean(Integer.parseInt(GxNum), true));
                    }

                    // Footer style 0 keeps paging open when this response added 20 or more
                    // entries. Example: 20 posts plus 2 ads adds 22, giving style 0; 19 posts
                    // gives style 2, as does a placeholder page.
                    if ((adapterData.size() - ln) >= 20) {
                        myAdapter.setLoadStyle(0);
                    } else {
                        myAdapter.setLoadStyle(2);
                    }

                } else {
                    // A response whose ServerInfo check fails ends paging and reports a zero count
                    // on refresh.
                    if (isRefresh) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                    }
                    myAdapter.setLoadStyle(2);
                }

            } catch (Exception e) {
                // Any parse error ends paging with footer style 2, and a refresh reports a zero
                // count.
                e.printStackTrace();
                if (isRefresh) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                }
                myAdapter.setLoadStyle(2);
            }
        }
        // Runs for every call, including a null result, so the view matches adapterData.
        myAdapter.notifyDataSetChanged();
    }

    public void parserdongtai(JSONObject response) throws JSONException {

        // weidu 1 never shows the placeholder or suggestions.
        if (weidu == 1) {
            return;
        }
        // Built only when page 1 left the list empty, so the placeholder is never added twice or
        // below posts.
        if (page1 != 1 || adapterData.size() != 0) {
            return;
        }

        // A FriendCount of "0" selects the other message; a missing key or the value "null" keeps
        // the current text.
        if (response.has("FriendCount") && !response.getString("FriendCount").equals("null")) {
            if (response.getString("FriendCount").equals("0")) {
                FriendCount = "您还未关注任何用户哦";
            } else {
                FriendCount = "您的好友暂未发布任何动态哦";
            }
        }
        // The header flag goes with the placeholder entry added next; parserResult clears it for
        // pages with posts.
        myAdapter.setmIsHaveHead(true);
        adapterData.add(new TieBaNoInfoBean(FriendCount));
        // Without a suggestion list, only the placeholder is shown.
        if (!response.has("InterestedList") || response.getString("InterestedList") == null || response.getString("InterestedList").equals("null")) {
            return;
        }
        JSONArray interestedListArray = response.getJSONArray("InterestedList");
        if (interestedListArray == null || interestedListArray.length() <= 0) {
            return;
        }
        // Each suggested user is read with optString, so missing fields become empty strings
        // rather than errors.
        for (int i = 0; i < interestedListArray.length(); i++) {
            JSONObject json = interestedListArray.getJSONObject(i);

            String UserID = json.optString("UserID");
            String UserName = json.optString("UserName");
            String Nick = json.optString("Nick");
            String UserFace = json.optString("UserFace");
            String Image = json.optString("Image");
            String LifeAddr = json.optString("LifeAddr");
            String Level = json.optString("Level");
            String Sum = json.optString("Sum");

            GuangchangInfo info = new GuangchangInfo();
            info.setUserID(UserID);
            info.setUserName(UserName);
            info.setNick(Nick);
            info.setUserFace(UserFace);
            info.setImage(Image);
            info.setLifeAddr(LifeAddr);
            info.setLevel(Level);
            info.setSum(Sum);
            adapterData.add(info);
        }
    }


    /**
     * 解析回复信息
     */
    private TiebaReplyReplyInfo parseTiebaReplyReplyInfo(JSONObject obj)
        throws JSONException {
        // Missing keys default to "0" for UserID and to empty strings for the other fields; the
        // server's Content key is stored as the body.
        TiebaReplyReplyInfo rrInfo = new TiebaReplyReplyInfo();
        rrInfo.setUserID(obj.has("UserID") ? obj.getString("UserID") : "0");
        rrInfo.setBody(obj.has("Content") ? obj.getString("Content") : "");
        rrInfo.setCreateTime(obj.has("CreateTime") ? obj.getString("CreateTime") : "");
        rrInfo.setNick(obj.has("Nick") ? obj.getString("Nick") : "");
        return rrInfo;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Ad views are destroyed before the list is cleared, since the entries holding them
            // are lost once it is cleared.
            for (Object entity : adapterData) {
                if (entity instanceof GdtAdEntity) {
                    GdtAdEntity gdtAdEntity = (GdtAdEntity) entity;
                    if (gdtAdEntity.getAdView() != null) {
                        gdtAdEntity.getAdView().destroy();
                    }
                }
            }
            adapterData.clear();
            if (cacheDataBeanHisList != null) {
                // Clearing the history lets posts be queued for caching again in a new view.
                cacheDataBeanHisList.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广点通 广告关闭事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adEvent(AdCloseEvent event) {
        try {
            for (int z = 0; z < adapterData.size(); z++) {
                if (adapterData.get(z) instanceof GdtAdEntity) {
                    GdtAdEntity gdtAdEntity = (GdtAdEntity) adapterData.get(z);
                    // An ad is matched by identity of its view, and only the first match is
                    // removed; returning right after the removal keeps the index loop from
                    // continuing on the shifted list.
                    if (gdtAdEntity.getAdView() != null && event.getNativeExpressADView() == gdtAdEntity.getAdView()) {
                        adapterData.remove(gdtAdEntity);
                        myAdapter.setData(adapterData);
                        return;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到事件时，从列表中移除对应ID的帖子
     *
     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(EventBean eventBean) {
        // An event with pos -1 is ignored.
        if (eventBean.pos == -1) {
            return;
        }

        for (Object obj : adapterData) {
            if (obj instanceof TiebaListInfo) {
                TiebaListInfo bean = (TiebaListInfo) obj;
                String currentId = bean.getId();
                // Post ids are strings, so the event's numeric id is converted before comparing.
                // Returning right after remove avoids a ConcurrentModificationException from the
                // for-each loop.
                if (currentId.equals((String.valueOf(eventBean.id)))) {
                    adapterData.remove(obj);
                    myAdapter.setData(adapterData);
                    myAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * 收到帖子评论 回复  点赞事件，更新数据源
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult bean) {
        if (bean != null && adapterData != null) {
            for (Object obj : adapterData) {
                if (obj instanceof TiebaListInfo) {
                    TiebaListInfo bean1 = (TiebaListInfo) obj;
                    String currentId = bean1.getId();
                    if (currentId.equals((String.valueOf(bean.getTieziId())))) {
                        // A like sets the liked flag and replaces Ding with the event's count.
                        // Otherwise the count is added to Tchild, so Tchild "5" plus count 1 gives
                        // "6". A non-numeric Tchild throws, which is caught and leaves the post
                        // unchanged.
                        if (bean.isZan()) {
                            bean1.setZan(true);
                            bean1.setDing(String.valueOf(bean.getCount()));
                            // Keeps the detail cache consistent with the list, so an opened post
                            // shows the same numbers.
                            DetailCacheTools.updateTiebaInfoData(bean1.getId(), bean1.getDing(), null, "1");
                        } else {
                            try {
                                bean1.setTchild(String.valueOf((Integer.parseInt(bean1.getTchild()) + bean.getCount())));
                                DetailCacheTools.updateTiebaInfoData(bean1.getId(), null, bean1.getTchild(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        myAdapter.setData(adapterData);
                        myAdapter.notifyDataSetChanged();
                        // Only the first post with a matching id is updated.
                        return;
                    }
                }
            }
        }
    }

    /**
     * 滚动到底部加载更多的事件处理
     */
    private void onBottom() {
        // Stops when the adapter reports no more pages, or when a page request is already running,
        // so only one page request runs at a time.
        if (!myAdapter.isCanLoadMore()) {
            return;
        }

        if (isLoading) {
            return;
        }
        // The footer switches to style 0 before the request is sent.
        myAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    @Override
    public void autoScrollTop() {
        try {
            // Any exception from scrolling is printed and swallowed.
            ry.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存
     */
    private void loadArticleCatch() {
        // judeLayout returns a two-element range, start then end, which loadCatch expands and
        // clamps.
        int[] position = LayoutUtil.get().judeLayout(ry);
        loadCatch(position[0], position[1]);
    }


    /**
     * 加载缓存
     *
     * @param startPostition
     * @param endPostition
     */
    private void loadCatch(int startPostition, int endPostition) {
        int sNum = 0, eNum;
        if (adapterData != null && adapterData.size() > 0) {

            // Starts one row before the reported start and clamps both ends to 0..size. Example:
            // start 3, end 7, size 10 queues indices 2 to 6.
            sNum = startPostition - 1;
            sNum = Math.min(sNum, adapterData.size());
            eNum = endPostition;
            eNum = Math.min(eNum, adapterData.size());

            sNum = Math.max(sNum, 0);
            eNum = Math.max(eNum, 0);
            ArrayList<CacheDataBean> dataBeans = new ArrayList<>();
            // An empty range still tries the single index sNum. When sNum equals size,
            // adapterData.get throws, and getCacheBean catches it and returns null.
            if (sNum >= eNum) {
                CacheDataBean bean = getCacheBean(sNum);
                if (bean != null) {
                    dataBeans.add(bean);
                }
            } else {
                for (; sNum < eNum; sNum++) {
                    CacheDataBean bean = getCacheBean(sNum);
                    if (bean != null) {
                        dataBeans.add(bean);
                    }
                }
            }
            // The list may be empty when every bean was filtered out.
            DetailCacheService.startCacheService(getActivity(), dataBeans);


        }
    }


    private class MyCallback implements LoadingMoreFooter.CallBack {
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


    private CacheDataBean getCacheBean(int position) {
        CacheDataBean bean = null;
        try {
            // Only posts with a non-empty id other than "0" are considered. parseInt on a
            // non-numeric id throws, and the outer catch returns null.
            if (adapterData.get(position) instanceof  TiebaListInfo ) {
                TiebaListInfo listInfo = (TiebaListInfo)adapterData.get(position) ;
                if(!TextUtils.isEmpty(listInfo.getId()) && !listInfo.getId().equals("0")) {
                    bean=new CacheDataBean(1,DetailCacheTools.getCacheTiebaParams(Integer.parseInt(listInfo.getId())));
                    // Posts already in the detail cache are skipped.
                    if (DetailCacheTools.hasCacheTieba(bean.getParams())) {
                        bean = null;
                    }
                }

            }
                try {
                    // Beans already queued in this view lifetime return null; otherwise the bean
                    // is recorded in the history.
                    if (cacheDataBeanHisList.contains(bean)) {
                        bean = null;
                        return bean;
                    }
                    cacheDataBeanHisList.add(bean);
                } catch (Exception e) {

                }

        } catch (Exception e) {
            bean = null;
        }

        return bean;
    }

    private void  cacheDetail(boolean isLoadMore){


    }
}
