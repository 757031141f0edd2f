/*
 * Shows one of three ranking boards in a fragment: a header block with the top three entries, then
 * a scrolling list of the rest. The board is chosen by the "flag" argument, which sets the
 * request's TypeId, the labels and where a tapped entry leads. RequestData1 sends a socket
 * request; handler1 receives the reply on the UI thread and passes the JSON string to
 * setListData1, which fills topdata and data1 for MyBottomAdapter. Each successful reply is cached
 * under the dbJson key, and a failed reply falls back to that cache when nothing is on screen.
 */
package com.zalteno.ccoocity.ui.baby;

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
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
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

/**
 * 排行榜
 * 
 */
public class BabyListRankingFragment extends LazyFragment implements View.OnClickListener ,ILeftAndRightLoadDataListener {
	/**
	 * Kept across onCreateView calls so a re-created fragment view reuses the inflated layout and
	 * its loaded lists instead of inflating again.
	 */
	private View						view;
	private LayoutInflater				inflater;
	private PublicUtils					utils;
	private Context						context;
	/**
	 * Entries ranked fourth and lower; setListData1 only appends, so a refresh must clear this
	 * list first.
	 */
	private List<CoverBean>				data1;
	private XListView					lv1;
	private MyBottomAdapter				adapter1;
	private ListviewTool				listTool1;
	private MyRush1						myRush1;
	private MyMore1						myMore1;
	private LinearLayout				layoutLoad1;
	private LinearLayout				layoutFail1;
	/**
	 * isRefresh1 and flagMore1 record which kind of request is in flight, so a failed reply knows
	 * what to undo.
	 */
	private boolean						isRefresh1			= false;
	/**
	 * Busy guard: set false when a request starts and back to true at the end of every handler1
	 * reply, so taps, pulls and scrolls never start a second request.
	 */
	private boolean						flag1				= true;
	private boolean						flagMore1			= false;
	private int							page1				= 1;
	/**
	 * pageFlag1 and isAllFlag1 hold the values of page1 and isAll1 from before a refresh or
	 * load-more, so handler1 can roll back on failure.
	 */
	private int							pageFlag1			= 1;
	private boolean						isAll1				= false;
	private boolean						isAllFlag1			= false;
	/**
	 * Mirrors the request fields plus the method name and serves, as a string, as the cache key
	 * for BabyModel; it is a field so the failure path in handler1 can rebuild the same key.
	 */
	private JSONObject					dbJson				= new JSONObject();
	private SocketManager2				manager1;
	private TextView toprefreshText;
	/**
	 * Unlike flag1, this is read by isVaild to stop loadData from firing while a reply is pending.
	 */
	private boolean isLoading=false;
	//前3
	private List<CoverBean>  topdata;
	
	/**
	 * Board name from the fragment arguments; init reads it with getArguments(), so the fragment
	 * must be created with a Bundle holding "flag".
	 */
	private String flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			// A view can have only one parent, so the cached view is detached from the old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// Marks the view as ready before lazyLoad, so a load can start on first creation as well
		// as on later visibility changes.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		toprefreshText=(TextView)view.findViewById(R.id.toprefresh_text);
		flag=getArguments().getString("flag");
		
		// The manager posts its replies to handler1: what -1 for failure, what 0 with the response
		// string in obj.
		manager1=new SocketManager2(handler1);
        
		inflater = LayoutInflater.from(context);
		
