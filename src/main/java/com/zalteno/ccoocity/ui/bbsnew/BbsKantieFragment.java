/*
 * Shows one board's forum topics as a paged, pull-to-refresh list, using the board ID and request
 * flag passed in the fragment arguments. Each request is built by creatParams and posted through
 * ListviewUtils' handler, and the result comes back to the OnListStateListener callbacks
 * registered in set(). Those callbacks move the shared page counter and append parsed rows to
 * data, a mixed list of topics and inserted ad entities. InfoAdapter then renders data as pinned,
 * regular or ad rows. Responses for the first two pages are stored in BbsModel and read back when
 * a request fails while the list is empty.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.AdLvViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.bbsnew.weidu.ShantieBasefragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子看贴和精华
 */
public class BbsKantieFragment extends ShantieBasefragment implements HomePressRefresh,
        ILeftAndRightLoadDataListener {
    /**
     * The inflated root is kept across onCreateView calls, so the same list and adapter survive
     * when the fragment's view is recreated.
     */
    private View view;
    /**
     * Filled in step with data in parserResult and cleared wherever data is cleared, so it holds
     * one entry per parsed topic and none for ads.
     */
    private List<Integer> PollIds = new ArrayList<Integer>();// 每个主题帖的PollId集合
    private List<Integer> Coins = new ArrayList<Integer>();// 每个主题帖的数量集合
    private Activity mActivity;
    /**
     * Board ID sent as boardID in every request; updateByPop replaces it and reloads from page
     * one.
     */
    private int id = 0;
    /**
     * One-based page sent as curPage; onLoadMore increments it before posting and onFailure rolls
     * it back.
     */
    private int page = 1;
    /**
     * Holds BbsTieListInfo topics and GdtAdEntity ads in display order, so adapter positions are
     * indexes into this list, ads included.
     */
    private List<Object> data = new ArrayList<Object>();
    private InfoAdapter mInfoAdapter;
    private RelativeLayout layout;
    private MyProgressDialog dialog;
    private ListviewUtils listUtils;
    private LayoutInflater mInflater;
    /**
     * Sent as oldTime with each request; an empty value is replaced by the current time when the
     * request is built.
     */
    private String oldTime = "";
    private UsermainScrollivew usermainScrollivew;

    private boolean isWenShi;
    /**
     * Taken from the GxNum field of each parsed response and handed to ListviewUtils.startUpdate
     * after a refresh.
     */
    private int GxNum = 0;
    /**
     * Flag 5 turns on the header and the posting entry in set(), and is sent as request flag 5;
     * any other value is sent as 2.
     */
    private int flag_ = 1;
    private boolean isMainPage = false;
    private ViewStub baoliao_view;
    private boolean isBankuai;

    private int lastLoadPage = 1;  // 缓存请求前的页码

    /**
     *
     * @param id
     *            板块ID
     * @param flag
     *            请求标识
     * @return
     */
    public static BbsKantieFragment newInstance(int id, int flag) {
        // Puts only "ID" and "flag", so receiveBundleData sees isMain, isWenShi and isBankuai as
        // false for fragments built here.
        Bundle args = new Bundle();// 创建一个Bundle对象
        args.putInt("ID", id);// 保存板块ID到Bundle中
        args.putInt("flag", flag);
        BbsKantieFragment fragment = new BbsKantieFragment();// 创建一个Fragment对象
        fragment.setArguments(args); // 将Bundle保存到Fragment中
        return fragment;// 返回Fragment
    }

    /**
     *
     * @param id
     *            板块ID
     * @param flag
     *            请求标识
     * @return
     */
    public static BbsKantieFragment newInstance(int id, int flag, boolean isMain) {
        // Same as the two-argument factory, plus "isMain", which makes onResume run
        // TopRelayRequestTool.
        Bundle args = new Bundle();// 创建一个Bundle对象
        args.putInt("ID", id);// 保存板块ID到Bundle中
        args.putInt("flag", flag);
        args.putBoolean("isMain", isMain);// 主页标识
        BbsKantieFragment fragment = new BbsKantieFragment();// 创建一个Fragment对象
        fragment.setArguments(args); // 将Bundle保存到Fragment中
        return fragment;// 返回Fragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every view creation, so the fields always match the arguments even when the
        // cached view is reused; getArguments must be non-null, as both factories ensure.
        receiveBundleData();

        mInflater = LayoutInflater.from(mActivity);

        // The first call inflates and wires everything; later calls reuse the view. Either way a
        // list request is posted for the current page before returning.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.common_page_layout, null);
            initView(view);
            initTool();
            set();
        } else {
            // A View can have only one parent, so the kept view is removed from its old container
            // before it is returned to be attached again.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        // 请求获取帖子列表数据
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        return view;
    }

    /**
     * 获取传递数据
     */
    private void receiveBundleData() {
        Bundle b = getArguments();
        id = b.getInt("ID");
        flag_ = b.getInt("flag", 1);
        // Neither factory puts these keys, so they are false unless arguments are supplied some
        // other way.
        isWenShi = b.getBoolean("isWenShi");
        isMainPage = b.getBoolean("isMain", false);
        isBankuai = b.getBoolean("isBankuai", false);
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
        baoliao_view = (ViewStub) view.findViewById(R.id.baoliao_view);
    }

    private void initTool() {
        mInfoAdapter = new InfoAdapter();
        // ListviewUtils receives the layout and adapter and exposes the handler that every
        // HttpParamsTool.post in this class reports to.
        listUtils = new ListviewUtils(layout, mActivity, mInfoAdapter);
        dialog = new MyProgressDialog(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fragments created with isMain true issue the top request, and they do so on each
        // resume.
        if (isMainPage) {
            new TopRelayRequestTool().request(mActivity, view);
        }
    }

    private void set() {
        // Flag 5 adds the header row and inflates the ViewStub that opens the posting page.
        if (flag_ == 5) {
            listUtils.addBaoLiaoHeaderView(mInflater);
            // The inflate listener must be set before setVisibility inflates the stub, otherwise
            // the inflated view would get no click handler.
            baoliao_view.setOnInflateListener((viewStub, view) -> {
                view.setOnClickListener(v -> {
                    // Logged-in users go straight to the posting page; others go to the login page
                    // with the same target arguments.
                    if (PublicUtils.isLogin()) {
                        PageTurnUtils.turnPage("1,15,0,0", "1",
                                "/bbs/baoliao.aspx", "同城爆料", mActivity);
                    } else {
                        UsernameLoginActivity.jumpLoginPage(mActivity, "1,15,0,0", "1",
                                "/bbs/baoliao.aspx", "同城爆料");
                    }
                });
            });
            baoliao_view.setVisibility(View.VISIBLE);
        }
        listUtils.setUsermainScrollivew(usermainScrollivew);
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

            @Override
            public void onRefresh(String otime) {
                // Saves the page in use so onFailure can restore it if this refresh fails; for
                // example, a failed refresh while on page 3 goes back to 3, not to 1.
                lastLoadPage = page;// 缓存 用于请求失败后的回退
                page = 1;
                // 刷新数据
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
                // oldTime changes only after the request has been built, so this request still
                // carries the previous value and the next one carries otime.
                oldTime = otime;
            }

            @Override
            public void onLoadMore() {
                // 加载更多数据
                page = page + 1;
                // page is raised before creatParams reads it; for example, page 2 becomes 3 and
                // curPage 3 is sent.
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean isOnLoadMore, String json) {
                // Only pages 1 and 2 are stored, each under getDBKey, whose curPage matches the
                // page that was just requested.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, getDBKey(), json);
                }
                // When the first argument is true the old rows are dropped before parsing, so the
                // response replaces the list; otherwise it is appended.
                if (isOnLoadMore) {
                    // 刷新
                    data.clear();
                    PollIds.clear();
                    Coins.clear();
                    mInfoAdapter.notifyDataSetChanged();
                } else {
                    // Sent only when the appended response is page 1.
                    if (page == 1) {
                        sendUpdateLeftAndRightNotice();
                    }
                }
                parserResult(json);
                if (isOnLoadMore) {
                    // GxNum was set by parserResult just above, so this passes the value from this
                    // response.
                    listUtils.startUpdate(GxNum);
                }
                mInfoAdapter.notifyDataSetChanged();
                dialog.dismiss();
                cacheDetail();
            }

            @Override
            public void onFailure(boolean isOnLoadMore, String error) {
                // A true flag restores the page saved by onRefresh; otherwise the increment from
                // onLoadMore is undone, for example 4 back to 3.
                if (isOnLoadMore) {
                    page = lastLoadPage;// 恢复页码
                } else {
                    // 恢复页码
                    page = page - 1;
                }
                // Keeps page one-based, for example when a failed first request would otherwise
                // leave 0.
                if (page < 1) {
                    page = 1;
                }
                dialog.dismiss();
                // Cached content is only used when nothing is showing; with rows already listed
                // the list just returns to its normal state.
                boolean flag = data.size() > 0 ? true : false;
                if (!flag) {
                    // dbJson carries the same fields, in the same order, as getDBKey for the last
                    // request built, so its string is looked up as the stored key for that page.
                    BbsModel cacheData = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                    if (cacheData != null) {
                        parserResult(cacheData.getContent());
                        listUtils.showNormal();
                        mInfoAdapter.notifyDataSetChanged();
                    } else {
                        listUtils.showFail();
                    }
                } else {
                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Retries from page one.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });
        // Gives the first refresh a starting oldTime.
        oldTime = PublicUtils.getNowFormatTimeForUpdate();
    }

    /**
     * Builds the BbsModel storage key from the request fields but without oldTime, so one page of
     * one board for one user and city keeps a single key across refreshes.
     */
    private String getDBKey() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("flag", flag_ == 5 ? 5 : 2);// 看帖-2,同城爆料-5
            json.put("boardID", id);
            json.put("curPage", page);
            json.put("pageSize", 20);
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("method", "PHSocket_GetBBSTopicList");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private JSONObject dbJson = new JSONObject();

    /**
     * Builds the request body and, as a side effect, rewrites dbJson so onFailure can look up the
     * cache for this same request.
     */
    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("flag", flag_ == 5 ? 5 : 2);// 看帖-2,同城爆料-5
            json.put("boardID", id);
            json.put("curPage", page);
            json.put("pageSize", 20);
            // An empty oldTime falls back to the current formatted time.
            json.put("oldTime", TextUtils.isEmpty(oldTime) ? PublicUtils
                    .getNowFormatTimeForUpdate() : oldTime);
            json.put("userID", PublicUtils.getUserIDInt());

            // Same fields and order as getDBKey, so dbJson.toString() yields the same string
            // getDBKey would for this page.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("flag", flag_ == 5 ? 5 : 2);// 看帖-2,同城爆料-5
            dbJson.put("boardID", id);
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSTopicList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetBBSTopicList", json);
    }

    /**
     * @param json
     *            MEHTOD:请求数据结果分析
     */
    private void parserResult(String json) {
        // Appends topics to data and lets ListviewUtils know when no more pages remain; any parse
        // exception stops the loop but keeps rows already added.
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                // getInt throws if GxNum or Count is missing, so such a response adds nothing.
                GxNum = o.getInt("GxNum");
                int count = o.getInt("Count");// 列表总数
                // A Count of zero marks the list complete and returns before the adapter refresh
                // at the end of this method.
                if (count == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // Skips parsing when ServerInfo is absent or empty; optJSONArray also returns null
                // if it is not an array.
                if (!TextUtils.isEmpty(o.optString("ServerInfo", ""))) {
                    JSONArray array = o.optJSONArray("ServerInfo");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            String topicID = object.optString("TopicID");
                            String title = object.optString("Title");
                            String role = object.optString("Role");
                            String reply = object.optString("Reply");
                            String AddTime = object.optString("AddTime");
                            String ReplyTime = object.optString("ReplyTime");
                            String Tbody = object.optString("Tbody");
                            String Images = object.optString("Images");
                            String IsTop = object.optString("IsTop");
                            String Userface = object.optString("Userface");
                            String SUP = object.optString("SUP");
                            String PollId = object.optString("PollId");
                            String Coin = object.optString("Coin");
                            String SDown = object.optString("SDown");
                            String IsBlog = object.optString("IsBlog");
                            String IsView = object.optString("IsView");
                            String IsColor = object.optString("IsColor");
                            String IsFire = object.optString("IsFire");
                            String MapName = object.optString("MapName");
                            String MapPoint = object.optString("MapPoint");
                            String bname = object.optString("BName");
                            int boardID = object.optInt("BoardID", 0);
                            int UserId = object.optInt("UserId");
                            // Missing string fields arrive as empty strings from optString.
                            BbsTieListInfo ti = new BbsTieListInfo(topicID,
                                    title, role, reply, AddTime, ReplyTime,
                                    Tbody, Images, IsTop, Userface, SUP, SDown,
                                    IsBlog, IsView, IsColor, IsFire, MapName,
                                    MapPoint);

                            ti.setIsBest(object.optInt("IsBest"));
                            ti.setVideoData(BbsTieListInfo.parseVideos(Images, object.optJSONArray("VideoData")));

                            ti.setUserId(UserId);
                            // Coin and PollId default to "0" when absent, the value the adapter
                            // treats as no reward and no poll.
                            ti.setCoin(object.has("Coin") ? object
                                    .getString("Coin") : "0");
                            ti.setPollId(object.has("PollId") ? object
                                    .getString("PollId") : "0");
                            ti.setIsHb(object.has("IsHb") ? object.getInt("IsHb") : 0);
                            ti.setBNAME(bname);
                            ti.setBoardID(boardID);

                            // The topic is added before PollId and Coin are parsed, so a
                            // non-numeric value, including an empty string, throws after this row
                            // is listed and ends the batch.
                            data.add(ti);
                            // 收集PollID
                            PollIds.add(Integer.parseInt(PollId));
                            // 收集数量
                            Coins.add(Integer.parseInt(Coin));

                            // Only full batches get ads, inserted after the topics at indexes 6
                            // and 15; for example, 20 topics make 22 rows when ads are open.
                            if (array.length() >= 20 && (i == 6 || i == 15)) {
                                if (AdManager.getInstance().isOpenADs(1, 0)) {//开放广告
                                    data.add(GdtAdEntity.get3PicAd(mActivity));
                                }
                            }
                        }
                        // This size counts only the topics in this batch, not earlier pages or
                        // inserted ads.
                        if (array.length() < 20) {
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for a null input as well, but not after the Count-zero return.
        mInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The prefetch history is cleared so that topics can be queued again later.
        super.onDestroyView();
        try {
            if (cacheDataBeanHisList != null) {
                cacheDataBeanHisList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Ad views held in data are destroyed with the fragment.
        super.onDestroy();
        try {
            if (data != null) {
                for (Object d : data) {
                    if (d instanceof GdtAdEntity) {
                        GdtAdEntity gdtAdEntity = (GdtAdEntity) d;
                        if (gdtAdEntity.getAdView() != null) {
                            gdtAdEntity.getAdView().destroy();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帖子列表adapter
     *
     */
    private class InfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts ads as rows, so positions match indexes in data.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public int getViewTypeCount() {
            // Must match the three values getItemViewType returns, or ListView would recycle views
            // across the wrong layouts.
            return 3;
        }
        @Override
        public int getItemViewType(int position) {
            // Pinned topics (IsTop "1" or "2") are type 0, other topics type 1, and anything else,
            // the ad entities, type 2.
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo item = (BbsTieListInfo) data.get(position);
                if ("1".equals(item.getIsTop()) || "2".equals(item.getIsTop())) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            BbsItemViewHolder viewHolder = null;
            AdLvViewHolder adHolder = null;
            ViewHolderZhiding viewHolder_zhiding = null;
            int type = getItemViewType(position);
            // Each type inflates its own layout and stores its holder as the tag; recycled views
            // of that type carry the same holder class.
            if (convertView == null) {
                if (type == 0) {
                    convertView = mInflater.inflate(
                            R.layout.tieba_list_item_zhiding, null);
                    viewHolder_zhiding = new ViewHolderZhiding();
                    viewHolder_zhiding.contentTextview = (TextView) convertView
                            .findViewById(R.id.content_textview);
                    viewHolder_zhiding.zanwei_view = convertView
                            .findViewById(R.id.zanwei_view);
                    viewHolder_zhiding.bottomLine = convertView
                            .findViewById(R.id.bottom_line);
                    viewHolder_zhiding.iv_red_bbs = (ImageView) convertView.findViewById(R.id.iv_red_bbs);
                    convertView.setTag(viewHolder_zhiding);
                } else if (type == 1) {
                    convertView = mInflater.inflate(R.layout.bbs_item_new, null);
                    viewHolder = new BbsItemViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else if (type == 2) {
                    convertView = mInflater.inflate(
                            R.layout.ad_container, null);
                    adHolder = new AdLvViewHolder(convertView);
                    convertView.setTag(adHolder);
                }
            } else {
                if (type == 0) {
                    viewHolder_zhiding = (ViewHolderZhiding) convertView.getTag();
                } else if (type == 1) {
                    viewHolder = (BbsItemViewHolder) convertView.getTag();
                } else if (type == 2) {
                    adHolder = (AdLvViewHolder) convertView.getTag();
                }
            }

            if (type == 0) {
                final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                viewHolder_zhiding.contentTextview.setText(info.getTitle());
                viewHolder_zhiding.zanwei_view.setVisibility(View.GONE);
                // The spacer shows only when the next row is a regular topic, separating the
                // pinned block from the rest; for example, with pinned rows at 0 and 1 and a topic
                // at 2, only row 1 shows it.
                if (position >= 0 && position < data.size() - 1
                        && getItemViewType(position + 1) == 1) {
                    viewHolder_zhiding.zanwei_view.setVisibility(View.VISIBLE);
                }
                // The divider shows when the next row is also pinned.
                if ((position + 1) < data.size()) {
                    if (getItemViewType(position + 1) == 0) {
                        viewHolder_zhiding.bottomLine
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewHolder_zhiding.bottomLine.setVisibility(View.GONE);
                    }
                }

                // Read state is looked up by "1_" plus the topic ID, so read titles turn grey and
                // unread ones dark; refreshByReadStatus redraws after it changes.
                if (CcooApp.hasReadStatus("1_"+info.getTopicID())) {//帖子已阅读
                    viewHolder_zhiding.contentTextview.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    viewHolder_zhiding.contentTextview.setTextColor(getResources().getColor(R.color.color_333));
                }

                if (info.getIsHb() == 1) {//是否含有红包
                    viewHolder_zhiding.iv_red_bbs.setVisibility(View.VISIBLE);
                } else {
                    viewHolder_zhiding.iv_red_bbs.setVisibility(View.GONE);
                }

                // If the topic ID is not an integer, parseInt throws and the catch skips
                // navigation.
                convertView.setOnClickListener(v -> {
                    try {
                        isJumpReturn = true;
                        Intent i = new Intent(mActivity,
                                BbsTieInformation.class);
                        i.putExtra("id", Integer.parseInt(info.getTopicID()));
                        i.putExtra("isWenShi", isWenShi);
                        // pos is the index in data, counting ads, which updateListData later uses
                        // to remove the row.
                        i.putExtra("pos", position);
                        if (!info.getPollId().equals("0")) {
                            i.putExtra("isAdd", 1);
                        }
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (type == 1) {
                final BbsTieListInfo info = (BbsTieListInfo) data
                        .get(position);
                BbsItemViewTools.initDataBbsItemViewHolder(getContext(), viewHolder, info);
                // This condition makes the tip row visible when any marker may apply. The check after
                // the branch hides it again when none of the hot, red-packet or label markers
                // ended up visible.
                if (info.getIsHb() == 1 || !info.getCoin().equals("0") || !info.getPollId().equals("0") || info.getIsFire().equals("1") || info.getIsView().equals("1")) {
                    viewHolder.llTipPart.setVisibility(View.VISIBLE);

                    if (info.getIsHb() == 1) {
                        viewHolder.iv_red_bbs.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_red_bbs.setVisibility(View.GONE);
                    }

                    if (info.getIsFire().equals("1")) {
                        viewHolder.iv_hot_bbs.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_hot_bbs.setVisibility(View.GONE);
                    }

                    // The label shows one marker in priority order: reward when Coin is not "0",
                    // else poll when PollId is not "0", else the worth-reading mark when IsView is
                    // "1"; a topic with both a coin and a poll shows only the reward.
                    viewHolder.xuanshang_log.setVisibility(View.GONE);
                    if (!info.getCoin().equals("0")) {//有数量(悬赏)
                        viewHolder.xuanshang_log.setText("悬赏");
                        viewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                    } else if (!info.getPollId().equals("0")) {//有投票
                        viewHolder.xuanshang_log.setText("投票");
                        viewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                    } else if(info.getIsView().equals("1")) {
                        viewHolder.xuanshang_log.setText("值得一看");
                        viewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                    } else{
                        viewHolder.xuanshang_log.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.llTipPart.setVisibility(View.GONE);
                }

                if (viewHolder.xuanshang_log.getVisibility() == View.GONE && viewHolder.iv_hot_bbs.getVisibility() == View.GONE && viewHolder.iv_red_bbs.getVisibility() == View.GONE ) {
                    viewHolder.llTipPart.setVisibility(View.GONE);
                }
                // When markers show, the title is prefixed with padding from ImageSpanTools so its
                // text starts after the marker row.
                if(viewHolder.llTipPart.getVisibility() == View.VISIBLE) {
                    String ssbString = ImageSpanTools.getPaddingStringAndSet(viewHolder.llTipPart, viewHolder.title_tv);
                    viewHolder.title_tv.setText(ssbString + info.getTitle());
                }else{
                    viewHolder.title_tv.setText(info.getTitle());
                }
                // In board-specific lists the source-board row is hidden.
                if(isBankuai){
                    viewHolder.laizi_layout.setVisibility(View.GONE);
                }

                // 来自板块
                viewHolder.laizi_tv.setOnClickListener(v -> {
                    try {
                        Intent i = new Intent(mActivity, BbsBankuaiInformationActivity.class);
                        // A non-numeric Coin throws here and the catch skips opening the board.
                        if (Integer.parseInt(info.getCoin()) > 0) {
                            i.putExtra("isWenShi", true);
                        } else {
                            i.putExtra("isWenShi", false);
                        }
                        i.putExtra("ID", info.getBoardID());
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // The last row gets no bottom spacer.
                if (position == data.size() - 1) {
                    viewHolder.zhanwei_view.setVisibility(View.GONE);
                } else {
                    viewHolder.zhanwei_view.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(v -> {
                    try {
                        isJumpReturn = true;
                        Intent i = new Intent(mActivity,
                                BbsTieInformation.class);
                        i.putExtra("id", Integer.parseInt(info.getTopicID()));
                        i.putExtra("isWenShi", isWenShi);
                        i.putExtra("pos", position);
                        if (!info.getPollId().equals("0")) {
                            i.putExtra("isAdd", 1);
                        }
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else if (type == 2) {
                try {
                    // Recycled ad containers may still hold a previous ad, so they are emptied
                    // first.
                    adHolder.adRl.removeAllViews();
                    NativeExpressADView adView = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                    if (adView == null) {
                        adHolder.rootView.setVisibility(View.GONE);
                    } else {
                        adHolder.rootView.setVisibility(View.VISIBLE);
                        // The ad view may still be attached to another recycled container; it is
                        // detached first because a View can have only one parent.
                        if(adView.getParent() != null) {
                            ((ViewGroup)adView.getParent()).removeAllViews();
                        }
                        adHolder.adRl.addView(adView);
                        adView.render();
                    }
                } catch (Exception e) {
                    // Any failure while placing the ad hides the row instead of showing an empty
                    // slot.
                    e.printStackTrace();
                    adHolder.rootView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * 置顶帖控件类
     *
     */
    private class ViewHolderZhiding {
        TextView contentTextview;
        // 分割线
        View bottomLine;
        // 占位图
        View zanwei_view;

        ImageView iv_red_bbs;
    }

    /**
     * 分区加载或排序加载刷新数据
     */
    public void updateByPop(int id) {
        // Resets paging and clears all rows before requesting page one of the new board, so stale
        // rows never mix with the new ones.
        this.id = id;
        page = 1;
        data.clear();
        PollIds.clear();
        Coins.clear();
        mInfoAdapter.notifyDataSetChanged();
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    @Override
    public void updateListData(EventBean eventBean) {
        // eventBean.pos must be an index into data, including ads, as passed in the pos extra when
        // a topic is opened.
        data.remove(eventBean.pos);
        mInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh() {
        // Triggers the list's own pull-to-refresh, which reaches onRefresh above.
        listUtils.getListview().autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus readStatus) {
        // Any read-status event redraws all visible rows so their title colours match.
        if(readStatus != null) {
            if(mInfoAdapter != null) {
                mInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String msg) {
        // Only the XLISTSHOW message is handled, and only while this fragment is visible.
        if (msg.equals("XLISTSHOW")) {
            if (isVisible()) {//如果这个界面显示了才走逻辑
                loadArticleCatch();
            }
        }
    }

    private void loadArticleCatch() {
        // judeXListLayout returns the first and last visible positions of the list.
        int[] pos = LayoutUtil.get().judeXListLayout(listUtils.getListview());
        int firstNum = pos[0];
        int endNum = pos[1];
        loadCatch(firstNum, endNum);
    }

    private void loadCatch(int firstVisibleItem, int lastVisibleItem) {
        if (data == null || data.size() <= 0) return;
        ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
        // The first index is shifted down by one, and both ends are capped at the row count and at
        // zero; for example, positions 3 to 8 over 30 rows give indexes 2 to 7.
        int startPost = Math.min((firstVisibleItem - 1), data.size());
        int lastPost = Math.min(lastVisibleItem, data.size());
        startPost = Math.max(startPost, 0);
        lastPost = Math.max(lastPost, 0);
        // When the range is empty, only the row at startPost is tried; if that index equals the
        // row count, getCacheBean's catch returns null and an empty list is sent.
        if(startPost >= lastPost){
            CacheDataBean cacheBean = getCacheBean(startPost);
            if (cacheBean != null) {
                cacheDataBeanList.add(cacheBean);
            }
            DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
        }else{
            for (int i = startPost; i < lastPost; i++) {
                CacheDataBean cacheBean = getCacheBean(i);
                if (cacheBean != null) {
                    cacheDataBeanList.add(cacheBean);
                }
            }
            DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
        }
    }

    /**
     * Beans already queued are kept here so later scrolls do not queue the same topic again, by
     * CacheDataBean's equality.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private CacheDataBean getCacheBean(int position) {
        try {
            CacheDataBean bean = null;
            // Only topics get a bean; ads keep it null, as do topics whose detail is already
            // cached, and an empty topic ID becomes 0.
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo bbsTieListInfo = (BbsTieListInfo) data.get(position);
                int forumcatalog = 0;
                int topicID = Integer.parseInt(TextUtils.isEmpty(bbsTieListInfo.getTopicID()) ? "0" : bbsTieListInfo.getTopicID());
                bean = new CacheDataBean(forumcatalog, DetailCacheTools.getCacheBbsParams(topicID));
                if(DetailCacheTools.hasCacheBbs(bean.getParams())){
                    bean = null;
                }
            }
            try {
                // A null bean is recorded once and returned as null like any repeat, so callers
                // only ever add non-null beans.
                if (cacheDataBeanHisList.contains(bean)) return null;
                cacheDataBeanHisList.add(bean);
            } catch (Exception e) {
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadData() {
    }


    private void cacheDetail() {
    }

}
