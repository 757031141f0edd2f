/*
 * Builds a community screen whose top tab bar comes from a navigation config the server returns.
 * When the view is created it first checks CcooApp for a DefendBean; if one exists it shows the
 * closed-mode stub and does nothing else. Otherwise it shows cached config read from BbsModel,
 * then refreshes that cache in the background. With no cache it posts a request through
 * handlerPeizhi. A successful response is stored and parsed into dataPei, and setData then picks
 * the starting tab and hands the titles to TopScrollNavTool. A failure falls back to the cache or
 * shows a tap-to-retry stub. EventBus events preload the pages next to the current one, and
 * autoRefresh is forwarded to the visible page.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaPeizhiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区主界面，顶部导航由服务器配置生成
 */
public class BbsWeiduFm extends CommonBaseFragment implements HomePressRefresh {

	/**
	 * Tab titles, appended in the same order as dataPei, so an index into one also picks the
	 * matching entry in the other.
	 */
	private ArrayList<String> dataTitle = new ArrayList<String>();
	private List<TiebaPeizhiInfo> dataPei = new ArrayList<TiebaPeizhiInfo>();

	/**
	 * Created in onCreate and shared by the first request and the retry click on the fail stub.
	 */
	private PostHandler handlerPeizhi;
	public TopScrollNavTool topScrollNavTool;

	private LinearLayout topLayout;
	private LinearLayout loadLayout;
	private ViewStub failLayout;

	/**
	 * Tab name from the "type" argument; when it is non-empty, setData tries to open the tab with
	 * exactly this title.
	 */
	String TYPE = "";

	/**记录各页面是否已使用缓存*/
	private Map<String,Boolean> useCache;
	/**
	 * Once true, setData selects subPos instead of the tab marked LocationId 1.
	 */
	private boolean isDefault = false;
	//0最新1版区
	int version = 0;
	/**
	 * False while cached navigation is on screen; handlerPeizhi then only stores the response and
	 * sets it back to true.
	 */
	private boolean isNeedRefeshUi=true;
	/**
	 * Set in closed mode, where no pager is built, so autoRefresh must return early.
	 */
	private boolean isCloseMod = false;
	private ViewStub closeModVs;
	/**
	 * Creates the map on first use; calling again with the same pageName overwrites its refresh
	 * flag.
	 */
	public void addUseCacheName(String pageName,Boolean isRefresh) {
		if(useCache==null) {
			useCache = new HashMap<>();
		}
		useCache.put(pageName,isRefresh);
	}
	/**
	 * Checks only that the key is present, whatever flag it holds.
	 */
	public boolean isAlreadyUseCache(String pageName) {
		return useCache!=null && useCache.containsKey(pageName);
	}
	public boolean isUseCacheRefresh(String pageName) {
		// A missing key or a null value counts as false, so the Boolean is never unboxed from
		// null.
		return useCache!=null && useCache.get(pageName) !=null && useCache.get(pageName);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments TYPE stays "" and version stays 0.
		if (getArguments() != null) {
			TYPE = getArguments().getString("type", "");
			version = getArguments().getInt("version",0);
		}
		PacyLogUtils.i("进入社区---");
		handlerPeizhi = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CommonResult commonResult = CommonResult.parserStatus(content);
				// Status 1000 is the only status treated as success; anything else goes to the
				// else branch.
				if(commonResult.getStatus() == 1000) {
					// dbJson was filled by creatParamsPeizhi when the request body was built, so
					// the response is stored under the same key that onViewCreated later reads.
					BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), content);
					if(!isNeedRefeshUi) {
						//已显示缓存数据时只更新缓存，不刷新ui
						isNeedRefeshUi = true;
						return;
					}
					parserResultPeizhi(content);
					if (dataPei.size() > 0) {
						setData();
						//当成功进入到这里
						failLayout.setVisibility(View.GONE);
					} else {
						failLayout.setVisibility(View.VISIBLE);
					}

