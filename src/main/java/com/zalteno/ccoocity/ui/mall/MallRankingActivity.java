/*
 * Shows a three-tab ranking screen in which a ViewPager holds three pull-to-refresh lists. Each
 * list is filled from the same server command, sent with the current city id and a type of 1, 2 or
 * 3. Tapping a tab header or swiping selects a page, and the page-change listener recolors that
 * header's text and underline. Each tab has its own copy of the request, parse, adapter, refresh,
 * scroll and retry code, and these share a set of per-tab fields. flagN blocks a second request
 * while one is running. isRefreshN and flagMoreN tell the response handlers which kind of load
 * started the request. pageFlagN and isAllFlagN keep the previous values so a failed load can put
 * them back.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城排行版
 */
public class MallRankingActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView backText;
	private TextView titleText;
	
	private RelativeLayout topRelay1;
	private RelativeLayout topRelay2;
	private RelativeLayout topRelay3;
	
	private RelativeLayout bottomRelay1;
	private RelativeLayout bottomRelay2;
	
	private TextView redText1;
	private TextView redText2;
	private TextView redText3;

	private TextView redLine1;
	private TextView redLine2;
	private TextView redLine3;
	
	private ViewPager viewPager;               //滑动Pager
	
	/**
	 * Set to the activity in init and used for intents, toasts and the ListviewTool helpers.
	 */
	private Context context;
	/**
	 * 45dp converted to pixels in onCreate; every adapter passes it as both the width and the
	 * height when loading an avatar.
	 */
	private int dp45;
	/**
	 * Assigned at the end of init; the pager adapter and all three row adapters use it to inflate
	 * their views.
	 */
	private LayoutInflater inflater; 
	
	/**
	 * State for the first tab (type 1). The same set repeats with suffix 2 and 3, and each set is
	 * filled in when the pager instantiates that tab's page.
	 */
	private XListView lv1;                     //滑动ListView
	private MyAdapter1 adapter1;               //滑动适配器
	private ListviewTool listTool1;            //滑动辅助类
	private MyRush1 myRush1;                   //刷新时监听
	private MyMore1 myMore1;                   //下拉加载时监听
	private MyOnClick1 onclick1;               //点击时监听
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;          //加载失败布局
    private List<MallMainBean> data1;          //滑动列表数据信息
	/**
	 * True from a pull-to-refresh until its response arrives: onSuccess then clears the old rows,
	 * and onFailure restores the saved paging state.
	 */
	private boolean isRefresh1 = false;        //是否已经刷新
    /**
     * Acts as the tab's busy gate. Every request starter needs it true and clears it, and both
     * callbacks set it back, so it starts true to let the page's first build load data.
     */
    private boolean flag1 = true;              //是否可刷新
    /**
     * Set only by the scroll listener when it asks for another page; on failure it makes the
     * handler remove the footer and restore page1.
     */
    private boolean flagMore1 = false;         //是否可加载
    /**
     * Reset to 1 by a refresh and raised by one by a load-more. For example, a load-more from page
     * 2 saves 2 in pageFlag1 and moves page1 to 3, and a failure puts it back to 2.
     */
    private int page1 = 1;                     //第几页
    private int pageFlag1 = 1;                 //临时页数标记
    /**
     * While true the scroll listener neither adds a footer nor requests more. Every parse outcome
     * sets it true, so after any response only a refresh, which clears it, re-enables load-more.
     */
    private boolean isAll1 = false;            //是否已经加载全部
	private boolean isAllFlag1 = false;        //临时是否已经加载全部标记
	
	/**
	 * Same roles as the first tab's fields, for the second tab (type 2).
	 */
	private XListView lv2;                     //滑动ListView
	private MyAdapter2 adapter2;               //滑动适配器
	private ListviewTool listTool2;            //滑动辅助类
	private MyRush2 myRush2;                   //刷新时监听
	private MyMore2 myMore2;                   //下拉加载时监听
	private MyOnClick2 onclick2;               //点击时监听
    private LinearLayout layoutLoad2;
    private LinearLayout layoutFail2;          //加载失败布局
    private List<MallMainBean> data2;          //滑动列表数据信息
	private boolean isRefresh2 = false;        //是否已经刷新
    private boolean flag2 = true;              //是否可刷新
    private boolean flagMore2 = false;         //是否可加载
    private int page2 = 1;                     //第几页
    private int pageFlag2 = 1;                 //临时页数标记
    private boolean isAll2 = false;            //是否已经加载全部
	private boolean isAllFlag2 = false;        //临时是否已经加载全部标记
	
	/**
	 * Same roles as the first tab's fields, for the third tab (type 3).
	 */
	private XListView lv3;                     //滑动ListView
	private MyAdapter3 adapter3;               //滑动适配器
	private ListviewTool listTool3;            //滑动辅助类
	private MyRush3 myRush3;                   //刷新时监听
	private MyMore3 myMore3;                   //下拉加载时监听
	private MyOnClick3 onclick3;               //点击时监听
    private LinearLayout layoutLoad3;
    private LinearLayout layoutFail3;          //加载失败布局
    private List<MallMainBean> data3;          //滑动列表数据信息
	private boolean isRefresh3 = false;        //是否已经刷新
    private boolean flag3 = true;              //是否可刷新
    private boolean flagMore3 = false;         //是否可加载
    private int page3 = 1;                     //第几页
    private int pageFlag3 = 1;                 //临时页数标记
    private boolean isAll3 = false;            //是否已经加载全部
	private boolean isAllFlag3 = false;        //临时是否已经加载全部标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_ranking_layout);
		
        // Computed before init; the adapters read it only when binding rows.
        dp45 = PublicUtils.dip2px(45.0F);
        
        init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Assigned first so that everything built later, including the ListviewTool helpers and
		// the click handlers, gets a non-null context.
		context = this;
		
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);      //返回按钮
		backText.setOnClickListener(this);
		
		titleText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);  //标题
		titleText.setText("消费排行榜");
		
		//选项布局
		topRelay1 = (RelativeLayout)findViewById(R.id.relay1);
		// The three header clicks all go to onClick, which maps relay1, relay2 and relay3 to pager
		// pages 0, 1 and 2.
		topRelay1.setOnClickListener(this);
		topRelay2 = (RelativeLayout)findViewById(R.id.relay2);
		topRelay2.setOnClickListener(this);
		topRelay3 = (RelativeLayout)findViewById(R.id.relay3);
		topRelay3.setOnClickListener(this);
		
		//底部布局
		bottomRelay1 = (RelativeLayout)findViewById(R.id.bottom_relay1);
		// Both bottom buttons are handled in onClick, where each opens MallMyChangeActivity when a
		// connection is available.
		bottomRelay1.setOnClickListener(this);
		bottomRelay2 = (RelativeLayout)findViewById(R.id.bottom_relay2);
		bottomRelay2.setOnClickListener(this);
		
		redText1 = (TextView)findViewById(R.id.text1);                      //字体
		redText2 = (TextView)findViewById(R.id.text2);
		redText3 = (TextView)findViewById(R.id.text3);
		
		redLine1 = (TextView)findViewById(R.id.redline1);                   //下划线
		redLine2 = (TextView)findViewById(R.id.redline2);
		redLine3 = (TextView)findViewById(R.id.redline3);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages and a limit of three, every page is always within range of the current
		// one. ViewPager therefore keeps all three pages alive, so each tab's list and data are
		// built once rather than rebuilt on swipe.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new MyPagerAdapater());
		
		// Only restyles the headers; loading is started by instantiateItem, not by page selection.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights header 1, position 1 highlights header 2, and any other
				// position (only 2 with this adapter) highlights header 3; the other two headers
				// go back to the normal text color with a transparent underline.
				if(position == 0){
					redLine1.setBackgroundResource(R.color.red_text);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.transparent);
					
					redText1.setTextColor(getResources().getColor(R.color.red_text));
					redText2.setTextColor(getResources().getColor(R.color.color_333));
					redText3.setTextColor(getResources().getColor(R.color.color_333));
				}else if(position == 1){
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.red_text);
					redLine3.setBackgroundResource(R.color.transparent);
					
					redText1.setTextColor(getResources().getColor(R.color.color_333));
					redText2.setTextColor(getResources().getColor(R.color.red_text));
					redText3.setTextColor(getResources().getColor(R.color.color_333));
				}else{
					redLine1.setBackgroundResource(R.color.transparent);
					redLine2.setBackgroundResource(R.color.transparent);
					redLine3.setBackgroundResource(R.color.red_text);
					
					redText1.setTextColor(getResources().getColor(R.color.color_333));
					redText2.setTextColor(getResources().getColor(R.color.color_333));
					redText3.setTextColor(getResources().getColor(R.color.red_text));
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        
		// Set after setAdapter. Pages are inflated with this field, so it must be non-null by the
		// time the pager first builds its items.
		inflater = LayoutInflater.from(this);
	}
	
	/**
	 * 按键监听
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Ids not listed here fall through to default and do nothing.
		switch (v.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text://返回
			// Closes the ranking screen.
			finish();
			break;
		case R.id.relay1://页卡1
			viewPager.setCurrentItem(0);
			break;
		case R.id.relay2://页卡2
			viewPager.setCurrentItem(1);
			break;
		case R.id.relay3://页卡3
			viewPager.setCurrentItem(2);
			break;
		case R.id.bottom_relay1://底部按钮1
			// utils comes from the base activity. When isCanConnect() returns false the click does
			// nothing here.
			if(utils.isCanConnect()){
				startActivity(new Intent(MallRankingActivity.this, MallMyChangeActivity.class));
			}
			break;
		case R.id.bottom_relay2://底部按钮2
			if(utils.isCanConnect()){
				startActivity(new Intent(MallRankingActivity.this, MallMyChangeActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	//滑动适配器
	class MyPagerAdapater extends PagerAdapter {
		/**
		 * Fixed at three, matching the three headers and the three per-tab field sets.
		 */
		@Override
		public int getCount() {
			return 3;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// Every tab uses the same page layout. It is inflated without a parent and attached to
			// the container at the end of this method.
			View view =  inflater.inflate(R.layout.task_center_viewpager_item, null);
			// The position picks the tab. Each branch creates a new data list, adapter and
			// listeners, which replaces any earlier ones for that tab, so a rebuilt page would
			// start empty.
			if(position == 0){
				data1 = new ArrayList<MallMainBean>();
				lv1 = (XListView) view.findViewById(R.id.listview);
				adapter1 = new MyAdapter1();
				myRush1 = new MyRush1();
				myMore1 = new MyMore1();
				listTool1 = new ListviewTool(lv1, context);
				lv1.setAdapter(adapter1);
				lv1.setXListViewListener(myRush1);
				lv1.setOnScrollListener(myMore1);
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> baseAdapter, View view, int pos,
							long id) {
						if (flag1 && pos - 1 >= 0) {
							data1.size();
						}
					}
				});
				// The loading and failure overlays live inside this page's layout, so each tab has
				// its own pair.
				layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick1 = new MyOnClick1();
				layoutFail1.setOnClickListener(onclick1);
				// flag1 starts true, so the first build shows the loading overlay and sends the
				// request. The flag is cleared first so that a refresh, scroll or retry cannot
				// send a second request at the same time.
				if(flag1){
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}
			}else if(position == 1){
				data2 = new ArrayList<MallMainBean>();
				lv2 = (XListView) view.findViewById(R.id.listview);
				adapter2 = new MyAdapter2();
				myRush2 = new MyRush2();
				myMore2 = new MyMore2();
				listTool2 = new ListviewTool(lv2, context);
				lv2.setAdapter(adapter2);
				lv2.setXListViewListener(myRush2);
				lv2.setOnScrollListener(myMore2);
				lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> baseAdapter, View view, int pos,
							long id) {
						if (flag2 && pos - 1 >= 0) {
							data2.size();
						}
					}
				});
				layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick2 = new MyOnClick2();
				layoutFail2.setOnClickListener(onclick2);
				if(flag2){
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}
			}else{
				data3 = new ArrayList<MallMainBean>();
				lv3 = (XListView) view.findViewById(R.id.listview);
				adapter3 = new MyAdapter3();
				myRush3 = new MyRush3();
				myMore3 = new MyMore3();
				listTool3 = new ListviewTool(lv3, context);
				lv3.setAdapter(adapter3);
				lv3.setXListViewListener(myRush3);
				lv3.setOnScrollListener(myMore3);
				lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> baseAdapter, View view, int pos,
							long id) {
						if (flag3 && pos - 1 >= 0) {
							data3.size();
						}
					}
				});
				layoutLoad3 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail3 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick3 = new MyOnClick3();
				layoutFail3.setOnClickListener(onclick3);
				if(flag3){
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				}
			}
			((ViewPager) container).addView(view);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// No titles; the three header layouts act as the tab strip.
			return null;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
	
	/**
	 * 获取排行数据（排行1）
	 */
	private void RequestData1(){
		// The request body holds the city id and type 1; the three tabs differ only in this type
		// value.
		JSONObject jsonObject = new JSONObject();
		// put declares JSONException. A failure is only printed, and the request is still sent
		// with whatever fields were added.
		try {
			jsonObject.put("siteId", PublicUtils.getCityId());   //城市id
			jsonObject.put("type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds the request string from the command name and the JSON body.
		String paramString = Parameter.createParam("PHSocket_APP_CommodityPaiHangList", jsonObject);
		// activity comes from the base class. Both callbacks change this tab's views and flags,
		// and each path ends by setting flag1 back to true.
		HttpParamsTool.post(activity, paramString, new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The loading overlay is hidden on every outcome.
				layoutLoad1.setVisibility(View.GONE);
				// Any load-more is over once a response arrives.
				flagMore1 = false;
				// On a refresh the old rows are cleared before parsing, so the new response
				// replaces the list instead of being appended to it.
				if(isRefresh1){
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				// Parsing appends to data1; the adapter is notified only after every row has been
				// added.
				setListData1(content);
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
		        flag1 = true;
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Three cases. If a refresh failed, the saved isAll1 and page1 come back; for
				// example, refreshing from page 3 set page1 to 1, and the failure restores 3. If a
				// load-more failed, the footer goes and the page goes back. Otherwise the first
				// load or a retry failed, so the failure layout replaces the list and MyOnClick1
				// can retry.
				layoutLoad1.setVisibility(View.GONE);
				LogUtils.showErrorLog(error.getMessage());
				if(isRefresh1){
					isRefresh1 = false;
					isAll1 = isAllFlag1;
		    		page1 = pageFlag1;
		    		lv1.stopRefresh();
		    	}else if(flagMore1){
		    		listTool1.removeFootView();
		    		page1 = pageFlag1;
		    		flagMore1 = false;
		    	}else{
		    		layoutFail1.setVisibility(View.VISIBLE);
		    		lv1.setVisibility(View.GONE);
		    	}
		    	flag1 = true;
			}
		});
	}
	
	/**
	 * 获取排行数据（排行2）
	 */
	private void RequestData2(){
		// Second tab's request, with type 2. Its callbacks are declared in the other order but
		// follow the same steps as RequestData1.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteId", PublicUtils.getCityId());   //城市id
			jsonObject.put("type", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String paramString = Parameter.createParam("PHSocket_APP_CommodityPaiHangList", jsonObject);
		HttpParamsTool.post(activity, paramString, new PostHandler() {
			// Same three failure cases as tab 1: restore after a refresh, drop the footer after a
			// load-more, or show the failure layout.
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				layoutLoad2.setVisibility(View.GONE);
				LogUtils.showErrorLog(error.getMessage());
				if(isRefresh2){
					isRefresh2 = false;
					isAll2 = isAllFlag2;
		    		page2 = pageFlag2;
		    		lv2.stopRefresh();
		    	}else if(flagMore2){
		    		listTool2.removeFootView();
		    		page2 = pageFlag2;
		    		flagMore2 = false;
		    	}else{
		    		layoutFail2.setVisibility(View.VISIBLE);
		    		lv2.setVisibility(View.GONE);
		    	}
		    	flag2 = true;
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				layoutLoad2.setVisibility(View.GONE);
				flagMore2 = false;
				if(isRefresh2){
					lv2.stopRefresh();
					data2.clear();
					isRefresh2 = false;
					listTool2.removeFootView();
				}
				setListData2(content);
				adapter2.notifyDataSetChanged();
				lv2.setVisibility(View.VISIBLE);
		        flag2 = true;
			}
		});
	}
	
	/**
	 * 获取排行数据（排行3）
	 */
	private void RequestData3(){
		// Third tab's request, with type 3. Here only JSONException is caught, and the body is
		// built the same way as for the other tabs.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteId", PublicUtils.getCityId());    //城市id
			jsonObject.put("type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String paramString = Parameter.createParam("PHSocket_APP_CommodityPaiHangList", jsonObject);
		HttpParamsTool.post(activity, paramString, new PostHandler() {
			// Same success and failure handling as tab 1, applied to the tab 3 fields.
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				layoutLoad3.setVisibility(View.GONE);
				flagMore3 = false;
				if(isRefresh3){
					lv3.stopRefresh();
					data3.clear();
					isRefresh3 = false;
					listTool3.removeFootView();
				}
				setListData3(content);
				adapter3.notifyDataSetChanged();
				lv3.setVisibility(View.VISIBLE);
		        flag3 = true;
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				layoutLoad3.setVisibility(View.GONE);
				LogUtils.showErrorLog(error.getMessage());
				if(isRefresh3){
					isRefresh3 = false;
					isAll3 = isAllFlag3;
		    		page3 = pageFlag3;
		    		lv3.stopRefresh();
		    	}else if(flagMore3){
		    		listTool3.removeFootView();
		    		page3 = pageFlag3;
		    		flagMore3 = false;
		    	}else{
		    		layoutFail3.setVisibility(View.VISIBLE);
		    		lv3.setVisibility(View.GONE);
		    	}
		    	flag3 = true;
			}
		});
	}
	
	/**
	 * 解析排行数据（排行1）
	 */
	private void setListData1(String data){
		// A null or empty response marks the tab fully loaded, updates the footer and shows the
		// no-data toast; the loop below is skipped.
		if (null != data && !data.equals("")) {
			try {
				// getString returns the ServerInfo value as text, whether it holds an array or a
				// string, and new JSONArray then parses that text. If ServerInfo is missing, the
				// catch below handles it.
				JSONObject jsonObj = new JSONObject(data);
				JSONArray array = new JSONArray(jsonObj.getString("ServerInfo"));
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject returns null for an element that is not an object, and the get
					// below then throws. A missing key also makes get throw. Either way the catch
					// keeps the rows added so far; for example, if the third item lacks Age, the
					// first two stay.
					JSONObject object = array.optJSONObject(i);
					MallMainBean item = new MallMainBean();
					item.setUserId(object.get("UserId").toString());
					item.setUserName(object.get("UserName").toString());
					item.setUserFace(object.get("UserFace").toString());
					item.setSumCoin(object.get("SumCoin").toString());
					item.setSex(object.get("Sex").toString());
					item.setLifeAddr(object.get("LifeAddr").toString());
					item.setAge(object.get("Age").toString());
					data1.add(item);   
				}
				// After a full parse the failure layout is hidden and isAll1 is set, which stops
				// further page requests from scrolling.
				layoutFail1.setVisibility(View.GONE);
				isAll1 = true;
			    listTool1.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
		        listTool1.MyChangeFootView();
			}
		}else{
			isAll1 = true;
	        listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);//无数据
		}
	}
	
	/**
	 * 解析排行数据（排行2）
	 */
	private void setListData2(String data){
		// Same parsing as setListData1, filling data2 and the tab 2 footer state.
		if (null != data && !data.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				JSONArray array = new JSONArray(jsonObj.getString("ServerInfo"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					MallMainBean item = new MallMainBean();
					item.setUserId(object.get("UserId").toString());
					item.setUserName(object.get("UserName").toString());
					item.setUserFace(object.get("UserFace").toString());
					item.setSumCoin(object.get("SumCoin").toString());
					item.setSex(object.get("Sex").toString());
					item.setLifeAddr(object.get("LifeAddr").toString());
					item.setAge(object.get("Age").toString());
					data2.add(item);   
				}
				layoutFail2.setVisibility(View.GONE);
				isAll2 = true;
			    listTool2.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll2 = true;
		        listTool2.MyChangeFootView();
			}
		}else{
			isAll2 = true;
	        listTool2.MyChangeFootView();
			CustomToast.showToastError2(context);//无数据
		}
	}
	
	/**
	 * 解析排行数据（排行3）
	 */
	private void setListData3(String data){
		// Same parsing as setListData1, filling data3 and the tab 3 footer state.
		if (null != data && !data.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				JSONArray array = new JSONArray(jsonObj.getString("ServerInfo"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					MallMainBean item = new MallMainBean();
					item.setUserId(object.get("UserId").toString());
					item.setUserName(object.get("UserName").toString());
					item.setUserFace(object.get("UserFace").toString());
					item.setSumCoin(object.get("SumCoin").toString());
					item.setSex(object.get("Sex").toString());
					item.setLifeAddr(object.get("LifeAddr").toString());
					item.setAge(object.get("Age").toString());
					data3.add(item);   
				}
				layoutFail3.setVisibility(View.GONE);
				isAll3 = true;
			    listTool3.MyChangeFootView();
			} catch (Exception e) {
				e.printStackTrace();
				isAll3 = true;
		        listTool3.MyChangeFootView();
			}
		}else{
			isAll3 = true;
	        listTool3.MyChangeFootView();
			CustomToast.showToastError2(context);//无数据
		}
	}
	
	/**
	 * Row adapter for tab 1, reading data1 by position. Both the whole row and the name open the
	 * user's page.
	 */
	class MyAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
			// The list shows exactly the rows parsed so far; data1 must exist before the adapter
			// is asked, which instantiateItem ensures by creating it first.
			return data1.size();
		}
		@Override
		public Object getItem(int position) {
			// Rows read data1 directly by position rather than through getItem.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag. A new row is inflated, its
			// children are looked up once, and the holder is stored on it.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) convertView.findViewById(R.id.ranking_image);	
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
				holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
				holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
				holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
				holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
				convertView.setTag(holder);
			}
			
			// Positions 0 to 2 get the three medal images with blank rank text, and later rows get
			// the general icon with a 1-based rank; for example, position 3 shows "4". The text is
			// cleared for the top three because a recycled row may still hold an old number.
			if(position == 0){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			}else if(position == 1){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			}else if(position == 2){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			}else{
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1)+"");
			}
			
			// The avatar string is parsed as a Uri and loaded at a dp45 by dp45 size.
			ImageLoaderTools.display(Uri.parse(data1.get(position).getUserFace()), holder.headImage, dp45, dp45);
			// position is captured per bind, so the listener opens the user now at this position. A
			// UserId that is not an integer makes parseInt throw, and the catch turns that into
			// the wrong-user-id toast.
			convertView.setOnClickListener(new View.OnClickListener() {//点击条目
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
						// Only the whole-row click in this tab adds the "flag" extra; the name
						// click below sends just the UID.
						intent.putExtra("flag", "商城");
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});
			
			// The displayed name is shortened by utils.getTextSplit; the full name stays in data1.
			holder.nameText.setText(utils.getTextSplit(data1.get(position).getUserName(), 4, 6, 8, "..."));
			// Opens the same user page as the row click, without the "flag" extra. A non-integer
			// UserId shows the wrong-user-id toast.
			holder.nameText.setOnClickListener(new View.OnClickListener() {//点击用户名称
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});

			holder.moneyText.setText(data1.get(position).getSumCoin());
			
			// Only the exact string "女" picks the female icon and background. Any other value,
			// including an empty one, gets the male style, while a null sex value would throw.
			if(data1.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			holder.ageText.setText(data1.get(position).getAge());
			// The address is shortened with its own length arguments, in the same way as the name.
			holder.addressText.setText(utils.getTextSplit(data1.get(position).getLifeAddr(), 6, 8, 10, "..."));
			return convertView;
		}
	}

	/**
	 * Row adapter for tab 2. It binds rows the same way as MyAdapter1, but the avatar and the
	 * whole row open the user page and the name has no click handler.
	 */
	class MyAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {
			return data2.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) convertView.findViewById(R.id.ranking_image);	
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
				holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
				holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
				holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
				holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
				convertView.setTag(holder);
			}

			if(position == 0){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			}else if(position == 1){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			}else if(position == 2){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			}else{
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1)+"");
			}

			ImageLoaderTools.display(Uri.parse(data2.get(position).getUserFace()), holder.headImage, dp45, dp45);
			// Avatar tap opens the user page without the "flag" extra; a non-integer UserId shows
			// the wrong-user-id toast instead.
			holder.headImage.setOnClickListener(new View.OnClickListener() {//头像点击
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});

			holder.nameText.setText(utils.getTextSplit(data2.get(position).getUserName(), 4, 6, 8, "..."));
			// The row click here also opens the user page without the "flag" extra.
			convertView.setOnClickListener(new View.OnClickListener() {//点击条目
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});

			if(data2.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			holder.ageText.setText(data2.get(position).getAge());
			holder.addressText.setText(utils.getTextSplit(data2.get(position).getLifeAddr(), 6, 8, 10, "..."));
			holder.moneyText.setText(data2.get(position).getSumCoin());
			return convertView;
		}
	}
	
	/**
	 * Row adapter for tab 3. It binds rows the same way as MyAdapter1, and both the row and the
	 * name open the user page without the "flag" extra.
	 */
	class MyAdapter3 extends BaseAdapter {
		@Override
		public int getCount() {
			return data3.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.mall_ranking_item, null);
				holder = new ViewHolder();
				holder.rankingImage = (ImageView) convertView.findViewById(R.id.ranking_image);	
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
				holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.sexLay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
				holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
				holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
				holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
				convertView.setTag(holder);
			}

			if(position == 0){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking1);
				holder.rankText.setText("");
			}else if(position == 1){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking2);
				holder.rankText.setText("");
			}else if(position == 2){
				holder.rankingImage.setImageResource(R.drawable.mall_ranking3);
				holder.rankText.setText("");
			}else{
				holder.rankingImage.setImageResource(R.drawable.news_ranking4);
				holder.rankText.setText((position + 1)+"");
			}
			
			ImageLoaderTools.display(Uri.parse(data3.get(position).getUserFace()), holder.headImage, dp45, dp45);
			// Row click for tab 3; a UserId that is not an integer ends in the wrong-user-id
			// toast.
			convertView.setOnClickListener(new View.OnClickListener() {//点击条目
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data3.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});
			
			holder.nameText.setText(utils.getTextSplit(data3.get(position).getUserName(), 4, 6, 8, "..."));
			holder.nameText.setOnClickListener(new View.OnClickListener() {//点击用户名称
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data3.get(position).getUserId()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);//用户id有误
					}
				}
			});

			holder.moneyText.setText(data3.get(position).getSumCoin());
			// The same exact "女" check as tab 1 picks the female style.
			if(data3.get(position).getSex().equals("女")){
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			}else{
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			holder.ageText.setText(data3.get(position).getAge());
			holder.addressText.setText(utils.getTextSplit(data3.get(position).getLifeAddr(), 6, 8, 10, "..."));
			return convertView;
		}
	}
	
	/** 使用ViewHolder优化 **/
	static class ViewHolder {
		/**
		 * Cached child views of one mall_ranking_item row, kept as the row's tag so that recycled
		 * rows skip findViewById. The class is static and holds only views, never a reference to
		 * the activity.
		 */
		ImageView rankingImage;	 
		SimpleDraweeView headImage;
		TextView rankText;
		TextView nameText;
		LinearLayout sexLay;
		ImageView sexImage;
		TextView ageText;
		TextView addressText;
		TextView moneyText;
	}
	
	/**
	 * 刷新监听（排行1）
	 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Ignored while a request for this tab is running. Otherwise it saves page1 and isAll1
			// so a failed refresh can restore them, resets paging to page 1, stamps the refresh
			// time and requests again.
			if(flag1){
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}
		@Override
		public void onLoadMore() {
		}
		private void onLoad() {
			// Formats the current time as year-month-day, two spaces, then hours:minutes:seconds,
			// and shows it as the list's last refresh time.
			String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
			lv1.setRefreshTime(date);
		}
	}
	
	/**
	 * 滑动监听（排行1）
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when more pages may exist, no request is running and scrolling has just
			// stopped.
			if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The footer is added whenever scrolling stops in that state, even if the last row
				// is not yet visible.
				listTool1.addFootView();
				// getCount here is the list's own count, which includes any header and footer
				// views, so this checks that the very last item is on screen. For example, a page
				// at 1 saves 1 in pageFlag1, moves to 2 and sends the request.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1 = page1 + 1;
					RequestData1();
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	/**
	 * 加载失败点击事件（排行1）
	 */
	private class MyOnClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Reacts only to the failure layout this listener is attached to.
			if (v.getId() == R.id.layout_fail) {
				// Retries only when no request is running and the network is up. With no network
				// it shows the network-error toast, and while a request is running it does
				// nothing.
				if (flag1 && Tools.isNetworkConnected(context)) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);//网络异常
				}
			}
		}
	}
	
	/**
	 * 刷新监听（排行2）
	 */
	private class MyRush2 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Same refresh steps as tab 1, applied to the tab 2 fields.
			if(flag2){
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}
		@Override
		public void onLoadMore() {
		}
		private void onLoad() {
			String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
			lv2.setRefreshTime(date);
		}
	}
	
	/**
	 * 滑动监听（排行2）
	 */
	private class MyMore2 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Same load-more conditions as tab 1, using the tab 2 flags, page and footer.
			if (!isAll2 && flag2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool2.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag2 = false;
					flagMore2 = true;
					pageFlag2 = page2;
					page2 = page2 + 1;
					RequestData2();
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	/**
	 * 加载失败点击事件（排行2）
	 */
	private class MyOnClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.layout_fail) {
				// Same retry rules as tab 1 for the tab 2 failure layout.
				if (flag2 && Tools.isNetworkConnected(context)) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);//网络异常
				}
			}
		}
	}
	
	/**
	 * 刷新监听（排行3）
	 */
	private class MyRush3 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Same refresh steps as tab 1, applied to the tab 3 fields.
			if(flag3){
				flag3 = false;
				isRefresh3 = true;
				pageFlag3 = page3;
				isAllFlag3 = isAll3;
				isAll3 = false;
				page3 = 1;
				onLoad();
				RequestData3();
			}
		}
		@Override
		public void onLoadMore() {
		}
		private void onLoad() {
			String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
			lv3.setRefreshTime(date);
		}
	}
	
	/**
	 * 滑动监听（排行3）
	 */
	private class MyMore3 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Same load-more conditions as tab 1, using the tab 3 flags, page and footer.
			if (!isAll3 && flag3 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool3.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag3 = false;
					flagMore3 = true;
					pageFlag3 = page3;
					page3 = page3 + 1;
					RequestData3();
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	/**
	 * 加载失败点击事件（排行3）
	 */
	private class MyOnClick3 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.layout_fail) {
				// Same retry rules as tab 1 for the tab 3 failure layout.
				if (flag3 && Tools.isNetworkConnected(context)) {
					flag3 = false;
					layoutFail3.setVisibility(View.GONE);
					layoutLoad3.setVisibility(View.VISIBLE);
					RequestData3();
				}else if (!Tools.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);//网络异常
				}
			}
		}
	}
	
}
