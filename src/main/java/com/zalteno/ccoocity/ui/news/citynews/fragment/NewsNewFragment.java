/*
 * Shows a paged list of city news that loads 20 items per request, adds the next page when
 * scrolling stops near the end, and starts over on pull-to-refresh. Each request goes through
 * RequestData1. Its success callback stores first-page and refresh replies in NewsModel under a
 * key built from the request, and its failure callback can read that stored reply back.
 * setListData1 parses a reply into data1, and MyBottomAdapter draws data1 with a date header at
 * the start of each day's group. MyMore1 also shows a page indicator while scrolling, and update
 * shows a short top banner with the new-item count after a refresh.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City news list with paging on scroll, pull-to-refresh and a stored copy of the first page used
 * when a request fails with an empty list. flag1 is false while a refresh, retry or load-more
 * request is outstanding, and most entry points check it first.
 */
public class NewsNewFragment extends LazyFragment implements View.OnClickListener, HomePressRefresh,ILeftAndRightLoadDataListener {

	/**
	 * 上下文
	 */
    private Context context;
    /**
     * Kept across onCreateView calls so the list and its state survive the view being recreated;
     * init runs only on the first inflation.
     */
    private View view;
    /**
     * Backing list for adapter1. Refresh clears it, load-more appends to it, and its size decides
     * whether TotalPage is read and whether the stored reply is used on failure.
     */
    private List<NewsBean> data1;
    private MyBottomAdapter adapter1;
    private XListView lv1;
    private LinearLayout layoutLoad1,layoutFail1;
    private ListviewTool listTool1;

    private LayoutInflater inflater;
    /** 下拉刷新与滚动监听 **/
    private MyRush1 myRush1;
    private MyMore1 myMore1;

    /**
     * True from a pull-to-refresh until its response arrives. The success path then clears data1
     * before parsing.
     */
    private boolean isRefresh1 = false;
    /**
     * flagMore1 marks an outstanding load-more request, so that a failure removes the footer and
     * rolls back the page instead of showing the fail layout.
     */
    private boolean flag1 = true, flagMore1 = false;
    /**
     * page1 is the page sent in the next request. pageFlag1 keeps the page from before a refresh
     * or load-more so a failure can restore it.
     */
    private int page1 = 1, pageFlag1 = 1;
    /**
     * isAll1 stops load-more once a page comes back with fewer than 20 items, is empty or fails to
     * parse. isAllFlag1 keeps its value from before a refresh so a failed refresh can restore it.
     */
    private boolean isAll1 = false,isAllFlag1 = false;
    private TextView topRefreshText;
    /**
     * 页码标识动画
     */
    private LinearLayout pageNumLay;
    //页码标识数值
    private TextView pageNumText;
    //页码标识图片
    private ImageView pageNumImage;

    /**
     * False until the first reply is parsed, so the update banner is skipped for the initial load
     * and shown only after later page-1 loads.
     */
    private boolean topRefreshFlag = false;
    /**
     * scrollFlag and isPageTag are true while the user drags or flings, and go back to false when
     * scrolling goes idle.
     */
    private boolean scrollFlag = false;

    private boolean isPageTag = false;
    /**
     * First visible position seen at the last sampled onScroll, compared with the next one to
     * choose the up or down arrow.
     */
    private int lastVisibleItemPosition;
    /**
     * True while the update banner is on screen; update returns early while it is set.
     */
    private boolean isTran;

    /**
     * Set in init when CcooApp returns a DefendBean for 1. RequestData1 then sends nothing.
     */
    private boolean isCloseMod = false;
    private ViewStub closeModVs;
    /**
     * Request fields without lastUpdateTime, plus the method name. This keeps the NewsModel key
     * the same for every request of the same page.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Total page count shown after the slash in the page indicator. It is read from the reply only
     * when data1 is empty, so load-more pages do not change it.
     */
    private String TotalPage = "20";

	private PublicUtils utils;

    private Handler mHandler = new Handler();
    /**
     * True from sending a request until either callback runs; isVaild refuses to load while it is
     * set.
     */
    private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the kept view is detached from its old parent, because a view can have
		// only one parent when the fragment returns it again.
		if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
            initLvInfo(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
		// isPrepared is set before lazyLoad, so loadData can go ahead once the view exists.
		isPrepared = true;
        lazyLoad();
        return view;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 初始化视图控件
     */
    public void init(View view){
    	// Builds the views and listeners used by every later step. MyRush1 handles
    	// pull-to-refresh, MyMore1 handles scrolling, and listTool1 manages the footer that
    	// load-more adds and removes.
    	utils = new PublicUtils(context);
    	inflater = LayoutInflater.from(context);
        data1 = new ArrayList<>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag1 && position - 1 >= 0) {
                    data1.size();
                }
            }

        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        
        closeModVs = (ViewStub) view.findViewById(R.id.closeModVs);
        // A non-null DefendBean turns the screen into the closed-module view from the stub, and
        // requests are then skipped.
        DefendBean defendBean = CcooApp.getDefendBean(1);
        if (defendBean != null) {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs, defendBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, with the fragment's root view.
        new TopRelayRequestTool().request(getActivity(), view);
    }

