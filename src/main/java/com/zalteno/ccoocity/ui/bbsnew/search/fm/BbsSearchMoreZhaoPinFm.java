/*
 * Shows paged job search results for one keyword in a list, fetching pages of module "5_1" from
 * the site search service. loadData posts the request for the next page. The reply passes through
 * parseSearchData and initSearch, which append rows and note when paging is done, and any failure
 * goes to showError, which rolls the page counter back. keyword is the term whose rows are shown
 * and tmpKeyword the term last asked for; when they differ, the next reply or failure replaces the
 * list. isLoading lets only one request run at a time, and isLoadAll stops paging until searchData
 * resets it.
 */
package com.zalteno.ccoocity.ui.bbsnew.search.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.SearchClickItemListener;
import com.zalteno.ccoocity.ui.bbsnew.search.adapter.SearchResultZhaoPinAdapter;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResultEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.life.newlife.search.entity.LifeSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 招聘搜索更多结果fm
 */
public class BbsSearchMoreZhaoPinFm extends CommonBaseFragment {
	private RecyclerView mRecyclerView;
	private SearchResultZhaoPinAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * This list is passed to the adapter at creation and is only cleared or appended here, never
	 * reassigned.
	 */
	private List<SearchResultEntity.SearchZhaoPinResult> adapterData = new ArrayList<>();

	private Activity activity;
	/**
	 * Term whose rows are currently listed; initSearch and showError update it once a reply for a
	 * new term arrives.
	 */
	private String keyword;
	/**
	 * Term of the latest request; comparing it with keyword tells a new search apart from paging.
	 */
	private String tmpKeyword;

	/**
	 * Number of the last requested page; loadData raises it before sending, so the first request
	 * asks for page 1.
	 */
	private int page = 0;
	/**
	 * searchData saves the old term's page here, and showError restores it when a new term's
	 * search fails.
	 */
	private int tmpPage = 0;// 如果返回空数据 则要返回上一页
	/**
	 * Once true, loadData returns at once until searchData clears it for a new search.
	 */
	private boolean isLoadAll;

	/**
	 * Set while a request is in flight; both callbacks clear it before handling the reply.
	 */
	private boolean isLoading;
	private MyProgressDialog myProgressDialog;

