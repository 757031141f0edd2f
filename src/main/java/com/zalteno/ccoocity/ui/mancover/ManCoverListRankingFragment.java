/*
 * Shows a user ranking for one of two ranking types, chosen by the "flag" argument. The first
 * three entries are drawn as a header inside list row 0, and the remaining entries as numbered
 * rows starting at rank 4. RequestData1 sends one socket request through manager1, whose reply
 * arrives in handler1. handler1 caches successful replies under the dbJson key and hands them to
 * setListData1, which fills topdata and data1 for MyBottomAdapter. flag1 is a busy flag shared by
 * the initial load, the retry, pull-to-refresh and scroll-to-load paths, so every caller of
 * RequestData1 is blocked until handler1 sets it back to true after a reply.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManCoverListRankingFragment extends LazyFragment implements View.OnClickListener, ILeftAndRightLoadDataListener {
	private Context context;
	private PublicUtils utils;
	private XListView lv1;
	private View view;

	private LayoutInflater inflater;

	private MyBottomAdapter adapter1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private SocketManager2 manager1;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	/**
	 * Paging state: isRefresh1 and flagMore1 tell handler1 which kind of request is pending, and
	 * pageFlag1 and isAllFlag1 hold the values to restore if that request fails.
	 */
	private boolean isRefresh1 = false;
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	private int page1 = 1;
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * Mirror of the request fields plus the method name; its JSON string is the key for BoyModel's
	 * cached reply.
	 */
	private JSONObject dbJson = new JSONObject();

	private List<CoverBean> topdata;
	private List<CoverBean> data1;


	private String flag;
	private TextView toprefreshText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. When it is reused it is detached
		// from its previous parent, because a view that still has a parent cannot be added to a
		// new container.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// Marks the view as ready before lazyLoad, so loadData can find the loading and failure
		// layouts already bound.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	public void init(View view) {
		context = getActivity();
		utils=new PublicUtils(getActivity());
		toprefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		// The arguments must carry "flag". Its value selects the TypeId sent to the server and the
		// labels shown in the list.
		flag=getArguments().getString("flag");
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		topdata = new ArrayList<CoverBean>();
		data1 = new ArrayList<CoverBean>();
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
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (flag1) {
					// Positions are shifted by one: position 1 opens data1[0], position 2 opens
					// data1[1], and position 0 is ignored.
					int pos = position - 1;
					if (pos >= 0 && pos < data1.size() && position >= 1) {
						try {
							Intent in = new Intent(context, MyPageMainActivity.class);
							// A user ID that is not numeric throws here and is reported by the
							// catch below with a toast instead of opening the page.
							in.putExtra("UID", Integer.parseInt(data1.get(pos).getUserID()));
							in.putExtra("flag", "帅男");
							in.putExtra("TYPE", 2);
							context.startActivity(in);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

	}

	/***
	 * 请求排行榜数据
	 */
	private void RequestData1() {
		JSONObject jsonRequest = new JSONObject();
		try {
			if (PublicUtils.isLogin()) {
				jsonRequest.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			}
			jsonRequest.put("siteID",PublicUtils.getCityId());
			// The request always asks for page 1 with 50 rows, whatever page1 holds.
			jsonRequest.put("curPage", 1);
			jsonRequest.put("pageSize", 50);
			// Only the two known flag values add a TypeId; any other value sends the request
			// without one.
			if (flag.equals("女人缘")) {
				jsonRequest.put("TypeId", 1);
			} else if (flag.equals("人气男")) {
				jsonRequest.put("TypeId", 2);
			}

			// userID is removed when the user is logged out, so the cache key of a logged-out
			// request does not keep an earlier user's ID.
			if (PublicUtils.isLogin()) {
				dbJson.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			} else {
				dbJson.remove("userID");
			}
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("curPage", 1);
			dbJson.put("pageSize", 50);
			if (flag.equals("女人缘")) {
				dbJson.put("TypeId", 1);
			} else if (flag.equals("人气男")) {
				dbJson.put("TypeId", 2);
			}
			dbJson.put("method", "PHSocket_GetBoyUserVirtualCommodityRank");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String param = Parameter.createParam("PHSocket_GetBoyUserVirtualCommodityRank", jsonRequest);
		// Set before sending and cleared by handler1, so isVaild rejects loadData while a reply is
		// pending.
		isLoading = true;
		manager1.request(param, 0);
	}

	/***
	 * 排行榜数据解析
	 */
	private void setListData1(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
				// The top three are parsed only for the first page and are appended to topdata, so
				// a refresh must clear the lists before this runs again.
				if (page1 == 1) {
					JSONObject jo= new JSONObject(serverInfo.getString("CoverXinShangInfoListTop3"));
					JSONArray ja = new JSONArray(jo.getString("CoverXinShangInfoListTop3"));
					for (int i = 0; i < ja.length(); i++) {
						JSONObject data = ja.optJSONObject(i);
						CoverBean topcb = new CoverBean();
						topcb.setNumber(data.get("Number").toString());
						topcb.setUserID(data.get("UserID").toString());
						topcb.setLikeTotal(data.get("LikeTotal").toString());
						topcb.setNick(data.get("nick").toString());
						topcb.setAge(data.get("Age").toString());
						topcb.setPositionName(data.get("positionName").toString());
						topcb.setUserface(data.get("userface").toString());
						topdata.add(topcb);
					}	
				}
				// List entries are appended to data1 in server order; the adapter numbers them
				// from rank 4.
				JSONObject jo1 = new JSONObject(serverInfo.getString("CoverXinShangInfoList"));
				JSONArray ja1 = new JSONArray(jo1.getString("CoverXinShangInfoList"));
				for (int i = 0; i < ja1.length(); i++) {
					JSONObject data = ja1.optJSONObject(i);
					CoverBean cb = new CoverBean();
					cb.setNumber(data.get("Number").toString());
					cb.setUserID(data.get("UserID").toString());
					cb.setLikeTotal(data.get("LikeTotal").toString());
					cb.setNick(data.get("nick").toString());
					cb.setAge(data.get("Age").toString());
					cb.setPositionName(data.get("positionName").toString());
					cb.setUserface(data.get("userface").toString());
					data1.add(cb);
				}
				toprefreshText.setText(serverInfo.getString("CurrMyRankStr"));
				// The current user's rank line is made visible only when the user is logged in,
				// some entries exist and the text is non-empty. Nothing here hides it again.
				if(PublicUtils.isLogin() && data1.size()+topdata.size()!=0&&!serverInfo.getString("CurrMyRankStr").equals("")){
					toprefreshText.setVisibility(View.VISIBLE);
				}
				layoutFail1.setVisibility(View.GONE);
				// isAll1 becomes true after any parse attempt, so MyMore1 makes no further
				// requests until a refresh resets it.
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
		}
	}

	@Override
	public void onClick(View v) {
		// Each podium image opens the profile of the matching topdata entry. An index past the end
		// of topdata, or a non-numeric ID, is caught and shown as a toast.
		switch (v.getId()) {
		//第一名
		case R.id.ranking_image1:
			try {
				Intent in = new Intent(context, MyPageMainActivity.class);
				in.putExtra("UID",Integer.parseInt(topdata.get(0).getUserID()));
				in.putExtra("flag", "帅男");
				in.putExtra("TYPE", 2);
				context.startActivity(in);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
			//第二名
		case R.id.ranking_image2:
			try {
				Intent in = new Intent(context, MyPageMainActivity.class);
				in.putExtra("UID",Integer.parseInt(topdata.get(1).getUserID()));
				in.putExtra("flag", "帅男");
				in.putExtra("TYPE", 2);
				context.startActivity(in);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
			//第三名
		case R.id.ranking_image3:
			try {
				Intent in = new Intent(context, MyPageMainActivity.class);
				in.putExtra("UID",Integer.parseInt(topdata.get(2).getUserID()));
				in.putExtra("flag", "帅男");
				in.putExtra("TYPE", 2);
				context.startActivity(in);
			} catch (Exception e) {
				CustomToast.showToastUserIdError(context);
			}
			break;
		case R.id.layout_fail:
			// A retry starts only when no request is running and the network is up. When a request
			// is running and the network is up, the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;


		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages keeps a late reply from touching views after the fragment is
		// destroyed.
		if (handler1 != null) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		super.onDestroy();
		System.gc();
	}

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, successful or not, ends the loading state and hides the loading layout.
			isLoading = false;
			sendUpdateLeftAndRightNotice();
			layoutLoad1.setVisibility(View.GONE);
			// A what value of -1 marks a failed request. The failed request's kind decides what is
			// restored.
			if (msg.what == -1) {
				if (msg.what == -1) {
					CustomToast.showToastError1(context);
				} else {
					CustomToast.showToastError2(context);
				}
				// A failed refresh restores the page and isAll1 saved by onRefresh. A failed
				// load-more drops the footer and the page increment. A failed initial load shows
				// the failure layout.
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
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
				lv1.stopRefresh();

				// When nothing is displayed, the cached reply for the same dbJson key is parsed
				// instead. For example, a first load while offline still fills the list from the
				// last stored page-1 reply and then shows it.
				if (adapter1.getCount() <= 0) {
					BoyModel boyModel = BoyModel.getCacheData(BoyModel.class, dbJson.toString());
					if (boyModel != null) {
						setListData1(boyModel.getContent());
					}
				}
				if (adapter1.getCount() > 0) {
					lv1.setVisibility(View.VISIBLE);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				// A what value of 0 carries the reply string in msg.obj.
				flagMore1 = false;
				String result = (String) msg.obj;
				// The reply is cached only when the list is empty or a refresh is running, so the
				// stored content is always a page-1 reply.
				if (adapter1.getCount() <= 0 || isRefresh1)
					BoyModel.saveAndUpdate(BoyModel.class, dbJson.toString(), result);
				// setListData1 appends, so a refresh clears both lists first to avoid duplicating
				// rows.
				if (isRefresh1) {
					lv1.stopRefresh();
					topdata.clear();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			}
			// Re-enables retry, refresh, scroll loading and loadData after any reply.
			flag1 = true;
		}
	};

	@Override
	protected void lazyLoad() {
		// Without a navigation tool the data loads immediately. Otherwise it loads only when this
		// fragment is the one shown and the base class allows loading.
		if (mTopScrollNavTool == null) {
			loadData();
		} else {
			if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
				loadData();
			}
		}
	}

	/**
	 * Each row of cover_ranking_item3 holds both the podium block (top_relay) and one ranked entry
	 * block (relay), and getView toggles them per row.
	 */
	static class ViewHolder {
		RelativeLayout top_relay;
		RelativeLayout relay;
		TextView giftTexts1,giftTexts2,giftTexts3,giftText1,giftText2,giftText3;
		SimpleDraweeView ranking_image1,ranking_image2,ranking_image3;
		TextView topNameText1,topNameText2,topNameText3;
		TextView levelText;
		SimpleDraweeView headImage;
		TextView nameText;
		LinearLayout sex_lay;
		ImageView sexImage;
		TextView ageText;
		TextView positionText;
		TextView giftCountText;
		TextView giftCountText0;
		TextView biText;

	}

	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(data1.size() == 0) {
				if (topdata.size() != 0) {
					return 1;
				} else {
					return 0;
				}
			}else{
				return data1.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter; the click listener reads data1 by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int i, View v, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in the tag, so every field the row depends on
			// must be set again below.
			if (v != null) {
				holder = (ViewHolder) v.getTag();
			} else {
				v = inflater.inflate(R.layout.cover_ranking_item3, null);
				holder = new ViewHolder();
				holder.top_relay=(RelativeLayout)v.findViewById(R.id.top_relay);
				holder.relay=(RelativeLayout)v.findViewById(R.id.relay);
				holder.giftTexts1 = (TextView) v.findViewById(R.id.gift_texts1);
				holder.giftTexts2 = (TextView) v.findViewById(R.id.gift_texts2);
				holder.giftTexts3 = (TextView) v.findViewById(R.id.gift_texts3);
				holder.ranking_image1 = (SimpleDraweeView) v.findViewById(R.id.ranking_image1);
				holder.ranking_image2 = (SimpleDraweeView) v.findViewById(R.id.ranking_image2);
				holder.ranking_image3 = (SimpleDraweeView) v.findViewById(R.id.ranking_image3);
				holder.headImage = (SimpleDraweeView) v.findViewById(R.id.head_image);
				holder.topNameText1 = (TextView) v.findViewById(R.id.top_name_text1);
				holder.topNameText2 = (TextView) v.findViewById(R.id.top_name_text2);
				holder.topNameText3 = (TextView) v.findViewById(R.id.top_name_text3);
				holder.giftText1 = (TextView) v.findViewById(R.id.gift_text1);
				holder.giftText2 = (TextView) v.findViewById(R.id.gift_text2);
				holder.giftText3 = (TextView) v.findViewById(R.id.gift_text3);
				holder.levelText = (TextView) v.findViewById(R.id.level_text);
				holder.nameText = (TextView) v.findViewById(R.id.name_text);
				holder.sex_lay = (LinearLayout) v.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) v.findViewById(R.id.sex_image);
				holder.ageText = (TextView) v.findViewById(R.id.age_text);
				holder.positionText = (TextView) v.findViewById(R.id.position_text);
				holder.giftCountText0 = (TextView) v.findViewById(R.id.gift_count_text0);
				holder.giftCountText = (TextView) v.findViewById(R.id.gift_count_text);
				holder.biText = (TextView) v.findViewById(R.id.bi_text);

				v.setTag(holder);
			}
			// 第一行显示前三名
			if (i==0) {
				if(topdata.size()>=1){
					holder.top_relay.setVisibility(View.VISIBLE);
					ImageLoaderTools.displayCircle(topdata.get(0).getUserface(), holder.ranking_image1);
					holder.topNameText1.setText(topdata.get(0).getNick());
					holder.giftText1.setText(topdata.get(0).getLikeTotal());
					holder.ranking_image1.setOnClickListener(ManCoverListRankingFragment.this);
					if(topdata.size()>=2){
						ImageLoaderTools.displayCircle(topdata.get(1).getUserface(), holder.ranking_image2);
						holder.topNameText2.setText(topdata.get(1).getNick());
						holder.giftText2.setText(topdata.get(1).getLikeTotal());
						holder.ranking_image2.setOnClickListener(ManCoverListRankingFragment.this);
						if(topdata.size()>=3){
							ImageLoaderTools.displayCircle(topdata.get(2).getUserface(), holder.ranking_image3);
							holder.topNameText3.setText(topdata.get(2).getNick());
							holder.giftText3.setText(topdata.get(2).getLikeTotal());
							holder.ranking_image3.setOnClickListener(ManCoverListRankingFragment.this);
						}
					}
				}
				// The label and background follow the flag: "女人缘" uses "被关注" and "人气男" uses "获赞".
				if(flag.equals("女人缘")){
					if(i==0){
						holder.top_relay.setBackgroundResource(R.drawable.nvrenyuan);
					}

					holder.giftTexts1.setText("被关注");
					holder.giftTexts2.setText("被关注");
					holder.giftTexts3.setText("被关注");
				}else if(flag.equals("人气男")){
					if(i==0){
						holder.top_relay.setBackgroundResource(R.drawable.renqi);
					}
					holder.giftTexts1.setText("获赞");
					holder.giftTexts2.setText("获赞");
					holder.giftTexts3.setText("获赞");
				}
			}else{
				holder.top_relay.setVisibility(View.GONE);
			}
			
			if(data1.size()!=0){
				holder.relay.setVisibility(View.VISIBLE);
				if(flag.equals("女人缘")){
					holder.giftCountText0.setText("被关注:");
				}else if(flag.equals("人气男")){
					holder.giftCountText0.setText("获赞:");
				}
				// Ranks 1 to 3 are in the podium, so row 0 shows 4 and row 5 shows 9.
				holder.levelText.setText(""+(i + 4));
				// Indexing data1 by row is in range because getCount returns data1.size() whenever
				// data1 is non-empty.
				ImageLoaderTools.displayCircle(data1.get(i).getUserface(),holder.headImage);
				holder.nameText.setText(utils.getTextSplit(data1.get(i).getNick(),6,8,10,"..."));
				holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.ageText.setText(data1.get(i).getAge());
				holder.positionText.setText(utils.getTextSplit(data1.get(i).getPositionName(),6,8,10,"..."));
				holder.giftCountText.setText(data1.get(i).getLikeTotal());
			}else{
				holder.relay.setVisibility(View.GONE);
			}
			return v;
		}
	}


	/**
	 * 上拉加载
	 * 
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Scroll loading runs only while more data is possible and nothing is pending.
			// scrollState 0 is the idle state.
			if (!isAll1 && flag1) {
				if (scrollState == 0) {
					listTool1.addFootView();
					// The footer is added whenever scrolling stops, but a request starts only when
					// the last item is visible. The old page is kept in pageFlag1 so a failure can
					// roll it back.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1++;
						RequestData1();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * 下拉刷新
	 * 
	 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// The current page and isAll1 are saved so handler1 can restore them if the refresh
			// fails. The refresh then restarts from page 1 with more data allowed.
			if (flag1) {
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

		/**
		 * Stamps the current date and time as the list's last refresh time.
		 */
		private void onLoad() {
			CharSequence cs = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
			lv1.setRefreshTime(cs.toString());
		}
		@Override
		public void onLoadMore() {
			
		}
	}
	
	/**
	 * True between RequestData1 and the next handler1 message.
	 */
	private boolean isLoading = false;

	private boolean isVaild() {
		// Loading is allowed only once the adapter and loading layout are bound, no reply is
		// pending, the data is not complete and the loading layout is visible. Once a reply hides
		// that layout, later calls do nothing.
		if (adapter1 == null || isAll1 || isLoading || layoutLoad1 == null || layoutLoad1.getVisibility() != View.VISIBLE) {
			return false;
		}
		return true;
	}

	@Override
	public void loadData() {
		// Also requires flag1, so a lazy load cannot overlap a retry, refresh or scroll request.
		if (isVaild() && flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
}
