/*
 * Shows a paged list of cover entries with pull-to-refresh, scroll-triggered next-page loading, a
 * cached fallback and a floating page indicator. RequestData1 sends a request for page1 through
 * SocketManager2 and mirrors its parameters into dbJson, which serves as the cache key. handler1
 * receives the reply and hands the JSON to setListData1, which appends entries to data1 for
 * MyBottomAdapter. flag1 blocks a second request while one is pending, and pageFlag1 and
 * isAllFlag1 keep the prior page and end state so a failed refresh or load-more can roll them
 * back.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManCoverListNewShowFragment extends LazyFragment implements
    OnClickListener ,ILeftAndRightLoadDataListener{

	private XListView lv1;
	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * True only while a pull-to-refresh request is pending; handler1 clears data1 on success only
	 * in this case.
	 */
	private boolean isRefresh1 = false;
	private LinearLayout layoutLoad1, layoutFail1;
	/**
	 * True when no request is pending; every path that calls RequestData1 clears it and handler1
	 * sets it back at the end of each reply. Item clicks are ignored while it is false.
	 */
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Page number from before the pending request, restored into page1 when that request fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a short, empty or unparsable page shows there is nothing more to load; stops
	 * load-more and makes isVaild fail.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;

	/**
	 * Stays false through the first successful parse, so the update banner is skipped on the
	 * initial load.
	 */
	private boolean topRefreshFlag = false;
	private TextView topRefreshText;
	/**
	 * True while the update banner is on screen, so a second update call returns without touching
	 * it.
	 */
	private boolean isTran;
	private boolean scrollFlag = false;
	private boolean isPageTag = false;

	/**
	 * Holds the parameters and method name of the latest request and is used as the key for saving
	 * and reading the cached response.
	 */
	private JSONObject dbJson = new JSONObject();
	/**
	 * SocketManager2 reports here: what -1 is a failure, what 0 carries the response string in
	 * obj. Each reply clears isLoading and notifies listeners before the branch runs.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			isLoading = false;
			sendUpdateLeftAndRightNotice();
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1) {
				if (msg.what == -1) {
					CustomToast.showToastError1(context);
				} else {
					CustomToast.showToastError2(context);
				}
				// Rolls back according to which request failed: a refresh restores the saved page
				// and end flag, a load-more removes the footer and restores the page, and a first
				// load shows the fail layout.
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
				// With nothing on screen, falls back to the response cached under the failed
				// request's parameters, then shows the list if that produced rows.
				if (adapter1.getCount() <= 0) {
					BoyModel model = BoyModel.getCacheData(BoyModel.class,
							dbJson.toString());
					if (model != null) {
						setListData1(model.getContent());
					}
				}
				if (adapter1.getCount() > 0) {
					lv1.setVisibility(View.VISIBLE);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String json = (String) msg.obj;
				// Only a load into an empty list or a refresh is written to the cache, so later
				// pages never replace the cached response.
				if (adapter1.getCount() <= 0 || isRefresh1) {
					BoyModel.saveAndUpdate(BoyModel.class, dbJson.toString(),
							json);
				}
				if (isRefresh1) {
					lv1.stopRefresh();
					// data1 is cleared only here, after success, so a failed refresh leaves the
					// old rows visible.
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(json);
			}

			flag1 = true;

		}
	};

	private List<CoverBean> data1;
	/**
	 * Default shown in the page indicator until the first page supplies the server's value.
	 */
	private String TotalPage = "20";
	private LayoutInflater inflater;

	private PublicUtils utils;
	private Context context;

	// 右边页数的相关属性
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	/**
	 * firstVisibleItem from the previous throttled scroll callback, used to pick the direction
	 * arrow.
	 */
	private int lastVisibleItemPosition;

	/**
	 * Schedules the delayed update banner; its callbacks are dropped in startUpdate and onDestroy.
	 */
	private Handler mHandler = new Handler();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls; on reuse it is detached from its
		// old parent first, because a View can have only one parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			// 成员初始化
			init(view);
		} else {
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}
		// Marks the views as ready before lazyLoad may start a request.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils((FragmentActivity) context);
		// Replies to every request arrive at handler1.
		manager1 = new SocketManager2(
				handler1);
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);

		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
		inflater = LayoutInflater.from(context);
		// listview初始化
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (flag1) {
					// Positions are offset by one, treating row 0 as a non-data row: tapping
					// position 1 opens data1 index 0.
					int i = position - 1;
					if (i < 0 || i >= data1.size()) {
						return;
					}
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						// A UserID that is not numeric throws here and falls to the toast below.
						intent.putExtra("UID", Integer.parseInt(data1.get(i).getUserID()));
						intent.putExtra("flag", "帅男");
						intent.putExtra("TYPE", 2);
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToast(context, "用户名有问题，无法查看");
					}

				}
			}
		});

		// 加载效果
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

	}

	private SocketManager2 manager1;

	// 请求数据
	private void RequestData1() {
		// p is the request body; dbJson gets the same values plus the method name so each page and
		// site has its own cache entry.
		JSONObject p = new JSONObject();
		try {
			p.put("siteID", PublicUtils.getCityId());
			p.put("curPage", page1);
			p.put("pageSize", 20);

			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("curPage", page1);
			dbJson.put("pageSize", 20);
			dbJson.put("method", "PHSocket_GetNewBoyTCoverBoyInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = Parameter.createParam(
				"PHSocket_GetNewBoyTCoverBoyInfo", p);
		// Stays true until handler1 receives a reply, which makes isVaild refuse further loads.
		isLoading = true;
		manager1.request(s, 0);
	}

	// 数据解析
	private void setListData1(String json) {
		// An empty reply is treated as the end of the list.
		if (json == null || json.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONObject serverObj = new JSONObject(
					object.getString("ServerInfo"));
			String updateCount = serverObj.getString("UpdateCount");
			// TotalPage is read only while the list is empty, that is on a first load or after a
			// refresh cleared data1.
			if (data1.size() == 0) {
				TotalPage = serverObj.getString("TotalPage");
			}
			JSONObject figureList = new JSONObject(
					serverObj.getString("FigureTCoverInfoList"));
			JSONArray jsonList = new JSONArray(
					figureList.getString("FigureTCoverInfoList"));
			int c = 0;
			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject job = jsonList.optJSONObject(i);
				CoverBean bean = new CoverBean();
				bean.setId(job.get("Id").toString());
				bean.setUserID(job.get("UserID").toString());
				bean.setPhoto(job.get("Photo").toString());
				bean.setMapName(job.get("MapName").toString());
				bean.settName(job.get("tName").toString());
				bean.setNick(job.get("nick").toString());
				bean.setPositionName(job.get("positionName").toString());
				bean.setAge(job.get("Age").toString());
				bean.setCreateTime(job.get("CreateTime").toString());
				bean.setPicUrls(job.get("PicUrls").toString());
				data1.add(bean);
				c++;
			}
			layoutFail1.setVisibility(View.GONE);
			// A page with fewer than the requested 20 entries is taken as the last one: 13 entries
			// sets isAll1 and changes the footer.
			if (c < 20) {
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
			adapter1.notifyDataSetChanged();
			// The update banner appears only for a page 1 reload after an earlier successful
			// parse.
			if (data1.size() <= 20 && topRefreshFlag && page1 == 1) {
				startUpdate(updateCount);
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

	public void startUpdate(final String num) {
		// Cancels a pending banner so only the latest count is shown, 1200 ms after the last call.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				update(num);
			}
		}, 1200);
	}

	// 提示消息
	private void update(final String num) {
		// Created on the thread calling update, so hiding and sliding the banner run there when
		// the worker thread posts.
		@SuppressLint("HandlerLeak")
		Handler hadler = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context)
						.dip2px(35));
				isTran = false;
			}
		};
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
		// Waits 1000 ms off the calling thread, then posts to hadler, which hides the banner and
		// clears isTran.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					hadler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when no request is pending and the network is up; when offline it shows
			// the error toast instead.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Drops pending banner and reply messages; handler1 is nulled after its queue is cleared.
		mHandler.removeCallbacksAndMessages(null);
		if (null != handler1) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		super.onDestroy();
	}

	static class ViewHolder {
		SimpleDraweeView headImage;
		LinearLayout sex_lay;
		ImageView sexImage;
		TextView nameText, ageText;
		TextView positionText;
		TextView addressText;
		TextView dateText;
		TextView attentionText;
		SimpleDraweeView image1, image2, image3;

	}

	class MyBottomAdapter extends BaseAdapter {
		/**
		 * Three thumbnails share the screen width minus 34dp: a 1080 px screen at 3x density gives
		 * (1080 - 102) / 3 = 326 px each.
		 */
		private int picItemWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34)) / 3;
		private int picItemHeight = PublicUtils.dip2px(100);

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
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag instead of looking views up
			// again.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.cover_newsshow_item,
						null);
				holder = new ViewHolder();
				holder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.head_image);
				holder.sex_lay = (LinearLayout) convertView
						.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) convertView
						.findViewById(R.id.sex_image);
				holder.image1 = (SimpleDraweeView) convertView
						.findViewById(R.id.image1);
				holder.image2 = (SimpleDraweeView) convertView
						.findViewById(R.id.image2);
				holder.image3 = (SimpleDraweeView) convertView
						.findViewById(R.id.image3);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_text);
				holder.ageText = (TextView) convertView
						.findViewById(R.id.age_text);
				holder.positionText = (TextView) convertView
						.findViewById(R.id.position_text);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.address_text);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date_text);
				holder.attentionText = (TextView) convertView
						.findViewById(R.id.attention_text);
				convertView.setTag(holder);
			}
			// 头像
			ImageLoaderTools.displayCircle(data1.get(position).getPhoto(),
					holder.headImage);

			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.positionText
					.setText(data1.get(position).getPositionName());
			holder.addressText.setText(data1.get(position).getMapName());
			// 时间
			holder.dateText.setText(TimeTool.getTime(data1.get(position)
					.getCreateTime()));

			// 性别
			holder.sex_lay.setBackgroundResource(R.drawable.sex_bg2);
			holder.sexImage.setImageResource(R.drawable.my_main_man);
			// 详情图片

			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			String[] str = Tools.imageMethod(data1.get(position).getPicUrls());
			if (!str[0].equals("")) {
				ImageLoaderTools.display(Uri.parse(str[0]), holder.image1,
						picItemWidth, picItemHeight);
				holder.image1.setVisibility(View.VISIBLE);
				if (str.length >= 2) {
					ImageLoaderTools.display(Uri.parse(str[1]), holder.image2,
							picItemWidth, picItemHeight);
					holder.image2.setVisibility(View.VISIBLE);
					if (str.length >= 3) {
						ImageLoaderTools.display(Uri.parse(str[2]),
								holder.image3, picItemWidth, picItemHeight);
						holder.image3.setVisibility(View.VISIBLE);
					}
				}
			}

			// 赋值结束
			return convertView;
		}

	}

	/**
	 * Passes only when the adapter exists, more pages may remain, no request is pending and the
	 * loading layout is visible.
	 */
	private boolean isVaild() {
		if (adapter1 == null) {
			return false;
		} else if (isAll1) {
			return false;
		} else if (isLoading) {
			return false;
		} else if (this.layoutLoad1 == null
				|| this.layoutLoad1.getVisibility() != View.VISIBLE) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Counter that throttles onScroll: the body runs on every seventh callback, starting with the
	 * first because it begins at 7.
	 */
	private int i = 7;

	// 监听下拉刷新
	private class MyRush1 implements IXListViewListener {
		@Override
		public void onRefresh() {
			// Saves page and end state for rollback, then restarts from page 1 without clearing
			// data1 until the reply succeeds.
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

		@Override
		public void onLoadMore() {
		}

		// 更新显示时间

		private void onLoad() {
			// kk gives the hour on a 1 to 24 clock.
			String str = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					new Date()).toString();
			lv1.setRefreshTime(str);
		}

	}

	// 监听上拉更多
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging both show the page indicator; going idle hides it.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				scrollFlag = false;
				isPageTag = false;
				if (pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// 上拉加载更多
			if (!isAll1 && flag1
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// Requests the next page once the last visible row is within three of the adapter
				// count: with 22 rows, position 19 triggers it. page1 is saved into pageFlag1
				// before incrementing so a failure can restore it.
				if (view.getLastVisiblePosition() >= view.getCount() - 3) {
					listTool1.addFootView();
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					RequestData1();
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (i % 7 == 0) {
				if (isPageTag) {
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// The indicator groups rows in twenties. When the last visible position is 25, (25
					// - 1) / 20 + 1 shows "2/TotalPage". When the list end is exactly visible, the
					// "+1" is dropped: with 40 rows and position 41, it shows "2/TotalPage".
					if (data1.size() == lv1.getLastVisiblePosition() - 1||(lv1.getLastVisiblePosition() - 1)/20+1==0) {
						if((lv1.getLastVisiblePosition() - 1)/20!=0){
						pageNumText
								.setText((lv1.getLastVisiblePosition() - 1) / 20
										+ "/" + TotalPage);
						}
					} else {
						pageNumText.setText((lv1.getLastVisiblePosition() - 1)
								/ 20 + 1 + "/" + TotalPage);
					}
					// The arrow changes only while a scroll is active, pointing down when the
					// first visible row grows and up when it shrinks.
					if (scrollFlag) {
						// 当上滑动时
						if (firstVisibleItem > lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
						}
						// 当下滑动时
						if (firstVisibleItem < lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				} else {
					if (pageNumLay.getVisibility() == View.VISIBLE) {
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			i++;
		}
	}

	@Override
	public void loadData() {
		// Nothing is requested unless isVaild passes and no other request is pending.
		if (!isVaild()) {
			return;
		}
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	/**
	 * True from RequestData1 until handler1 handles the reply.
	 */
	private boolean isLoading = false;

	@Override
	protected void lazyLoad() {
		// With a top navigation tool, loads only when this fragment is the one shown and loading
		// is allowed; without one it loads directly.
		if (mTopScrollNavTool != null) {
			if (mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
				loadData();
			}
		} else {
			loadData();
		}
	}

}
