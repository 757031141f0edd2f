/*
 * Shows a ranked list of users fetched with one paged POST request, with pull-to-refresh,
 * load-on-scroll and an offline fallback to a cached copy of the response. RequestData1 sends the
 * request, and its handler updates the shared paging flags before handing the raw JSON to
 * setListData1, which appends rows and redraws through MyBottomAdapter. flag1 works as a busy
 * gate: each entry point (retry tap, scroll, refresh, loadData) clears it before requesting, and
 * both callbacks set it back to true. The view is built once in onCreateView, and the first load
 * waits until lazyLoad finds the fragment shown.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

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

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小城态度活动（金币任务页面）
 */
public class NewsAttitudeFragment extends LazyFragment implements View.OnClickListener, HomePressRefresh,ILeftAndRightLoadDataListener{

	private LayoutInflater inflater;
	private XListView lv1;
	private MyBottomAdapter adapter1;
	private List<NewsBean> data1;
	private Context context;
	private PublicUtils utils;

	// flag1 底部列表是否正在上拉或下拉，
	// isRefresh1 分别判断底部列表的下拉刷新
	// flagMore1 分别判断底部列表的上拉加载（因为这2个拉动时需要对数据进行拼接，不能再清空数据了）
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false;
	// 加载footView时需要记录是的下拉刷新还是上拉加载
	private int page1 = 1, pageFlag1 = 1;
	// 数据最后一页的标记
	private boolean isAll1 = false, isAllFlag1 = false;
	// 错误信息的显示界面1;底部布局
	private LinearLayout layoutFail1;
	// 加载中的显示界面1；底部布局
	private LinearLayout layoutLoad1;

