/*
 * Shows a paged list of discussion topics of one type: it requests pages of 20 from
 * PHSocket_GetTieBaGambit through HttpParamsTool, parses the JSON reply into data, and draws each
 * topic with banner, counters, up to six participant avatars and an optional red-packet block.
 * ListviewUtils drives the flow, calling onRefresh, onLoadMore and onFirstFailure to send requests
 * and onSuccess or onFailure with the reply. curPage, lastLoadPage and dbJson are shared between
 * those callbacks and creatParams. A reply that arrives while data is empty is cached in
 * TiebaModel under dbJson, and a failure with an empty list falls back to that cache.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiListInfoUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuatiFragment extends LazyFragment implements HomePressRefresh,
		ILeftAndRightLoadDataListener {
	
	private ListviewUtils listUtils;
	private MyAdapter adapter;//话题的适配器
	private RelativeLayout layout;//列表的布局
	/**
	 * Backing list for MyAdapter; parserResult only appends, so onSuccess clears it first on a
	 * refresh.
	 */
	private List<TiebaHuatiListInfo> data = new ArrayList<TiebaHuatiListInfo>();//话题的信息
	private int curPage=1;//当前的页
	private boolean isFirst=true;
	/**
	 * Set by each parsed reply and handed to listUtils.startUpdate after a refresh, so parsing
	 * must come before that call.
	 */
	private int GxNum = 0;//更新的条数
	/**
	 * Holds 30 until onCreateView converts 30dp to pixels; used as the avatar edge, with one third
	 * of it as the gap between avatars.
	 */
	private int dip_30 = 30;
	private int type=1;//类型
	/**
	 * Page that was current when the last refresh started; onFailure restores it so a failed
	 * refresh keeps the load-more position.
	 */
	private int lastLoadPage = 1;//上一次加载页

	/**
	 * Cache key for TiebaModel, rewritten by creatParams on each request with the request's fields
	 * minus userID plus the method name.
	 */
	private JSONObject dbJson = new JSONObject();

	private LayoutInflater mInflater;
	PublicUtils utils;

	public HuatiFragment() {
	}

	/**
	 * Passes type through fragment arguments so it survives re-creation; onCreate reads it back,
	 * defaulting to 1.
	 */
	public static HuatiFragment getInstance(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("type",type);
		HuatiFragment fragment = new HuatiFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			type = bundle.getInt("type",1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initView finds the list container, initTool wraps it in ListviewUtils
		// with the adapter, and set registers the callbacks and then sends the first request.
		dip_30 = PublicUtils.dip2px(getActivity(),30.0F);
		mInflater = LayoutInflater.from(getActivity());
		View v = mInflater.inflate(R.layout.common_page_layout, null);
		initView(v);// 初始化控件
		initTool();// 初始化辅助工具
		set();// 设置显示和监听
		isPrepared = true;
		return v;
	}

	private void initView(View v) {
		layout = (RelativeLayout) v.findViewById(R.id.listview_layout);
	}

	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new MyAdapter();
		listUtils = new ListviewUtils(layout,getActivity(), adapter);
	}

	private void set() {
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener(){

			@Override
			public void onRefresh(String currentTime) {//下拉刷新
				// Example: after pages 1 to 3 have been requested, a refresh saves 3 and asks for
				// page 1; if it fails, onFailure puts curPage back to 3, so the next load-more
				// asks for page 4.
				lastLoadPage = curPage; //记录一下上一次加载成功的页
				curPage = 1;
				HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
			}

			@Override
			public void onLoadMore() {
				// curPage is advanced before the request is built; on failure it is rolled back by
				// one, so a failed page 3 leaves curPage at 2.
				curPage++;
				HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
			}

			@Override
			public void onSuccess(boolean isRefresh, String result) {
				if(curPage == 1) sendUpdateLeftAndRightNotice();
				// This check runs before the list is cleared or filled, so a reply is cached only
				// while nothing is shown, such as the first load; a refresh over existing rows
				// leaves the cache unchanged.
				if(data.size()<=0) TiebaModel.saveAndUpdate(TiebaModel.class,dbJson.toString(),result);

				if (isRefresh) {
					data.clear();
				}
				parserResult(result);
				if (isRefresh) {
					listUtils.startUpdate(GxNum);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(boolean isRefresh, String result) {
				if (isRefresh) {
					curPage = lastLoadPage;
				}else {
					curPage --;
				}
				// Keeps curPage at 1 or more whatever the rollback above produced.
				if (curPage < 1) {
					curPage = 1;
				}
				// With nothing on screen, the reply cached under the current dbJson key is shown
				// instead; the fail state appears only when no cache entry exists.
				if (data.size()<=0) {
					TiebaModel tiebaModel = TiebaModel.getCacheData(TiebaModel.class,dbJson.toString());
					if(tiebaModel != null){
						parserResult(tiebaModel.getContent());
						adapter.notifyDataSetChanged();
						listUtils.showNormal();
					}else{
						listUtils.showFail();
					}
				}else {
					listUtils.showNormal();
				}
			}

			@Override
			public void onFirstFailure() {
				curPage=1;
				HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
			}
			
		});
		requestData();
	}

	private void requestData() {
		// Only the first call sends a request, for page 1; later calls only call
		// listUtils.desLoading.
		if (isFirst) {
			listUtils.isLoadMore = true;
			curPage = 1;
			HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
			isFirst = false;
		} else {
			listUtils.desLoading();
		}
	}

	/**
	 * Builds the request from the current curPage and type and also refreshes dbJson to match it;
	 * pageSize 20 must agree with the last-page check in parserResult.
	 */
	private String creatParams() {
		JSONObject object = new JSONObject();

		try {
			object.put("siteID", PublicUtils.getCityId());
			object.put("curPage", curPage);
			object.put("pageSize", 20);
			object.put("userID", PublicUtils.getUserIDInt());
			object.put("type", type);

			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("curPage", curPage);
			dbJson.put("pageSize", 20);
			dbJson.put("type", type);
			dbJson.put("method", "PHSocket_GetTieBaGambit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter
				.createnewsParam("PHSocket_GetTieBaGambit", object);
	}

	private void parserResult(String result){
		try {
			if(result!=null){
				JSONObject object = new JSONObject(result);
				// PageNum, GxNum and Count are read with getInt, so a reply missing any of them
				// throws, and the catch below skips the whole page.
				int PageNum=object.getInt("PageNum");//总页数
				GxNum = object.getInt("GxNum");//更新的条数
				listUtils.setPageNum(PageNum);
				int count=object.getInt("Count");//总条数
				// An empty result marks the list complete and returns early, which also skips the
				// notifyDataSetChanged at the end of this method.
				if(count==0){
					listUtils.setDataAll();
					return;
				}
				if(object.getString("ServerInfo") != null){
					JSONArray ServerInfo=object.getJSONArray("ServerInfo");
					if(ServerInfo != null && ServerInfo.length()>0){
						for(int i=0;i<ServerInfo.length();i++){
							JSONObject obj=ServerInfo.getJSONObject(i);
							String id=obj.getString("ID");
							String Title=obj.getString("Title");
							String Description=obj.getString("Description");
							String Image=obj.getString("Image");
							String Banner=obj.getString("Banner");
							String Hit=obj.getString("Hit");
							String CSum=obj.getString("CSum");
							String TSum=obj.getString("TSum");
							String daka=obj.getString("daka");
							String IsFire=obj.getString("IsFire");

							// HbInfo is optional; without it the topic gets the red-packet flag
							// false and empty time and count strings.
							Boolean isHBopen=false;
							String HongBaoTime="", HongBaoLest="";
							JSONObject HbInfoObj = obj.optJSONObject("HbInfo");
							if(HbInfoObj != null){
								isHBopen = HbInfoObj.optBoolean("isHongBaoOpen");
								HongBaoTime = HbInfoObj.optString("HongBaoTime");
								HongBaoLest = HbInfoObj.optString("HongBaoLest");
							}
							TiebaHuatiListInfo info = new TiebaHuatiListInfo(id,Title,Description,Image,Banner,Hit,
									CSum,TSum,daka,IsFire,isHBopen,HongBaoTime,HongBaoLest);
							
							List<TiebaHuatiListInfoUserInfo> userList = new ArrayList<TiebaHuatiListInfoUserInfo>();
							// UserList is parsed only when present, non-empty and not the literal
							// text null; otherwise the topic keeps an empty list, which getView
							// shows as the join prompt.
							if(obj.has("UserList")&&!TextUtils.isEmpty(obj.getString("UserList"))&&!obj.getString("UserList").equals("null")) {
								JSONArray userArray = obj.getJSONArray("UserList");
								if(userArray != null){
									for(int j = 0;j<userArray.length();j++){
										TiebaHuatiListInfoUserInfo userInfo = new TiebaHuatiListInfoUserInfo();
										userInfo.setIUserID(userArray.getJSONObject(j).getInt("IUserID"));
										userInfo.setUserName(userArray.getJSONObject(j).getString("UserName"));
										userInfo.setUserFace(userArray.getJSONObject(j).getString("UserFace"));
										userInfo.setNick(userArray.getJSONObject(j).getString("Nick"));
										userList.add(userInfo);
									}
								}
							}
							info.setUserList(userList);
							data.add(info);
						}
						// A page of fewer than 20 items is the last one.
						if (ServerInfo.length()<20) {
							listUtils.setDataAll();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the fragment's data and mInflater directly, so rows can be built only after
	 * onCreateView has set mInflater.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_huati, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final TiebaHuatiListInfo info=data.get(position);

			// An empty title is blanked explicitly so a recycled row neither keeps the previous
			// title nor shows a bare ##.
			if(TextUtils.isEmpty(info.getTitle())){
				holder.huati_name_tv.setText("");
			}else{
				holder.huati_name_tv.setText("#"+info.getTitle()+"#");
			}
			holder.huati_info_tv.setText("人气"+PublicUtils.dealNumber(info.getHit())+"  参与"+PublicUtils.dealNumber(info.getTSum()));
			holder.huati_iv.setImageURI(Uri.parse(info.getBanner()));//背景图

			// Rows are recycled, so the avatar strip is emptied before this topic's views are
			// added.
			holder.head_img_layout.removeAllViews();

			// Avatars appear only with two or more users; zero or one shows the join prompt.
			// Example: nine users give six avatars, since the loop breaks once i passes 5.
			if(info.getUserList() != null && info.getUserList().size()>1){
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip_30, dip_30);
				layoutParams.rightMargin = dip_30/3;
				int i = 0;//控制最多只添加6个头像
				for(TiebaHuatiListInfoUserInfo userInfo :info.getUserList()){
					if(i>5) break;
					SimpleDraweeView imageView = (SimpleDraweeView) mInflater.inflate(R.layout.circle_simpledrawview, null);
					ImageLoaderTools.displayCircle(userInfo.getUserFace(),imageView);
					holder.head_img_layout.addView(imageView,layoutParams);
					i++;
				}
			}else {
				TextView textView = (TextView) mInflater.inflate(R.layout.item_fm_huati_canyu_tv, null);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setText("参与该话题，分享你的精彩~");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				holder.head_img_layout.addView(textView,layoutParams);
			}

            // Both branches set visibility, text, colour and background so a recycled row never
            // keeps the other branch's look.
            if(info.isHongBaoOpen()){
				holder.tvHongBaoTagList.setVisibility(View.VISIBLE);
				holder.llHongBaoListPart.setVisibility(View.VISIBLE);
				//设置领取红包时间
				holder.tvHongBaoListTime.setText(info.getHongBaoTime());
				//设置红包参与人数
				SpannableString spannableString = new SpannableString("红包活动参与人数 " + info.getHongBaoLest() + " 个");
				// The prefix plus its trailing space is 9 characters, so the red span starts at
				// index 9 and covers exactly the HongBaoLest text; for "12" it colours indices 9
				// and 10.
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E54F46")),
						9, 9 + info.getHongBaoLest().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvHongBaoListPeo.setText(spannableString);

				holder.tvHuaTiJoin.setText("领红包");
				holder.tvHuaTiJoin.setTextColor(Color.WHITE);
				holder.tvHuaTiJoin.setBackgroundResource(R.drawable.dialog_item_go);
			}else{//如果红包活动关闭
				holder.tvHongBaoTagList.setVisibility(View.GONE);
				holder.llHongBaoListPart.setVisibility(View.GONE);

				holder.tvHuaTiJoin.setText("参与");
				holder.tvHuaTiJoin.setTextColor(Color.parseColor("#FF9900"));
				holder.tvHuaTiJoin.setBackgroundResource(R.drawable.shape_huati_join);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ID is parsed with Integer.parseInt here, so it must hold a decimal integer.
					Intent intent=new Intent(getContext(), TiebaHuatiActivity.class);
					intent.putExtra("ID",Integer.parseInt(info.getID()));
					intent.putExtra("URL", info.getBanner());
					intent.putExtra("TITLE",info.getTitle());
					startActivity(intent);
				}
			});

			return convertView;
		}

		@Override
		public int getCount() {
			return data==null?0:data.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public View rootView;
			public SimpleDraweeView huati_iv;//话题的图片
			public TextView huati_name_tv;//话题
			public TextView huati_info_tv;//参加人数
			public LinearLayout head_img_layout;//头像
			private TextView tvHuaTiJoin;//参与按钮

			private TextView tvHongBaoTagList;//红包列表专用标签
			private LinearLayout llHongBaoListPart;//红包活动参与相关内容
			private TextView tvHongBaoListTime;//领取红包时间
			private TextView tvHongBaoListPeo;//红包活动参与人数

			public ViewHolder(View rootView) {
				this.rootView=rootView;
				this.huati_iv = (SimpleDraweeView) rootView.findViewById(R.id.huati_iv);
				this.huati_name_tv=(TextView)rootView.findViewById(R.id.huati_name_tv);
				this.huati_info_tv=(TextView)rootView.findViewById(R.id.huati_info_tv);
				this.head_img_layout  = (LinearLayout) rootView.findViewById(R.id.head_img_layout);
				this.tvHuaTiJoin  = (TextView) rootView.findViewById(R.id.tvHuaTiJoin);
				this.tvHongBaoTagList = (TextView) rootView.findViewById(R.id.tvHongBaoTagList);
				this.llHongBaoListPart = (LinearLayout) rootView.findViewById(R.id.llHongBaoListPart);
				this.tvHongBaoListTime = (TextView) rootView.findViewById(R.id.tvHongBaoListTime);
				this.tvHongBaoListPeo = (TextView) rootView.findViewById(R.id.tvHongBaoListPeo);
			}

		}

	}

	@Override
	public void autoRefresh(){
		listUtils.getListview().autoRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTopScrollNavTool = null;
	}

	/**
	 * True only when both helpers exist, the list is neither complete, loading more nor
	 * refreshing, and the load layout is visible.
	 */
	private boolean isVaild(){
		if(adapter != null && listUtils != null &&
				!listUtils.isAll && !listUtils.isLoadMore &&
				!listUtils.isRefresh && listUtils.isLoadLayoutVisible()){
			return true;
		}else{
			return false;
		}
	}

	//懒加载
	@Override
	protected void lazyLoad(){
		// With a parent navigation helper, data loads only while this fragment is the one shown
		// and isCanLoadData allows it; without one it loads at once.
		if(mTopScrollNavTool != null){//子栏目
			//判断是否为当前的页面
			if(mTopScrollNavTool.thisFmIsCurrentShow()){
				if(isCanLoadData())loadData();
			}
		}else{
			loadData();
		}
	}

	@Override
	public void loadData() {

	}
}
