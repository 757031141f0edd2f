/*
 * Shows one board's forum topics as a paged list that can be pulled to refresh, with ad rows mixed
 * in. ListviewUtils drives the flow: its refresh, load-more and retry callbacks change page and
 * post a request built by creatParams. onSuccess or onFailure then hands the JSON to parserResult,
 * which appends posts and ad placeholders to data. Three string lists (pollIds, xuanShangzhi,
 * isSolved) run parallel to data and must stay the same length, because the adapter reads all four
 * at one position and every removal path removes from all four. Responses for the first two pages
 * are stored in BbsModel under a key derived from the request, and are replayed when a request
 * fails while the list is empty.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.AdLvViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.bbsnew.weidu.ShantieBasefragment;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsKantieFragment2 extends ShantieBasefragment {

    private View view;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private RelativeLayout layout;
    private UserMainFatieAdapter adapter;
    private ListviewUtils listUtils;

    /**
     * Board sent as boardID in every request. It is read from the "ID" argument and replaced by
     * updateByPop.
     */
    private int id = 0;
    /**
     * Page of the next or most recent request. Load-more raises it before the request is posted,
     * refresh resets it to 1, and a failure rolls it back. The adapter also reads it to decide
     * whether pinned rows get their own layout.
     */
    private int page = 1;
    private MyProgressDialog dialog;
    /**
     * Mixed row list. It holds BbsTieListInfo posts, AdSpace placeholders and GdtAdEntity ads, and
     * the adapter checks each entry's type with instanceof.
     */
    private List<Object> data = new ArrayList<Object>();
    /**
     * Poll id per row, at the same index as data. Ad rows get "" here, which the adapter reads as
     * poll 0.
     */
    private List<String> pollIds = new ArrayList<String>();
    /**
     * Reward value per row, parallel to data. It holds the raw Coin string for posts and "0" for
     * ad rows.
     */
    private List<String> xuanShangzhi = new ArrayList<String>();
    /**
     * Solved flag per row, parallel to data. It holds the raw Up string for posts and "0" for ad
     * rows. "0" is shown as an unresolved question.
     */
    private List<String> isSolved = new ArrayList<String>();
    /**
     * Saved by onRefresh so that a failed refresh can return page to where the list was, instead
     * of leaving it at 1.
     */
    private int lastLoadPage = 1;//刷新之前的页数
    private boolean isWenShi;
    /**
     * Cache key for BbsModel. creatParams rewrites it before every request as the method name plus
     * the full JSON parameters, so each board, page and user pair gets its own cache row.
     * onFailure reads the key of the last request sent.
     */
    private String dbJson = "PHSocket_GetBBSTopicList";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the inflater, ListviewUtils, dialogs, ads and intents all share this Activity.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before the fragment is created. "ID" selects the board,
        // and "isWenShi" switches rows to the question layout with reward and solved markers.
        id = getArguments().getInt("ID");
        isWenShi = getArguments().getBoolean("isWenShi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LayoutInflater.from is static, so calling it through mInflater works even though the
        // field is only assigned on the next line. The field is needed later by getView.
        view = mInflater.from(mActivity).inflate(R.layout.common_page_layout, null);
        mInflater = LayoutInflater.from(mActivity);
        // Order matters here. initTool needs the layout found by initView, and set() needs
        // listUtils and the adapter created by initTool.
        initView(view);
        initTool();
        set();

        return view;
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    private void initTool() {
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, mActivity, adapter);
        dialog = new MyProgressDialog(mActivity);
    }

    private void set() {


        // These callbacks are the only place page moves during paging. Each request is posted with
        // listUtils.handler, so ListviewUtils routes the reply back into onSuccess or onFailure
        // with its refresh flag.
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

            @Override
            public void onRefresh(String time) {
                // Remember the depth of the list before restarting at page 1, so that onFailure
                // can restore it.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onLoadMore() {
                // Raised before creatParams runs, so the request asks for the next page. If it
                // fails, onFailure lowers it again.
                page++;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean isRefresh, String result) {
                // A refresh replaces the list. All four parallel lists are cleared together so
                // that indices stay aligned before parserResult appends the new page.
                if (isRefresh) {
                    data.clear();
                    xuanShangzhi.clear();
                    isSolved.clear();
                    pollIds.clear();
                    listUtils.startUpdate(0);
                }
                // Only pages 1 and 2 are stored. dbJson already holds this request's parameters,
                // including curPage, so the two pages land in separate cache rows.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson, result);
                }
                parserResult(result);

                adapter.notifyDataSetChanged();
                dialog.dismiss();
                cacheDetail();

            }

            @Override
            public void onFailure(boolean isRefresh, String result) {
                if (isRefresh) {
                    // Worked example: on page 3, a refresh sets page to 1 after saving
                    // lastLoadPage 3, and a failure puts it back to 3. A load-more from 3 sets
                    // page to 4, and a failure decrements it back to 3.
                    page = lastLoadPage;
                } else {
                    page--;
                }
                // Clamp in case the decrement ran on page 1, so the next request never asks for
                // page 0.
                if (page < 1) {
                    page = 1;
                }
                dialog.dismiss();
                // If rows are already shown, the old list stays as it is. The cached copy is only
                // used when there is nothing on screen.
                if (data.size() > 0) {

                    listUtils.showNormal();
                } else {
                    // The lookup uses the key of the failed request. A cached row for the same
                    // board, page and user is parsed into data as if it had just arrived.
                    BbsModel bbsModel = BbsModel.getCacheData(BbsModel.class, dbJson);
                    if (bbsModel != null) {
                        parserResult(bbsModel.getContent());
                        listUtils.showNormal();
                        adapter.notifyDataSetChanged();
                    } else {
                        listUtils.showFail();
                    }
                }
            }

            @Override
            public void onFirstFailure() {
                // Starts over from page 1 and posts the same request again.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

        });
        // First load, sent once the listener is in place so that the reply has a handler to reach.
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    //获取参数
    private String creatParams() {
        // Request body. pageSize 20 is the same number parserResult uses to decide whether ads are
        // inserted and whether this is the last page.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("flag", 2);
            object.put("boardID", id);
            object.put("curPage", page);
            object.put("pageSize", 20);
            object.put("userID", PublicUtils.getUserIDInt());

        } catch (JSONException e) {

            // On a JSONException the partly filled object is still sent and still used for the
            // cache key.
            e.printStackTrace();
        }
        // Side effect: the key is set from this exact body, so any later cache read or write
        // refers to this request.
        dbJson = "PHSocket_GetBBSTopicList" + object.toString();
        return Parameter.createnewsParam("PHSocket_GetBBSTopicList", object);
    }

    //解析数据
    private void parserResult(String result) {
        // Appends to data. It never clears it; callers clear the lists first when a page should
        // replace the list.
        if (result != null) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(result);
                // PageNum and Count are required. A missing field throws, the catch below prints
                // it, and nothing from this response is added.
                int totalPage = jo.getInt("PageNum");
                listUtils.setPageNum(totalPage);
                int cont = jo.getInt("Count");
                // An empty result marks the list complete and returns from inside the try, so the
                // notifyDataSetChanged at the end of the method is skipped on this path.
                if (cont == 0) {
                    listUtils.setDataAll();
                    return;
                } else {
                    // getString throws if ServerInfo is absent rather than returning null, so a
                    // missing array is caught below instead of by this check.
                    if (jo.getString("ServerInfo") != null) {
                        JSONArray ja = jo.getJSONArray("ServerInfo");

                        if (ja != null && ja.length() > 0) {
                            // Each post is read with getString or getInt for required fields. If
                            // one post lacks a field, the loop stops there and the posts before it
                            // stay in data.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                String topicID = jsonObject.getString("TopicID");
                                String title = jsonObject.getString("Title");
                                String role = jsonObject.getString("Role");
                                String reply = jsonObject.getString("Reply");
                                String addTime = jsonObject.getString("AddTime");
                                String replyTime = jsonObject.getString("ReplyTime");
                                String tbody = jsonObject.getString("Tbody");
                                String images = jsonObject.getString("Images");
                                String isTop = jsonObject.getString("IsTop");
                                String userface = jsonObject.getString("Userface");
                                String sup = jsonObject.getString("SUP");
                                // optString gives "" when Coin is absent, and that raw value goes
                                // to xuanShangzhi. The info object instead gets "0" for a missing
                                // Coin.
                                String coin = jsonObject.optString("Coin");
                                String sdown = jsonObject.getString("SDown");
                                String isBlog = jsonObject.getString("IsBlog");
                                String isView = jsonObject.getString("IsView");
                                String isColor = jsonObject.getString("IsColor");
                                String isFire = jsonObject.getString("IsFire");
                                String up = jsonObject.optString("Up");
                                String mapName = jsonObject.getString("MapName");
                                String mapPoint = jsonObject.getString("MapPoint");
                                // Same pattern as Coin: the raw PollId, or "", goes to pollIds,
                                // while setPollId below stores "0" when the field is missing.
                                String pollID = jsonObject.optString("PollId");
                                String bName = jsonObject.getString("BName");
                                int boardID = 0;
                                // BoardID is optional and defaults to 0. UserId and ImagesNum
                                // below are required.
                                if (jsonObject.has("BoardID")) {
                                    boardID = jsonObject.getInt("BoardID");
                                }
                                int userId = jsonObject.getInt("UserId");
                                int imagesNum = jsonObject.getInt("ImagesNum");
                                BbsTieListInfo tieInfo = new BbsTieListInfo(topicID, title, role, reply, addTime,
                                        replyTime, tbody, images, isTop, userface, sup, sdown,
                                        isBlog, isView, isColor, isFire, mapName, mapPoint, imagesNum);
                                tieInfo.setIsBest(jsonObject.optInt("IsBest"));
                                // Video data is built from the images string together with the
                                // optional VideoData array. A missing array reaches parseVideos as
                                // null.
                                tieInfo.setVideoData(BbsTieListInfo.parseVideos(images, jsonObject.optJSONArray("VideoData")));
                                tieInfo.setCoin(jsonObject.has("Coin") ? jsonObject.getString("Coin") : "0");
                                tieInfo.setPollId(jsonObject.has("PollId") ? jsonObject.getString("PollId") : "0");
                                //如果有这个字段，并且是红包帖。表示是红包
                                tieInfo.setIsHb(jsonObject.has("IsHb") ? jsonObject.getInt("IsHb") : 0);
                                tieInfo.setUserId(userId);
                                tieInfo.setBNAME(bName);
                                tieInfo.setBoardID(boardID);
                                // The post and its three parallel values are appended in one step,
                                // which keeps the four lists the same length.
                                data.add(tieInfo);
                                xuanShangzhi.add(coin);
                                isSolved.add(up);
                                pollIds.add(pollID);

                                //广告：
                                //ja.length() 当数据条数小于20的时候，不显示广告
                                if (ja.length() >= 20 && (i == 6 || i == 15)) {
                                    // Arguments (1, 0) pick the slot to check. When ads are off,
                                    // no row is added and the padding loop below has nothing to
                                    // do.
                                    if (AdManager.getInstance().isOpenADs(1, 0)) {
                                        String adPlatform = AdManager.getInstance().getAdPlartForm(1, 0);

                                        if (adPlatform != null && !adPlatform.equals("")) {
                                            // A platform list with a comma, a value other than "2"
                                            // or "3", or an empty value all fall to the same
                                            // handling: questAD plus an AdSpace of type 0, which
                                            // getView fills through the GM path.
                                            if (adPlatform.contains(",")) {

                                                questAD();
                                                AdSpace ad = new AdSpace();
                                                ad.adType = 0;
                                                ad.view = null;
                                                data.add(ad);
                                            } else if (adPlatform.equals("2")) {//广点通
                                                // The branch marked 广点通 adds a ready-made
                                                // GdtAdEntity. getView attaches its
                                                // NativeExpressADView if it is non-null and hides
                                                // the row otherwise.
                                                data.add(GdtAdEntity.get3PicAd(getActivity()));
                                            } else if (adPlatform.equals("3")) {

                                                // Type 1 placeholder. It is not requested now;
                                                // requestAd sends it down the GDTNativeExpressAD
                                                // path when its row is first drawn.
                                                AdSpace ad = new AdSpace();
                                                ad.adType = 1;
                                                ad.view = null;
                                                data.add(ad);
                                            } else {
                                                questAD();
                                                AdSpace ad = new AdSpace();
                                                ad.adType = 0;
                                                ad.view = null;
                                                data.add(ad);
                                            }
                                        } else {
                                            questAD();
                                            AdSpace ad = new AdSpace();
                                            ad.adType = 0;
                                            ad.view = null;
                                            data.add(ad);
                                        }
                                    }
                                }
                                // An added ad makes data one entry longer than the parallel lists.
                                // The neutral values "", "0" and "0" fill the gap, so that
                                // position lookups in getView and removals stay aligned.
                                while (pollIds.size() < data.size()) {
                                    pollIds.add("");
                                    xuanShangzhi.add("0");
                                    isSolved.add("0");
                                }
                            }
                            // A page of fewer than 20 posts is the last one.
                            if (ja.length() < 20) {
                                listUtils.setDataAll();
                            }
                            // Runs only when ServerInfo had at least one entry. An empty array
                            // leaves the list state unchanged.
                            listUtils.showNormal();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void questAD() {
        // Sends a GM express ad request at screen width. Every callback here is empty, so this
        // call does not place anything; ad rows are filled by requestAd when they are drawn.
        GMNativeExpressAD.getInstance().withADID("GM_AD_UNIT_ID_PLACEHOLDER").withAdd(false).withWidth(CcooApp.getScreenWidth(mActivity)).withActivity(mActivity)
                .withListener(new GMADListener() {
                    @Override
                    public void onAdLoaded(Object ad) {

                    }

                    @Override
                    public void onAdRenderSuccess(Float width, Float height) {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdShow() {

                    }
                }).quest();
    }

    @Override
    public void updateListData(EventBean event) {
        // event.pos is the row index, the same value the row's click handler put in the detail
        // Intent as "pos". It is removed from all four lists so later rows keep matching entries.
        // An index out of range throws here.
        super.updateListData(event);
        data.remove(event.pos);
        pollIds.remove(event.pos);
        xuanShangzhi.remove(event.pos);
        isSolved.remove(event.pos);
        adapter.notifyDataSetChanged();
    }

    //切换话题时更新数据
    public void updateByPop(int myid) {
        try {
            id = myid;
            page = 1;
            data.clear();
            xuanShangzhi.clear();
            isSolved.clear();
            pollIds.clear();
            adapter.notifyDataSetChanged();
            HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据帖子读取状态修改UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus readStatus) {
        // Redraws the visible rows so that the adapter can restyle posts whose read state changed.
        // The adapter check covers events that arrive before onCreateView has built it.
        if (readStatus != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds data by row type: 0 is a pinned post shown as a title only, 1 is a normal post, 3 is
     * an ad container. Case 2 binds the layout held by ViewHolder.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        //一行显示3张图片
        private int picWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34)) / 3;
        private int picHeight = PublicUtils.dip2px(100);

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns (0 to 3) so that ListView hands each
            // getView call a recycled view of the right layout.
            return 4;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every row. Rows are read straight from data by position,
            // and clicks are handled by each row's own listener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (data.get(position) instanceof BbsTieListInfo) {
                // Pinned layout applies only while page is below 2, and IsTop "1" or "3" marks a
                // pinned post. Because this reads the current page, once page 2 is loaded every
                // post, including earlier pinned ones, is typed 1.
                if (page < 2) {
                    BbsTieListInfo ti = (BbsTieListInfo) data.get(position);
                    if ("1".equals(ti.getIsTop()) || "3".equals(ti.getIsTop())) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            } else {
                return 3;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {

                int type = getItemViewType(position);
                BbsItemViewHolder holder = null;
                ViewHolderZhiding holderZhiding = null;
                ViewHolder holder2 = null;
                AdLvViewHolder holder3 = null;

                // A new view gets the holder for its type stored as its tag. A recycled one is
                // cast back to that holder, which relies on ListView passing only views of the
                // same type.
                if (convertView == null) {
                    switch (type) {
                        case 0:
                            convertView = mInflater.inflate(R.layout.tieba_list_item_zhiding, null);
                            holderZhiding = new ViewHolderZhiding();
                            holderZhiding.contentTextview = (TextView) convertView.findViewById(R.id.content_textview);
                            holderZhiding.zanwei_view = convertView.findViewById(R.id.zanwei_view);
                            holderZhiding.bottomLine = convertView.findViewById(R.id.bottom_line);
                            holderZhiding.iv_red_bbs = convertView.findViewById(R.id.iv_red_bbs);
                            convertView.setTag(holderZhiding);
                            break;
                        case 1:
                            convertView = mInflater.inflate(R.layout.bbs_item_new, null);
                            holder = new BbsItemViewHolder(convertView);
                            convertView.setTag(holder);
                            break;
                        case 2:
                            convertView = mInflater.inflate(R.layout.bbs_list_item_zixun, null);
                            holder2 = new ViewHolder();
                            holder2.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                            //用户获取“问题贴”的状态信息
                            holder2.tiezi_question_state = convertView.findViewById(R.id.tiezi_question_state);
                            holder2.xuanshang_log = (TextView) convertView.findViewById(R.id.xuanshang_log);
                            holder2.time_nick_tv = (TextView) convertView.findViewById(R.id.time_nick_tv);
                            holder2.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
                            holder2.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                            holder2.locationTextView = (TextView) convertView.findViewById(R.id.location_textview);
                            holder2.zanTextView = (TextView) convertView.findViewById(R.id.zan_textview);
                            holder2.replyTextView = (TextView) convertView.findViewById(R.id.reply_textview);
                            holder2.imagesNumTextView = (TextView) convertView.findViewById(R.id.image_num_textview);
                            holder2.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                            holder2.image2Layout = (RelativeLayout) convertView.findViewById(R.id.image_layout2);
                            holder2.llTipPart = (LinearLayout) convertView.findViewById(R.id.llTipPart);
                            holder2.iv_red_bbs = convertView.findViewById(R.id.iv_red_bbs);
                            holder2.iv_hot_bbs = convertView.findViewById(R.id.iv_hot_bbs);
                            convertView.setTag(holder2);
                            break;
                        case 3:
                            convertView = mInflater.inflate(R.layout.ad_container, null);
                            holder3 = new AdLvViewHolder(convertView);
                            convertView.setTag(holder3);
                            break;
                        default:
                            break;
                    }

                } else {
                    switch (type) {
                        case 0:
                            holderZhiding = (ViewHolderZhiding) convertView.getTag();
                            break;
                        case 1:
                            holder = (BbsItemViewHolder) convertView.getTag();
                            break;
                        case 2:
                            holder2 = (ViewHolder) convertView.getTag();
                            break;
                        case 3:
                            holder3 = (AdLvViewHolder) convertView.getTag();
                            break;
                        default:
                            break;
                    }
                }
                //type=3是广告
                if (!(data.get(position) instanceof BbsTieListInfo)) {
                    if (type == 3) {
                        try {
                            // The recycled container may still hold the ad of another row, so it
                            // is emptied first.
                            holder3.adRl.removeAllViews();
                            Object o = data.get(position);
                            if (o instanceof AdSpace) {
                                //请求广告
                                AdSpace ad = (AdSpace) o;
                                // No view yet, so the row stays hidden until requestAd delivers
                                // one. Once ad.view is set, later binds take the other branch and
                                // reuse it.
                                if (ad.view == null) {
                                    holder3.rootView.setVisibility(View.GONE);
                                    requestAd(holder3, ad, position);
                                } else {
                                    // A View can have only one parent. An ad that is still
                                    // attached to the row it was first drawn in is detached before
                                    // being added here.
                                    if (ad.view.getParent() != null) {
                                        ((ViewGroup) ad.view.getParent()).removeAllViews();
                                    }
                                    holder3.adRl.addView(ad.view);
                                    holder3.rootView.setVisibility(View.VISIBLE);
                                }
                            } else if (o instanceof GdtAdEntity) {
                                NativeExpressADView nativeExpressADView = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                                if (nativeExpressADView == null) {
                                    holder3.rootView.setVisibility(View.GONE);
                                } else {
                                    holder3.rootView.setVisibility(View.VISIBLE);
                                    if (nativeExpressADView.getParent() != null) {
                                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                                    }
                                    holder3.adRl.addView(nativeExpressADView);
                                    nativeExpressADView.render();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder3.rootView.setVisibility(View.GONE);
                        }
                    }
                    return convertView;
                }

                final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                String pollID = pollIds.get(position);
                int pollID_num;
                // Ad padding entries carry "", which becomes 0. Any other value must be a number,
                // or parseInt throws and the outer catch leaves the row partly bound.
                if ("".equals(pollID)) {
                    pollID_num = 0;
                } else {
                    pollID_num = Integer.parseInt(pollID);
                }
                switch (type) {
                    case 0:
                        holderZhiding.contentTextview.setText(info.getTitle());
                        holderZhiding.zanwei_view.setVisibility(View.GONE);
                        // The spacer shows only when the next row is a normal post, which
                        // separates the pinned block from the list below it. The last row keeps
                        // its spacer hidden.
                        if (0 <= position && position < data.size() - 1) {
                            if (getItemViewType(position + 1) == 1) {
                                holderZhiding.zanwei_view.setVisibility(View.VISIBLE);
                            }
                        }
                        // The divider shows between two pinned rows. For the last row neither
                        // branch runs, so the divider keeps whatever state the recycled view had.
                        if (position + 1 < data.size()) {
                            if (getItemViewType(position + 1) == 0) {
                                holderZhiding.bottomLine.setVisibility(View.VISIBLE);
                            } else {
                                holderZhiding.bottomLine.setVisibility(View.GONE);
                            }
                        }

                        if (info.getIsHb() == 1) {
                            holderZhiding.iv_red_bbs.setVisibility(View.VISIBLE);
                        } else {
                            holderZhiding.iv_red_bbs.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        // Shared binding for the normal post layout. The lines after it only
                        // decide the tag area: reward, poll, solved icon, red packet, hot, and the
                        // "值得一看" label.
                        BbsItemViewTools.initDataBbsItemViewHolder(getContext(), holder, info);
                        holder.laizi_layout.setVisibility(View.GONE);
                        holder.xuanshang_log.setVisibility(View.GONE);
                        // Question mode. The label shows "悬赏" plus the reward unless xuanShangzhi
                        // is "0". Worked example: Coin "5" with PollId "12" gives "悬赏5", and the
                        // poll tag below is skipped because the label is already visible.
                        if (isWenShi) {
                            if (!xuanShangzhi.get(position).equals("0")) {
                                holder.xuanshang_log.setVisibility(View.VISIBLE);
                                holder.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
                                holder.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                holder.xuanshang_log.setText("");
                                holder.xuanshang_log.setVisibility(View.GONE);
                                holder.llTipPart.setVisibility(View.GONE);
                            }

                            // Both reply branches set the same unresolved icon, so in question
                            // mode the icon depends only on whether isSolved is "0".
                            if (isSolved.get(position).equals("0")) { //没解决的问题
                                if (Integer.parseInt(info.getReply()) > 0) {
                                    holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                } else {
                                    holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                }
                            } else {//已经解决的问题
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.tiezi_question_state.setImageResource(R.drawable.question_solve);
                            }

                            // The poll tag takes the label only when no reward is shown, the poll
                            // id is positive, and the reward value is exactly "0".
                            if (holder.xuanshang_log.getVisibility() != View.VISIBLE && pollID_num > 0 && xuanShangzhi.get(position).equals("0")) {
                                holder.xuanshang_log.setVisibility(View.VISIBLE);
                                holder.xuanshang_log.setText("投票");
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.llTipPart.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (holder.xuanshang_log.getVisibility() != View.VISIBLE && pollID_num > 0) {
                                holder.xuanshang_log.setVisibility(View.VISIBLE);
                                holder.xuanshang_log.setText("投票");
                                holder.tiezi_question_state.setVisibility(View.GONE);
                                holder.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                holder.xuanshang_log.setVisibility(View.GONE);
                                holder.tiezi_question_state.setVisibility(View.GONE);
                            }
                        }


                        if (info.getIsHb() == 1) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.iv_red_bbs.setVisibility(View.VISIBLE);
                        }

                        if (info.getIsFire().equals("1")) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.iv_hot_bbs.setVisibility(View.VISIBLE);
                        }

                        // "值得一看" is the lowest priority text. It is used only if reward and poll
                        // left the label hidden and IsView is "1".
                        if (holder.xuanshang_log.getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setText("值得一看");
                        }
                        // The tip area is collapsed only when its three parts are all GONE. An
                        // INVISIBLE part would keep it visible.
                        if (holder.xuanshang_log.getVisibility() == View.GONE && holder.iv_hot_bbs.getVisibility() == View.GONE && holder.iv_red_bbs.getVisibility() == View.GONE) {
                            holder.llTipPart.setVisibility(View.GONE);
                        }
                        // When the tip area shows, ImageSpanTools returns a leading string sized
                        // to it, so the title text starts after the tags instead of under them.
                        if (holder.llTipPart.getVisibility() == View.VISIBLE) {
                            String paddingStringAndSet = ImageSpanTools.getPaddingStringAndSet(holder.llTipPart, holder.title_tv);
                            holder.title_tv.setText(paddingStringAndSet + info.getTitle());
                        } else {
                            holder.title_tv.setText(info.getTitle());
                        }

                        // The bottom spacer is dropped on the final row only.
                        if (position == data.size() - 1) {
                            holder.zhanwei_view.setVisibility(View.GONE);
                        } else {
                            holder.zhanwei_view.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Case 2 fills the title, time with author, body, like and reply counts.
                        // The reward, poll and solved rules follow the same order as case 1.
                        holder2.time_nick_tv.setText(TimeTool.getTime(info.getReplyTime()) + "  " + info.getRole());
                        holder2.contentTextView.setText(info.getTbody());
                        holder2.zanTextView.setText(info.getSUP());
                        holder2.replyTextView.setText(info.getReply());
                        holder2.xuanshang_log.setVisibility(View.GONE);
                        if (isWenShi) {
                            if (!xuanShangzhi.get(position).equals("0")) {
                                holder2.xuanshang_log.setVisibility(View.VISIBLE);
                                holder2.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
                                holder2.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                holder2.xuanshang_log.setText("");
                                holder2.xuanshang_log.setVisibility(View.GONE);
                                holder2.llTipPart.setVisibility(View.GONE);
                            }

                            if (isSolved.get(position).equals("0")) { //没解决的问题
                                if (Integer.parseInt(info.getReply()) > 0) {
                                    holder2.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder2.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                } else {
                                    holder2.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder2.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                }
                            } else {//已经解决的问题

                                holder2.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder2.tiezi_question_state.setImageResource(R.drawable.question_solve);
                            }

                            if (holder2.xuanshang_log.getVisibility() != View.VISIBLE && pollID_num > 0 && xuanShangzhi.get(position).equals("0")) {
                                holder2.xuanshang_log.setVisibility(View.VISIBLE);
                                holder2.xuanshang_log.setText("投票");
                                holder2.llTipPart.setVisibility(View.VISIBLE);
                                holder2.tiezi_question_state.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (holder2.xuanshang_log.getVisibility() != View.VISIBLE && pollID_num > 0) {
                                holder2.xuanshang_log.setVisibility(View.VISIBLE);
                                holder2.xuanshang_log.setText("投票");
                                holder2.tiezi_question_state.setVisibility(View.GONE);
                                holder2.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                holder2.xuanshang_log.setVisibility(View.GONE);
                                holder2.tiezi_question_state.setVisibility(View.GONE);
                            }
                        }

                        holder2.contentTextView.setText(info.getTbody());

                        if (info.getIsColor().equals("1")) {
                            holder2.titleTextView.setTextColor(getResources().getColor(R.color.red_text));
                        } else {
                            holder2.titleTextView.setTextColor(getResources().getColor(R.color.color_333));
                        }

                        if (info.getIsHb() == 1) {
                            holder2.llTipPart.setVisibility(View.VISIBLE);
                            holder2.iv_red_bbs.setVisibility(View.VISIBLE);
                        }

                        if (holder2.xuanshang_log.getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setText("值得一看");
                        }

                        if (info.getIsFire().equals("1")) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.iv_hot_bbs.setVisibility(View.VISIBLE);
                        }

                        holder.title_tv.setText(info.getTitle());

                        if (info.getImagesNum() > 0) {
                            holder2.image2Layout.setVisibility(View.VISIBLE);
                            //先清理一遍
                            for (int j = 0; j < holder2.imageLayout.getChildCount(); j++) {
                                holder2.imageLayout.getChildAt(j).setVisibility(View.INVISIBLE);
                            }
                            // Images is a "|" separated list. Thumbnails are first hidden and then
                            // shown for at most the first three, while imageList keeps every URL
                            // for the viewer.
                            String[] images = info.getImages().split("\\|");
                            // Worked example: ImagesNum 5 shows "共5张" over three thumbnails. With
                            // 3 or fewer, the count label is hidden.
                            if (info.getImagesNum() > 3) {
                                holder2.imagesNumTextView.setVisibility(View.VISIBLE);
                                holder2.imagesNumTextView.setText("共" + info.getImagesNum() + "张");
                            } else {
                                holder2.imagesNumTextView.setVisibility(View.GONE);
                            }

                            final List<String> imageList = new ArrayList<>();
                            for (int j = 0; j < images.length; j++) {
                                imageList.add(images[j]);
                                if (j < 3) {
                                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder2.imageLayout.getChildAt(j);
                                    simpleDraweeView.setVisibility(View.VISIBLE);
                                    ImageLoaderTools.display(Uri.parse(images[j]), simpleDraweeView, picWidth, picHeight);
                                    final int finalJ = j;
                                    // Each thumbnail opens the photo viewer at its own index
                                    // (finalJ) with the full list, so the viewer can page past the
                                    // three thumbnails shown.
                                    simpleDraweeView.setOnClickListener(v -> {
                                        Intent bbsPicIntent = new Intent(mActivity, BbsPhotoShowActivity.class);
                                        bbsPicIntent.putExtra("num", finalJ);
                                        bbsPicIntent.putExtra("list", (Serializable) imageList);
                                        bbsPicIntent.putExtra("title", "图片详情");
                                        BbsKantieFragment2.this.startActivity(bbsPicIntent);
                                    });
                                }
                            }
                        } else
                            holder2.image2Layout.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isJumpReturn is set before leaving; the base fragment reads it when this
                        // page returns. The Intent carries the row position so that updateListData
                        // can later remove this row by index.
                        isJumpReturn = true;
                        Intent intent = new Intent(mActivity, BbsTieInformation.class);
                        // TopicID must be numeric, or parseInt throws inside the click. A PollId
                        // other than "0" adds isAdd = 1.
                        intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                        intent.putExtra("isWenShi", isWenShi);
                        intent.putExtra("pos", position);
                        if (!info.getPollId().equals("0"))
                            intent.putExtra("isAdd", 1);
                        startActivity(intent);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


        private void requestAd(AdLvViewHolder holder, AdSpace ad, final int position) {
            // Type 0 placeholders use the GM SDK. Every other type uses GDTNativeExpressAD with
            // one ad requested.
            if (ad.adType == 0) {
                GMNativeExpressAD.getInstance().withADID("GM_AD_UNIT_ID_PLACEHOLDER").withWidth(CcooApp.getScreenWidth(mActivity)).withActivity(mActivity)
                        .withListener(new GMADListener() {
                            @Override
                            public void onAdLoaded(Object loaded) {
                                if (loaded instanceof GMNativeAd) {
                                    GMNativeAd nativeAd = (GMNativeAd) loaded;
                                    // The loaded ad is rendered and its view stored in the
                                    // placeholder, so that any later bind of this row reattaches
                                    // the same view instead of requesting again.
                                    nativeAd.render();
                                    View view = nativeAd.getExpressView();
                                    ad.view = view;
                                    try {
                                        if (nativeAd.hasDislike()) {
                                            nativeAd.setDislikeCallback(mActivity, new GMDislikeCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onSelected(int position2, String value) {
                                                    // When the user dislikes an ad, the entry holding
                                                    // this ad is removed from data and the per-post lists.
                                                    int idx = data.indexOf(ad);
                                                    if (idx >= 0) {
                                                        data.remove(idx);
                                                        pollIds.remove(idx);
                                                        xuanShangzhi.remove(idx);
                                                        isSolved.remove(idx);
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }

                                                @Override
                                                public void onRefuse() {

                                                }
                                            });
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            @Override
                            public void onAdRenderSuccess(Float width, Float height) {
                                try {
                                    // On render success the view goes into the container of the
                                    // holder captured when the request was made. The notify then
                                    // rebinds rows, and this row takes the ad.view path in
                                    // getView.
                                    if (ad.view != null) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        holder.adRl.addView(ad.view, layoutParams);
                                        holder.rootView.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ignored) {
                                }

                            }

                            @Override
                            public void onAdError() {

                            }

                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onAdShow() {

                            }
                        }).quest();
            } else { //广点通
                GDTNativeExpressAD.getInstance().withActivity(mActivity).withGDTID("GDT_PLACEMENT_ID_PLACEHOLDER").withQuestNum(1).withListener(new GDTADListener() {
                    @Override
                    public void onAdLoaded(List<NativeExpressADView> ads) {
                        // Only the first returned view is used, which matches withQuestNum(1). It
                        // is stored in the placeholder so recycled binds reuse it, then attached
                        // and rendered.
                        NativeExpressADView view = ads.get(0);
                        if (view != null) {
                            ad.view = view;
                            holder.rootView.setVisibility(View.VISIBLE);
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeAllViews();
                            }
                            holder.adRl.addView(view);
                            view.render();
                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdShow() {

                    }
                }).questAD();

            }
        }
    }

    /**
     * Views of the pinned title-only row (type 0), found once when the row is inflated.
     */
    private class ViewHolderZhiding {
        View zanwei_view;
        View bottomLine;
        TextView contentTextview;

        ImageView iv_red_bbs;
    }

    /**
     * Views of the layout bound by case 2, cached for reuse when rows are recycled.
     */
    private class ViewHolder {
        TextView titleTextView;

        ImageView tiezi_question_state;
        TextView xuanshang_log;
        TextView timeTextView;
        TextView time_nick_tv;
        TextView contentTextView;
        TextView locationTextView;
        TextView zanTextView;
        TextView replyTextView;
        TextView imagesNumTextView;

        LinearLayout imageLayout;
        RelativeLayout image2Layout;

        LinearLayout llTipPart;
        ImageView iv_red_bbs;
        ImageView iv_hot_bbs;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String str) {
        // Only the "XLISTSHOW" message matters, and only while the fragment is visible, so hidden
        // tabs do not prefetch.
        if (str.equals("XLISTSHOW")) {
            if (isVisible()) {
                loadArticleCatch();
            }
        }
    }

    //缓存帖子内容

    private void loadArticleCatch() {
        // judeXListLayout returns two ints for the list view, used as the start and end of the
        // range to prefetch.
        int[] room = LayoutUtil.get().judeXListLayout(listUtils.getListview());
        loadCatch(room[0], room[1]);
    }

    /**
     * Beans already handed to DetailCacheService while this view exists, so that scrolling back
     * over rows does not queue them again. onDestroyView clears it.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private void loadCatch(int start, int end) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
            CacheDataBean cacheDataBean;
            // start is shifted back by one, then both bounds are clamped into 0 to size. Worked
            // example: 22 rows and room {3, 8} give rows 2 to 7.
            start = Math.min(start - 1, data.size());
            end = Math.min(end, data.size());
            start = Math.max(start, 0);
            end = Math.max(end, 0);

            // An empty or inverted range asks for one row only. Worked example: 22 rows and room
            // {30, 25} give start 22 and end 22. getCacheBean(22) returns null from its catch, and
            // the service still receives the empty list.
            if (start >= end) {
                cacheDataBean = getCacheBean(start);
                if (cacheDataBean != null)
                    cacheDataBeanList.add(cacheDataBean);
                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            } else {
                for (int i = start; i < end; i++) {
                    cacheDataBean = getCacheBean(i);
                    if (cacheDataBean != null)
                        cacheDataBeanList.add(cacheDataBean);
                }
                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            }
        }
    }

    private CacheDataBean getCacheBean(int position) {
        CacheDataBean cacheDataBean = null;
        try {
            // Only posts get a bean. Its params come from the topic id, with an empty id treated
            // as 0. A post whose detail is already cached returns null.
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo bbsTieListInfo = (BbsTieListInfo) data.get(position);
                cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(bbsTieListInfo.getTopicID()) ? "0" : bbsTieListInfo.getTopicID())));
                if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                    cacheDataBean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // A bean seen before in this view returns null. Every result, including null, is added
            // to the history the first time it is seen.
            if (cacheDataBeanHisList.contains(cacheDataBean)) {
                cacheDataBean = null;
            } else {
                cacheDataBeanHisList.add(cacheDataBean);
            }
        } catch (Exception e) {
        }
        return cacheDataBean;
    }

    private void cacheDetail() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (data != null) {
                // GDT ad views held by GdtAdEntity rows are destroyed with the view. data itself
                // is kept, and so is anything held in AdSpace placeholders.
                for (Object o : data) {
                    if (o instanceof GdtAdEntity) {
                        GdtAdEntity entity = (GdtAdEntity) o;
                        if (entity.getAdView() != null) {
                            entity.getAdView().destroy();
                        }
                    }
                }
            }
            if (cacheDataBeanHisList != null) {
                cacheDataBeanHisList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
