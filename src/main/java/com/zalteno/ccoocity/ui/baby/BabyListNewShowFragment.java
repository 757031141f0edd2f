/*
 * Shows a paged list of cover entries for the current city. Entries are fetched twenty at a time
 * through SocketManager2, whose replies arrive on handler1 and are parsed by setListData1 into
 * data1 for MyBottomAdapter. A load starts from lazyLoad once the view exists, from a tap on the
 * failure layout, from pull-to-refresh in MyRush1, or from scrolling near the end in MyMore1. Each
 * of these checks and clears flag1 before calling RequestData1, and handler1 sets it back, so a
 * new load waits for the previous reply. Replies that fill an empty list or a refresh are cached
 * under the request's JSON key and read back when a failed request leaves the list empty.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyListNewShowFragment extends LazyFragment implements View.OnClickListener, ILeftAndRightLoadDataListener {

	private View view;
	private Context context;
	private LayoutInflater inflater;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private XListView lv1;
	/**
	 * Busy gate: true when a new request may start. It is cleared by every caller of RequestData1
	 * and restored at the end of handler1.
	 */
	private boolean flag1 = true;
	private int page1 = 1;
	/**
	 * Page number saved before a refresh or load-more, so a failed request can roll page1 back to
	 * it.
	 */
	private int pageFlag1 = 1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	/**
	 * Set once a page returns fewer than 20 items or cannot be parsed; it stops further load-more
	 * requests.
	 */
	private boolean isAll1 = false;
	/**
	 * Copy of isAll1 taken before a refresh, restored if the refresh fails.
	 */
	private boolean isAllFlag1 = false;
	private boolean isRefresh1 = false;
	private TextView topRefreshText;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	private boolean isTran;
	private boolean flagMore1 = false;
	/**
	 * Holds the previous firstVisibleItem from onScroll, compared with the new one to pick the up
	 * or down arrow.
	 */
	private int lastVisibleItemPosition;
	private ListviewTool listTool1;
	private MyBottomAdapter adapter1;
	private List<CoverBean> data1;
	/**
	 * Stays false until the first successful parse, so the update banner is skipped for the
	 * initial load and shown only for later first-page results.
	 */
	private boolean topRefreshFlag = false;
	private boolean scrollFlag = false;
	private boolean isPageTag = false;
	private SocketManager2 manager1;
	/**
	 * Mirror of the request parameters plus the method name; its string form is the cache key for
	 * BabyModel.
	 */
	private JSONObject dbJson = new JSONObject();
	/**
	 * Receives SocketManager2 results: what -1 and -2 are failures with different toasts, and 0
	 * carries the response string in obj.
	 */
	Handler handler1  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			sendUpdateLeftAndRightNotice();
			layoutLoad1.setVisibility(View.GONE);
			// On failure the state saved before the request is restored, depending on which kind
			// of load was running.
			if(msg.what == -1 || msg.what == -2) {
				if(msg.what == -1) {
					CustomToast.showToastError1(context);
				} else {
					CustomToast.showToastError2(context);
				}
				// A failed refresh puts back the old page and isAll1, so the list already shown
				// remains pageable.
				if(isRefresh1){
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if(flagMore1){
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
				// With nothing shown, fall back to the cached reply for the same key. The key
				// includes curPage, so only a cache entry for the same page matches.
				if(adapter1.getCount() <= 0) {
					BabyModel cacheData = BabyModel.getCacheData(BabyModel.class, dbJson.toString());
					if(cacheData != null) {
						setListData1(cacheData.getContent());
					}
				}
				// Cached data, if any was found, overrides the failure layout.
				if(adapter1.getCount() > 0) {
					lv1.setVisibility(View.VISIBLE);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
				}
			} else if(msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;

				// Only a reply that fills an empty list or replaces it on refresh is cached. Later
				// pages are not saved.
				if(adapter1.getCount() <= 0 || isRefresh1) {
					BabyModel.saveAndUpdate(BabyModel.class, dbJson.toString(), result);
				}
				// A refresh clears data1 here, before setListData1 appends, so old rows are
				// dropped only once new data has arrived.
				if(isRefresh1){
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			}
			// Reached for every message, so the busy gate reopens after both success and failure.
			flag1 = true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. When it is reused, it is first
		// detached from its old parent, because Android rejects adding a view that already has
		// one.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		// Must be set before lazyLoad so the LazyFragment checks see the view as ready.
		isPrepared = true;

		lazyLoad();

		return view;
	}

	public void init(View view) {
		context = getActivity();
		manager1 = new SocketManager2(handler1);
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
		inflater = LayoutInflater.from(context);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(flag1) {
					// Clicks are shifted down by one, so position 1 maps to data1 index 0.
					// Positions outside data1 are ignored, and so are clicks while a request is
					// running.
					int pos = position - 1;
					if(pos >= 0 && pos < data1.size()) {
						Intent intent = new Intent(context, BabyHomeActivity.class);
						intent.putExtra("bbid",data1.get(pos).getBBID());
						startActivity(intent);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
	}
	
	/**
	 * Sends one page request for page1. The page size of 20 matches the count < 20 end test and
	 * the division by 20 in the page indicator.
	 */
	private void RequestData1() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID", new PublicUtils(context).getCityId());// 城市id
			jsonObject.put("curPage", page1);// 页码
			jsonObject.put("pageSize", 20);// 每页显示的条数
			dbJson.put("siteID", new PublicUtils(context).getCityId());// 城市id
			dbJson.put("curPage", page1);// 页码
			dbJson.put("pageSize", 20);// 每页显示的条数
			// The method name is added only to dbJson, so the cache key also tells this request
			// apart from others with the same paging.
			dbJson.put("method", "PHSocket_GetNewShowBaoBaoTCoverInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = Parameter.createnewsParam("PHSocket_GetNewShowBaoBaoTCoverInfo", jsonObject);
		// Cleared again at the start of handler1. isVaild refuses to start another initial load
		// while this is true.
		isLoading = true;
		manager1.request(param, 0);
	}
	
	/**
	 * Appends the entries in result to data1. The response nests JSON as strings: ServerInfo, then
	 * FigureTCoverInfoList, which holds a second FigureTCoverInfoList array. A null, empty or
	 * unparsable result marks the list as complete.
	 */
	private void setListData1(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject serverInfo = new JSONObject(jsonObject.getString("ServerInfo"));
				String updateMessage = serverInfo.getString("UpdateCount");
				int count = 0;
				// TotalPage is taken only when the list is empty, that is, from a first page or a
				// refresh.
				if(data1.size() == 0) {
					TotalPage = serverInfo.getString("TotalPage");
				}
				JSONObject obj2 = new JSONObject(serverInfo.getString("FigureTCoverInfoList"));
				JSONArray obj = new JSONArray(obj2.getString("FigureTCoverInfoList"));
				for (int i = 0; i < obj.length(); i++) {
					JSONObject obj1 = obj.optJSONObject(i);
					CoverBean mc = new CoverBean();
					mc.setBBID(obj1.get("BBID").toString());
					mc.setUserID(obj1.get("UserID").toString());
					mc.setPhoto(obj1.get("UserFace").toString());
					mc.setMapName(obj1.get("MapName").toString());
					mc.settName(obj1.get("tName").toString());
					mc.setNick(obj1.get("nick").toString());
					mc.setPositionName(obj1.get("positionName").toString());
					mc.setAge(obj1.get("Age").toString());
					mc.setCreateTime(obj1.get("CreateTime").toString());
					mc.setPicUrls(obj1.get("PicUrls").toString());
					mc.setSex(obj1.get("Sex").toString());
					data1.add(mc);
					count++;
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page means the server has no more. For example, 13 items set isAll1, and
				// scrolling no longer triggers load-more.
				if (count < 20) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// The banner is shown only for a page-1 result after the first one, such as a
				// pull-to-refresh. On a refresh data1 was just cleared, so its size is at most 20.
				if (data1.size() <= 20 && topRefreshFlag && page1 == 1) {
					startUpdate(updateMessage);
				}
				topRefreshFlag = true;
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
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops a pending delayed banner so it does not run after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private Handler mHandler = new Handler();
	
	/**
	 * Restarts a 1200 ms delay on each call, so quick repeats show a single banner with the latest
	 * count.
	 */
	public void startUpdate(final String num) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				update(num);
			}
		}, 1200);
	}
	/**
	 * Shows the update banner with num, or a no-updates text when num is "0". A worker thread
	 * waits one second and then posts to hadler, which hides and slides the banner away on the
	 * main thread.
	 */
	private void update(String num) {
		final Handler hadler = new Handler() {
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText,new PublicUtils(context).dip2px(35));
				isTran = false;
			}
		};
		// isTran is true while a banner is on screen, so an overlapping call is dropped rather
		// than queued.
		if (isTran) {
			return;
		}
		if (!num.equals("0")) {
			topRefreshText.setText("已更新" + num + "条信息");
		} else {
			topRefreshText.setText("没发现最新信息~");
		}
		topRefreshText.setVisibility(View.VISIBLE);
		isTran = true;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					hadler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.layout_fail) {
			// A retry needs both an idle gate and a network connection. When offline, only a toast
			// is shown. When online but busy, the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if(!Tool.isNetworkConnected(context)){
				CustomToast.showToastError1(context);
			}
		}
	}
	private class MyRush1 implements XListView.IXListViewListener {
		/**
		 * Saves page1 and isAll1 for handler1 to restore on failure, then reloads from page 1.
		 * data1 is kept until the reply arrives.
		 */
		public void onRefresh() {
			if(flag1) {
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
		public void onLoadMore() {
		}
		private void onLoad() {
			CharSequence dateString = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
			lv1.setRefreshTime(dateString.toString());
		}
	}
	private class MyMore1 implements AbsListView.OnScrollListener{
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging both enable the page indicator. Going idle hides it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollFlag = false;
				isPageTag = false;
				if(pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// Load-more fires only when idle, not complete and not busy, with the last visible
			// position within three of the list's count. For example, a count of 22 triggers at
			// position 19 or later.
			if (!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() >= view.getCount() - 3) {
					listTool1.addFootView();
					flag1 = false;
					flagMore1 = true;
					// The current page is saved before the increment, so a failure can undo it.
					pageFlag1 = page1;
					page1++;
					RequestData1();
				}
			}
		}
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// i starts at 7, so the first call updates the indicator, and after that only every
			// seventh call does.
			if(i % 7 == 0) {
				if(isPageTag) {
					if(pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// When the last visible position is one past the data, for example data1 of 40
					// and position 41, the page is shown as 40 / 20 = 2 without the +1. A result
					// of 0 is not shown.
					if(data1.size() == lv1.getLastVisiblePosition() - 1 || (lv1.getLastVisiblePosition() - 1) / 20 + 1 == 0) {
						if((lv1.getLastVisiblePosition() - 1) / 20 != 0) {
							pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 20 + "/" + TotalPage);
						}
					} else {
						// Example: last visible position 25 gives (25 - 1) / 20 + 1 = 2.
						pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 20 + 1 + "/" + TotalPage);
					}
					// The arrow direction comes from comparing firstVisibleItem with its value at
					// the previous counted call.
					if(scrollFlag) {
						if(firstVisibleItem > lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
						}
						if(firstVisibleItem < lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				} else {
					if(pageNumLay.getVisibility() == View.VISIBLE) {
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			i++;
		}
	}
	
	/**
	 * Shown in the page indicator as the total. Replaced from ServerInfo when a first page is
	 * parsed.
	 */
	private String TotalPage = "20";
	
	/**
	 * Call counter for onScroll's every-seventh sampling.
	 */
	private int i = 7;

	@Override
	protected void lazyLoad() {
		// When the fragment belongs to a tab strip, data loads only while this tab is current and
		// the LazyFragment check allows it. Otherwise it loads at once.
		if(mTopScrollNavTool!=null) {
			if(mTopScrollNavTool.thisFmIsCurrentShow()&&this.isCanLoadData()) {// 当前显示的是该页 才开始加载数据
				loadData();
			}
		}else {
			loadData();
		}
	}

	private boolean isLoading = false;

	class MyBottomAdapter extends BaseAdapter{
		private int picItemWidth;
		private int picItemHeight;
		public MyBottomAdapter() {
			super();
			// Three thumbnails share the screen width minus 30 dp, at a fixed height of 100 dp.
			// For example, a 1080 px screen at 3x density gives (1080 - 90) / 3 = 330 px each.
			picItemWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(30)) / 3 ;
			picItemHeight = PublicUtils.dip2px(100);
		}
		public int getCount() {
			return data1.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows carry their ViewHolder in the tag, set when the row was first inflated
			// below.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.cover_newsshow_item, null);
				holder = new ViewHolder();
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
				holder.sexLay = (LinearLayout)convertView.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView)convertView.findViewById(R.id.sex_image);
				holder.image1 = (SimpleDraweeView) convertView.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) convertView.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) convertView.findViewById(R.id.image3);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
				holder.positionText = (TextView) convertView.findViewById(R.id.position_text);
				holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
				holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
				holder.attentionText = (TextView) convertView.findViewById(R.id.attention_text);
				holder.attentionImage = (ImageView) convertView.findViewById(R.id.attention_image);
				convertView.setTag(holder);
			}
			// Every bind resets these views, because a recycled row may still show a previous
			// entry's images.
			holder.attentionImage.setVisibility(View.INVISIBLE);
			holder.attentionText.setVisibility(View.INVISIBLE);
			holder.headImage.setImageURI(Uri.parse(data1.get(position).getPhoto()));
			// A sex value of "0" selects the first icon and background. Any other value selects
			// the second pair.
			if(data1.get(position).getSex().equals("0")) {
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);

			}
			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.addressText.setText(data1.get(position).getMapName());
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			try {
				// The thumbnails are filled in order from the split URL list, up to three. An
				// empty first URL shows none. Any exception leaves all three hidden.
				String[] picUrls = Tools.imageMethod(data1.get(position).getPicUrls());
				if(!picUrls[0].equals("")) {
					ImageLoaderTools.display(Uri.parse(picUrls[0]), holder.image1,picItemWidth,picItemHeight);
					holder.image1.setVisibility(View.VISIBLE);
					if (picUrls.length >= 2) {
						ImageLoaderTools.display(Uri.parse(picUrls[1]), holder.image2,picItemWidth,picItemHeight);
						holder.image2.setVisibility(View.VISIBLE);
						if (picUrls.length >= 3) {
							ImageLoaderTools.display(Uri.parse(picUrls[2]), holder.image3,picItemWidth,picItemHeight);
							holder.image3.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	static class ViewHolder {
		SimpleDraweeView headImage;
		LinearLayout sexLay;
		ImageView sexImage;
		SimpleDraweeView image1;
		SimpleDraweeView image2;
		SimpleDraweeView image3;
		TextView nameText;
		TextView ageText;
		TextView positionText;
		TextView addressText;
		TextView dateText;
		TextView attentionText;
		ImageView attentionImage;
	}
	/**
	 * True only while the loading layout is still visible and nothing has loaded or is loading.
	 * handler1 hides that layout on every reply, so lazyLoad starts just the initial request.
	 */
	private boolean isVaild() {
		if(adapter1 != null && !isAll1 && !isLoading && layoutLoad1 != null) {
			if(layoutLoad1.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void loadData() {
		if(isVaild()) {
			if(flag1) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}
		}
	}
}
