/*
 * Shows one user's feed as a paged list of 20 rows per request and keeps the adapter's footer
 * state in step with loading. onCreateView reads the owner's ID and sets up the list, which sends
 * the first request. Scrolling near the end, or a reload from the footer callback, asks for the
 * next page. Each response is parsed into MyPageMainBean objects that are appended to dataList,
 * the same list the adapter reads, and the response's privacy fields are handed to the adapter.
 * page and isLoading are the shared state: page rises before a paging request and falls back on
 * failure, and isLoading blocks a second paging request while one is running.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageMainBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageCenterDongTaiFragment extends BaseHoverItemFragment {

	private RecyclerViewSlower mRvsContener;
	private PublicUtils mUtils;
	private Activity mActivity;
	/**
	 * Set before each next-page request and cleared when a response or a failure arrives.
	 */
	private boolean isLoading;
	private MyPageCenterDongTaiAdapter mPolyItemAdapter;
	/**
	 * Page index sent as pageIndex; it starts at 1, and only requestData with isGetMore advances
	 * it.
	 */
	private int page = 1;

	private int currentUserID;//主页所属用户ID

	private int ChkPower;//权限
	private int IsChkPower;
	private int TimePower;

	/**
	 * Shared by reference with the adapter; in the code shown, results are appended to it and it
	 * is never cleared.
	 */
	private List<MyPageMainBean> dataList = new ArrayList<>();

	/**
	 * The owner's ID travels in the arguments bundle under "userID" and is read back in
	 * onCreateView with 0 as the default.
	 */
	public static MyPageCenterDongTaiFragment newInstance(int userID) {
		MyPageCenterDongTaiFragment fragment = new MyPageCenterDongTaiFragment();
		Bundle args = new Bundle();
		args.putInt("userID", userID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fm_hover_item, container, false);
		mRvsContener = (RecyclerViewSlower) view.findViewById(R.id.ry);
		mActivity = getActivity();
		currentUserID = getArguments().getInt("userID", 0);
		mUtils = new PublicUtils(mActivity);
		initData();
		return view;
	}

	private void initData() {
		LinearLayoutManager manager = new LinearLayoutManager(mActivity);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvsContener.setLayoutManager(manager);

		// The adapter gets the owner's ID as text so it can compare it with the viewer's ID in its
		// empty-state row.
		mPolyItemAdapter = new MyPageCenterDongTaiAdapter(mActivity, dataList, currentUserID + "", new MyCallback());
		mRvsContener.setAdapter(mPolyItemAdapter);

		mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();
				// Checked on each scroll-state change: when the last visible position is within 5
				// of the item count, the next page is requested. With 20 rows plus the footer the
				// count is 21, so reaching position 16 triggers a request; position 0 never does.
				if (lastVisibleItemPosition > 0) {
					if (lastVisibleItemPosition >= totalItemCount - 5) {
						onBottom();
					}
				}
				// Image loading is paused while the list moves and resumed once it stops.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					ImageLoaderTools.resume();
				} else {
					ImageLoaderTools.pause();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// This first call does not advance page, so page 1 is requested, and isLoading is not set
		// for it.
		requestData(false, false);
	}

	private void onBottom() {
		// Allows only one paging request at a time, and only while the adapter's load style is 0.
		if (mPolyItemAdapter.isCanLoadMore() && !isLoading) {
			mPolyItemAdapter.setLoadStyle(0);
			isLoading = true;
			requestData(false, true);
		}
	}

	@Override
	public void autoScrollTop() {
		try {
			mRvsContener.scrollToPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestData(boolean isRefresh, boolean isGetMore) {
		// The page is advanced before the request so that createParams sends the new index;
		// onFailure undoes the increment.
		if (isGetMore) {
			page++;
		}
		HttpParamsTool.post(mActivity, createParams(), chuShouHandler);
	}

	/**
	 * Builds the request body: the owner as userId, the city as siteId, the current page, a page
	 * size of 20 that parserResult's count check matches, and the viewer as fuserId. A
	 * JSONException is only printed, and the partly filled object is still sent.
	 */
	private String createParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("userId", currentUserID);
			object.put("siteId", PublicUtils.getCityId());
			object.put("pageIndex", page);
			object.put("pageSize", 20);
			object.put("fuserId", PublicUtils.getUserIDInt());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetUserDynamicList", object);
	}

	PostHandler chuShouHandler = new PostHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// isLoading is cleared before parsing, so a parse error cannot leave paging blocked.
			isLoading = false;
			parserResult(content);
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			mUtils.showConnectFail(error);
			isLoading = false;
			// Undoes requestData's increment, so a retry asks for the failed page again.
			if (page > 0) {
				page--;
			}
			// State 3 makes isCanLoadMore false, so scrolling stops requesting pages; retrying
			// goes through MyCallback.onErrorReload.
			mPolyItemAdapter.setLoadStyle(3);
		}
	};

	private void parserResult(String s) {
		int count = 0;
		if (s != null && !s.equals("")) {
			try {
				JSONObject object = new JSONObject(s);
				// ServerInfo is read as a string and parsed again; a JSON null comes back as the
				// text "null", which skips the rows and leaves count at 0.
				if (object.getString("ServerInfo") != null && !object.getString("ServerInfo").equals("null")) {
					JSONObject serverInfo = new JSONObject(object.getString("ServerInfo"));
					ChkPower = serverInfo.optInt("ChkPower", 0);
					mPolyItemAdapter.setChkPower(ChkPower);
					TimePower = serverInfo.optInt("TimePower", 0);
					IsChkPower = serverInfo.optInt("IsChkPower", 0);
					mPolyItemAdapter.setIsChkPower(IsChkPower);
					JSONArray array = serverInfo.optJSONArray("DynamicList");
					if (array != null) {
						JSONObject itemObject;
						for (int i = 0; i < array.length(); i++) {
							itemObject = array.optJSONObject(i);
							MyPageMainBean myPageMainBean = new MyPageMainBean();
							// get throws for any missing field, which lands in the catch below;
							// beans already added from this page stay in dataList.
							myPageMainBean.setTID(itemObject.get("TID").toString());
							myPageMainBean.setTitle(itemObject.get("Title").toString());
							myPageMainBean.setContent(itemObject.get("Content").toString());
							myPageMainBean.setImgUrl(itemObject.get("ImgUrl").toString());
							myPageMainBean.setTchild(itemObject.get("Tchild").toString());
							myPageMainBean.setHits(itemObject.get("Hits").toString());
							myPageMainBean.setDing(itemObject.get("Ding").toString());
							myPageMainBean.setAddTime(itemObject.get("AddTime").toString());
							myPageMainBean.setMonthTime(itemObject.get("MonthTime").toString());
							myPageMainBean.setDayTime(itemObject.get("DayTime").toString());
							myPageMainBean.setNavId(itemObject.get("NavId").toString());
							myPageMainBean.setImageCount(itemObject.get("ImageCount").toString());
							//IsVideo 1：视频
							myPageMainBean.setIsVideo(itemObject.optInt("IsVideo"));
							dataList.add(myPageMainBean);
							count++;
						}
					}
				}
				yinsiSet();
				// A short page means the end: with a page size of 20, 13 rows give state 2, and 20
				// rows give state 0, which allows another request.
				if (count < 20) {
					mPolyItemAdapter.setLoadStyle(2);
				} else {
					mPolyItemAdapter.setLoadStyle(0);
				}
				mPolyItemAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				mPolyItemAdapter.setLoadStyle(2);
			}
		} else {
			// An empty or null body also ends paging.
			mPolyItemAdapter.setLoadStyle(2);
		}
	}

	// 目前不做任何处理
	private void yinsiSet() {
		//非本人
		if (PublicUtils.getUserIDInt() != currentUserID) {
			if (IsChkPower == 1) {

			} else {
			}
		}
	}

	/**
	 * Reload path for the footer: it is ignored while a request runs; otherwise it sets state 0
	 * and requests the next page, which after a failure is the failed page, because onFailure
	 * stepped page back.
	 */
	private class MyCallback implements LoadingMoreFooter.CallBack {
		@Override
		public void onErrorReload() {
			try {
				if (isLoading) {
					return;
				}
				mPolyItemAdapter.setLoadStyle(0);
				isLoading = true;
				requestData(false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