					loadLayout.setVisibility(View.GONE);
				} else {
					if(!TextUtils.isEmpty(commonResult.getMsg())) {
						CustomToast.showToast(getActivity(), commonResult.getMsg());
					}
					// Sends a bad status through the normal failure path so the cache fallback
					// still runs; the "ERROR_PARSER" message keeps that path from logging a
					// network error.
					onFailure(new Throwable("ERROR_PARSER"));
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// The fragment may already be detached when the response arrives; its views are
				// not touched then.
				if(getActivity()==null) {
					return;
				}
				if(error == null || error.getMessage() == null || !error.getMessage().equals("ERROR_PARSER")) {
					if(error != null && error.getMessage()!=null && error.getMessage().equals("1001")) {
						LogUtils.showErrorLog(error.getMessage());
					} else {
						if(error != null && error.getMessage()!=null) {
							LogUtils.showErrorLog(error.getMessage());
						} else {
							LogUtils.showErrorLog("网络异常");
						}
					}
				}
				//当失败的时候去本地找缓存
				BbsModel model = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
				// The cache is used only if its content parses into at least one entry; otherwise
				// the retry stub appears.
				if (model != null) {
					parserResultPeizhi(model.getContent());
					if (dataPei.size() > 0) {
						setData();
						//当成功进入到这里
						failLayout.setVisibility(View.GONE);
					} else {
						failLayout.setVisibility(View.VISIBLE);
					}
				} else {
					failLayout.setVisibility(View.VISIBLE);
				}

				// The loading view is hidden on every failure outcome.
				loadLayout.setVisibility(View.GONE);
			}
		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the lists lets a recreated view parse fresh data instead of appending to old
		// entries; the unregister balances the register in onCreateView.
		useCache = null;
		dataPei.clear();
		dataTitle.clear();
        EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once per created view, so each register is matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
		View viewTopMain = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_mian_fragment, container, false);
		topLayout = (LinearLayout) viewTopMain.findViewById(R.id.top_layout);
		loadLayout = (LinearLayout) viewTopMain.findViewById(R.id.load_layout);
		loadLayout.setVisibility(View.VISIBLE);

		closeModVs = (ViewStub)viewTopMain.findViewById(R.id.closeModVs);

		failLayout = (ViewStub)viewTopMain.findViewById(R.id.fail_layout);
		// The first setVisibility(VISIBLE) inflates the stub; only then does this listener attach
		// the click that retries the request and forces a UI update.
		failLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				inflated.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//这里是点击去加载数据
						isNeedRefeshUi = true;
						failLayout.setVisibility(View.GONE);
						loadLayout.setVisibility(View.VISIBLE);
						HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, getActivity());
					}
				});
			}
		});
		// Must exist before setData runs, which can happen as soon as onViewCreated.
		topScrollNavTool = new TopScrollNavTool(getActivity(), topLayout, getChildFragmentManager());
		return viewTopMain;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Closed mode skips both the cache and the network.
        DefendBean defendBean = CcooApp.getDefendBean(3);
        if(defendBean != null) {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs,defendBean);
			return;
		}
		
		//有缓存时先显示缓存，否则请求网络
		BbsModel model = BbsModel.getCacheData(BbsModel.class, creatParamsDbKey());
		if (model != null) {
			// Marks that cached data is shown, so a later handlerPeizhi success only updates the
			// cache.
			isNeedRefeshUi = false;
			parserResultPeizhi(model.getContent());
			// Parsing can succeed but give no entries; the fail stub covers that case.
			if (dataPei.size() > 0) {
				setData();
				//当成功进入到这里
				failLayout.setVisibility(View.GONE);
				//后台更新导航缓存
				updateNavDataCache();
			} else {
				failLayout.setVisibility(View.VISIBLE);
			}

			loadLayout.setVisibility(View.GONE);
			return;
		}
		// No cache exists, so the loading view stays up until handlerPeizhi answers.
		HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, getActivity());
	}
	/**
	 * Uses its own handler, which only rewrites the cache on success; the tabs on screen change
	 * only the next time the view is built from cache.
	 */
	private void updateNavDataCache() {
		HttpParamsTool.Post(creatParamsPeizhi(), new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(CommonResult.isSuccess(content)) {
					BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), content);
				}
			}
		}, getActivity());
	}
	/**
	 * Example: titles ["推荐","最新","版区"], LocationId 1 on index 0, TYPE "问答". The TYPE is not found,
	 * so subPos falls back to 2 ("版区") and isDefault becomes true, which selects tab 2. With TYPE
	 * empty, isDefault stays false and tab 0 is used.
	 */
	private void setData() {
		int subPos = 0;
		for (int i = 0; i < dataPei.size(); i++) {

			String typeName = dataPei.get(i).getName();
			dataTitle.add(typeName);

		}
		// indexOf returns -1 when the title is absent.
		subPos = dataTitle.indexOf("最新");
		if(version ==0) {
			subPos = dataTitle.indexOf("最新");
		} else if(version ==1) {
			subPos = dataTitle.indexOf("版区");
		}

		//这里是说默认哪一个,1表示默认
		int poss = 0;
		// poss stays 0 if no entry has LocationId 1.
		for (int i = 0; i < dataPei.size(); i++) {

			if (dataPei.get(i).getLocationId() == 1) {
				poss = i;
				break;
			}
		}

		if (!TextUtils.isEmpty(TYPE)) {
			//找不到TYPE时退回到版区，没有版区则为第一个
			int bbsPos = 0;
			if (dataTitle.indexOf("版区")!=-1) {
				isDefault = true;
				bbsPos = dataTitle.indexOf("版区");
			}
			if (dataTitle.indexOf(TYPE)!=-1) {
				isDefault = true;
				subPos = dataTitle.indexOf(TYPE);
			} else {
				subPos = bbsPos;
			}
		}
		topScrollNavTool.setType(TYPE);
		topScrollNavTool.setBbsData(dataPei);
		// The third argument is an empty list.
		topScrollNavTool.setData(isDefault ? subPos : poss, dataTitle, new ArrayList<>());
	}

	/**这个表示上次定义页面需要取到的数据存储字段*/
	private JSONObject dbJson = new JSONObject();

	/**
	 * Builds the request body and, as a side effect, fills dbJson; a JSONException is only
	 * printed.
	 */
	private String creatParamsPeizhi() {
		
		String replaceDatas = "";
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			//6表示社区
			json.put("type", 6);
			//dbJson作为缓存的key
			dbJson.put("siteID", PublicUtils.getCityId());
			dbJson.put("type", 6);
			dbJson.put("method", "PHSocket_GetUseNavigationInfo");

		} catch (JSONException e) {
            e.printStackTrace();
        }
		replaceDatas = Parameter.createnewsParam("PHSocket_GetUseNavigationInfo", json);

		return replaceDatas;

	}
	/**
	 * 返回去取上次数据的key
	 * @return
	 */
	private String creatParamsDbKey() {
		// Same fields in the same insertion order as dbJson, so the resulting string matches the
		// key that handlerPeizhi writes.
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", PublicUtils.getCityId());
			//6表示社区
			json.put("type", 6);
			json.put("method", "PHSocket_GetUseNavigationInfo");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Appends to dataPei rather than replacing it. Returns true whenever the text parses, even if
	 * the array is empty. Entries added before a malformed item remain in the list.
	 */
	private boolean parserResultPeizhi(String result) {

		if (result != null) {

			try {
				JSONObject json = new JSONObject(result);

				// getString throws if "ServerInfo" is missing; the catch below turns that into a
				// false return.
				if (json.getString("ServerInfo") != null) {

					JSONArray array = json.getJSONArray("ServerInfo");

					if (array != null && array.length() > 0) {

						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							// Each item must have all five keys, and LocationId must be an int.
							String Id = item.getString("Id");
							String Class = item.getString("Class");
							String Name = item.getString("Name");
							String Buju = item.getString("Buju");
							int LocationId = item.getInt("LocationId");

							TiebaPeizhiInfo tiebaInfo = new TiebaPeizhiInfo(Id, Class, Name, Buju, LocationId);
							dataPei.add(tiebaInfo);
						}

					}

				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;

	}

	/**
	 * 刷新当前显示的页面
	 */
	@Override
	public void autoRefresh() {
		// In closed mode bbsMap has no pages to refresh.
		if(isCloseMod) {
			return;
		}
		((HomePressRefresh)topScrollNavTool.bbsMap.get(topScrollNavTool.pager.getCurrentItem())).autoRefresh();
	}
	/**刷新当前页左右两边的页面*/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void leftAndRightUpdate(RightLeftUpdateEntity entity) {
		// Ignores the event until the pager and adapter exist.
		if(entity==null) {
			return;
		}
		if(topScrollNavTool==null) {
			return;
		}
		if(topScrollNavTool.pager==null || topScrollNavTool.fragmentPagerAdapter ==null) {
			return;
		}
		int currentCount = topScrollNavTool.pager.getCurrentItem();
		int count = topScrollNavTool.fragmentPagerAdapter.getCount();
		// Acts only when the tool's recorded position matches the pager, so a swipe still in
		// progress is not preloaded.
		if(topScrollNavTool.curPos !=currentCount) {
			return;
		}
		// Example: with 3 pages and current item 0, only page 1 loads; with current item 2, only
		// page 1 loads.
		if(currentCount < count - 1) {
			//加载右边一页
			int currentNextCount = currentCount +1;
			// instantiateItem returns the page the adapter already holds for that position or
			// creates it.
			Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,currentNextCount);
			if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
				((ILeftAndRightLoadDataListener)fragment).loadData();
			}
		}
		if(currentCount - 1 >=0) {
			//加载左边一页
			int currentPreviousCount = currentCount - 1;
			Fragment fragment = (Fragment) topScrollNavTool.fragmentPagerAdapter.instantiateItem(topScrollNavTool.pager,currentPreviousCount);
			if (fragment != null && fragment instanceof ILeftAndRightLoadDataListener) {
				((ILeftAndRightLoadDataListener)fragment).loadData();
			}
		}
	}

}
