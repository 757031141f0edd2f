/*
 * Shows one forum board's topic list with paging, pull-to-refresh and ad rows. Each request is a
 * JSON body from creatParams, posted through HttpParamsTool, and ListviewUtils passes the reply
 * back to the listener set up in set(). parserResult turns each page into BbsTieListInfo rows in
 * data, keeps per-topic reward and solved values in two parallel lists, and may insert ad
 * placeholders. UserMainFatieAdapter draws pinned, normal and ad rows, loading ad views when a row
 * first needs one. Replies for the first two pages are stored in BbsModel under dbJson, and that
 * copy is shown when a request fails while the list is empty.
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
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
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

/**
 * Uses mFragment and isJumpReturn inherited from ShantieBasefragment, and overrides its
 * updateListData to drop a row that a list event refers to.
 */
public class BbsHotFragment2 extends ShantieBasefragment {
    private View view;
    private LayoutInflater mInflater;
    private RelativeLayout layout;
    private Activity mActivity;

    /**
     * Read from the "ID" argument in onCreate and replaced by updateByPop; it is sent as boardID
     * in every request.
     */
    private int id = 0;// 板块id
    private ListviewUtils listUtils;
    /**
     * 1-based page number of the next or current request. It is moved before the request is sent
     * and restored in onFailure.
     */
    private int page = 1;
    /**
     * Rows in display order, of mixed types: BbsTieListInfo for topics, and AdSpace or GdtAdEntity
     * for ad slots. Only the topic rows have entries in xuanShangzhi and isSolved.
     */
    private List<Object> data = new ArrayList<Object>();
    private UserMainFatieAdapter adapter;
    private MyProgressDialog dialog;
    /**
     * One reward value per parsed topic, appended in the same order as topics. Ad slots add
     * nothing here. getView reads it by topic index, counting only topics.
     */
    private List<String> xuanShangzhi = new ArrayList<>();
    /**
     * Per-topic "Up" value, the solved flag. It is kept index-aligned with xuanShangzhi: every
     * clear, add and remove here happens together with the same step on that list.
     */
    private List<String> isSolved = new ArrayList<>();
    private boolean isWenShi;//是否是问市板块
    /**
     * Page that was current before a refresh reset page to 1, so that a failed refresh can put it
     * back.
     */
    private int lastLoadPage = 1;
    /**
     * Cache key for BbsModel. creatParams rewrites it on each call to the method name plus the
     * JSON parameters, so it always matches the latest request, including its curPage.
     */
    private String dbJson = "PHSocket_GetBBSTopicList";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation. A missing "ID" reads as 0 and a missing
        // "isWenShi" reads as false.
        id = getArguments().getInt("ID");
        isWenShi = getArguments().getBoolean("isWenShi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PacyLogUtils.i("进入BbsHotFragment2----");
        // Built from the activity saved in onAttach, which runs before onCreateView. The adapter
        // inflates every row with it.
        mInflater = LayoutInflater.from(mActivity);
        view = mInflater.inflate(R.layout.common_page_layout, null);
        // Order matters: initTool needs the layout found by initView, and set needs listUtils and
        // adapter from initTool before it posts the first request.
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
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String time) {
                // Saves the current page first, so onFailure can restore it if the refresh request
                // fails.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, because creatParams reads page to build
                // curPage.
                page++;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {

                // On a refresh all three lists are cleared together before parsing, so the topic
                // indexes in xuanShangzhi and isSolved still match the topic rows in data.
                if (Refresh) {
                    data.clear();
                    xuanShangzhi.clear();
                    isSolved.clear();
                    listUtils.startUpdate(0);
                }
                // Only pages 1 and 2 are stored, each under the dbJson key of its own request,
                // which creatParams set just before posting.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson, result);
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                cacheDetail(Refresh);

            }


            @Override
            public void onFailure(boolean Refresh, String result) {
                // A failed refresh goes back to the saved page, and a failed load-more undoes its
                // increment. For example, a failed load of page 3 leaves page at 2. The clamp
                // keeps page at 1 or more.
                if (Refresh) {
                    page = lastLoadPage;
                } else {
                    page--;
                }
                if (page < 1) {
                    page = 1;
                }
                dialog.dismiss();
                // With no rows on screen, the reply cached under the current dbJson is parsed
                // instead. Only when nothing is cached does the fail state show.
                if (data.size() <= 0) {
                    BbsModel bycache = BbsModel.getCacheData(BbsModel.class, dbJson);
                    if (bycache != null) {
                        parserResult(bycache.getContent());
                        listUtils.showNormal();
                        adapter.notifyDataSetChanged();
                    } else {
                        listUtils.showFail();
                    }
                } else {
                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Starts again from page 1 and posts a new request through the same handler.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });
        // First load, made once the listener is in place so the reply has somewhere to go.
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }


