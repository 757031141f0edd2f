/*
 * Wraps the XListView found in a given layout and keeps the layout's loading view, failure stub,
 * page indicator and update banner in step with list loading. Pull-to-refresh and scrolling near
 * the bottom become calls on an OnListStateListener, which sends the request itself. The caller
 * passes the response to the public PostHandler `handler`, which checks the status and forwards
 * the result with a flag saying whether it answered a refresh. The flags isRefresh, isLoadMore and
 * isAll and the success counter loadNum are shared by the refresh listener, the scroll listener
 * and the handler, and keep a refresh and a load-more from overlapping.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.UsermainScrollivew;

import org.greenrobot.eventbus.EventBus;

public class ListviewUtils {

	private Context context;
	private RelativeLayout mainLayout;
	private LinearLayout loadLayout;
	private ViewStub failureLayout;
	private XListView mainListview;
	private LinearLayout moveLayout;
	private TextView moveTextview;
	private ImageView moveImageview;
	private BaseAdapter adapter;
	private OnListStateListener listener;
	private MyRush myRush;
	private MyMore myMore;
	private int lastVisibleItemPosition;// 标记上次滑动位置
	public PostHandler handler;
	/**
	 * Counts successful responses; while it is 0, a failure shows the full-screen failure stub and
	 * the scroll listener never starts a load-more.
	 */
	private int loadNum = 0;
	public boolean isRefresh = false;
	// The callers' first load (isVaild) needs this false; the scroll listener waits for the first page.
	public boolean isLoadMore = false;
	/**
	 * Both load-more checks in MyMore stop while this is true; a successful refresh sets it back
	 * to false.
	 */
	public boolean isAll = false;// 是否是最后一页
	/**
	 * True while the update banner is showing; update() drops calls until hadler clears it.
	 */
	private boolean isTran = false;
	private TextView update;// 更新信息
	/**
	 * With 0 the page indicator text is never set in onScroll.
	 */
	private int pageNum = 0;
	private boolean scrollFlag = false;// 标记是否滚动
	private ListviewTool listTool;
	/**
	 * Subtracted from the last visible position before it is split into pages.
	 */
	private int tieBaTopSize = 0;// 帖吧上面有几条信息
	private ScrollVideoPlayListener scrollVideoPlayListener;

	/**
	 * When set, over-scroll events from the list change this outer view's touch interception and
	 * state flag.
	 */
	private UsermainScrollivew usermainScrollivew;

	public void setUsermainScrollivew(UsermainScrollivew usermainScrollivew) {
		this.usermainScrollivew = usermainScrollivew;
	}

	public ListviewUtils(RelativeLayout mainLayout, Context context, final BaseAdapter adapter) {
		this.mainLayout = mainLayout;
		this.context = context;
		this.adapter = adapter;
		myRush = new MyRush();
		myMore = new MyMore();
		mainListview = mainLayout.findViewById(R.id.listview);

		mainListview.setOverScrollByListener(new XListView.OverScrollByListener() {
			@Override
			public void onTop() {


				// Reaching the top lets the outer view intercept touches again and clears its
				// flag, but only when its state is already true.
				if (usermainScrollivew != null) {

					if (!usermainScrollivew.getWaibuState()) {

					} else {
						usermainScrollivew.requestDisallowInterceptTouchEvent(false);
						usermainScrollivew.setWaibuFlase();
					}

				}
			}

			@Override
			public void onOther() {


				if (usermainScrollivew != null) {

					if (!usermainScrollivew.getWaibuState()) {

					} else {
						usermainScrollivew.setWaibuTrue();
					}

				}


			}
		});


		update = mainLayout.findViewById(R.id.update);
		moveTextview = mainLayout.findViewById(R.id.move_textview);
		moveImageview = mainLayout.findViewById(R.id.move_imageview);
		moveLayout = mainLayout.findViewById(R.id.move_layout);
		moveLayout.setVisibility(View.GONE);
		loadLayout = mainLayout.findViewById(R.id.load_layout);
		failureLayout = mainLayout.findViewById(R.id.failure_layout);
		listTool = new ListviewTool(mainListview, context);
		mainListview.setAdapter(this.adapter);
		mainListview.setXListViewListener(myRush);
		mainListview.setOnScrollListener(myMore);
		// Turns one network response into view and flag changes, then calls the listener; status
		// 1000 counts as success.
		handler = new PostHandler() {
			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result);
				if (isRefresh) {
					mainListview.stopRefresh();
				}
				// Any other status goes to onFailure with the marker "ERROR_PARSER", so the
				// failure views and callbacks run but the error is not logged.
				if (CommonResult.parserStatus(result).getStatus() == 1000) {// 正确
					// The loading view is hidden only on the first success; later pages leave it
					// alone.
					if (loadNum == 0) {
						loadLayout.setVisibility(View.GONE);
					}
					loadNum++;
					isLoadMore = false;
					if (isRefresh) {// 刷新
						mainListview.stopRefresh();
						isRefresh = false;
						// A refresh reloads from the start, so the end-of-data flag is cleared and
						// scrolling can load more again.
						isAll = false;
						if (listener != null) {
							listener.onSuccess(true, result);
						}
					} else if (listener != null) {
						listener.onSuccess(false, result);
					}
					isLoadMore = false;
					isRefresh = false;
				} else {
					onFailure(new Throwable("ERROR_PARSER"));
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (isRefresh) {
					mainListview.stopRefresh();
				}

				// Parser-marker failures are not logged; any other message is logged as it is, and
				// a null message is logged with a fixed network text.
				if (!(error.getMessage() != null && error.getMessage().equals("ERROR_PARSER"))) {
					if (error.getMessage() != null && error.getMessage().equals("1001")) {
						LogUtils.showErrorLog(error.getMessage());
					} else if (error.getMessage() != null) {
						LogUtils.showErrorLog(error.getMessage());
					} else {
						LogUtils.showErrorLog("网络异常");
					}
				}

				isLoadMore = false;
				// If no page has ever loaded, the failure stub is shown, which inflates it the
				// first time; its click handler comes from setOnListStateChangeListener.
				if (loadNum == 0) {
					failureLayout.setVisibility(View.VISIBLE);
				}
				if (isRefresh) {// 刷新
					mainListview.stopRefresh();
					isRefresh = false;
					if (listener != null) {
						listener.onFailure(true, error.toString());
					}
				} else {
					if (listener != null) {
						listener.onFailure(false, error.toString());
					}
					// A failed load-more takes down the loading footer so it does not stay below
					// the list.
					listTool.removeFootView();
				}
				isLoadMore = false;
				isRefresh = false;
			}
		};
	}

	// 判断是否正在加载
	public boolean isLoadLayoutVisible() {
		if (loadLayout != null && loadLayout.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	// 判断是否正常显示
	public boolean isShowNormal() {
		// Counts as normal only when both the loading view and the failure view are GONE; a null
		// view counts as not normal.
		if (loadLayout != null && loadLayout.getVisibility() == View.GONE && failureLayout != null
				&& failureLayout.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

	// 添加爆料微记的HeaderView
	public void addBaoLiaoHeaderView(LayoutInflater mInflater) {
		// Inflated with no parent; each of its two blocks opens a fixed in-app route through
		// PublicUtils when clicked.
		View headview = mInflater.inflate(R.layout.toutiao_head_baoliao, null);
		SimpleDraweeView head_img1 = (SimpleDraweeView) headview.findViewById(R.id.head_img1);
		SimpleDraweeView head_img2 = (SimpleDraweeView) headview.findViewById(R.id.head_img2);
		ImageLoaderTools.displayRes(R.drawable.baoliao_fabu, head_img1);
		ImageLoaderTools.displayRes(R.drawable.baoliao_wode, head_img2);
		View fabu_linear = headview.findViewById(R.id.fabu_linear);
		View guanli_linear = headview.findViewById(R.id.guanli_linear);
		fabu_linear.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn("1,15,0,0|/bbs/baoliao.aspx", context);
		});
		guanli_linear.setOnClickListener(v -> {
			PublicUtils.splitTiaoZhuanNavAndTurn("1,17,0,0|/users/bbs/userdisclose.aspx", context);
		});
		mainListview.addHeaderView(headview);
	}

	// 加载完成时正常显示
	public void showNormal() {
		failureLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.GONE);
	}

	// 加载失败显示
	public void showFail() {
		failureLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
	}

	public void removefoot() {
		listTool.removeFootView();
	}

	public void setOnListStateChangeListener(final OnListStateListener listener) {
		this.listener = listener;
		// A ViewStub inflates only once, so this listener must be set before the stub first
		// becomes visible. Clicking the inflated view hides it and calls onFirstFailure so the
		// caller can retry the first load.
		failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				inflated.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						failureLayout.setVisibility(View.GONE);
						if (listener != null) {
							listener.onFirstFailure();
						}
					}
				});
			}
		});
	}

	private void showToast(String str) {
		CustomToast.showToast(context, str);
	}

	public void desLoading() {
		loadLayout.setVisibility(View.GONE);
	}

	/**
	 * Marks the last page and swaps the loading footer for the end-of-data footer.
	 */
	public void setDataAll() {
		isAll = true;
		listTool.removeFootView();
		listTool.addAllFootView();
	}

	public void setDataAll2() {
		// Lets load-more fire again and removes any footer without adding one.
		isAll = false;
		listTool.removeFootView();
	}

	/**
	 * 没有底部
	 */
	public void setNoBottom() {
		isAll = true;
		listTool.removeFootView();
	}

	public void setIsAll(Boolean isF) {
		isAll = isF;
	}

	/**
	 * 获取ListView
	 * 
	 * @return
	 */
	public XListView getListview() {
		return mainListview;
	}

	/**
	 * onRefresh is ignored while a refresh runs; while a load-more runs, the pull animation is
	 * stopped at once so the two requests never overlap.
	 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (isRefresh) {
				return;
			}
			if (isLoadMore) {
				mainListview.stopRefresh();
				return;
			}
			isRefresh = true;
			if (listener != null) {
				listener.onRefresh(onLoad());
			}
		}

		/**
		 * Loading more is started from MyMore's scroll handling, so this callback is left empty.
		 */
		@Override
		public void onLoadMore() {

		}

		/**
		 * Shows the current time on the refresh header and passes the same string to the listener.
		 */
		private String onLoad() {
			String time = PublicUtils.getNowFormatTimeForUpdate();
			mainListview.setRefreshTime(time);
			return time;
		}
	}

	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// When scrolling stops, it posts "XLISTSHOW" on the default EventBus, reports the
			// visible range and may ask for the next page.
			if (scrollState == SCROLL_STATE_IDLE) {
				EventBus.getDefault().post("XLISTSHOW");
				if (scrollVideoPlayListener != null) {
					scrollVideoPlayListener.onScrollStateChanged(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
				}
				// Example: 30 rows with the last visible at 25 gives 25 >= 25, so a load starts.
				// isLoadMore is set first so later idle events send nothing until the handler
				// clears it.
				if (!isAll && !isLoadMore && loadNum > 0 && view.getLastVisiblePosition() >= view.getCount() - 5) {
					isLoadMore = true;
					listTool.removeFootView();
					listTool.addFootView();
					if (listener != null) {
						listener.onLoadMore();
					}
				}
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 滑动中

				// The arrow in onScroll is updated only while this is true, that is while the
				// finger drags; a fling clears it.
				scrollFlag = true;
				if (scrollVideoPlayListener != null) {
					scrollVideoPlayListener.onScroll(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
				}
			} else {// 滑动结束
				scrollFlag = false;
				moveLayout.setVisibility(View.GONE);
				if (scrollVideoPlayListener != null) {
					scrollVideoPlayListener.onScroll(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
				}
			}

			// The page indicator is shown only during a fling and hidden in every other state.
			if (scrollState == SCROLL_STATE_FLING) {// 惯性运动
				moveLayout.setVisibility(View.VISIBLE);
			} else {
				moveLayout.setVisibility(View.GONE);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			if (pageNum != 0) {
				int pageLength = 10;// default;
				// Example: last visible 23, tieBaTopSize 0 gives (23 - 1 - 0) / 10 + 1 = 3, then
				// the result is capped at pageNum.
				int page = (mainListview.getLastVisiblePosition() - 1 - tieBaTopSize) / pageLength + 1;
				if (page > pageNum) {
					page = pageNum;
				}
				moveTextview.setText(page + "/" + pageNum);
				if (scrollFlag) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						moveImageview.setImageResource(R.drawable.ccoo_icon_todown);
					}
					if (firstVisibleItem <= lastVisibleItemPosition) {
						moveImageview.setImageResource(R.drawable.ccoo_icon_toup);
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
			// When the very last row is visible, this only puts the loading footer back; the
			// request itself is sent only from the idle check.
			if (!isAll && !isLoadMore && loadNum > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
				listTool.removeFootView();
				listTool.addFootView();
			}
		}

	}

	public interface OnListStateListener {
		public void onRefresh(String refreshTime);

		public void onLoadMore();

		public void onSuccess(boolean isRefresh, String msg);

		public void onFailure(boolean isRefresh, String error);

		public void onFirstFailure();
	}

	// 设置页数
	public void setPageNum(int num) {
		pageNum = num;
	}

	// 设置滑动和惯性运动监听
	public void setScrollVideoPlayListener(ScrollVideoPlayListener scrollVideoPlayListener) {
		this.scrollVideoPlayListener = scrollVideoPlayListener;
	}

	public interface ScrollVideoPlayListener {
		public void onScroll(int start, int end);

		public void onScrollStateChanged(int start, int end);
	}

	// 添加帖吧上面有几条信息
	public void setTieBaTopSize(int tieBaTopSize) {
		this.tieBaTopSize = tieBaTopSize;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so it
	 * should be built on the main thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Removes any banner still waiting and shows one after 1200 ms, so repeated calls within that
	 * time keep only the last count.
	 */
	public void startUpdate(final int num) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				update(num);
			}
		}, 1200);
	}

	/**
	 * Shows the count for 1000 ms, then the hadler message hides it; calls made while it shows are
	 * dropped.
	 */
	private void update(int num) {
		if (isTran) {
			return;
		}
		if (num == 0) {
			update.setText("没发现最新信息~");
		} else {
			update.setText("已更新" + num + "条信息");
		}
		update.setVisibility(View.VISIBLE);
		isTran = true;
		hadler.postDelayed(new Runnable() {

			@Override
			public void run() {
				hadler.sendEmptyMessage(0);
			}
		}, 1000);
	}

	Handler hadler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			update.setVisibility(View.GONE);
			// Hides the banner, slides it up by 35 dp converted to pixels and allows the next
			// banner.
			MoveTool.slideviewTop(update, PublicUtils.dip2px(35));
			isTran = false;
		};
	};

	/**
	 * 判断listview是否到底部
	 * @param listView
	 * @return
	 */
	public static boolean isListViewReachBottomEdge(final ListView listView) {
		boolean result = false;
		// getChildAt works on on-screen children, so the index is relative to the first visible
		// row. Example: first 20, last 29, count 30 gives child 9; the result is true only if that
		// child's bottom is within the list's height.
		if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
			final View bottomChildView = listView.getChildAt(listView
					.getLastVisiblePosition()
					- listView.getFirstVisiblePosition());
			result = (bottomChildView != null && listView.getHeight() >= bottomChildView.getBottom());
		}

		return result;
	}		
}