    public void initLvInfo(View view) {
        //页码
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
    }

    private void cacheDetail() {
        // Queues one CacheDataBean of type 2 per news id currently in data1 and hands the list to
        // DetailCacheService. It is called after a first-page or refresh reply is stored.
        ArrayList<CacheDataBean> bodyList = new ArrayList<>();
        for (NewsBean bean : data1) {
            bodyList.add(new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(bean.getId())));
        }
        DetailCacheService.startCacheService(getActivity(), bodyList);
    }

    /**
     * 请求数据
     */
    private void RequestData1() {
    	// Returns before any request is built when the closed-module view is shown.
    	if(isCloseMod){
    		return ;
    	}
    	
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("Type", 0);
            object.put("curPage", page1);
            object.put("pageSize", 20);
            // Only the live request carries the current time. dbJson leaves it out so that the
            // cache key does not change from one request to the next.
            object.put("lastUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("Type", 0);
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetCityNewsInfo");
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        String param = Parameter.createParam("PHSocket_GetCityNewsInfo", object);
        // Cleared in both callbacks; isVaild reads it to avoid starting a second request.
        isLoading = true;
        HttpParamsTool.post(context, param, new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading = false;
        		sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;

                boolean isDbSave;
                // A load-more reply (page over 1, not a refresh, list already filled) is not
                // stored. Only the first-page reply stored under dbJson is used as the fallback.
                // For example, page 3 after scrolling is shown but never saved.
                if (page1 > 1 && !isRefresh1 && data1.size() > 0) {
                    isDbSave = false;
                }else {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
                    isDbSave = true;
                }
                // A refresh keeps the old rows visible until its reply arrives, then clears them
                // and removes the footer before the new first page is parsed.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(content);
                if (isDbSave) {
                    cacheDetail();
                }
                // Set only after parsing, so scroll, refresh and retry stay blocked until the list
                // has been updated.
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
        		sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                CustomToast.showToastError1(context);
                // Refresh failure restores the page and the all-loaded state saved by onRefresh,
                // so the list keeps working as before the pull.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    // Only a first load or retry that fails shows the fail layout. The block below
                    // hides it again if data can be shown.
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                lv1.stopRefresh();
                //无数据时读取本地缓存
                if (data1.size() <= 0) {
                    NewsModel cacheData = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                    if (cacheData != null)
                        setListData1(cacheData.getContent());
                }
                if (data1.size() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });

    }

	/**
	 * 处理数据
	 * @param content
     */
    private void setListData1(String content) {
        // An empty reply means no more items: the footer switches to its final state and load-more
        // stops.
        if (content == null || content.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
        } else {
            try {
            	JSONObject oJsonObject = new JSONObject(content);
            	// ServerInfo and ReplyInfo are read as strings and parsed again, so the reply
            	// nests them as JSON text. A missing key throws and goes to the catch below.
            	JSONObject serverInfo = new JSONObject(oJsonObject.getString("ServerInfo"));
            	JSONArray oData = new JSONArray(serverInfo.getString("ReplyInfo"));
            	String UpdateCount = serverInfo.getString("UpdateCount");
            	if (data1.size() == 0) {
                    TotalPage = serverInfo.getString("TotalPage");
                }
            	
            	int len = 0;
                // Each field is read with get, so an item that lacks any key throws. The items
                // added before it stay in data1, and the catch marks the list as complete.
                for (int i = 0; i < oData.length(); i++) {
					JSONObject obj = oData.optJSONObject(i);
					NewsBean bean = new NewsBean();
					bean.setId(obj.get("Id").toString());
					bean.setShowTime(obj.get("ShowTime").toString());
					bean.setTitle(obj.get("Title").toString());
					bean.setBody(obj.get("Body").toString());
					bean.setNewsImage(obj.get("NewsImage").toString());
					bean.setBrowse(obj.get("Browse").toString());
					bean.setReply(obj.get("Reply").toString());
					bean.setReplyDaKaFace(obj.get("ReplyDaKaFace").toString());
					bean.setReplyDaKaNick(obj.get("ReplyDaKaNick").toString());
					bean.setSeeUserFace(obj.get("SeeUserFace").toString());
					bean.setSeeUserNick(obj.get("SeeUserNick").toString());
					bean.setSeeUserIsDaRen(obj.get("SeeUserIsDaRen").toString());
					bean.setHotFlag(obj.get("HotFlag").toString());
					bean.setFlag(obj.get("Flag").toString());
					bean.setNewDate(obj.get("newDate").toString());
					bean.setNTime(obj.get("NTime").toString());
					bean.setWeekTime(obj.get("WeekTime").toString());
					
                    data1.add(bean);
                    len++;
				}
                layoutFail1.setVisibility(View.GONE);
                // A page shorter than the page size of 20 is taken as the last one. For example,
                // 13 items set isAll1 and change the footer.
                if (len < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();

                //首页数据刷新后提示更新条数
                if (data1.size() <= 20 && topRefreshFlag && page1 == 1) {
                    startUpdate(UpdateCount);
                }
                topRefreshFlag = true;
                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
            }
        }

    }


    /**
     * Views looked up once for each inflated row and stored with setTag, so recycled rows skip the
     * findViewById calls.
     */
    class ViewHolder {
        ImageView topImage;
        SimpleDraweeView image;
        ImageView fireImage;
        SimpleDraweeView smallImage1;
        SimpleDraweeView smallImage2;
        TextView dayText;
        TextView monthDayText;
        TextView weekText;
        TextView dateText;
        TextView titleText;
        TextView infoText;
        TextView timeText;
        TextView readText;
        TextView discussText;
        TextView readText2;
        TextView discussText2;
        TextView nameText;
        TextView nameText2;
        TextView rightText;
        RelativeLayout relay1;
        RelativeLayout bottomRelay1;
        RelativeLayout bottomRelay2;
        RelativeLayout pressRelay;
        View bottomView;
        View zhanweiView;
    }

    /**
     * Draws each row from data1 by position. The date header, the divider and the top image depend
     * on the neighbouring rows, so rows are grouped by newDate.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled row reuses its holder; a new row is inflated and its holder is filled and
            // attached.
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new_item, null);

                holder = new ViewHolder();
                //置顶图
                holder.topImage = (ImageView) view.findViewById(R.id.top_image);

                holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
                //hot
                holder.fireImage = (ImageView) view.findViewById(R.id.fire_image);

                //头像
                holder.smallImage1 = (SimpleDraweeView) view.findViewById(R.id.small_image1);
                holder.smallImage2 = (SimpleDraweeView) view.findViewById(R.id.small_image2);

                //日期
                holder.dayText = (TextView) view.findViewById(R.id.day_text);
                holder.monthDayText = (TextView) view.findViewById(R.id.monthday_text);
                holder.weekText = (TextView) view.findViewById(R.id.week_text);
                holder.dateText = (TextView) view.findViewById(R.id.date_text);

                holder.titleText = (TextView) view.findViewById(R.id.title_text);
                holder.infoText = (TextView) view.findViewById(R.id.info_text);
                holder.timeText = (TextView) view.findViewById(R.id.time_text);
                holder.readText = (TextView) view.findViewById(R.id.read_text);
                holder.discussText = (TextView) view.findViewById(R.id.discuss_text);
                holder.readText2 = (TextView) view.findViewById(R.id.read_text2);
                holder.discussText2 = (TextView) view.findViewById(R.id.discuss_text2);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.nameText2 = (TextView) view.findViewById(R.id.name_text2);
                holder.rightText = (TextView) view.findViewById(R.id.right_text);

                holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
                holder.bottomRelay1 = (RelativeLayout) view.findViewById(R.id.bottom_relay1);
                holder.bottomRelay2 = (RelativeLayout) view.findViewById(R.id.bottom_relay2);
                holder.pressRelay = (RelativeLayout) view.findViewById(R.id.press_relay);

                holder.bottomView = view.findViewById(R.id.bottom_view);

                view.setTag(holder);
            }

            holder.topImage.setImageDrawable(SetImageTool.getDrawable(context,R.drawable.news_topimage4));

            // The top image shows only at position 0. For other rows the date header shows only
            // when newDate differs from the row above, so each date gets a single header.
            if (position != 0) {
                holder.topImage.setVisibility(View.GONE);
                if (data1.get(position).getNewDate().equals(data1.get(position-1).getNewDate())) {
                    holder.relay1.setVisibility(View.GONE);
                }else {
                    holder.relay1.setVisibility(View.VISIBLE);
                }
            }else {
                holder.relay1.setVisibility(View.VISIBLE);
                holder.topImage.setVisibility(View.VISIBLE);
                
            }

            // Uses the last two characters of Flag as the day number. If the first of them is '-',
            // a zero is put in front, so "-7" becomes "07" while "12" stays as is.
            if (data1.get(position).getFlag() != null && !data1.get(position).getFlag().equals("")) {
            	String flag = data1.get(position).getFlag();
            	String day = flag.substring(flag.length() - 2, flag.length());
            	String s = "";
            	if (day.charAt(0) == '-') {
            		s += "0" + day.charAt(1);
            	}else {
            		s = day;
            	}
                holder.dayText.setText(s);
            }
            holder.monthDayText.setText(data1.get(position).getNTime());
            holder.weekText.setText(data1.get(position).getWeekTime());
            holder.dateText.setText(data1.get(position).getNewDate());
            if (data1.get(position).getNewsImage() != null && !data1.get(position).getNewsImage().equals("")) {
                holder.image.setVisibility(View.VISIBLE);
                // NewsImage can hold several paths separated by '|'; only the first one is shown.
                holder.image.setImageURI(Uri.parse(data1.get(position).getNewsImage().split("\\|")[0]));
            } else {
                holder.image.setVisibility(View.GONE);
            }

            if(data1.get(position).getHotFlag().equals("1")) {
                holder.fireImage.setVisibility(View.VISIBLE);
            }else {
                holder.fireImage.setVisibility(View.GONE);
            }
            
            holder.titleText.setText(data1.get(position).getTitle());
            // Shows only the part of ShowTime before the first space.
            holder.timeText.setText(data1.get(position).getShowTime().split(" ")[0]);
            String browse = data1.get(position).getBrowse();
            holder.readText.setText(PublicUtils.dealNumber(browse));
            String reply = data1.get(position).getReply();
            holder.discussText.setText(PublicUtils.dealNumber(reply));

            // Each bottom area is hidden only when both its face and its nick are empty; nicks are
            // shortened by PublicUtils.getTextSplit.
            if (data1.get(position).getReplyDaKaFace().equals("") && data1.get(position).getReplyDaKaNick().equals("")) {
                holder.bottomRelay1.setVisibility(View.GONE);
            }else {
                holder.bottomRelay1.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(position).getReplyDaKaFace(), holder.smallImage1);
                holder.nameText.setText(utils.getTextSplit(data1.get(position).getReplyDaKaNick(), 6, 8, 10, "..."));
            }

            if (data1.get(position).getSeeUserFace().equals("") && data1.get(position).getSeeUserNick().equals("")) {
                holder.bottomRelay2.setVisibility(View.GONE);
            }else {
                holder.bottomRelay2.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(position).getSeeUserFace(), holder.smallImage2);
                holder.nameText2.setText(utils.getTextSplit(data1.get(position).getSeeUserNick(), 6, 8, 10, "..."));
            }
            
            // Picks the call-to-action label from the reply count: three fixed labels for 0, 1 and
            // 2 replies, and a general comment label for any other count.
            if (data1.get(position).getReply().trim().equals("0")) {
				holder.rightText.setText("抢沙发");
			}else if (data1.get(position).getReply().trim().equals("1")) {
				holder.rightText.setText("抢板凳");
			}else if (data1.get(position).getReply().trim().equals("2")) {
				holder.rightText.setText("抢马扎");
			}else {
				holder.rightText.setText("去评论");
			}

            // The listener is set again on every bind so that a recycled row opens the news id of
            // its current position.
            holder.pressRelay.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, NewsInfoActivity.class);
                    it.putExtra("id", data1.get(position).getId());
                    startActivity(it);
                }
            });

            //显示Item下分割线
            if (data1.size() > position + 1) {
                    if (!data1.get(position).getNewDate().equals(data1.get(position + 1).getNewDate())) {
                        holder.bottomView.setVisibility(View.GONE);
                    }else {
                        holder.bottomView.setVisibility(View.VISIBLE);
                    }
            }else {
                holder.bottomView.setVisibility(View.GONE);
            }
            
            

            return view;
        }

    }

    /**
     * Any pending banner is cancelled before a new one is posted 1200 ms later, so quick
     * successive refreshes show only the last count.
     */
    public void startUpdate(final String UpdateCount) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update(UpdateCount);
            }
        }, 1200);
    }

    /**
     * 顶部更新
     */
    private void update(String updateCount) {
        // Hides the banner and slides it up by 35 dp, then clears isTran so the next update can
        // show.
        final Handler handler1 = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText, PublicUtils.dip2px(35));
                isTran = false;
            }
        };

        if (isTran) {
            return;
        }
        // An UpdateCount of "0" gets the no-news text; any other value is put into the "updated N
        // items" text.
        if (updateCount.equals("0")) {
            topRefreshText.setText("没发现最新信息~");
        }else {
            topRefreshText.setText("已更新" + updateCount + "条信息");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        // The banner stays visible for 1000 ms before handler1 hides it.
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                handler1.sendEmptyMessage(0);
            }
        }, 1000);

    }

    private class MyMore1 implements AbsListView.OnScrollListener {
        /**
         * Starts at 7 so the first onScroll call already updates the indicator; after that, only
         * every seventh call does.
         */
        private int scrollCount = 7;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollFlag = false;
                isPageTag = false;
                if (pageNumLay.getVisibility() == View.VISIBLE)
                    pageNumLay.setVisibility(View.GONE);
            }

            // Load-more is skipped once all pages are loaded or while another request holds flag1.
            if (isAll1 || !flag1)
                return;
            int lastItemId = view.getLastVisiblePosition();
            //滚动到底部附近时加载下一页
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastItemId >= (view.getCount() - 3)) {
                listTool1.addFootView();
                flag1 = false;
                flagMore1 = true;
                // The current page is kept so a failed load-more can go back to it.
                pageFlag1 = page1;
                page1++;
                RequestData1();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if ((scrollCount % 7) == 0) {
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    //页码标识
                    if (!(data1.size() == lv1.getLastVisiblePosition() - 1)) {
                        if ((lv1.getLastVisiblePosition()-1)/20 + 1 == 0) {

                        }else {
                            pageNumText.setText((lv1.getLastVisiblePosition()-1)/20 + 1 + "/" + TotalPage);
                        }
                    }else {
                        // Here the indicator stays unchanged while the quotient is 0, that is
                        // while the last visible position is 20 or less.
                        if ((lv1.getLastVisiblePosition()-1)/20 == 0) {

                        }else {
                            pageNumText.setText((lv1.getLastVisiblePosition()-1)/20 + "/" + TotalPage);
                        }
                    }

                    // The arrow is changed only while the user is scrolling: down when the first
                    // visible item moves forward, up when it moves back.
                    if (scrollFlag) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }

                }else {
                    if (pageNumLay.getVisibility() == View.VISIBLE)
                        pageNumLay.setVisibility(View.GONE);

                }
            }
            scrollCount++;
        }

    }

    /**
     * 下拉刷新
     *
     */
    private class MyRush1 implements
            XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // A pull while another request is running just ends the refresh animation. Otherwise
            // the current page and isAll1 are saved for rollback and the list restarts at page 1.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            } else {
                lv1.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {
        }

        /**
         * 设置刷新时间
         */
        private void onLoad() {
            // Formats the current time with hours from 1 to 24 ("kk") for the list's last-refresh
            // label.
            CharSequence dateFormat = DateFormat.format(
                    "yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            lv1.setRefreshTime(dateFormat.toString());
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry needs both no request in progress and a network connection. Without a network
			// only an error toast is shown; while busy the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else if(!Tool.isNetworkConnected(context)) {
                CustomToast.showToastError1(context);
            }

			break;
			
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending banner post so it cannot run after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
    
    /**
     * 重载刷新
     */
    @Override
    public void autoRefresh(){
    	lv1.autoRefresh();
    }

    
    /**
     * 获取是否有效请稍后访问
     * 返回真：允许访问
     * 否则：不允许访问
     * @return
     */
    private boolean isVaild(){
    	// Allows loading only when no request is running, the list is not complete, and the
    	// loading layout is visible. Both callbacks set that layout to GONE, so after any reply
    	// loadData sends nothing more.
    	if(adapter1 == null || isAll1 || isLoading){
    		return false;
    	}
    	if(layoutLoad1 == null || layoutLoad1.getVisibility() != View.VISIBLE){
    		return false;
    	}
    	return true;
    }
    
    /**
     * 加载数据
     */
    @Override
    public void loadData(){
    	// flag1 is checked as well, so a refresh or load-more in progress also blocks this path.
    	if (isVaild()) {
			if (flag1) {
	            flag1 = false;
	            layoutFail1.setVisibility(View.GONE);
	            layoutLoad1.setVisibility(View.VISIBLE);
	            RequestData1();
	        }
		}
    }
    
    /**
	 * Fragment 延迟加载
	 */
	@Override
	protected void lazyLoad() {
		// Called from onCreateView after isPrepared is set.
		loadData();
	}

}