	/**
	 * Root view kept across onCreateView calls so the list and its data survive the fragment's
	 * view being recreated.
	 */
	private View view;
	/**
	 * Adds, removes and swaps the list footer for the scroll-load and end-of-data states.
	 */
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	private MyRush1 myRush1;
	// 数据库操作需要的变量
	private JSONObject dbJson = new JSONObject();
	// 底部列表是否正在加载数据
	private boolean isLoading = false;
	/**
	 * Banner above the list that opens the task screen for logged-in users.
	 */
	private RelativeLayout relay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so a reused root must be detached from its old
		// container before it is returned again.
		if (view==null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		// Marks the views as ready, then tries a first load; lazyLoad only requests when the
		// fragment is the one shown.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	

	/**
	 * Must run before any request, because every callback and the adapter use the fields it sets.
	 */
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		
		relay = (RelativeLayout) view.findViewById(R.id.fire_relay);
		relay.setBackgroundResource(R.drawable.news_bigfire3);
		relay.setVisibility(View.VISIBLE);
		relay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PublicUtils.isLogin()){
					Intent mIntent=new Intent(context, TaskCenterActivity.class);
					startActivity(mIntent);
					
				}else{
					CustomToast.showToastLogin(context);
				}
			}
			
		});
		
		
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<NewsBean>();
		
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while a request is in flight.
				if (flag1) {
					// The list puts one header row before the data, so position 1 maps to
					// data1[0], and a tap on the header becomes -1 and fails the bounds check.
					position--;
					if (position >= 0 && position < data1.size()) {
						
						try {
							Intent intent = new Intent(context,MyPageMainActivity.class);
							// A user id that is not an integer makes parseInt throw; the catch
							// shows an error toast instead of opening the page.
							intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
							intent.putExtra("flag", "城事");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}

			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		// The failure panel is also the retry button, handled in onClick.
		layoutFail1.setOnClickListener(this);
	}
	/**
	 * 获取列表数据
	 * */
	private void RequestData1() {
		// Sends the request for page page1 with 50 rows per page. dbJson holds the same values
		// plus the method name, and its string form is the cache key, so each page and city has
		// its own cached copy.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("siteID", PublicUtils.getCityId());
			jsonData.put("type", 1);
			jsonData.put("curPage", page1);
			jsonData.put("pageSize", 50);
			
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("type", 1);
			dbJson.put("curPage", page1);
			dbJson.put("pageSize", 50);
			
			dbJson.put("method", "PHSocket_GetCityNewsUserList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Parameter.createParam("PHSocket_GetCityNewsUserList",
				jsonData);
		// Cleared in both callbacks; while true, isVaild stops loadData from sending a second
		// request.
		isLoading = true;
		HttpParamsTool.post(context, url, new PostHandler() {

			@Override
			public void onFailure(Throwable t){
				// Picks a recovery by request kind. A refresh restores the saved page and end
				// flag, a scroll load drops the footer and rolls page1 back, and a first load
				// shows the failure panel in place of the list.
				super.onFailure(t);
				isLoading = false;
				sendUpdateLeftAndRightNotice();
				// 正在加载中的页面消失
				layoutLoad1.setVisibility(View.GONE);
				PacyLogUtils.e("KKD");
				CustomToast.showToastError1(context);
				if (isRefresh1) {
					isRefresh1 = false;
					// 下拉刷新失败，恢复刷新前的分页状态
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
				//读数据库要写在隐藏视图控件的下面
				if(data1.size()<=0){
					//读一次缓存库
					NewsModel newsModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
					// Cache fallback runs only when nothing is listed yet. For example, if the
					// first page fails while offline, the response last saved under the same
					// dbJson key is bound, so old rows still appear.
					if(newsModel != null){
						String json = newsModel.getContent();
						setListData1(json);
					}
				}

				// 有数据，隐藏失败界面，显示列表
				if (data1.size() > 0) {
					// Hides the failure panel again when the cache filled the list.
					lv1.setVisibility(View.VISIBLE);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
				}
				// Re-opens the busy gate so the next refresh, scroll or retry can request.
				flag1 = true;
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				isLoading = false;
				sendUpdateLeftAndRightNotice();
				// 正在加载中的页面消失
				layoutLoad1.setVisibility(View.GONE);
				// Cleared before binding so a later failure is not treated as a scroll load.
				flagMore1 = false;
				//存数据库(即使是空数据)
				if (page1 <= 1 || isRefresh1 || data1.size() <= 0) {
					NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), s);
				}
				if (isRefresh1) {
					// Clears the old rows before binding, because setListData1 only appends.
					lv1.stopRefresh();
					// 若是下拉刷新，需要先清空数据
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					// 如果是下拉刷新，需要把底部移除掉
					listTool1.removeFootView();
				}
				setListData1(s);
				flag1 = true;
			}
		});

	}

	/**
	 * 绑定列表数据
	 * */
	private void setListData1(String json) {
		// Reads the array from "ServerInfo" and copies eight fields of each entry into a NewsBean.
		// A missing key or bad JSON throws and is caught, keeping the rows already added. Every
		// path ends with isAll1 set to true, so MyMore1 requests no more pages until a refresh
		// clears it.
		if (json != null && !json.equals("")) {
			try {
				JSONObject data = new JSONObject(json);
				JSONArray ja = new JSONArray(data.getString("ServerInfo"));
				for (int a = 0; a < ja.length(); a++) {
					JSONObject temp = ja.optJSONObject(a);
					NewsBean newsBean = new NewsBean();
					newsBean.setAddress(temp.get("Address").toString());
					newsBean.setReplyNum(temp.get("ReplyNum").toString());
					newsBean.setDingNum(temp.get("DingNum").toString());
					newsBean.setLevel(temp.get("Level").toString());
					newsBean.setUserFace(temp.get("UserFace").toString());
					newsBean.setNickName(temp.get("NickName").toString());
					newsBean.setUserMedal(temp.get("UserMedal").toString());
					newsBean.setUserId(temp.get("UserId").toString());
					data1.add(newsBean);
				}
				layoutFail1.setVisibility(View.GONE);
				// 发出提示已经到底不可以上拉
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	@Override
	public void onClick(View v) {
		// Retries only when idle and online. When offline it only toasts; when online but busy it
		// does nothing.
		switch (v.getId()) {
			case R.id.layout_fail:
				if (flag1 && Tool.isNetworkConnected(context)) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				} else if (!Tool.isNetworkConnected(context)) {
					PacyLogUtils.e("KKD");
					CustomToast.showToastError1(context);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 底部上拉加载
	 * */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when scrolling stops, more data may exist and nothing is loading. The
			// footer is added first; the next page is requested only when the last row is visible,
			// e.g. count 12 and last visible position 11.
			if (!isAll1 && flag1 && scrollState == SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					// Saves the current page so onFailure can roll page1 back if this load fails.
					pageFlag1 = page1;
					page1 += 1;
					RequestData1();
				}
			}
		}
	}

	/**
	 * 底部下拉刷新
	 * */
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// A refresh started while busy is ended at once, so the spinner does not hang.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves page and end state, which onFailure restores if the refresh fails, then
				// restarts from page 1 with paging re-enabled.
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

		private void onLoad() {
			CharSequence sysTimeStr = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					new Date());
			lv1.setRefreshTime(sysTimeStr.toString());
		}
	}

	/**
	 * 底部列表填充
	 * */
	class MyBottomAdapter extends BaseAdapter {
		/**
		 * Decode size for avatars: 45 dp converted to pixels, the same for width and height.
		 */
		private int headSize = PublicUtils.dip2px(45f);
		public MyBottomAdapter() {
		}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old visibility and images, so each branch below sets every
			// view it touches again.
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.mynews_attitude_item,
						null);
			}
			ImageView topImage = (ImageView) v.findViewById(R.id.top_image);
			RelativeLayout relay = (RelativeLayout) v.findViewById(R.id.relay1);
			TextView top_text5 = (TextView) v.findViewById(R.id.top_text5);
			TextView read_text = (TextView) v.findViewById(R.id.read_text);
			ImageView ranking_image = (ImageView) v
					.findViewById(R.id.ranking_image);
			TextView level_text = (TextView) v.findViewById(R.id.level_text);
			SimpleDraweeView head_image = (SimpleDraweeView) v
					.findViewById(R.id.head_image);
			ImageView king_image = (ImageView) v.findViewById(R.id.king_image);
			TextView name_text = (TextView) v.findViewById(R.id.name_text);
			TextView level_text2 = (TextView) v.findViewById(R.id.level_text2);
			TextView discuss_text = (TextView) v.findViewById(R.id.discuss_text);
			TextView zan_text = (TextView) v.findViewById(R.id.zan_text);
			TextView address_text = (TextView) v
					.findViewById(R.id.address_text);
			address_text.setText(utils.getTextSplit(data1.get(position)
					.getAddress(), 6, 8, 10, "..."));

			SimpleDraweeView medal1 = (SimpleDraweeView) v
					.findViewById(R.id.medal_image1);
			SimpleDraweeView medal2 = (SimpleDraweeView) v
					.findViewById(R.id.medal_image2);
			SimpleDraweeView medal3 = (SimpleDraweeView) v
					.findViewById(R.id.medal_image3);
			SimpleDraweeView medal4 = (SimpleDraweeView) v
					.findViewById(R.id.medal_image4);
			SimpleDraweeView medal5 = (SimpleDraweeView) v
					.findViewById(R.id.medal_image5);
			top_text5.setVisibility(View.INVISIBLE);
			read_text.setVisibility(View.INVISIBLE);
			// Only the first row shows the top banner image and its header block.
			if (position != 0) {
				topImage.setVisibility(View.GONE);
				relay.setVisibility(View.GONE);
			} else {
				topImage.setVisibility(View.VISIBLE);
				topImage.setBackgroundResource(R.drawable.news_topimage3);
				relay.setVisibility(View.VISIBLE);
			}
			// The first three ranks get their own badge, colour and crown image; later rows share
			// one badge, hide the crown and use another level background.
			if (position <= 2) {
				if (position == 0) {
					ranking_image.setImageResource(R.drawable.news_ranking1);
					level_text.setTextColor(getResources().getColor(
							R.color.news_orange));
					king_image.setImageResource(R.drawable.news_rankings1);
					king_image.setVisibility(View.VISIBLE);
					
				}
				if (position == 1) {
					ranking_image.setImageResource(R.drawable.news_ranking3);
					level_text.setTextColor(getResources().getColor(
							R.color.news_blue));
					king_image.setImageResource(R.drawable.news_rankings3);
					king_image.setVisibility(View.VISIBLE);
					
				}
				if (position == 2) {
					ranking_image.setImageResource(R.drawable.news_ranking2);
					level_text.setTextColor(getResources().getColor(
							R.color.news_green));
					king_image.setImageResource(R.drawable.news_rankings2);
					king_image.setVisibility(View.VISIBLE);
				}
				level_text2.setBackgroundResource(R.drawable.level_bg);
			} else {
				king_image.setVisibility(View.INVISIBLE);
				level_text2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
				ranking_image.setImageResource(R.drawable.news_ranking4);
				level_text.setTextColor(getResources().getColor(R.color.color_333));
			}
			discuss_text.setTextColor(getResources().getColor(R.color.news_orange));
			
			// The rank is 1-based, so row 0 shows "1".
			level_text.setText(position + 1 + "");
			Uri uri = Uri.parse(data1.get(position).getUserFace());
			ImageLoaderTools.display(uri,head_image, headSize, headSize);
			name_text.setText((new PublicUtils(context)).getTextSplit(
					data1.get(position).getNickName(), 4, 6, 8, "..."));
			PublicUtils.setLevelBg(level_text2, data1.get(position).getLevel());
			discuss_text.setText(PublicUtils.dealNumber(data1.get(position).getReplyNum()));
			zan_text.setText(PublicUtils.dealNumber(data1.get(position).getDingNum()));
			// All five medal slots are hidden, then filled in order. An empty first entry means no
			// medals, and a longer array shows at most five, e.g. three entries make medal1 to
			// medal3 visible.
			String[] drawables = Tools.imageMethod(data1.get(position)
					.getUserMedal());
			medal1.setVisibility(View.GONE);
			medal2.setVisibility(View.GONE);
			medal3.setVisibility(View.GONE);
			medal4.setVisibility(View.GONE);
			medal5.setVisibility(View.GONE);
			if (!drawables[0].equals("")) {
				// 1大于0,必显示
				ImageLoaderTools.display(drawables[0], medal1);
				medal1.setVisibility(View.VISIBLE);
				if (drawables.length >= 2) {
					ImageLoaderTools.display(drawables[1], medal2);
					medal2.setVisibility(View.VISIBLE);
					if (drawables.length >= 3) {
						ImageLoaderTools.display(drawables[2], medal3);
						medal3.setVisibility(View.VISIBLE);
						if (drawables.length >= 4) {
							ImageLoaderTools.display(drawables[3], medal4);
							medal4.setVisibility(View.VISIBLE);
							if (drawables.length >= 5) {
								ImageLoaderTools.display(drawables[4], medal5);
								medal5.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			return v;
		}
	}

	@Override
	public void autoRefresh() {
		// Entry point from HomePressRefresh; hands off to the list's own auto-refresh.
		lv1.autoRefresh();
	}

	/**
	 * 列表已初始化、未加载完、当前不在请求且加载中界面可见时才允许加载
	 * */
	private boolean isVaild() {
		// The loading panel is hidden after any response, so this passes only until the first
		// answer arrives; later loads come from refresh or scrolling.
		if (adapter1 != null && !isAll1 && !isLoading) {
			if (layoutLoad1 != null && layoutLoad1.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void loadData() {
		if(isVaild()) {
			if (flag1) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}
		}

	}

	@Override
	protected void lazyLoad() {
		// Loads only when the fragment is the tab now shown in the top navigation and the base
		// class says data may be loaded.
		if(mTopScrollNavTool!=null && mTopScrollNavTool.thisFmIsCurrentShow()&& isCanLoadData()) {
			loadData();
		}
	}
}