    /**
     * Builds the request for the current board and page, and updates dbJson as a side effect, so
     * it must run before any cache lookup that relies on dbJson.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", PublicUtils.getCityId());
            jo.put("flag", 1);
            jo.put("boardID", id);
            jo.put("curPage", page);
            // The same 20 is used by parserResult: a page with fewer topics marks the end of the
            // list, and ads are only inserted into full pages.
            jo.put("pageSize", 20);
            jo.put("userID", PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: if the parameters serialize as {"siteID":…,"curPage":2,…}, the key becomes
        // "PHSocket_GetBBSTopicList" followed by that text, so each page is cached separately.
        dbJson = "PHSocket_GetBBSTopicList" + jo.toString();
        return Parameter.createnewsParam("PHSocket_GetBBSTopicList",
                jo);
    }

    /**
     * Appends one page of topics to data and the parallel lists, passes PageNum to listUtils, and
     * inserts ad rows. Any parse error is printed and ignored, so topics added before the bad
     * entry stay in the list.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                int pageNum = json.getInt("PageNum");
                listUtils.setPageNum(pageNum);

                // A Count of 0 marks the list complete and returns at once, adding nothing to
                // data.
                int count = json.getInt("Count");
                if (count == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // getString throws JSONException if the key is missing. The catch below then ends
                // parsing for this reply.
                if (json.getString("ServerInfo") != null) {
                    JSONArray array = json.getJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subJson = array.getJSONObject(i);
                            String topicID = subJson.getString("TopicID");
                            String title = subJson.getString("Title");
                            String role = subJson.getString("Role");
                            String reply = subJson.getString("Reply");
                            String addTime = subJson.getString("AddTime");
                            String replyTime = subJson.getString("ReplyTime");
                            String tbody = subJson.getString("Tbody");
                            String images = subJson.getString("Images");
                            String isTop = subJson.getString("IsTop");
                            String userface = subJson.getString("Userface");
                            String SUP = subJson.getString("SUP");
                            // optString returns an empty string when Coin is absent, so
                            // xuanShangzhi still gets exactly one entry for each topic.
                            String coin = subJson.optString("Coin");//悬赏值
                            String SDown = subJson.getString("SDown");
                            String isBlog = subJson.getString("IsBlog");
                            String isView = subJson.getString("IsView");
                            String isColor = subJson.getString("IsColor");
                            String isFire = subJson.getString("IsFire");
                            String up = subJson.optString("Up");//是否已解决
                            String MapName = subJson.getString("MapName");
                            String MapPoint = subJson.getString("MapPoint");
                            String BNAME = subJson.getString("BName");
                            // BoardID is optional and defaults to 0. UserId, by contrast, is read
                            // with getInt and must be present.
                            int boardID = 0;
                            if (subJson.has("BoardID")) {
                                boardID = subJson.getInt("BoardID");
                            }
                            int userID = subJson.getInt("UserId");

                            BbsTieListInfo info = new BbsTieListInfo(topicID, title,
                                    role, reply, addTime, replyTime, tbody, images,
                                    isTop, userface, SUP, SDown, isBlog,
                                    isView, isColor, isFire, MapName, MapPoint);
                            info.setIsBest(subJson.optInt("IsBest"));
                            info.setVideoData(BbsTieListInfo.parseVideos(images,
                                    subJson.optJSONArray("VideoData")));//视频数据
                            // The model gets "0" when Coin is missing, while xuanShangzhi gets the
                            // raw optString value.
                            info.setCoin(subJson.has("Coin") ? subJson.getString("Coin") : "0");//悬赏
                            info.setPollId(subJson.has("PollId") ? subJson.getString("PollId") : "0");//是否投票
                            info.setIsHb(subJson.has("IsHb") ? subJson.getInt("IsHb") : 0);//是否红包帖
                            info.setUserId(userID);
                            info.setBNAME(BNAME);
                            info.setBoardID(boardID);
                            // The topic row, its coin and its up value are appended together,
                            // which keeps the parallel lists aligned with the topic rows.
                            data.add(info);
                            xuanShangzhi.add(coin);
                            isSolved.add(up);

                            // Only full pages get ads: one after the 7th topic (i == 6) and one
                            // after the 16th (i == 15), if ads are switched on. A page of 20
                            // topics then adds 22 rows to data.
                            if (array.length() >= 20 && (i == 6 || i == 15)) {
                                if (AdManager.getInstance().isOpenADs(
                                        1, 0)) {
                                    String adPlatform = AdManager.getInstance().getAdPlartForm(1, 0);
                                    // A null, empty or comma-separated platform string, or any
                                    // value other than "2" or "3", gives a type-0 AdSpace with no
                                    // view yet. The adapter requests its view when the row is
                                    // drawn.
                                    if (adPlatform == null || adPlatform.equals("")) {//为空时默认为GMAD混合广告
                                        questAD();
                                        AdSpace adSpace = new AdSpace();
                                        adSpace.adType = 0;
                                        adSpace.view = null;
                                        data.add(adSpace);
                                    } else {
                                        if (adPlatform.contains(",")) {
                                            questAD();
                                            AdSpace adSpace = new AdSpace();
                                            adSpace.adType = 0;
                                            adSpace.view = null;
                                            data.add(adSpace);
                                        } else if (adPlatform.equals("2")) {//广点通广告
                                            // Platform "2" inserts a ready GdtAdEntity, whose view
                                            // the adapter renders directly.
                                            data.add(GdtAdEntity.get3PicAd(getActivity()));
                                        } else if (adPlatform.equals("3")) {
                                            // Platform "3" gives a type-1 AdSpace, which requestAd
                                            // fills through GDTNativeExpressAD instead of
                                            // GMNativeExpressAD.
                                            AdSpace adSpace = new AdSpace();
                                            adSpace.adType = 1;
                                            adSpace.view = null;
                                            data.add(adSpace);
                                        } else {
                                            questAD();
                                            AdSpace adSpace = new AdSpace();
                                            adSpace.adType = 0;
                                            adSpace.view = null;
                                            data.add(adSpace);
                                        }
                                    }
                                }
                            }
                        }
                        // A page of fewer than 20 topics is the last one.
                        if (array.length() < 20) {
                            listUtils.setDataAll();
                        }
                        // Runs after every page that had at least one entry, including the last
                        // one.
                        listUtils.showNormal();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs even when parsing failed or the reply was null, so the list always redraws from the
        // current data.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends a GM express ad request with withAdd(false). Its listener ignores every callback, so
     * nothing from it reaches data; ad rows get their views through requestAd in the adapter.
     */
    private void questAD() {
        GMNativeExpressAD.getInstance()
                .withADID("YOUR_GM_AD_UNIT_ID")
                .withAdd(false)
                .withWidth(CcooApp.getScreenWidth(mActivity))
                .withActivity(mActivity)
                .withListener(new GMADListener() {
                    @Override
                    public void onAdLoaded(Object o) {


                    }

                    @Override
                    public void onAdRenderSuccess(Float aFloat, Float aFloat1) {
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdClick() {

                    }
                }).quest();
    }

    @Override
    public void updateListData(EventBean bean) {
        super.updateListData(bean);
        // Example: rows T,T,T,T,T,T,T,Ad,T with pos 8 give topic index 7, since the ad row at 7 is
        // not counted.
        int index = topicIndex(bean.pos);
        xuanShangzhi.remove(index);
        isSolved.remove(index);
        data.remove(bean.pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Number of topics before the given row, i.e. the topic's index in xuanShangzhi and isSolved.
     */
    private int topicIndex(int position) {
        int index = 0;
        // Counts the topic rows before position, so the cost grows with the position. An ad row
        // itself gets the number of topics above it.
        for (int i = 0; i < position; i++) {
            if (data.get(i) instanceof BbsTieListInfo) {
                index++;
            }
        }
        return index;
    }

    /**
     * Views of a pinned row (type 0); each is looked up once when the row is inflated.
     */
    private class ViewHolderZhiding {
        TextView contentTextview;
        View bottomLine;
        View zanwei_view;
        ImageView iv_red_bbs;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView contentTextView;
        TextView locationTextView;
        TextView zanTextView;
        TextView replyTextView;
        TextView imagesNumTextView;
        LinearLayout imageLayout;
        RelativeLayout image2Layout;
        LinearLayout llTipPart;
        ImageView tiezi_question_state;
        TextView xuanshang_log;
        TextView time_nick_tv;
        ImageView iv_red_bbs;
        ImageView iv_hot_bbs;
    }

    /**
     * Supplies rows to the list from data. Row types come from getItemViewType, and each inflated
     * row view keeps its holder as its tag.
     */
    private class UserMainFatieAdapter extends BaseAdapter {
        private int picWidth;
        private int picHeight;

        public UserMainFatieAdapter() {
            // Three thumbnails share the screen width after 34 dp of margins. For example, with a
            // 1080-pixel screen and dip2px(34) returning 102, picWidth is (1080 - 102) / 3 = 326.
            picWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34.0F)) / 3;
            picHeight = PublicUtils.dip2px(100.0F);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every value returned by getItemViewType to be in 0..3 so it can keep
            // a separate pool of recycled views for each type.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Topics are type 0 (pinned) or 1 (normal); any other object in data, such as an
            // AdSpace or a GdtAdEntity, is type 3.
            int viewType = -1;
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                // A topic is drawn as pinned only in the first two rows and only when IsTop is "1"
                // or "3". A topic flagged as pinned at row 2 or later is drawn as a normal row.
                if (position < 2 && (info.getIsTop().equals("1") || info.getIsTop().equals("3"))) {
                    viewType = 0;//置顶帖
                } else {
                    viewType = 1;//普通帖子
                }
            } else {
                viewType = 3;//广告
            }
            return viewType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses or inflates the view for the row's type. Ad rows are filled and returned
            // early; topic rows are bound by type and then get a click handler that opens the
            // topic.
            int itemViewType = getItemViewType(position);
            View view = null;
            ViewHolderZhiding holder1 = null;
            ViewHolder holder = null;
            BbsItemViewHolder holder3 = null;
            AdLvViewHolder adHolder = null;

            // ListView only hands back a view of the same type, so the tag can be cast to the
            // holder class for that type.
            if (convertView != null) {
                view = convertView;
                switch (itemViewType) {
                    case 0:
                        holder1 = (ViewHolderZhiding) view.getTag();
                        break;
                    case 1:
                        holder3 = (BbsItemViewHolder) view.getTag();
                        break;
                    case 2:
                        holder = (ViewHolder) view.getTag();
                        break;
                    case 3:
                        adHolder = (AdLvViewHolder) view.getTag();
                        break;
                }

            } else {
                switch (itemViewType) {
                    case 0:
                        view = mInflater.inflate(R.layout.tieba_list_item_zhiding, null);
                        holder1 = new ViewHolderZhiding();
                        holder1.contentTextview = (TextView) view.findViewById(R.id.content_textview);
                        holder1.zanwei_view = view.findViewById(R.id.zanwei_view);
                        holder1.zanwei_view = view.findViewById(R.id.zanwei_view);
                        holder1.bottomLine = view.findViewById(R.id.bottom_line);
                        holder1.iv_red_bbs = (ImageView) view.findViewById(R.id.iv_red_bbs);
                        view.setTag(holder1);
                        break;
                    case 1:
                        view = mInflater.inflate(R.layout.bbs_item_new, null);
                        holder3 = new BbsItemViewHolder(view);
                        view.setTag(holder3);
                        break;
                    case 2:
                        view = mInflater.inflate(R.layout.bbs_list_item_zixun, null);
                        holder = new ViewHolder();
                        holder.titleTextView = (TextView) view.findViewById(R.id.title_textview);
                        holder.xuanshang_log = (TextView) view.findViewById(R.id.xuanshang_log);
                        holder.tiezi_question_state = (ImageView) view.findViewById(R.id.tiezi_question_state);//问题帖就显示
                        holder.time_nick_tv = (TextView) view.findViewById(R.id.time_nick_tv);
                        holder.contentTextView = (TextView) view.findViewById(R.id.content_textview);
                        holder.locationTextView = (TextView) view.findViewById(R.id.location_textview);
                        holder.zanTextView = (TextView) view.findViewById(R.id.zan_textview);
                        holder.replyTextView = (TextView) view.findViewById(R.id.reply_textview);
                        holder.imagesNumTextView = (TextView) view.findViewById(R.id.image_num_textview);
                        holder.imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
                        holder.image2Layout = (RelativeLayout) view.findViewById(R.id.image_layout2);
                        holder.llTipPart = (LinearLayout) view.findViewById(R.id.llTipPart);
                        holder.iv_red_bbs = (ImageView) view.findViewById(R.id.iv_red_bbs);
                        holder.iv_hot_bbs = (ImageView) view.findViewById(R.id.iv_hot_bbs);
                        view.setTag(holder);
                        break;
                    case 3:
                        view = mInflater.inflate(R.layout.ad_container, null);
                        adHolder = new AdLvViewHolder(view);
                        view.setTag(adHolder);
                        break;
                }
            }
            //广告条目
            if (!(data.get(position) instanceof BbsTieListInfo) && itemViewType == 3) {
                try {
                    // A recycled container may still hold another slot's ad view, so it is emptied
                    // first.
                    adHolder.adRl.removeAllViews();
                    final Object obj = data.get(position);
                    if (obj instanceof AdSpace) {
                        AdSpace adSpace = (AdSpace) obj;
                        // No view yet: the row stays hidden until requestAd loads one and stores
                        // it in adSpace.view. Later redraws then take the else branch and reuse
                        // that view.
                        if (adSpace.view == null) {
                            adHolder.rootView.setVisibility(View.GONE);
                            requestAd(adHolder, adSpace, position);
                        } else {
                            // A view can have only one parent, and addView throws if it already
                            // has one, so the old parent is emptied first.
                            if (adSpace.view.getParent() != null) {
                                ((ViewGroup) adSpace.view.getParent()).removeAllViews();
                            }
                            adHolder.adRl.addView(adSpace.view);
                            adHolder.rootView.setVisibility(View.VISIBLE);
                        }

                    } else if (obj instanceof GdtAdEntity) {
                        // Hidden while the entity has no express view; otherwise the view is
                        // attached and rendered again each time this row is drawn.
                        NativeExpressADView adView = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                        if (adView == null) {
                            adHolder.rootView.setVisibility(View.GONE);
                        } else {
                            adHolder.rootView.setVisibility(View.VISIBLE);
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeAllViews();
                            }
                            adHolder.adRl.addView(adView);
                            adView.render();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    adHolder.rootView.setVisibility(View.GONE);
                }
                return view;
            }
            // Reached only for topic rows, because non-topic rows returned above.
            final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
            switch (itemViewType) {
                case 0:
                    holder1.contentTextview.setText(info.getTitle());//内容
                    holder1.zanwei_view.setVisibility(View.GONE);
                    // The spacer under a pinned row shows only when the next row is a normal
                    // topic, which is where the pinned block ends.
                    if (position >= 0 && position < data.size() - 1 && getItemViewType(position + 1) == 1) {
                        holder1.zanwei_view.setVisibility(View.VISIBLE);
                    }

                    // The divider is shown only between two pinned rows, and hidden when a normal
                    // or ad row follows.
                    if ((position + 1) < data.size()) {
                        if (getItemViewType(position + 1) == 0) {
                            holder1.bottomLine.setVisibility(View.VISIBLE);
                        } else {
                            holder1.bottomLine.setVisibility(View.GONE);
                        }
                    }
                    // Marks a red-packet topic (IsHb == 1).
                    if (info.getIsHb() == 1) {
                        holder1.iv_red_bbs.setVisibility(View.VISIBLE);
                    } else {
                        holder1.iv_red_bbs.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The shared tool binds the common fields first. The lines below then reset
                    // and set the tag area, which depends on this board.
                    BbsItemViewTools.initDataBbsItemViewHolder(getContext(), holder3, info);
                    holder3.laizi_layout.setVisibility(View.GONE);
                    holder3.xuanshang_log.setVisibility(View.GONE);
                    // Only the question board shows the reward label and the solved icon.
                    if (isWenShi) {
                        // The guard keeps the topic index inside xuanShangzhi; isSolved is read
                        // at the same index because both lists grow together.
                        int topic = topicIndex(position);
                        // Example: a topic at row 8 after one ad row has topic index 7, so it
                        // reads xuanShangzhi.get(7).
                        if (topic < xuanShangzhi.size()) {
                            if (!xuanShangzhi.get(topic).equals("0")) {
                                holder3.xuanshang_log.setVisibility(View.VISIBLE);
                                holder3.xuanshang_log.setText("悬赏" + xuanShangzhi.get(topic));
                                holder3.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                holder3.xuanshang_log.setText("");
                                holder3.xuanshang_log.setVisibility(View.GONE);
                                holder3.llTipPart.setVisibility(View.GONE);
                            }

                            //是否解决
                            if (isSolved.get(topic).equals("0")) {
                                if (Integer.parseInt(info.getReply()) > 0) {
                                    holder3.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder3.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                } else {
                                    holder3.tiezi_question_state.setVisibility(View.VISIBLE);
                                    holder3.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                }
                            } else {
                                holder3.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder3.tiezi_question_state.setImageResource(R.drawable.question_solve);
                            }
                        }
                    } else {
                        holder3.xuanshang_log.setVisibility(View.GONE);
                        holder3.tiezi_question_state.setVisibility(View.GONE);
                        holder3.llTipPart.setVisibility(View.GONE);
                    }
                    //红包帖
                    if (info.getIsHb() == 1) {
                        holder3.iv_red_bbs.setVisibility(View.VISIBLE);
                        holder3.llTipPart.setVisibility(View.VISIBLE);
                    }
                    //值得一看
                    if (holder3.xuanshang_log.getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                        holder3.llTipPart.setVisibility(View.VISIBLE);
                        holder3.xuanshang_log.setVisibility(View.VISIBLE);
                        holder3.xuanshang_log.setText("值得一看");
                    }
                    //热帖
                    if (info.getIsFire().equals("1")) {
                        holder3.llTipPart.setVisibility(View.VISIBLE);
                        holder3.iv_hot_bbs.setVisibility(View.VISIBLE);
                    }

                    // The tag strip is hidden when none of its three markers is visible.
                    if (holder3.xuanshang_log.getVisibility() == View.GONE &&
                            holder3.iv_hot_bbs.getVisibility() == View.GONE &&
                            holder3.iv_red_bbs.getVisibility() == View.GONE) {
                        holder3.llTipPart.setVisibility(View.GONE);
                    }
                    //判断是否有标签，有的话在标题前面垫上几个空格
                    if (holder3.llTipPart.getVisibility() == View.VISIBLE) {
                        // Pads the title with spaces so that it starts after the visible tag strip
                        // instead of under it.
                        String topHint = ImageSpanTools.getPaddingStringAndSet(holder3.llTipPart, holder3.title_tv);
                        holder3.title_tv.setText(topHint + info.getTitle());
                    } else {
                        holder3.title_tv.setText(info.getTitle());
                    }
                    //屏蔽最后一条底部的占位view
                    if (position == data.size() - 1) {
                        // The last row drops its bottom spacer.
                        holder3.zhanwei_view.setVisibility(View.GONE);
                    } else {
                        holder3.zhanwei_view.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    holder.xuanshang_log.setVisibility(View.GONE);
                    if (isWenShi) {
                        if (!xuanShangzhi.get(position).equals("0")) {
                            holder.llTipPart.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
                        } else {
                            holder.xuanshang_log.setText("");
                            holder.xuanshang_log.setVisibility(View.GONE);
                            holder.llTipPart.setVisibility(View.GONE);
                        }

                        //是否解决
                        if (isSolved.get(position).equals("0")) {
                            if (Integer.parseInt(info.getReply()) > 0) {
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                            } else {
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                            }
                        } else {
                            holder.tiezi_question_state.setVisibility(View.VISIBLE);
                            holder.tiezi_question_state.setImageResource(R.drawable.question_solve);
                        }
                    } else {
                        holder.xuanshang_log.setVisibility(View.GONE);
                        holder.tiezi_question_state.setVisibility(View.GONE);
                        holder.llTipPart.setVisibility(View.GONE);
                    }
                    if (info.getIsHb() == 1) {
                        holder.llTipPart.setVisibility(View.VISIBLE);
                        holder.iv_red_bbs.setVisibility(View.VISIBLE);
                    }

                    if (holder.xuanshang_log.getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                        holder3.llTipPart.setVisibility(View.VISIBLE);
                        holder3.xuanshang_log.setVisibility(View.VISIBLE);
                        holder3.xuanshang_log.setText("值得一看");
                    }
                    if (info.getIsFire().equals("1")) {
                        holder3.llTipPart.setVisibility(View.VISIBLE);
                        holder3.iv_hot_bbs.setVisibility(View.VISIBLE);
                    }
                    holder3.title_tv.setText(info.getTitle());//标题
                    holder.time_nick_tv.setText(TimeTool.getTime(info.getReplyTime()) + "  " + info.getRole());
                    holder.contentTextView.setText(info.getTbody());//内容
                    holder.zanTextView.setText(info.getSUP());//点赞量
                    holder.replyTextView.setText(info.getReply());//回复量
                    holder.contentTextView.setText(info.getTbody());//内容
                    if (info.getIsColor().equals("1")) {
                        holder.titleTextView.setTextColor(getResources().getColor(R.color.red_text));
                    } else {
                        holder.titleTextView.setTextColor(getResources().getColor(R.color.color_333));
                    }
                    if (info.getImages().equals("")) {
                        holder.image2Layout.setVisibility(View.GONE);
                    } else {
                        holder.image2Layout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < holder.imageLayout.getChildCount(); i++) {
                            holder.imageLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        String[] imagesUrls = info.getImages().split("\\|");
                        if (imagesUrls.length > 3) {
                            holder.imagesNumTextView.setVisibility(View.VISIBLE);
                            holder.imagesNumTextView.setText("共" + imagesUrls.length + "张");//图片数量
                        } else {
                            holder.imagesNumTextView.setVisibility(View.GONE);
                        }
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < imagesUrls.length; i++) {
                            list.add(imagesUrls[i]);
                            if (i < 3) {
                                SimpleDraweeView imageView = (SimpleDraweeView) holder.imageLayout.getChildAt(i);
                                imageView.setVisibility(View.VISIBLE);
                                ImageLoaderTools.display(Uri.parse((imagesUrls[i])), imageView, picWidth, picHeight);
                                final int num = i;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mActivity, BbsPhotoShowActivity.class);
                                        intent.putExtra("num", num);
                                        intent.putExtra("list", (Serializable) list);
                                        intent.putExtra("title", "图片详情");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                    break;
            }

            // Set on every topic row to open its detail screen. position is passed as "pos", so
            // the detail screen can refer back to this row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isJumpReturn = true;
                    Intent intent2 = new Intent(mActivity, BbsTieInformation.class);
                    // TopicID must be numeric; parseInt throws otherwise.
                    intent2.putExtra("id", Integer.parseInt(info.getTopicID()));
                    intent2.putExtra("isWenShi", isWenShi);
                    intent2.putExtra("pos", position);
                    // Topics with a poll (PollId other than "0") also get isAdd = 1.
                    if (!info.getPollId().equals("0")) {
                        intent2.putExtra("isAdd", 1);
                    }
                    startActivity(intent2);
                }
            });
            return view;
        }

        /**
         * Loads the view for an AdSpace row that has none. It stores the view in adSpace.view so
         * later getView calls reuse it, and attaches it to the holder the request was made for.
         * Type 0 goes to GMNativeExpressAD, and any other type to GDTNativeExpressAD with a single
         * ad.
         */
        private void requestAd(AdLvViewHolder adViewHolder, final AdSpace adSpace, final int position) {
            if (adSpace.adType == 0) {
                GMNativeExpressAD.getInstance()
                        .withADID("YOUR_GM_AD_UNIT_ID")
                        .withWidth(CcooApp.getScreenWidth(mActivity))
                        .withActivity(mActivity)
                        .withListener(new GMADListener() {
                            @Override
                            public void onAdLoaded(Object o) {
                                // Only a GMNativeAd result is used; any other loaded object is
                                // ignored.
                                if (o instanceof GMNativeAd) {
                                    GMNativeAd adExpressView = (GMNativeAd) o;
                                    adExpressView.render();
                                    View expressView = adExpressView.getExpressView();

                                    // Saved before rendering finishes, so the next redraw of this
                                    // row attaches the stored view instead of requesting again.
                                    adSpace.view = expressView;

                                    try {
                                        // Errors while setting up the dislike callback are
                                        // swallowed, so the ad still shows without one.
                                        if (adExpressView.hasDislike()) {
                                            adExpressView.setDislikeCallback(mActivity, new GMDislikeCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onSelected(int i, String s) {
                                                    // Dismissing the ad removes this ad slot's row.
                                                    data.remove(adSpace);
                                                    // Only data changes here: ad slots have no entries
                                                    // in the reward and solved lists, so those need no
                                                    // update.
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }

                                                @Override
                                                public void onRefuse() {

                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onAdRenderSuccess(Float aFloat, Float aFloat1) {
                                try {
                                    // Attaches the view full width with wrap-content height, shows
                                    // the row, then redraws the list.
                                    if (adSpace.view != null) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        adViewHolder.adRl.addView(adSpace.view, layoutParams);
                                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdError() {

                            }

                            @Override
                            public void onAdClick() {
                            }
                        })
                        .quest();
            } else {
                GDTNativeExpressAD.getInstance()
                        .withActivity(mActivity)
                        .withGDTID("YOUR_GDT_AD_UNIT_ID")
                        .withQuestNum(1)
                        .withListener(new GDTADListener() {
                            @Override
                            public void onAdLoaded(List<NativeExpressADView> list) {
                                // Only the first returned view is used, matching withQuestNum(1).
                                NativeExpressADView nativeExpressADView = list.get(0);
                                if (nativeExpressADView != null) {
                                    adSpace.view = nativeExpressADView;
                                    adViewHolder.rootView.setVisibility(View.VISIBLE);
                                    if (nativeExpressADView.getParent() != null) {
                                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                                    }
                                    adViewHolder.adRl.addView(nativeExpressADView);
                                    nativeExpressADView.render();
                                }
                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdError() {

                            }

                            @Override
                            public void onAdClick() {

                            }
                        })
                        .questAD();
            }
        }
    }

    /**
     * Switches to another board: it resets paging, clears all three lists together and loads page
     * 1 for the new id.
     */
    public void updateByPop(int id) {
        this.id = id;
        page = 1;
        data.clear();
        xuanShangzhi.clear();
        isSolved.clear();
        adapter.notifyDataSetChanged();
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    /**
     * Redraws rows when a read-status event arrives on the main thread. adapter is null until
     * onCreateView, and the check covers that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus bean) {
        if (bean != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (data != null) {
                // Releases the express ad views held by GdtAdEntity rows. AdSpace views are not
                // destroyed here.
                for (Object object : data) {
                    if (object instanceof GdtAdEntity) {
                        GdtAdEntity entity = (GdtAdEntity) object;
                        if (entity.getAdView() != null) {
                            entity.getAdView().destroy();
                        }
                    }
                }
            }
            // Clearing the history lets a new view of this fragment prefetch details again.
            if (cacheDataBeanHisList != null) {
                cacheDataBeanHisList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "XLISTSHOW" message starts prefetching, and only while the fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String result) {

        if (result.equals("XLISTSHOW") && isVisible()) {
            loadArticleCatch();
        }
    }

    private void loadArticleCatch() {
        //ListView设置headView后判定位置的方法
        int[] intg = LayoutUtil.get().judeXListLayout(listUtils.getListview());
        // judeXListLayout gives the first and last visible list positions, which loadCatch turns
        // into data indexes.
        int first = intg[0];
        int last = intg[1];
        loadCatch(first, last);
    }


    /**
     * Detail cache requests already issued while this view exists. getCacheBean checks it, so no
     * topic is queued twice.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<CacheDataBean>();

    /**
     * Queues detail caching for the topic rows in the visible range through DetailCacheService.
     * The service is started even when the list of beans is empty.
     */
    private void loadCatch(int first, int last) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
            // first - 1 turns a list position into a data index, and both ends are clamped to
            // 0..size. Example: first 3, last 8, size 22 gives indexes 2 to 7.
            int first2 = Math.min(first - 1, data.size());
            int last2 = Math.min(last, data.size());
            first = Math.max(first2, 0);
            last = Math.max(last2, 0);
            // When the range is empty, only the single index first is tried. If that index equals
            // size, getCacheBean's catch turns the out-of-range read into null.
            if (first >= last) {
                CacheDataBean cacheDataBean = getCacheBean(first);
                if (cacheDataBean != null) {
                    cacheDataBeanList.add(cacheDataBean);
                }
                DetailCacheService.startCacheService(getActivity(), cacheDataBeanList);
            } else {
                for (int i = first; i < last; i++) {
                    CacheDataBean cacheDataBean = getCacheBean(i);
                    if (cacheDataBean != null) {
                        cacheDataBeanList.add(cacheDataBean);
                    }
                }
                DetailCacheService.startCacheService(getActivity(), cacheDataBeanList);
            }

        }
    }

    /**
     * Returns a bean for a topic row whose detail is not cached yet and was not requested before.
     * It returns null for ad rows, cached topics, repeats or errors.
     */
    private CacheDataBean getCacheBean(int i) {
        CacheDataBean bean = null;
        try {
            if (data.get(i) instanceof BbsTieListInfo) {
                BbsTieListInfo listInfo = (BbsTieListInfo) data.get(i);
                // An empty TopicID becomes 0. Any other non-numeric id throws, and the catch
                // returns null.
                bean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(listInfo.getTopicID()) ? "0" : listInfo.getTopicID())));
                // A detail that is already cached needs no prefetch.
                if (DetailCacheTools.hasCacheBbs(bean.getParams())) {
                    bean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // contains relies on CacheDataBean.equals. A null bean is recorded once as well, and
            // later nulls stay null either way.
            if (!cacheDataBeanHisList.contains(bean)) {
                cacheDataBeanHisList.add(bean);
            } else {
                bean = null;
            }
        } catch (Exception e) {
        }

        return bean;
    }

    private void cacheDetail(boolean refresh) {
    }
}