	/**
	 * The dialog is created on first use and reused afterwards.
	 */
	private void showPb() {
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(activity);
		}
		myProgressDialog.show();
	}

	private void dismissPb() {
		if(null!=myProgressDialog){
			myProgressDialog.dismiss();

		}
	}
	
	/**
	 * The keyword travels in the arguments bundle and is read back in onViewCreated.
	 */
	public static BbsSearchMoreZhaoPinFm newInstance(String keyword) {
		BbsSearchMoreZhaoPinFm newFragment = new BbsSearchMoreZhaoPinFm();
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the dialog, inflation, toasts and navigation.
		activity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.fm_bbs_search_one_more_base, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (null != getArguments()) {
			this.keyword = getArguments().getString("keyword", "");// 关键词
		}
		// Covers a fragment created without arguments, so keyword is never null in the equals
		// checks below.
		if(keyword==null){
			this.keyword = "";// 关键词
		}

		// Equal terms make the first load count as paging, so success appends and failure only
		// rolls the page back.
		this.tmpKeyword = keyword;

		layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The next page loads when scrolling settles within two items of the end; with 20
				// items counted, reaching position 18 or later requests more, and loadData drops
				// the call while busy or done.
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();
				if (lastVisibleItem > 0) {
					if (lastVisibleItem >= totalItemCount - 2) {
						loadData(keyword);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		adapter = new SearchResultZhaoPinAdapter(activity, adapterData,keyword);

		adapter.setShowFooterView(true);
		adapter.setItemListener(new SearchClickItemListener<SearchResultEntity.SearchZhaoPinResult>() {
			@Override
			public void clickItem(SearchResultEntity.SearchZhaoPinResult tiebaListBean, int pisition) {
				try {

					// Navigates using the row's nav value; any exception is only logged.
					PublicUtils.splitTiaoZhuanNavAndTurn(tiebaListBean.getNav(), activity);

				}catch (Exception e){
					e.printStackTrace();

				}
			}

			@Override
			public void clickReload() {
				// Retries with the term whose rows are shown.
				loadData(keyword);
			}
		});

		mRecyclerView.setAdapter(adapter);
		loadData(keyword);
	}

	/**
	 * 搜索数据
	 */
	public void searchData(String key) {
		// A new search is dropped while a request runs, and searching the shown keyword again does
		// nothing while its rows are listed.
		if (isLoading) {
			return;
		}
		if(key == null){
			key = "";
		}
		this.tmpKeyword = key;
		if (!key.equals(keyword) || adapterData.isEmpty()) {
			showPb();
			// Page 0 makes loadData request page 1 of the new term.
			this.tmpPage = page;
			this.page = 0;
			this.isLoadAll = false;
			loadData(key);
		}
	}
	
	/**
	 * 加载数据
	 * 
	 * @param key
	 */
	private void loadData(final String key) {
		if (isLoading || isLoadAll) {
			return;
		}
		// Raised before sending; a failure for the shown term undoes this in showError.
		this.page++;
		isLoading = true;
		if(adapter!=null){
			// Footer switches to status 0 while the request runs.
			adapter.setLoadingStatus(0);
			adapter.notifyDataSetChanged();
		}
		JSONObject param = new JSONObject();
		try {
			param.put("siteId", PublicUtils.getCityId());
			param.put("keyWord", key);
			param.put("dataModules", "5_1_1_20");
			param.put("page", page);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request is posted with this fragment; each callback dismisses the dialog and clears
		// isLoading before parsing or error handling.
		HttpParamsTool.post(this,
				Parameter.createnewsParam("PHSocket_GetSystemSearchList", param),
				new PostHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dismissPb();
						isLoading = false;
						parseSearchData(content, key);
					}

					@Override
					public void onFailure(Throwable error) {
						dismissPb();
						isLoading = false;
						PublicUtils.showConnectFail(activity, error);
						showError(key);
					}

				});
	}
	/**
	 * 显示错误
	 * @param key
	 */
	private void showError(String key) {
		// Failed paging for the shown term: the page is rolled back, so if page 3 fails, page
		// becomes 2 and the next scroll asks for page 3 again. Footer status is 2, or 3 when no
		// rows are listed.
		if (this.keyword.equals(this.tmpKeyword)) {
			this.page -= 1;
			if (page < 0) {
				page = 0;
			}
			adapter.notifyDataSetChanged();
			if(adapter!=null){
				adapter.setLoadingStatus(2);
				adapter.notifyDataSetChanged();
			}
			if(adapterData.size()<=0){
				if(adapter!=null){
					adapter.setLoadingStatus(3);
					adapter.notifyDataSetChanged();
				}
			}

		} else {
			// Failed new search: the list switches to the new term but stays empty, the old page
			// number returns, paging stops and the footer shows status 3.
			this.keyword = key;
			this.page = this.tmpPage;
			this.adapterData.clear();
			isLoadAll = true;
			adapter.setKeyword(keyword);
			adapter.setLoadingStatus(3);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param content
	 * @param key
	 */
	private void parseSearchData(String content, String key) {
		// A non-success status shows the server message as a toast and goes to showError.
		CommonResult result = CommonResult.parserStatus(content);
		if (result.success()) {
			try {
				JSONObject jsonRoot = new JSONObject(content);
				// org.json's get throws when ServerInfo is missing, which the catch below routes
				// to showError; the literal text "null" is handled here.
				if (jsonRoot.get("ServerInfo") == null
						|| jsonRoot.getString("ServerInfo").equals("null")) {
					showError(key);
					return;
				}
				JSONObject object = new JSONObject(
						jsonRoot.getString("ServerInfo"));

				if (object.has("Datas")) {
					// Datas is read as text and parsed again, so both a nested object and JSON
					// text are accepted.
					JSONObject dataobj = new JSONObject(
							object.getString("Datas"));
					if (dataobj.has("5_1")) {

						ArrayList<LifeSearchResult> mDatas=new ArrayList<>();

						// optJSONObject gives null when "5_1" is not an object; the next line then
						// throws and the catch calls showError.
						JSONObject dd = dataobj.optJSONObject("5_1");
	

						LifeSearchResult ss= new LifeSearchResult();
						ss.setModule(dd.optString("Module"));
						ss.setCount(dd.optInt("Count"));

						ss.setMoreLink(dd.optString("MoreLink"));

						// The module's rows are kept as raw JSON text and decoded by Gson in
						// initSearch.
						ss.setDatas(dd.optString("Datas"));

						mDatas.add(ss);

						initSearch(mDatas, key);
					} else {
						showError(key);
					}
				} else {
					showError(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showError(key);
			}
		} else {
			CustomToast.showToast(activity, result.getMsg());
			showError(key);
		}
	}

	private void initSearch(ArrayList<LifeSearchResult> mDatas,String key) {

		Gson mGson = new Gson();
		if (mDatas != null&& mDatas.size() > 0) {


			for(LifeSearchResult model:mDatas){
				String Datas = model.getDatas();

				if(model.getModule().equals("5_1")) {

				
					List<SearchResultEntity.SearchZhaoPinResult> _list = mGson
							.fromJson(
									Datas,
									new TypeToken<List<SearchResultEntity.SearchZhaoPinResult>>() {
									}.getType());

					// The reply belongs to a new term, so the old term's rows are dropped before
					// appending.
					if(!keyword.equals(tmpKeyword)){
						adapterData.clear();
						adapter.notifyDataSetChanged();
					}
			
					// Fewer than 20 rows marks the last page: 7 rows on page 2 sets isLoadAll and
					// footer status 1. Exactly 20 keeps paging open, and an empty next page then
					// ends it.
					if (_list == null || _list.size() <20) {

						isLoadAll = true;
						adapter.setLoadingStatus(1);

					}

					if(adapterData!=null && _list != null){
						adapterData.addAll(adapterData.size(), _list);

					}
					// The shown term is updated only after its rows are in place, so later scroll
					// loads page this term.
					keyword = tmpKeyword;
					adapter.setKeyword(keyword);
					adapter.notifyDataSetChanged();

				}else{

					// A module other than "5_1", including an empty one from optString, counts as
					// a failure.
					showError(key);
				}
			}


		}else{
			showError(key);

		}
	}

}
