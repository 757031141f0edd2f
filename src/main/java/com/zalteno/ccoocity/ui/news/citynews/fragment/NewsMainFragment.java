/*
 * Loads a city's news categories from the server and turns them into tabs in a top scrolling
 * navigator, each tab backed by a child page. initRequest must run before any request, because it
 * creates the handler that receives the response. A good response is parsed into data, cached
 * under the key dbJson, and then init builds the titles and picks the starting tab. On failure the
 * cached copy is used if nothing was parsed. The fragment also passes refresh calls to the current
 * page and, on an EventBus event, asks the pages on either side of it to load.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMainFragment extends Fragment implements HomePressRefresh {
	private Context context;
	private View view;
	private LinearLayout topLayout;
	private TopScrollNavTool topScrollNavTool;
	private List<NewsBean> data = new ArrayList<NewsBean>();
	private ArrayList<String> titles = new ArrayList<String>();
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private PublicUtils utils;
	private PostHandler dataHandler;
	/**
	 * The category and id pair that init searches data for to choose the first selected tab.
	 */
	private String itemClass = "1";
	private String itemID = "0";

	/**
	 * Starting tab index when no pair matches; init resets it to 0 when it is past the end of
	 * titles.
	 */
	private int item = 3;
	/**
	 * Cache key, filled by dataCreatParams; the handler uses the same object to save and to look
	 * up cached content.
	 */
	private JSONObject dbJson = new JSONObject();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			String itemClassS = getArguments().getString("itemClass");
			String itemIDS = getArguments().getString("itemID");
			// Both arguments must be non-null and non-empty, or the default pair is kept.
			if (itemClassS != null && !itemClassS.equals("") && itemIDS != null && !itemIDS.equals("")) {
				itemClass = itemClassS;
				itemID = itemIDS;
			}

		}
		// Registered each time the view is created and unregistered in onDestroyView, so the two
		// calls stay paired.
		EventBus.getDefault().register(this);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.test_fragment, null);
		view.findViewById(R.id.mentcent_title).setVisibility(View.GONE);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		topLayout = (LinearLayout) view.findViewById(R.id.layout);
		topScrollNavTool = new TopScrollNavTool(getActivity(), topLayout, getChildFragmentManager());
		// Must come before the Post call because it creates dataHandler.
		initRequest();
		HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity());
		layoutFail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity());
			}
		});
		return view;
	}

	public void initRequest() {
		context = getActivity();
		utils = new PublicUtils(context);
		dataHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Only status 1000 counts as success. Any other status shows the server message
				// and then goes to onFailure with the ERROR_PARSER marker, which skips logging but
				// still falls back to the cache.
				CommonResult result = CommonResult.parserStatus(content);
				if (result.getStatus() != 1000) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						CustomToast.showToast(context, result.getMsg());
					}
					onFailure(new Throwable("ERROR_PARSER"));
				} else {

					dataSetListData(content);
					if (data.size() > 0) {
						// Stores the raw response under the dbJson key, replacing any earlier
						// copy.
						NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
						init();
						layoutFail.setVisibility(View.GONE);
						layoutLoad.setVisibility(View.GONE);
					} else {
						onFailure(new Throwable("ERROR_PARSER"));
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// ERROR_PARSER is the internal marker and is not logged; any other message is
				// logged; a missing error or message logs fixed text.
				if (error != null && error.getMessage() != null) {
					if (!error.getMessage().equals("ERROR_PARSER")) {
						if (error.getMessage() != null && error.getMessage().equals("1001")) {
							LogUtils.showErrorLog(error.getMessage());
						} else if (error.getMessage() != null) {
							LogUtils.showErrorLog(error.getMessage());
						} else {
							LogUtils.showErrorLog("网络异常");
						}
					}
				} else {
					LogUtils.showErrorLog("网络异常");
				}
				// The cache is read only when data is empty, so entries left behind by a partly
				// failed parse keep the cache from being used.
				if (data.size() <= 0) {
					NewsModel headModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
					if (headModel != null) {
						dataSetListData(headModel.getContent());
					}
				}
				if (data.size() > 0) {
					init();
					layoutFail.setVisibility(View.GONE);
				} else {
					layoutFail.setVisibility(View.VISIBLE);
				}
				layoutLoad.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Builds the request body and, as a side effect, the cache key, so the key is in place before
	 * any response arrives.
	 */
	public String dataCreatParams() {
		JSONObject parm = new JSONObject();
		try {
			parm.put("siteID", PublicUtils.getCityId());
			parm.put("type", 0);

			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("type", 0);
			dbJson.put("method", "PHSocket_GetUseNavigationInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetUseNavigationInfo", parm);
	}

	/**
	 * Clears data and refills it. Missing keys or a non-array ServerInfo end in the
	 * catch, and any entries parsed before the error stay in data.
	 */
	public void dataSetListData(String content) {
		data.clear();

		if (content != null && !content.equals("")) {
			try {
				JSONObject jsons = new JSONObject(content);
				// ServerInfo is read as a string and then parsed again as an array.
				JSONArray arrTotal = new JSONArray(jsons.getString("ServerInfo"));
				for (int i = 0; i < arrTotal.length(); i++) {
					// optJSONObject gives null for a non-object entry; the get call that follows
					// then throws, and the catch below handles it.
					JSONObject information = arrTotal.optJSONObject(i);
					NewsBean media = new NewsBean();
					media.setId(information.get("Id").toString());
					media.setClass1(information.get("Class").toString());
					media.setName(information.get("Name").toString());
					media.setBuju(information.get("Buju").toString());
					data.add(media);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}

	}

	/**
	 * Rebuilds titles from data, then tells the navigator which tab to select.
	 */
	public void init() {
		titles.clear();
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {

				// Class and Buju must be integer strings, or parseInt throws here. Class 0 takes a
				// fixed title chosen by Id: 1, 2, or any other value.
				if (Integer.parseInt(data.get(i).getClass1()) == 0) {
					if (data.get(i).getId().equals("1")) {
						titles.add("有态度");
					} else if (data.get(i).getId().equals("2")) {
						titles.add("打酱油");
					} else {
						titles.add("爱潜水");
					}
				} else {
					// Only Buju values 0 to 4 add the Name. Any other value adds nothing, so
					// titles can end up shorter than data.
					switch (Integer.parseInt(data.get(i).getBuju())) {
					case 0:
						titles.add(data.get(i).getName());
						break;
					case 1:
						titles.add(data.get(i).getName());
						break;
					case 2:
						titles.add(data.get(i).getName());
						break;
					case 3:
						titles.add(data.get(i).getName());
						break;
					case 4:
						titles.add(data.get(i).getName());
						break;
					default:
						break;
					}
				}
			}
		} else {
			// With empty data, eight fixed titles are used instead.
			for (int i = 0; i < 8; i++) {
				switch (i) {
				case 0:
					titles.add("爱潜水");

					break;
				case 1:
					titles.add("打酱油");

					break;
				case 2:
					titles.add("有态度");

					break;
				case 3:
					titles.add("最新");
					break;
				case 4:
					titles.add("热议");
					break;
				case 5:
					titles.add("趣闻");
					break;
				case 6:
					titles.add("民生");
					break;
				case 7:
					titles.add("名人");
					break;
				default:
					break;
				}
			}
		}

		// The last entry matching both itemClass and itemID wins; the index counts entries in
		// data, not in titles.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)) {
				item = i;
			}
		}
		// For example, the default item of 3 with only two titles becomes 0.
		if (item >= titles.size()) {
			item = 0;
		}
		// The news list is handed over before setData builds the tabs.
		topScrollNavTool.setNewsData(data);
		topScrollNavTool.setData(item, titles);
	}

	@Override
	public void autoRefresh() {
		// Looks up the page at the pager's current position in newsMap; that page must implement
		// HomePressRefresh.
		HomePressRefresh homePressRefresh = (HomePressRefresh) topScrollNavTool.newsMap.get(topScrollNavTool.pager.getCurrentItem());
		homePressRefresh.autoRefresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void leftAndRightUpdate(RightLeftUpdateEntity rightLeftUpdateEntity) {
		// Returns early for events that arrive before the navigator and its pager and adapter
		// exist.
		if (rightLeftUpdateEntity == null || topScrollNavTool == null || topScrollNavTool.pager == null || topScrollNavTool.fragmentPagerAdapter == null)
			return;
		int currentItem = topScrollNavTool.pager.getCurrentItem();
		int pagerCount = topScrollNavTool.fragmentPagerAdapter.getCount();
		// Neighbours are loaded only when the navigator's recorded position matches the pager's
		// current item.
		if (topScrollNavTool.curPos == currentItem) {
			// 首先加载右边的数据
			if (currentItem < --pagerCount) {
				// instantiateItem gives back the page at that position, creating it if needed.
				Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, currentItem + 1);
				if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
					((ILeftAndRightLoadDataListener) fragment).loadData();
				}
			}
			// 加載左邊的數據
			if (--currentItem >= 0) {
				Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager, currentItem);
				if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
					((ILeftAndRightLoadDataListener) fragment).loadData();
				}
			}
		}
	}

}
