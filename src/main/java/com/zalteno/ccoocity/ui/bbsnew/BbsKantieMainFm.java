/*
 * Shows a forum topic feed as one list whose rows are a search bar, an optional pager of the
 * user's liked boards, and then topic rows parsed from the server. Loading starts in onViewCreated
 * with the liked-boards request; its handler rebuilds the header rows and calls set(), which
 * registers the list callbacks and posts the topic-list request. Topic results are parsed into
 * data, copied into adapterData behind the header markers, and saved to BbsModel under the dbJson
 * key so that a failed load of an empty list can show the cached page. A popup switches among
 * three sort orders, and page, lastLoadPage and lastShaixunType together let a failed sort,
 * refresh or page load roll back to the previous state.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsKantieBankuaiEntity;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsNewNavItemViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsSimpleMainFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.ShantieBasefragment;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsKantieMainFm extends ShantieBasefragment implements HomePressRefresh {


    /**
     * Captured in onAttach and used for the progress dialog, color lookups, the grid views and
     * intents, so those paths assume the fragment is attached.
     */
    private Context mContext;
    private  SimpleDraweeView topHeadImage ;
	private TextView topInfoText;
    private ViewStub top_reply;
	/**
	 * Arrow icons for the sort label, given explicit bounds in onViewCreated because
	 * setCompoundDrawables draws nothing without bounds; down shows while the popup is closed, up
	 * while it is open.
	 */
	private Drawable downDrawable, upDrawable;
	private PopupWindow orderPop;

    /**
     * Filled in step with data by parserResult, one Integer.parseInt result per topic, and cleared
     * when a refresh result arrives.
     */
    private List<Integer> PollIds = new ArrayList<Integer>();//记录相应帖子的投票ID
    private List<Integer> Coins = new ArrayList<Integer>();//记录相应帖子的弹币数

    private PublicUtils utils;

    private RelativeLayout layout;


    /**
     * id is sent as boardID in every topic request; page is the 1-based page index sent as curPage
     * and moved by refresh, load-more, sort and their failure paths.
     */
    private int id = 0, page = 1;
    private List<BbsTieListInfo> data = new ArrayList<BbsTieListInfo>();
    /**
     * Index 0 is the Integer 0 search marker, index 1 is the Integer 1 liked-boards marker only
     * when bankuaiData is non-empty, and the rest are BbsTieListInfo; getItemViewType depends on
     * this exact order.
     */
    private List<Object> adapterData = new ArrayList<Object>();//adapter的数据源
    /**
     * Sent as oldTime in topic requests; set() stamps it with the current time after posting, and
     * a pull refresh replaces it with the time the list widget passes in.
     */
    private String oldTime = "";
    /**
     * Read from the GxNum field of each topic response and handed to listUtils.startUpdate after a
     * refresh result.
     */
    private int GxNum = 0;
    private List<BbsKantieBankuaiEntity.ServerInfoBean> bankuaiData = new ArrayList<>();
    private UserMainFatieAdapter adapter;
    private ListviewUtils listUtils;
    /**
     * Mapped to the request flag in creatParams: 0 sends 2, 1 sends 11, 2 sends 1.
     */
    private int shaixuanType = 0;//0:最后回复；1：最新发布；2：24小时热帖
    /**
     * The sort label last tapped; the popup's click and dismiss listeners write to whichever label
     * this holds, so recycled rows stay correct.
     */
    private TextView shaixuanTv = null;
    private int flag_ = 11;

	/**
	 * Page in effect before a refresh or sort started, restored when that request fails.
	 */
	private int lastLoadPage=1;//记录上次加载时的页码数
    /**
     * Cleared by the first successful topic result, which scrolls the list once to position 2.
     */
    private boolean isFirstLoad=true;
    /**
     * True from shaixuanRequest until its result arrives, so onSuccess replaces the list and
     * onFailure rolls the sort back instead of paging.
     */
    private boolean isShaixuan=false;
    /**
     * The sort in effect before the pending sort request, restored together with the label when
     * that request fails.
     */
    private int lastShaixunType=0;
    /**
     * Cache key for topic pages, rewritten by every creatParams call; it leaves out oldTime so the
     * key stays the same across refreshes and adds the method name.
     */
    private JSONObject dbJson=new JSONObject();

    /**
     * 已喜欢板块数据回调
     */
    private PostHandler bankuaiHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            bankuaiData.clear();
            Gson gson = new Gson();
            BbsKantieBankuaiEntity bbsBankuai = gson.fromJson(content, BbsKantieBankuaiEntity.class);
            if (bbsBankuai != null) {
                if (bbsBankuai.getMessageList() != null) {
                    if (bbsBankuai.getMessageList().getCode() == 1000) {
                        // The raw response is cached only when the message code is 1000, keyed by
                        // creatParamsLikeDBJson so onFailure can read it back.
                        BbsModel.saveAndUpdate(BbsModel.class,creatParamsLikeDBJson(), content);
                        if (bbsBankuai.getServerInfo() != null && bbsBankuai.getServerInfo().size() > 0) {
                            bankuaiData = bbsBankuai.getServerInfo();
                        }
                    }
                }
            }
            // After a pull refresh the existing rows are kept and only the boards row is dropped
            // when the new list is empty; on a first load the rows are reset to the header markers
            // and the topics are appended once their result arrives.
            if (isRefreshData) {
                if (bankuaiData != null && bankuaiData.size() > 0) {
                    //刷新界面just ok
                } else {//将已喜欢版块项从adapter中移除
                    // The Integer check matters because, without a boards row, index 1 holds a
                    // topic and must not be removed.
                    if (adapterData.size() >= 2 && adapterData.get(1) instanceof Integer) {//adapter已初始化过
                        adapterData.remove(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapterData.clear();
				data.clear();
                adapterData.add(0);//搜索框
                if (bankuaiData != null && bankuaiData.size()>0) {
                    adapterData.add(1);//已喜欢版块
                }
            }
            set();

        }
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            bankuaiData.clear();
            BbsModel bbsModel = BbsModel.getCacheData(BbsModel.class, creatParamsLikeDBJson());
            if (bbsModel != null) {
                Gson gson = new Gson();
                BbsKantieBankuaiEntity bbsBankuai = gson.fromJson(bbsModel.getContent(), BbsKantieBankuaiEntity.class);
                if (bbsBankuai != null) {
                    if (bbsBankuai.getServerInfo() != null && bbsBankuai.getServerInfo().size() > 0) {
                        bankuaiData = bbsBankuai.getServerInfo();
                    }
                }
            }
            if (isRefreshData) {
                if (bankuaiData != null && bankuaiData.size() > 0) {
                    //刷新界面just ok
                } else {//将已喜欢版块项从adapter中移除
                    if (adapterData.size() >= 2 && adapterData.get(1) instanceof Integer) {//adapter已初始化过
                        adapterData.remove(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                adapterData.clear();
                data.clear();
                adapterData.add(0);//搜索框
                if (bankuaiData != null && bankuaiData.size()>0) {
                    adapterData.add(1);//已喜欢版块
                }
            }
            set();
        }
    };

    /**
     * Set by onRefresh; decides whether the boards handler trims the existing rows or resets them
     * to just the headers.
     */
    private boolean isRefreshData=false;

    public BbsKantieMainFm() {
        super();
    }

    BbsSimpleMainFm bbsKantieMainFm;

    public BbsKantieMainFm(BbsSimpleMainFm bbsMainThreeNavFm) {
        super();
        bbsKantieMainFm = bbsMainThreeNavFm;
    }

    /**
     * Builds the fragment around the given parent fragment, which it stores in bbsKantieMainFm.
     */
    public static BbsKantieMainFm newInstance(BbsSimpleMainFm bbsMainThreeNavFm) {
        BbsKantieMainFm fragment = new BbsKantieMainFm(bbsMainThreeNavFm);
        return fragment;
    }

	
	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume with the host activity and this fragment's root view.
        new TopRelayRequestTool().request(getActivity(), view);
	}
    View view;

    /**
     * Vertical gap between rows of the liked-boards grid, converted from 20 dp once when the
     * fragment is created.
     */
    private int dip_20 = PublicUtils.dip2px(20);
    private LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    private MyProgressDialog dialog;

    /**
     * The dialog is created lazily once and shown only if it is hidden, so repeated sort choices
     * do not stack dialogs.
     */
    private void showProgress() {
        if (dialog == null) {
            dialog = new MyProgressDialog(mContext); // 初始化操作
        }
        if (!dialog.isShowing()) {
            dialog.show(); // 显示出来
        }
    }

    private void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The popup and its three listeners are built once and reused; every call updates shaixuanTv,
     * recolors the options and positions the popup under the tapped label.
     */
    private void showListOrderPop(final TextView view) {
        shaixuanTv = view;
        if (orderPop == null) {
            View popView = mInflater.inflate(R.layout.bbs_list_order_pop, null);
            TextView replyTv = (TextView) popView.findViewById(R.id.reply_tv);
            TextView publishTv = (TextView) popView.findViewById(R.id.publish_tv);
            TextView hotTv = (TextView) popView.findViewById(R.id.day_hot_tv);
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires onDismiss, which resets the arrow on shaixuanTv
                    // before the label text changes and the sort request is sent.
                    orderPop.dismiss();
                    shaixuanTv.setText("最后回复 ");
                    shaixuanRequest(0);

                }
            });
            publishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderPop.dismiss();
                    shaixuanTv.setText("最新发布 ");
                    shaixuanRequest(1);
                }
            });
            hotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderPop.dismiss();
                    shaixuanTv.setText("24小时热帖 ");
                    shaixuanRequest(2);
                }
            });

            // Fixed at 120 dp wide; focusable with a transparent background so a tap outside
            // closes it and fires the dismiss listener.
            orderPop = new PopupWindow(popView, PublicUtils.dip2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            orderPop.setOutsideTouchable(true);
            orderPop.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            orderPop.setFocusable(true);
            orderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shaixuanTv.setCompoundDrawables(null, null, downDrawable, null);
                }
            });
        }
        // The option views are looked up again because the cached popup skips the block above on
        // later calls.
        View popView = orderPop.getContentView();
        TextView replyTv = (TextView) popView.findViewById(R.id.reply_tv);
        TextView publishTv = (TextView) popView.findViewById(R.id.publish_tv);
        TextView hotTv = (TextView) popView.findViewById(R.id.day_hot_tv);
        // color_333 marks the current sort and color_666 marks the other two; a value outside 0 to
        // 2 leaves the previous colors.
        switch (shaixuanType) {
            case 0:
                replyTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                publishTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                hotTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                break;
            case 1:
                replyTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                publishTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                hotTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                break;
            case 2:
                replyTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                publishTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
                hotTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                break;

        }
        if (!orderPop.isShowing()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Centers the popup horizontally under the label: with the label at x=100 px and 200
            // px wide and the popup 240 px at density 2, x = 100 + 100 - 120 = 80, with y just
            // below the label.
            orderPop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - PublicUtils.dip2px(120) / 2, location[1] + view.getHeight());
            view.setCompoundDrawables(null, null, upDrawable, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is kept because the adapter, popup and grid pages inflate with it later;
        // the layout is inflated without a parent.
        mInflater = LayoutInflater.from(getActivity());
        view = mInflater.inflate(R.layout.common_page_layout, null);
        PacyLogUtils.i("进入社区简版---");
        // The adapter and list helper must exist before any response handler runs, because both
        // handlers call set() and touch adapter.
        initTool(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arrows get bounds of 16 by 8 dp, so at density 2 each is 32 by 16 px.
        int height = PublicUtils.dip2px(8);
        upDrawable = getResources().getDrawable(R.drawable.ccoo_icon_jiantou_up);
        upDrawable.setBounds(0, 0, height * 2, height);
        downDrawable = getResources().getDrawable(R.drawable.ccoo_icon_jiantou_down);
        downDrawable.setBounds(0, 0, height * 2, height);
        // Starts the load chain: liked boards first, then set() sends the topic request from the
        // handler.
        requestLikeBankuai();
    }

    /**
     * ListviewUtils is bound to the RelativeLayout container and this adapter, and its handler
     * receives every topic response.
     */
    private void initTool(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
        utils = new PublicUtils(this.getActivity());
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
    }

    /**
     * Called after each liked-boards result; it re-registers the list callbacks, then posts the
     * topic request with the current page and sort.
     */
    private void set() {
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
            @Override
            public void onRefresh(String oldt) {
				// Saves the page so a failed refresh can restore it, resets to page 1, and reloads
				// boards; the topic reload follows through the boards handler.
				lastLoadPage=page;
                page = 1;
                isRefreshData =true;
                requestLikeBankuai();
                oldTime=oldt;
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is built; onFailure steps it back.
                page += 1;

                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean refresh, String content) {
                dismissProgress();
                if (isShaixuan){
                    lastLoadPage=page;
                    lastShaixunType=shaixuanType;
                    isShaixuan=false;
                    data.clear();
                    adapterData.clear();
                    adapterData.add(0);//搜索框
                    if (bankuaiData != null && bankuaiData.size() > 0) {
                        adapterData.add(1);//已喜欢版块
                    }
                    adapter.notifyDataSetChanged();
                }
                // Only a result that lands in an empty list, such as a first page, is cached,
                // under the key from the latest creatParams call.
                if (data.size()<=0){
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(),content);
                }

                // A refresh result drops the old topics and the parallel lists before parsing, so
                // page 1 replaces the list.
                if (refresh) {
                    data.clear();
                    PollIds.clear();
                    Coins.clear();
                    adapter.notifyDataSetChanged();
                }
                parserResult(content);
                if (refresh) {
                    // Runs after parsing because parserResult is what sets GxNum from the
                    // response.
                    listUtils.startUpdate(GxNum);
                }
                addAdapterData();
                if (isFirstLoad){
                    isFirstLoad=false;
                    // Position 2 is the first row after the search and boards rows when both are
                    // present.
                    listUtils.getListview().setSelection(2);
                }
                cacheDetail(refresh);
            }

            @Override
            public void onFailure(boolean refresh, String content) {
                dismissProgress();
                if (isShaixuan){
                    if (shaixuanTv!=null){
                        switch (lastShaixunType){
                            case 0:
                                shaixuanTv.setText("最后回复");
                                break;
                            case 1:
                                shaixuanTv.setText("最新发布");
                                break;
                            case 2:
                                shaixuanTv.setText("24小时热帖");
                                break;
                        }
                    }
                    page=lastLoadPage;
                    isShaixuan=false;
                    shaixuanType=lastShaixunType;
                    return;
                }
                // Example: loading page 4 from page 3 and failing sets page back to 3; a failed
                // refresh returns to the page saved in onRefresh, and the result is kept at 1 or
                // more.
                if (refresh) {
                    page = lastLoadPage;
                } else {
                    page -= 1;
                }
                if (page < 1) {
                    page = 1;
                }
                // With nothing on screen the cached page for the current dbJson key is parsed and
                // shown; without a cache the list shows its failure state.
                if (data.size()<=0){
                    BbsModel bbsModel = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                    if (bbsModel!=null){
                        parserResult(bbsModel.getContent());
                        listUtils.showNormal();
                        addAdapterData();
                    }else{
                        listUtils.showFail();
                    }
                }else{
                    listUtils.showNormal();
                }

            }

            @Override
            public void onFirstFailure() {
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });

        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        oldTime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
    }

    /**
     * lastShaixunType is saved before this.shaixuanType is overwritten, and lastLoadPage before
     * page is reset, so onFailure can undo both.
     */
    private void shaixuanRequest(int shaixuanType){
        isShaixuan=true;
        lastShaixunType=this.shaixuanType;
        this.shaixuanType=shaixuanType;
        showProgress();
        lastLoadPage=page;
        page=1;
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
    }

    /**
     * Rebuilds every row from bankuaiData and data, so the boards row appears only while
     * bankuaiData is non-empty.
     */
    private void addAdapterData(){
        adapterData.clear();
        adapterData.add(0);//搜索框
        if (bankuaiData != null && bankuaiData.size() > 0) {
            adapterData.add(1);//已喜欢版块
        }
        adapterData.addAll(data);
        adapter.notifyDataSetChanged();
    }
    /**
     * Runs only for a first-page, non-refresh result; it queues detail caching for topics that are
     * not cached yet, treating an empty topic id as 0, while a non-numeric id throws
     * NumberFormatException.
     */
    private void cacheDetail(boolean refresh){
        if (page<=1 && !refresh){
            List<CacheDataBean> addData=new ArrayList<>();
            if (data.size()>0){
                for (BbsTieListInfo bankuaiEntity:data) {

                    CacheDataBean cacheDataBean=new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(bankuaiEntity.getTopicID()) ? "0" : bankuaiEntity.getTopicID())));

                    if (!DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                        addData.add(cacheDataBean);
                    }
                }

                if (addData.size()>0){
                    DetailCacheService.startCacheService(getActivity(),addData);
                }


            }

        }
    }


    /**
     * Builds the topic request and rewrites dbJson with the same values; for example, shaixuanType
     * 1 sends flag 11 and stores flag 11 in the cache key.
     */
    private String creatParams() {
        JSONObject obj = new JSONObject();
        int myFlag=1;
        try {
            switch (shaixuanType){
                case 0:
                    myFlag=2;
                    break;
                case 1:
                    myFlag=11;
                    break;
                case 2:
                    myFlag=1;
                    break;
                default:
                    myFlag=2;
                    break;
            }

            obj.put("siteID", PublicUtils.getCityId());
            obj.put("flag", myFlag);
            obj.put("boardID", id);
            obj.put("curPage", page);
            obj.put("pageSize", 10);
            obj.put("oldTime", oldTime);
            obj.put("userID", PublicUtils.getUserIDInt());

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("flag", myFlag);
            dbJson.put("boardID", id);
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 10);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSTopicList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetBBSTopicList", obj);
    }
    /**
     * Requests the first 21 liked boards of the current user name.
     */
    private String creatParamsLike() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteId", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("pageIndex", 1);
            obj.put("pageSize", 21);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSBoardListByUser", obj);
    }
    /**
     * Cache key for the liked boards; it must match the fields of creatParamsLike so the saved and
     * read entries line up.
     */
    private String creatParamsLikeDBJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteId", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("pageIndex", 1);
            obj.put("pageSize", 21);
            obj.put("method", "PHSocket_GetBBSBoardListByUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void requestLikeBankuai() {
         HttpParamsTool.post(mFragment, creatParamsLike(), bankuaiHandler);
    }

    /**
     * Appends the parsed topics to data, PollIds and Coins; any missing required key or
     * non-numeric PollId or Coin throws, which the catch swallows, keeping only the items added
     * before it.
     */
    private void parserResult(String str) {
        if (str == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(str);
            int pageNum = obj.getInt("PageNum");//原始服务端返回的pageNum
            GxNum = obj.getInt("GxNum");
            // Gives the list helper the page count from the server, and a Count of 0 marks the
            // list complete with nothing added.
            listUtils.setPageNum(pageNum);
            if (obj.getInt("Count") == 0) {
                listUtils.setDataAll();
                return;
            }
            if (obj.getString("ServerInfo") != null) {
                JSONArray array = obj.getJSONArray("ServerInfo");
                if (array == null || array.length() <= 0) {
                    return;
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj2 = array.getJSONObject(i);
                        String topicID =  obj2.getString("TopicID");
                        String title =  obj2.getString("Title");
                        String role =  obj2.getString("Role");
                        String reply =  obj2.getString("Reply");
                        String addTime =  obj2.getString("AddTime");
                        String replyTime =  obj2.getString("ReplyTime");
                        String tbody =  obj2.getString("Tbody");
                        String images =  obj2.getString("Images");
                        String isTop =  obj2.getString("IsTop");
                        String userface =  obj2.getString("Userface");
                        String sup =  obj2.getString("SUP");
                        String pollId =  obj2.getString("PollId");
                        String coin =  obj2.getString("Coin");
                        String sDown =  obj2.getString("SDown");
                        String isBlog = obj2.getString("IsBlog");
                        String isView =  obj2.getString("IsView");
                        String isColor =  obj2.getString("IsColor");
                        String isFire =  obj2.getString("IsFire");
                        String mapName =  obj2.getString("MapName");
                        String mapPoint =  obj2.getString("MapPoint");
                        String bNAME =  obj2.getString("BName");
                        int BoardID;
                        // BoardID may be absent and then defaults to 0; IsBest uses optInt, which
                        // gives 0 when absent.
                        if (obj2.has("BoardID")) {
                            BoardID = obj2.getInt("BoardID");
                        } else {
                            BoardID = 0;
                        }
                        int userId = obj2.getInt("UserId");

                        BbsTieListInfo info = new BbsTieListInfo(topicID, title, role,
                                reply, addTime, replyTime, tbody,
                                images, isTop, userface, sup,
                                sDown, isBlog, isView, isColor, isFire, mapName, mapPoint);
						
						info.setIsBest(obj2.optInt("IsBest"));
                        info.setUserId(userId);
                        if (obj2.has("Coin")) {
                            info.setCoin(obj2.getString("Coin"));
                        } else {
                            info.setCoin("0");
                        }
                        if (obj2.has("PollId")) {
                            info.setPollId(obj2.getString("PollId"));
                        } else {
                            info.setPollId("0");
                        }
                        if (obj2.has("IsHb")) {
                            info.setIsHb(obj2.getInt("IsHb"));
                        } else {
                            info.setIsHb(0);
                        }
                        info.setBNAME(bNAME);
                        info.setBoardID(BoardID);

                        data.add(info);
                        PollIds.add(Integer.parseInt(pollId));
                        Coins.add(Integer.parseInt(coin));

                    }
					// Counts all loaded topics, not just this page: with a page size of 10, a
					// first page of 7 marks the list complete.
					if(data.size()<10) {
						listUtils.setDataAll();
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the boards into pages of 7 and adds an all-boards tile to each page, capped at 3
     * pages; 15 boards give 15/7+1 = 3 pages holding 7, 7 and 1 boards, and 7 boards give 2 pages,
     * the second holding only the tile.
     */
    private void initViewPager(ViewPager viewPager, final LinearLayout indicator) {
        List<GridView> vpList = new ArrayList<>();
        int pageCount=bankuaiData.size()/7+1;
        if (pageCount>3){
            pageCount=3;
        }
        for (int i = 0; i < pageCount; i++) {
            // Needs at least pageCount child dots in the indicator; each page reveals its dot.
            indicator.getChildAt(i).setVisibility(View.VISIBLE);
            List<BbsKantieBankuaiEntity.ServerInfoBean> sigleData=new ArrayList<>();
            int count=7;
            int end=(i+1)*count;
            if (end>bankuaiData.size()){
                end=bankuaiData.size();
            }
            for (int j = i*count; j < end; j++) {
                sigleData.add(bankuaiData.get(j));
            }
            // Tapping this tile is matched by its board name in GvAdapter and opens the full board
            // list instead of a single board.
            BbsKantieBankuaiEntity.ServerInfoBean allModel=new BbsKantieBankuaiEntity.ServerInfoBean();
            allModel.setBoardName("全部版块");
            allModel.setIcon("res://com.zalteno.ccoocity.ui/2131230953");
            sigleData.add(allModel);

            GridView gridView = new GridView(mContext);
            gridView.setNumColumns(4);//设置列数量=4
            gridView.setVerticalSpacing(dip_20);//每个item间的垂直间隔
            gridView.setAdapter(new GvAdapter(mInflater, sigleData));
            vpList.add(gridView);
        }
        // The first dot is selected because a freshly set adapter starts on page 0.
        indicator.getChildAt(0).setBackgroundResource(R.drawable.bbs_simple_indicator_sel);
        viewPager.setAdapter(new ViewpagerAdapter(vpList));
        // The pager is rebuilt on every bind of the boards row, so old listeners are cleared
        // before adding one, or they would pile up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the dot whose index matches the page and resets every other child.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    if (i == position) {
                        indicator.getChildAt(i).setBackgroundResource(R.drawable.bbs_simple_indicator_sel);
                    } else {
                        indicator.getChildAt(i).setBackgroundResource(R.drawable.bbs_simple_indicator_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

	

    //搜索框
    class SearchHolder {
        public View rootView;
        public TextView tv;

        public SearchHolder(View rootView) {
            this.rootView = rootView;
            this.tv = (TextView) rootView.findViewById(R.id.et);
        }
    }


    //已喜欢的版块-listview
    public class BankuaiHolder {
        public View rootView;
        public ViewPager bankuai_vp;
        public LinearLayout indicator_view;


        public BankuaiHolder(View rootView) {
            this.rootView = rootView;
            this.bankuai_vp = (ViewPager) rootView.findViewById(R.id.bankuai_vp);
            this.indicator_view = (LinearLayout) rootView.findViewById(R.id.indicator_view);
        }
    }



    /**
     * Views of a pinned topic row: title, spacer shown after the last pinned row, divider between
     * pinned rows, and the red marker.
     */
    private class ViewHolderZhiding {
        TextView contentTextview;
        View zanwei_view;
        View bottomLine;
        ImageView iv_red_bbs;
    }


    /**
     * Binds adapterData as four row types, reading entries straight from adapterData rather than
     * through getItem.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapterData.size();
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Integer at 0 is the search row (0), any other Integer is the boards row (1), a topic
            // whose IsTop is not "0" is pinned (2), and the rest are normal topics (3).
            if (adapterData.get(position) instanceof Integer) {
                if (position == 0) {
                    return 0;
                }else{
                    return 1;
                }
            }else{
                if (!((BbsTieListInfo) adapterData.get(position)).getIsTop().equals("0")){
                    return 2;
                }else{
                    return 3;
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchHolder searchHolder = null;
            BankuaiHolder bankuaiHolder = null;
            ViewHolderZhiding viewHolderZhiding=null;
            BbsNewNavItemViewHolder bbsNewNavItemViewHolder = null;



            int type = getItemViewType(position);
            // A recycled view comes back only for the same type, so its tag is cast to that type's
            // holder.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = mInflater.inflate(R.layout.bbs_simple_kantie_search_item, null);
                        searchHolder = new SearchHolder(convertView);
                        convertView.setTag(searchHolder);
                        break;
                    case 1:
                        convertView = mInflater.inflate(R.layout.bbs_simple_kantie_bankuai_item, null);
                        bankuaiHolder = new BankuaiHolder(convertView);
                        convertView.setTag(bankuaiHolder);
                        break;
                    case 2:
                        convertView = mInflater.inflate(R.layout.tieba_list_item_zhiding, null);
                        viewHolderZhiding=new ViewHolderZhiding();
                        viewHolderZhiding.contentTextview= ((TextView) convertView.findViewById(R.id.content_textview));
                        viewHolderZhiding.zanwei_view=convertView.findViewById(R.id.zanwei_view);
                        viewHolderZhiding.bottomLine=convertView.findViewById(R.id.bottom_line);
                        viewHolderZhiding.iv_red_bbs= (ImageView) convertView.findViewById(R.id.iv_red_bbs);
                        convertView.setTag(viewHolderZhiding);

                        break;
                    case 3:
                        convertView = mInflater.inflate(R.layout.bbs_item_new_nav_normal, null);

                        bbsNewNavItemViewHolder = new BbsNewNavItemViewHolder(convertView);
                        convertView.setTag(bbsNewNavItemViewHolder);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        searchHolder = (SearchHolder) convertView.getTag();
                        break;
                    case 1:
                        bankuaiHolder = (BankuaiHolder) convertView.getTag();
                        break;
                    case 2:
                        viewHolderZhiding=(ViewHolderZhiding) convertView.getTag();
                        break;

                    case 3:
                        bbsNewNavItemViewHolder = (BbsNewNavItemViewHolder) convertView.getTag();

                        break;

                }
            }
            switch (type) {
                case 0:
                    searchHolder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BbsSearchActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // The boards pager is rebuilt on each bind from the current bankuaiData.
                    initViewPager(bankuaiHolder.bankuai_vp, bankuaiHolder.indicator_view);

                    break;

                case 2:
                    final BbsTieListInfo infoTemp= (BbsTieListInfo) adapterData.get(position);
                    viewHolderZhiding.contentTextview.setText(infoTemp.getTitle());
                    viewHolderZhiding.zanwei_view.setVisibility(View.GONE);
                    if (infoTemp.getIsHb() == 1) {
                        viewHolderZhiding.iv_red_bbs.setVisibility(View.VISIBLE);
                    }else {
                        viewHolderZhiding.iv_red_bbs.setVisibility(View.GONE);
                    }
                    //最后一个置顶帖子时占位符
                    if(position>=0 && position<adapterData.size()-1) {
                        if (getItemViewType(position + 1) == 3) {
                            viewHolderZhiding.zanwei_view.setVisibility(View.VISIBLE);
                        }
                    }

                    //下一项仍为置顶帖子时显示底部分割线
                    if(position+1<adapterData.size() && getItemViewType(position+1)==2){
                        viewHolderZhiding.bottomLine.setVisibility(View.VISIBLE);
                    }else{
                        viewHolderZhiding.bottomLine.setVisibility(View.GONE);
                    }

                    viewHolderZhiding.contentTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isJumpReturn is set before the detail screen opens with the topic id
                            // and this row's position.
                            isJumpReturn = true;
                            Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                            intent.putExtra("id", Integer.parseInt(infoTemp.getTopicID()));
                            intent.putExtra("pos", position);
                            startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    final BbsTieListInfo info= (BbsTieListInfo) adapterData.get(position);

                    BbsItemViewTools.initDataBbsNewNavItemViewHolder(getContext(), bbsNewNavItemViewHolder, info);
                    // The tip area shows when the topic has a red marker, a coin, a poll, the fire
                    // flag or the view flag; only one text label is shown, chosen in the order
                    // coin, poll, view.
                    if (info.getIsHb() == 1 || !info.getCoin().equals("0") || !info.getPollId().equals("0") || info.getIsFire().equals("1") || info.getIsView().equals("1")) {
                        bbsNewNavItemViewHolder.llTipPart.setVisibility(View.VISIBLE);

                        if (info.getIsHb() == 1) {
                            bbsNewNavItemViewHolder.iv_red_bbs.setVisibility(View.VISIBLE);
                        }else {
                            bbsNewNavItemViewHolder.iv_red_bbs.setVisibility(View.GONE);
                        }

                        if (info.getIsFire().equals("1")) {
                            bbsNewNavItemViewHolder.iv_hot_bbs.setVisibility(View.VISIBLE);
                        }else {
                            bbsNewNavItemViewHolder.iv_hot_bbs.setVisibility(View.GONE);
                        }

                        bbsNewNavItemViewHolder.xuanshang_log.setVisibility(View.GONE);
                        if (!info.getCoin().equals("0")) {
                            bbsNewNavItemViewHolder.xuanshang_log.setText("悬赏");
                            bbsNewNavItemViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                        }
                        else if (!info.getPollId().equals("0")) {
                            bbsNewNavItemViewHolder.xuanshang_log.setText("投票");
                            bbsNewNavItemViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                        }
                        else if (info.getIsView().equals("1")) {
                            bbsNewNavItemViewHolder.xuanshang_log.setText("值得一看");
                            bbsNewNavItemViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                        } else {
                            bbsNewNavItemViewHolder.xuanshang_log.setVisibility(View.GONE);
                        }
                    } else {
                        bbsNewNavItemViewHolder.llTipPart.setVisibility(View.GONE);
                    }

                    // Keeps the tip area only when at least one of its three indicators is
                    // visible.
                    if (bbsNewNavItemViewHolder.xuanshang_log.getVisibility()==View.GONE
                            && bbsNewNavItemViewHolder.iv_hot_bbs.getVisibility() == View.GONE
                            && bbsNewNavItemViewHolder.iv_red_bbs.getVisibility() == View.GONE ) {
                        bbsNewNavItemViewHolder.llTipPart.setVisibility(View.GONE);
                    }
                    if (bbsNewNavItemViewHolder.llTipPart.getVisibility() == View.VISIBLE) {
                        // When the tip area shows, the title starts with the prefix returned by
                        // getPaddingStringAndSet.
                        String tipPartInfo=  ImageSpanTools.getPaddingStringAndSet(bbsNewNavItemViewHolder.llTipPart, bbsNewNavItemViewHolder.title_tv);
                        bbsNewNavItemViewHolder.title_tv.setText(tipPartInfo+info.getTitle());
                    } else {
                        bbsNewNavItemViewHolder.title_tv.setText(info.getTitle());
                    }

                    // Tapping the board label opens the board screen for the topic's BoardID.
                    bbsNewNavItemViewHolder.laizi_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
                            intent.putExtra("ID", info.getBoardID());
                            startActivity(intent);
                        }
                    });

                    bbsNewNavItemViewHolder.top_hint_view.setVisibility(View.GONE);
                    //如果当前item上部为置顶帖子、搜索框或已喜欢板块则添加顶部灰色实心分割块
                    if(adapterData.get(position-1) instanceof Integer||getItemViewType(position-1)==2){
                        bbsNewNavItemViewHolder.top_hint_view.setVisibility(View.VISIBLE);
                    }


                    // Every normal row carries the sort control, reset to the down arrow and
                    // labelled from shaixuanType, with 0 and unknown values showing the last-reply
                    // label.
                    bbsNewNavItemViewHolder.sel_tv.setCompoundDrawables(null, null, downDrawable, null);
                    bbsNewNavItemViewHolder.sel_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showListOrderPop((TextView) v);
                        }
                    });


                    //设置排序状态
                    switch (shaixuanType){
                        case 1:
                            bbsNewNavItemViewHolder.sel_tv.setText("最新发布 ");
                            break;
                        case 2:
                            bbsNewNavItemViewHolder.sel_tv.setText("24小时热帖 ");
                            break;
                        case 0:
                        default:
                            bbsNewNavItemViewHolder.sel_tv.setText("最后回复 ");
                            break;
                    }

                    bbsNewNavItemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isJumpReturn = true;
                            Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                            intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                            intent.putExtra("pos", position);
                            startActivity(intent);
                        }
                    });
                    break;
            }

            return convertView;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * 已喜欢版块的ViewPager-Adapter
     */
    class ViewpagerAdapter extends PagerAdapter {
        private List<GridView> list;

        public ViewpagerAdapter(List<GridView> list) {
            this.list =  list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }
    }

    /**
     * Binds one page of board tiles, each showing the board name and an icon loaded from its URI
     * string.
     */
    class GvAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<BbsKantieBankuaiEntity.ServerInfoBean> data;

        public GvAdapter(LayoutInflater inflater, List<BbsKantieBankuaiEntity.ServerInfoBean> data) {
            this.inflater = inflater;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public BbsKantieBankuaiEntity.ServerInfoBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bbs_simple_kantie_vp_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BbsKantieBankuaiEntity.ServerInfoBean bean = data.get(position);
            holder.tv.setText(bean.getBoardName());
			holder.iv.setImageURI(Uri.parse(bean.getIcon()));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The all-boards tile opens the full board list with the bbs tag, mTypeVersion
                    // 2 and from 2; any other tile opens that board's screen by its id.
                    if (bean.getBoardName().equals("全部版块")) {
                        Intent intent = new Intent(mContext, MainAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", mContext.getResources().getString(R.string.bbs));
                        bundle.putInt("mTypeVersion", 2);
                        bundle.putInt("from", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {


                        Intent intent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
                        intent.putExtra("ID", bean.getBoardId());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }


        class ViewHolder {
            public View rootView;
            public SimpleDraweeView iv;
            public TextView tv;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.iv = (SimpleDraweeView) rootView.findViewById(R.id.iv);
                this.tv = (TextView) rootView.findViewById(R.id.tv);
            }

        }
    }
    @Override
    public void updateListData(EventBean eventBean) {
        for (BbsTieListInfo bbsTieListInfo:data) {
            if (String.valueOf(eventBean.getId()).equals(bbsTieListInfo.getTopicID())){
                data.remove(bbsTieListInfo);
                break;
            }
        }
        adapterData.clear();
        addAdapterData();
    }

    @Override
    public void autoRefresh() {
        listUtils.getListview().autoRefresh();
    }
}
