/*
 * Shows one forum board's topic list as a paged, pull-to-refresh list, with ad rows mixed in on
 * full pages. Each request is built by creatParams from the shared board id and page counter and
 * posted to listUtils.handler. The ListviewUtils callbacks then move that page counter, append the
 * parsed BbsTieListInfo rows to the shared data list and cache early pages in BbsModel for use
 * when the network fails. One adapter draws data as pinned, normal or ad rows. A "XLISTSHOW" event
 * queues the visible topics for detail caching through DetailCacheService.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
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
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHotFragment extends ShantieBasefragment implements HomePressRefresh,ILeftAndRightLoadDataListener {
    private ListviewUtils listUtils;
    private View view;
    private RelativeLayout layout;
    private UserMainFatieAdapter adapter;
    /**
     * Board sent as boardID; read from the "ID" argument and replaced by updateByPop.
     */
    private int id = 0;
    /**
     * 1-based page of the request in flight or last loaded; load-more raises it before posting and
     * onFailure lowers it again.
     */
    private int page = 1;
    private Activity mActivity;
    private boolean isWenShi;
    /**
     * Rows in adapter order, mixing BbsTieListInfo topics and GdtAdEntity ads, so indices into it
     * count ad rows too.
     */
    private List<Object> data=new ArrayList<>();
    /**
     * Page held before a refresh reset page to 1, restored if that refresh fails.
     */
    private int lastLoadPage = 1;
    /**
     * Copy of the latest request fields plus the method name; its string form is the BbsModel
     * cache key, so each board and page gets its own entry.
     */
    private JSONObject dbJson = new JSONObject();
    private LayoutInflater mInflater;
    private boolean isBankuai;
    /**
     * Cache beans already queued for detail caching, checked so the same topic is not queued twice
     * while this view lives.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private MyProgressDialog dialog;

    /**
     * Only "ID" is stored, so isWenShi and isBankuai read in onCreate fall back to false for
     * fragments made here.
     */
    public static BbsHotFragment newInstance(int id) {
        Bundle b = new Bundle();
        b.putInt("ID", id);
        BbsHotFragment f = new BbsHotFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which newInstance guarantees.
        id = getArguments().getInt("ID", 0);
        isWenShi = getArguments().getBoolean("isWenShi");
        isBankuai = getArguments().getBoolean("isBankuai",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in mInflater because the adapter inflates every row with it.
        mInflater = LayoutInflater.from(getActivity());
        view = mInflater.inflate(R.layout.common_page_layout, null);
        // initView must run before initTool, because ListviewUtils is built on the layout it
        // finds.
        initView(view);
        initTool();
        set();
        // onCreateView can run again for the same fragment, so the page and old rows are reset
        // before the first request; that request goes out after set() so its result reaches the
        // listener.
        page = 1;
        data.clear();
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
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
                // Example: after loading page 3 a refresh sets page to 1 and saves 3; if the
                // refresh fails page returns to 3, so the next load-more asks for 4.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);

            }

            @Override
            public void onLoadMore() {
                // Raised before creatParams reads it, so the request carries the new page number.
                page = page + 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean Refresh, String result) {
                // Only pages 1 and 2 are cached, each under its own key, since dbJson includes
                // curPage.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), result);
                }
                // A refresh replaces the list, so old rows are dropped before the new page is
                // appended.
                if (Refresh) {
                    data.clear();
                    listUtils.startUpdate(0);
                }else {
                    // A first page that did not come from pull-to-refresh (initial load,
                    // onFirstFailure retry or updateByPop) triggers sendUpdateLeftAndRightNotice.
                    if (page == 1) {
                        sendUpdateLeftAndRightNotice();
                    }
                }
                // parserResult appends to data, which is why the refresh branch clears it first.
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                cacheDetail();
            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                // Undo the page change of the failed request: a refresh goes back to lastLoadPage,
                // a load-more steps back one. A failed first load gives 1 - 1 = 0, which the clamp
                // below turns back to 1.
                if (Refresh) {
                    page = lastLoadPage;
                } else {
                    page = page - 1;
                }
                if (page < 1) {
                    page = 1;
                }
                dialog.dismiss();
                // Cached content is shown only when nothing is on screen; the key is dbJson, which
                // still holds the failed request's fields, so for a first load it is page 1 of
                // this board.
                if (data.size() <= 0) {
                    BbsModel model = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                    if (model != null) {
                        parserResult(model.getContent());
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
                // Retries the first page from scratch.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });
    }

    /**
     * Puts the same six fields into the request body and into dbJson; only dbJson also gets the
     * method name, for the cache key. The page size of 20 is also the threshold parserResult uses
     * for the last page and for placing ads.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", PublicUtils.getCityId());
            jo.put("flag", 1);
            jo.put("boardID", id);
            jo.put("curPage", page);
            jo.put("pageSize", 20);
            jo.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("flag", 1);
            dbJson.put("boardID", id);
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSTopicList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
    }

    /**
     * Appends one page to data without clearing it; callers clear first when needed. A Count of 0
     * marks the list complete and returns before ServerInfo is read. Any required field missing
     * from an entry throws into the catch below, so the rest of that page is skipped while the
     * entries already added stay.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jo_all = new JSONObject(result);
                int PageNum = jo_all.getInt("PageNum");
                // The page count from the server goes to listUtils for its paging state.
                listUtils.setPageNum(PageNum);
                int count = jo_all.getInt("Count");
                if (count == 0) {
                    listUtils.setDataAll();
                    return;
                }
                if (jo_all.getString("ServerInfo") != null) {
                    JSONArray ja = jo_all.getJSONArray("ServerInfo");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String TopicID = jo.getString("TopicID");
                            String Title = jo.getString("Title");
                            String Role = jo.getString("Role");
                            String Reply = jo.getString("Reply");
                            String AddTime = jo.getString("AddTime");
                            String ReplyTime = jo.getString("ReplyTime");
                            String Tbody = jo.getString("Tbody");
                            String Images = jo.getString("Images");
                            String IsTop = jo.getString("IsTop");
                            String Userface = jo.getString("Userface");
                            String SUP = jo.getString("SUP");
                            String SDown = jo.getString("SDown");
                            String IsBlog = jo.getString("IsBlog");
                            String IsView = jo.getString("IsView");
                            String IsColor = jo.getString("IsColor");
                            String IsFire = jo.getString("IsFire");
                            String MapName = jo.getString("MapName");
                            String MapPoint = jo.getString("MapPoint");
                            String BNAME = jo.getString("BName");
                            // BoardID, Coin, PollId, IsHb and IsBest are optional, defaulting to 0
                            // or "0"; every other field read with get... is required.
                            int BoardID = jo.has("BoardID") ? jo.getInt("BoardID") : 0;
                            int UserId = jo.getInt("UserId");
                            BbsTieListInfo info = new BbsTieListInfo(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown, IsBlog, IsView, IsColor, IsFire, MapName, MapPoint);
                            info.setIsBest(jo.optInt("IsBest"));
                            info.setVideoData(BbsTieListInfo.parseVideos(Images,jo.optJSONArray("VideoData")));
                            info.setCoin(jo.has("Coin") ? jo.getString("Coin") : "0");
                            info.setPollId(jo.has("PollId") ? jo.getString("PollId") : "0");
                            info.setIsHb(jo.has("IsHb") ? jo.getInt("IsHb") : 0);
                            info.setUserId(UserId);
                            info.setBNAME(BNAME);
                            info.setBoardID(BoardID);
                            data.add(info);

                            // Ads go only into full 20-topic pages, after the 7th and 16th topics
                            // (i = 6 and 15). A full page therefore adds up to 22 rows, with ads
                            // at offsets 7 and 17 from the page's first row.
                            if (ja.length() >= 20){
                                if (i == 6 || i == 15) {
                                    if (AdManager.getInstance().isOpenADs(1, 0)) {
                                        data.add(GdtAdEntity.get3PicAd(mActivity));
                                    }
                                }
                            }
                        }
                        // A page of fewer than 20 topics is the last one.
                        if (ja.length() < 20) {
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including null input and parse errors, so the list redraws anyway.
        adapter.notifyDataSetChanged();
    }


    /**
     * Renders data with three view types: 0 pinned topic, 1 normal topic, 2 ad.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // data is created with the fragment and never set to null, so this is data.size() in
            // practice.
            return data == null ? 0 : data.size();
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
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (data.get(position) instanceof BbsTieListInfo) {
                // Only a pinned topic in the first two positions gets the compact pinned row; a
                // pinned topic further down is drawn as a normal topic.
                if (position < 2 && ((BbsTieListInfo) data.get(position)).getIsTop().equals("1")) {
                    return 0;
                }
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getViewTypeCount returns 3, so a recycled convertView always comes from the same
            // type and its tag can be cast to that type's holder.
            int currentType = getItemViewType(position);
            // Only the holder matching currentType is set; the other two stay null.
            ViewHolderZhiding holder_zhiding = null;
            BbsItemViewHolder holder = null;
            AdLvViewHolder holder_ad = null;
            View view = convertView;
            if (convertView == null) {
                switch (currentType) {
                    case 1://普通贴子
                        view = mInflater.inflate(R.layout.bbs_item_new, null);
                        holder = new BbsItemViewHolder(view);
                        view.setTag(holder);
                        break;
                    case 0://置顶贴子
                        view = mInflater.inflate(R.layout.tieba_list_item_zhiding, null);
                        holder_zhiding = new ViewHolderZhiding();
                        holder_zhiding.contentTextview = (TextView) view.findViewById(R.id.content_textview);
                        holder_zhiding.bottomLine = view.findViewById(R.id.bottom_line);
                        holder_zhiding.iv_red_bbs = (ImageView) view.findViewById(R.id.iv_red_bbs);
                        view.setTag(holder_zhiding);
                        break;
                    case 2://广告
                        view = mInflater.inflate(R.layout.ad_container, null);
                        holder_ad = new AdLvViewHolder(view);
                        view.setTag(holder_ad);
                        break;
                }
            } else {
                switch (currentType) {
                    case 0:
                        holder_zhiding = (ViewHolderZhiding) view.getTag();
                        break;
                    case 1:
                        holder = (BbsItemViewHolder) view.getTag();
                        break;
                    case 2:
                        holder_ad = (AdLvViewHolder) view.getTag();
                        break;
                }
            }


            switch (currentType) {
                case 0:
                    final BbsTieListInfo info_zhiding = (BbsTieListInfo) data.get(position);
                    holder_zhiding.contentTextview.setText(info_zhiding.getTitle());
                    // The divider under a pinned row shows only when the next row is also pinned,
                    // separating consecutive pinned titles.
                    if (position + 1 < data.size()) {
                        int nextType = getItemViewType(position + 1);
                        if (nextType == 0) {
                            holder_zhiding.bottomLine.setVisibility(View.VISIBLE);
                        } else {
                            holder_zhiding.bottomLine.setVisibility(View.GONE);
                        }
                    }
                    // Opening a topic passes its numeric id, isWenShi and the row position; isAdd
                    // = 1 is added only when PollId is not "0".
                    view.setOnClickListener(v -> {
                        isJumpReturn = true;
                        Intent intent = new Intent(mActivity, BbsTieInformation.class);
                        intent.putExtra("id", Integer.parseInt(info_zhiding.getTopicID()));
                        intent.putExtra("isWenShi", isWenShi);
                        intent.putExtra("pos", position);
                        if (!info_zhiding.getPollId().equals("0")) {
                            intent.putExtra("isAdd", 1);
                        }
                        startActivity(intent);
                    });
                    break;
                case 1:
                    final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                    BbsItemViewTools.initDataBbsItemViewHolder(getContext(), holder, info);

                    // The title is built with inline images from the coin, poll id, IsView and
                    // IsFire values, using the holder's xuanshang_log and title_tv views.
                    SpannableString spannableString = ImageSpanTools.getSpannableString(getContext(), holder.xuanshang_log,
                            info.getTitle(), info.getCoin(), false, info.getPollId(),
                            info.getIsView(), info.getIsFire(), holder.title_tv);

                    holder.title_tv.setText(spannableString);

                    // Inside a board view the source-board row is hidden.
                    if (isBankuai) holder.laizi_layout.setVisibility(View.GONE);
                    // Tapping the board name opens that board's info screen with the topic's
                    // BoardID, which is 0 when the server left it out.
                    holder.laizi_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, BbsBankuaiInformationActivity.class);
                            intent.putExtra("ID", info.getBoardID());
                            startActivity(intent);
                        }
                    });

                    // The spacer view is hidden only under the final row.
                    if (position == data.size() - 1) {
                        holder.zhanwei_view.setVisibility(View.GONE);
                    } else {
                        holder.zhanwei_view.setVisibility(View.VISIBLE);
                    }
                    view.setOnClickListener(v -> {
                        isJumpReturn = true;
                        Intent intent = new Intent(mActivity, BbsTieInformation.class);
                        intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                        intent.putExtra("isWenShi", isWenShi);
                        intent.putExtra("pos", position);
                        if (!info.getPollId().equals("0")){
                            intent.putExtra("isAdd",1);
                        }
                        startActivity(intent);
                    });
                    break;
                case 2:
                    try {
                        // The recycled container may still hold another ad's view, so it is
                        // emptied first. The ad view is removed from any former parent before
                        // addView, because a View can have only one parent and addView throws
                        // otherwise.
                        holder_ad.adRl.removeAllViews();
                        NativeExpressADView adv = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                        if (adv != null) {
                            holder_ad.rootView.setVisibility(View.VISIBLE);
                            if (adv.getParent() != null) {
                                ((ViewGroup) adv.getParent()).removeAllViews();
                            }
                            holder_ad.adRl.addView(adv);
                            adv.render();
                        } else {
                            // An ad entity without a loaded view collapses its row.
                            holder_ad.rootView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any error while binding the ad hides the row instead of failing getView.
                        holder_ad.rootView.setVisibility(View.GONE);
                    }
                    break;
            }
            return view;
        }
    }

    /**
     * Views of a pinned row, kept in the row's tag for reuse.
     */
    private class ViewHolderZhiding {
        TextView contentTextview;
        View bottomLine;
        ImageView iv_red_bbs;

    }

    /**
     * Removes the row at eventBean.pos after the base class has handled the event; the index
     * counts ad rows because it points into data.
     */
    @Override
    public void updateListData(EventBean eventBean) {
        super.updateListData(eventBean);
        data.remove(eventBean.pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to another board: the list is emptied and redrawn at once, then page 1 is
     * requested. A successful result takes the non-refresh page-1 path and sends the left/right
     * notice.
     */
    public void updateByPop(int boardId) {
        this.id = boardId;
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    @Override
    public void autoRefresh() {
        // Starts the list's pull-to-refresh, which ends in the onRefresh callback above.
        listUtils.getListview().autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus status) {
        if (status == null) return;
        if (null != adapter) adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        // Destroys the ad views held by GdtAdEntity rows and clears the cache history, so topics
        // can be queued again once the view is recreated. data itself is cleared by the next
        // onCreateView.
        super.onDestroyView();
        //释放所有广告
        try {
            if (null != data) {
                for (Object o : data) {
                    if (o instanceof GdtAdEntity) {
                        GdtAdEntity entity = (GdtAdEntity) o;
                        if (null != entity.getAdView())
                            entity.getAdView().destroy();
                    }
                }
            }
            if(null!=cacheDataBeanHisList){
                cacheDataBeanHisList.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String event) {
        // Only "XLISTSHOW" is handled, and only while this fragment is visible.
        if (event.equals("XLISTSHOW")) {
            if (isVisible())
                loadArticleCatch();
        }
    }

    private void loadArticleCatch() {
        // judeXListLayout gives the visible range as two ints, used as begin and end.
        int[] judePosition = LayoutUtil.get().judeXListLayout(listUtils.getListview());
        loadCatch(judePosition[0], judePosition[1]);
    }

    /**
     * Treats begin as 1-based and end as an exclusive limit, both clamped to 0..data.size().
     * Example: begin 3, end 7 with 10 rows gives realBegin 2 and realEnd 7, queueing positions 2
     * to 6. Positions that yield no bean are skipped, but the service is started even with an
     * empty list.
     */
    private void loadCatch(int begin, int end) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
            int realBegin = Math.min(begin - 1, data.size());
            int realEnd = Math.min(end, data.size());
            realBegin = Math.max(realBegin, 0);
            realEnd = Math.max(realEnd, 0);
            // An empty range queues a single position. An index equal to data.size() throws
            // inside getCacheBean, which then yields null.
            if (realBegin >= realEnd) {
                CacheDataBean data = getCacheBean(realBegin);
                if (null != data) cacheDataBeanList.add(data);
                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            } else {
                for (int i = realBegin; i < realEnd; i++) {
                    CacheDataBean data = getCacheBean(i);
                    if (null != data) cacheDataBeanList.add(data);
                }
                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            }
        }
    }

    /**
     * Returns a bean only for a topic whose detail is not cached yet and that has not been queued
     * before. Ad rows and cached topics leave data null, and the null is recorded in the history
     * once, so later calls for such rows also return null. Duplicates are judged by contains, that
     * is by CacheDataBean's equals. An empty TopicID becomes 0. Any exception, such as an index
     * past the end or a non-numeric id, yields null.
     */
    private CacheDataBean getCacheBean(int pos) {
        try {
            CacheDataBean data = null;
            Object object = this.data.get(pos);
            if (object instanceof BbsTieListInfo) {
                BbsTieListInfo item = (BbsTieListInfo) object;
                data = new CacheDataBean(0
                        , DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(item.getTopicID()) ? "0" : item.getTopicID()))
                );
                if (DetailCacheTools.hasCacheBbs(data.getParams())) data = null;
            }
            if (cacheDataBeanHisList.contains(data)) return null;
            else cacheDataBeanHisList.add(data);
            return data;
        } catch (Exception e) {

        }
        return null;
    }


    @Override
    public void loadData() {

    }

    private void cacheDetail() {
    }
}