		topdata=new ArrayList<CoverBean>();
		data1=new ArrayList<CoverBean>();
		lv1 = (XListView)view. findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		// The adapter is attached while both lists are still empty, so getCount returns 0 until
		// the first reply is parsed.
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag1) {
					// the list has a header row, so item positions are shifted by one
					if(position-1>=0&&position-1<data1.size()){
						if (position >= 1){
							// The family board opens a baby home page by BBID; the other boards
							// open a user page, and a UserID that does not parse as an int shows
							// an error toast instead.
							if(flag.equals("最强亲友团")){
								Intent intent = new Intent(context, BabyHomeActivity.class);
								intent.putExtra("bbid", data1.get(position - 1).getBBID());
								startActivity(intent);
								
							}else{
									try {
										Intent intent2 = new Intent(BabyListRankingFragment.this.context, MyPageMainActivity.class);
										intent2.putExtra("UID", Integer.parseInt(data1.get(position-1).getUserID()));
										intent2.putExtra("flag", "萌宝");
										intent2.putExtra("TYPE", 2);
										BabyListRankingFragment.this.context.startActivity(intent2);
									} catch (Exception e) {
										CustomToast.showToastUserIdError(BabyListRankingFragment.this.context);
									}
							}
						}	
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Tapping the failure panel retries the request through onClick.
		layoutFail1.setOnClickListener(this);
	}

	/** 获取数据 */
	private void RequestData1() {
		// Builds the request and, in parallel, dbJson with the same values; put overwrites
		// existing keys, so repeated calls leave the cache key stable for the same user and board.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID",  new PublicUtils(context).getCityId());
			
			if (new PublicUtils(context).isLogin()) {
				jsonObject.put("userID", Integer.parseInt( new PublicUtils(context).getUserID()));
			}
			jsonObject.put("curPage", 1);
			jsonObject.put("pageSize", 50);
			// TypeId is 2 for the family board, 1 for the generous-fan board and 0 for the
			// loving-fan board; any other flag sends no TypeId.
			if(flag.equals("最强亲友团")){
				jsonObject.put("TypeId",2 );
				}
			if(flag.equals("慷慨粉")){
				jsonObject.put("TypeId",1 );
			}
			
			if(flag.equals("有爱粉")){
				jsonObject.put("TypeId",0 );
			}
			
			// 存储数据库
			dbJson.put("siteID",  new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {
				dbJson.put("userID", Integer.parseInt( new PublicUtils(context).getUserID()));
			}
			dbJson.put("curPage", 1);
			dbJson.put("pageSize", 50);
			if(flag.equals("最强亲友团")){
				dbJson.put("TypeId",2 );
				}
			if(flag.equals("慷慨粉")){
				dbJson.put("TypeId",1 );
			}
			
			if(flag.equals("有爱粉")){
				dbJson.put("TypeId",0 );
			}
			
			// Only the cache key carries the method name, so cached replies are kept per method as
			// well as per city, user and board.
			dbJson.put("method", "PHSocket_GetBaoBaoTCoverLovePinkList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Parameter.createnewsParam("PHSocket_GetBaoBaoTCoverLovePinkList", jsonObject);
		// Cleared again at the top of handler1, whether the reply succeeded or failed.
		isLoading=true;
		manager1.request(url, 0);
		
	}

	/** 设置数据 */
	private void setListData1(String s) {
		// A null or empty reply, or one whose parsing throws, still marks the list complete and
		// updates the footer, so the footer never stays in its loading state.
		if (s != null && !s.equals("")) {
			try {
				
				JSONObject jsob1 = new JSONObject(s);
				// ServerInfo is read with getString and parsed again; getString returns the JSON
				// text even if the value is a nested object, so both forms parse.
				JSONObject jsob2 = new JSONObject(jsob1.getString("ServerInfo"));
			
					// The top three are parsed only on the first page; a refresh sets page1 back
					// to 1, so they are rebuilt after topdata is cleared.
					if (page1 == 1) {
						//获取前3名的数据
						JSONObject JT = new JSONObject(jsob2.getString("GetBaoBaoCoverFansTop3"));
						JSONArray array0 = new JSONArray(JT.getString("GetBaoBaoCoverFansTop3"));
						
                        for (int i = 0; i < array0.length(); i++) {
                        	JSONObject jsob = array0.optJSONObject(i);
                        	CoverBean bean=new CoverBean();
                        	// The family board ranks babies by BBID, the other boards rank users
                        	// by UserID; the click handlers read the matching field.
                        	if(flag.equals("最强亲友团")){
                        		bean.setBBID(jsob.get("BBID").toString());
                        	}else{
                        		bean.setUserID(jsob.get("UserID").toString());
                        	}
                        	
                        	bean.setLikeCount(jsob.get("LikeCount").toString());
                        	bean.setUserface(jsob.get("userface").toString());
                        	bean.setNick(jsob.get("nick").toString());
                        	bean.setGender(jsob.get("gender").toString());
                        	bean.setAge(jsob.get("Age").toString());
                        	bean.setPositionName(jsob.get("positionName").toString());
                        	topdata.add(bean);
                         }
					}
                        //获取前3名之后的数据
    					JSONObject JT1 = new JSONObject(jsob2.getString("GetBaoBaoCoverFans"));
    					JSONArray array1 = new JSONArray(JT1.getString("GetBaoBaoCoverFans"));
						
                        // jsob.get throws on a missing key, which jumps to the catch below;
                        // entries added before that item stay in the lists.
                        for (int i = 0; i < array1.length(); i++) {
                        	JSONObject jsob = array1.optJSONObject(i);
                        	CoverBean bean=new CoverBean();
                        	if(flag.equals("最强亲友团")){
                        		bean.setBBID(jsob.get("BBID").toString());
                        	}else{
                        		bean.setUserID(jsob.get("UserID").toString());
                        	}
                        	bean.setLikeCount(jsob.get("LikeCount").toString());
                        	bean.setUserface(jsob.get("userface").toString());
                        	bean.setNick(jsob.get("nick").toString());
                        	bean.setGender(jsob.get("gender").toString());
                        	bean.setAge(jsob.get("Age").toString());
                        	bean.setPositionName(jsob.get("positionName").toString());
                        	data1.add(bean);
                           }
				
				// My own rank shows only when logged in, at least one entry was parsed and
				// CurrMyRank is non-empty.
				if(PublicUtils.isLogin()){
					if(data1.size()+topdata.size()==0||jsob2.getString("CurrMyRank").equals("")){
						toprefreshText.setVisibility(View.GONE);
						}else{
							toprefreshText.setText(jsob2.getString("CurrMyRank"));
							toprefreshText.setVisibility(View.VISIBLE);
						}
				}else{
					toprefreshText.setVisibility(View.GONE);
				}

				layoutFail1.setVisibility(View.GONE);
				// Set after every parse, which makes MyMore1 and isVaild treat the board as fully
				// loaded.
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

	/** 接口 */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves the current page and completion state so a failed refresh can restore them
				// in handler1.
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				// Back to page 1 so the reply is treated as first-page data and the top three are
				// parsed again.
				page1 = 1;
				onLoad();
				// 请求网络数据
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		/**
		 * Shows the time of this refresh in the list header.
		 */
		private void onLoad() {
			Date date = new Date();
			String time = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", date).toString();
			lv1.setRefreshTime(time);
		}

	}

	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1 && flag1) {
				// Fires when scrolling stops with the last visible row within three of the end;
				// with 20 rows, a last visible position of 17 meets 17 >= 17.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
					flag1 = false;
					listTool1.addFootView();
					flagMore1 = true;
					pageFlag1 = page1;
					// pageFlag1 keeps the old page so a failed load-more can restore it.
					page1++;
					// 请求网络数据
					RequestData1();
				}
			}
		}

	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per lower-ranked entry; when only top-three data exists, a single row is
			// still returned so the header block can be shown, e.g. data1 empty and topdata of
			// size 2 gives 1.
			if(data1.size()==0){
				if(topdata.size()!=0){
					return 1;
				}else{
					return 0;
				}
				
			}else{
				return data1.size();
			}
			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: a recycled row keeps its holder in the tag, so the lookups
			// run once per inflated row.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.cover_ranking_item3, null);
				holder = new ViewHolder();
				holder.top_relay=(RelativeLayout) convertView.findViewById(R.id.top_relay);
				holder.relay=(RelativeLayout) convertView.findViewById(R.id.relay);
				//top
				holder.ranking_image1=(SimpleDraweeView) convertView.findViewById(R.id.ranking_image1);
				holder.ranking_image2=(SimpleDraweeView) convertView.findViewById(R.id.ranking_image2);
				holder.ranking_image3=(SimpleDraweeView) convertView.findViewById(R.id.ranking_image3);
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
				holder.topNameText1=(TextView) convertView.findViewById(R.id.top_name_text1);
				holder.topNameText2=(TextView) convertView.findViewById(R.id.top_name_text2);
				holder.topNameText3=(TextView) convertView.findViewById(R.id.top_name_text3);
				holder.giftText1=(TextView) convertView.findViewById(R.id.gift_text1);
				holder.giftText2=(TextView) convertView.findViewById(R.id.gift_text2);
				holder.giftText3=(TextView) convertView.findViewById(R.id.gift_text3);
				holder.giftTexts1=(TextView) convertView.findViewById(R.id.gift_texts1);
				holder.giftTexts2=(TextView) convertView.findViewById(R.id.gift_texts2);
				holder.giftTexts3=(TextView) convertView.findViewById(R.id.gift_texts3);
				holder.giftCountText0 = (TextView) convertView.findViewById(R.id.gift_count_text0);
				holder.biText=(TextView) convertView.findViewById(R.id.bi_text);
				holder.levelText = (TextView) convertView.findViewById(R.id.level_text);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.sex_lay = (LinearLayout) convertView.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.sex_image);
				holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
				holder.positionText = (TextView) convertView.findViewById(R.id.position_text);
				holder.giftCountText = (TextView) convertView.findViewById(R.id.gift_count_text);
				convertView.setTag(holder);
			}
			//显示前3名
			if(position==0){
				// Only row 0 carries the top-three block, so it appears once, above the
				// fourth-ranked entry in the same row.
				holder.top_relay.setVisibility(View.VISIBLE);
				// Fills one slot per available entry and sets a click listener only on filled
				// slots; onClick still checks the list size.
				for (int i = 0; i < topdata.size(); i++) {
					if(i==0){
						holder.ranking_image1.setImageURI(Uri.parse((topdata.get(0).getUserface())));
						holder.topNameText1.setText(topdata.get(0).getNick());
						holder.giftText1.setText(topdata.get(0).getLikeCount());
						holder.ranking_image1.setOnClickListener(BabyListRankingFragment.this);
					}
					if(i==1){
						holder.ranking_image2.setImageURI(Uri.parse((topdata.get(1).getUserface())));
						holder.topNameText2.setText(topdata.get(1).getNick());
						holder.giftText2.setText(topdata.get(1).getLikeCount());
						holder.ranking_image2.setOnClickListener(BabyListRankingFragment.this);
					}
					if(i==2){
						holder.ranking_image3.setImageURI(Uri.parse((topdata.get(2).getUserface())));
						holder.topNameText3.setText(topdata.get(2).getNick());
						holder.giftText3.setText(topdata.get(2).getLikeCount());
						holder.ranking_image3.setOnClickListener(BabyListRankingFragment.this);
					}
				}
				
				// Background and score label depend on the board: likes, gift value or family
				// count.
				if(getArguments().getString("flag").equals("有爱粉")){
					if(position==0){
						holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg2);
					}
					holder.giftTexts1.setText("喜欢数");
					holder.giftTexts2.setText("喜欢数");
					holder.giftTexts3.setText("喜欢数");
				}else if(getArguments().getString("flag").equals("慷慨粉")){
					if(position==0){
						holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg1);
					}
					holder.giftTexts1.setText("送礼价值");
					holder.giftTexts2.setText("送礼价值");
					holder.giftTexts3.setText("送礼价值");
				}else{
					if(position==0){
						holder.top_relay.setBackgroundResource(R.drawable.cover_ranking_bg3);
					}
					holder.giftTexts1.setText("亲友数");
					holder.giftTexts2.setText("亲友数");
					holder.giftTexts3.setText("亲友数");
				}
				
			}else{
				holder.top_relay.setVisibility(View.GONE);
			}
			
			// Row 0 shows both the top-three block and data1.get(0), so every row shows a
			// lower-ranked entry when data1 is non-empty.
			if(data1.size()!=0){
				holder.relay.setVisibility(View.VISIBLE);
				if(flag.equals("有爱粉")){
					holder.giftCountText0.setText("喜欢数:");
				}else if(flag.equals("慷慨粉")){
					holder.giftCountText0.setText("送礼价值:");
					// The extra currency text is shown only on the generous-fan board.
					holder.biText.setVisibility(View.VISIBLE);
				}else{
					holder.giftCountText0.setText("亲友数:");
				}
				// Ranks start after the top three: position 0 shows 4, position 5 shows 9.
				holder.levelText.setText(position+4+"");
				holder.headImage.setImageURI(Uri.parse(data1.get(position).getUserface()));
				holder.nameText.setText(data1.get(position).getNick());
				holder.ageText.setText(data1.get(position).getAge());
				// Gender "1" gets the male icon and background; any other value gets the female
				// ones.
				if (data1.get(position).getGender().equals("1")) {
					holder.sexImage.setImageResource(R.drawable.my_main_man);
					holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
				} else {
					holder.sexImage.setImageResource(R.drawable.my_main_women);
					holder.sex_lay.setBackgroundResource(R.drawable.level_bg2);
				}
				holder.positionText.setText(utils.getTextSplit(data1.get(position).getPositionName(), 6, 8, 10, "..."));
				holder.giftCountText.setText(data1.get(position).getLikeCount());

				
			}else{
				holder.relay.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// The item click listener reads data1 by position directly, so getItem and getItemId
			// are not relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Caches the views of one row, for the top-three block and the lower entry alike.
	 */
	class ViewHolder {
		RelativeLayout top_relay;
		RelativeLayout relay;
		SimpleDraweeView headImage,ranking_image1,ranking_image2,ranking_image3;
		TextView nameText,levelText,topNameText1,topNameText2,topNameText3,
		giftText1,giftText2,giftText3,giftTexts1,giftTexts2,giftTexts3,
		giftCountText0,biText, giftCountText, ageText,positionText;
		ImageView sexImage;
		LinearLayout sex_lay;
	}

	@Override
	public void onClick(View v) {
		// The three ranking images each open the entry in the matching topdata slot, after
		// checking that the slot exists.
		switch (v.getId()) {
		case  R.id.ranking_image1:	
			if (topdata.isEmpty()) {
				break;
			}
			if(flag.equals("最强亲友团")){
				Intent intent = new Intent(context, BabyHomeActivity.class);
				intent.putExtra("bbid", topdata.get(0).getBBID());
				startActivity(intent);
				
			}else{
					try {
						Intent intent2 = new Intent(BabyListRankingFragment.this.context, MyPageMainActivity.class);
						intent2.putExtra("UID", Integer.parseInt(topdata.get(0).getUserID()));
						intent2.putExtra("flag", "萌宝");
						intent2.putExtra("TYPE", 2);
						BabyListRankingFragment.this.context.startActivity(intent2);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(BabyListRankingFragment.this.context);
					}
			}
			
			
		break;
		case R.id.ranking_image2:
			if (topdata.size() < 2) {
				break;
			}
			if(flag.equals("最强亲友团")){
				Intent intent = new Intent(context, BabyHomeActivity.class);
				intent.putExtra("bbid", topdata.get(1).getBBID());
				startActivity(intent);
				
			}else{
					try {
						Intent intent2 = new Intent(BabyListRankingFragment.this.context, MyPageMainActivity.class);
						intent2.putExtra("UID", Integer.parseInt(topdata.get(1).getUserID()));
						intent2.putExtra("flag", "萌宝");
						intent2.putExtra("TYPE", 2);
						BabyListRankingFragment.this.context.startActivity(intent2);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(BabyListRankingFragment.this.context);
					}
			}
			
			break;
		case R.id.ranking_image3:	
		if (topdata.size() < 3) {
			break;
		}
		if(flag.equals("最强亲友团")){
			Intent intent = new Intent(context, BabyHomeActivity.class);
			intent.putExtra("bbid", topdata.get(2).getBBID());
			startActivity(intent);
			
		}else{
				try {
					Intent intent2 = new Intent(BabyListRankingFragment.this.context, MyPageMainActivity.class);
					intent2.putExtra("UID", Integer.parseInt(topdata.get(2).getUserID()));
					intent2.putExtra("flag", "萌宝");
					intent2.putExtra("TYPE", 2);
					BabyListRankingFragment.this.context.startActivity(intent2);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(BabyListRankingFragment.this.context);
				}
		}
			
		break;
		
		case R.id.layout_fail:
			// Retries only when no request is in flight and a network is connected; without a
			// network it shows an error toast, and while busy it does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				// 页面效果
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				// 请求网络数据
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the fragment; the UI
	 * changes below depend on that.
	 */
	Handler	handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isLoading=false;
			// Notifies the left/right load listener on every reply, success or failure.
			sendUpdateLeftAndRightNotice();
			layoutLoad1.setVisibility(View.GONE);
			// Failure path: undo the refresh or load-more state, or show the failure panel if this
			// was the first load.
			if (msg.what == -1) {// 没网络
				if (msg.what == -1) {
					CustomToast.showToastError1(context);
				} else {
					CustomToast.showToastError2(context);
				}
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
				if (layoutFail1.getVisibility() != View.VISIBLE) {
					lv1.setVisibility(View.VISIBLE);
				}
				// With nothing on screen, falls back to the reply last cached under the same
				// dbJson key and parses it as if it had just arrived.
				if (adapter1.getCount() <= 0) {
					BabyModel babyModel = BabyModel.getCacheData(BabyModel.class, dbJson.toString());
					if (babyModel != null) {
						setListData1(babyModel.getContent());
					}
				}
				// If the cache supplied rows, the list is shown and both panels are hidden, even
				// after a first-load failure.
				if (adapter1.getCount() > 0) {
					lv1.setVisibility(View.VISIBLE);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String s = (String) msg.obj;
				// The reply is cached only when the screen is empty or a refresh is replacing the
				// data, so the cache holds first-page data.
				if (adapter1.getCount() <= 0 || (isRefresh1)) {
						// 新增数据
						BabyModel.saveAndUpdate(BabyModel.class, dbJson.toString(), s);
				}
				// Clears both lists before parsing, because setListData1 appends to them.
				if (isRefresh1) {
					lv1.stopRefresh();
					topdata.clear();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
					
				}
				setListData1(s);
			}
			// Re-enables new requests only after the reply has been fully handled.
			flag1 = true;
		}
	};

	/**
	 * Allows a load only while the loading panel is visible and the board is neither complete nor
	 * waiting on a reply, so a finished or failed board is not re-requested automatically.
	 */
	private boolean isVaild(){
		if(adapter1==null||isAll1||isLoading||
				layoutLoad1==null||layoutLoad1.getVisibility() != View.VISIBLE){
			return false;
		}else{
			return true;
		}
	}
	
	
	@Override
	public void loadData() {
		if (!isVaild()) {
			return;
		}
		// flag1 is still checked so a request started by a pull, scroll or retry tap is not
		// doubled.
		if (flag1) {
			flag1 = false;
			// 页面效果
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			// 请求网络数据
			RequestData1();
		}
	}

	@Override
	protected void lazyLoad() {
		
		// With a navigation tool attached, this loads only when this page is the one shown and
		// isCanLoadData allows it; without one, it loads at once.
		if (mTopScrollNavTool != null) {
			if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
				loadData();
			}
		} else {
			loadData();
		}

	}
	
}
